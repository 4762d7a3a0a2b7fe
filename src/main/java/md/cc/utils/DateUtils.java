package md.cc.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Now as "yyyy-MM-dd HH:mm". */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    /** Drops the leading year: "2020-05-06" gives "05-06"; other text is returned as it is, null as "". */
    public static String subDateYear(String date) {
        if (date == null) {
            return "";
        }
        return date.length() > 5 && date.charAt(4) == '-' ? date.substring(5) : date;
    }
}
