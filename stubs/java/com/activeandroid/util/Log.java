// Stand-in replacement for ActiveAndroid's Log (forwards to android.util.Log).
package com.activeandroid.util;

public final class Log {
    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
