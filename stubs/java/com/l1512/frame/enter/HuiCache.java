// Stand-in replacement for the com.l1512.frame HuiCache: the app's audio and video folders.
package com.l1512.frame.enter;

import android.content.Context;

import java.io.File;

public class HuiCache {
    private static final HuiCache INSTANCE = new HuiCache();
    private Context app;

    public static HuiCache getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        app = context.getApplicationContext();
    }

    public String getPathToAudio() {
        return dir("audio");
    }

    public String getPathToVideo() {
        return dir("video");
    }

    private String dir(String name) {
        File base = app.getExternalFilesDir(null);
        File d = new File(base != null ? base : app.getFilesDir(), name);
        d.mkdirs();
        return d.getAbsolutePath() + File.separator;
    }
}
