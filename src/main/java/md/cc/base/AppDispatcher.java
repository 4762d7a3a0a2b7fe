package md.cc.base;

import android.content.Context;

import md.cc.utils.FileUtil;

/** The app's own start-up work, run once from SectApplication. */
public class AppDispatcher {

    public static void init(Context app, boolean debug) {
        // debug is part of the caller's signature; nothing here differs by it.
        FileUtil.getInstance().setDir(app.getCacheDir());
    }
}
