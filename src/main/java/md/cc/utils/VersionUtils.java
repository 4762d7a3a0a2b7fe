package md.cc.utils;

import android.content.Context;

public class VersionUtils {

    /** The installed version name (see AppUtil.getVersionName). */
    public static String getVerName(Context context) {
        return AppUtil.getVersionName(context);
    }
}
