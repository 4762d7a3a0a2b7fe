package md.cc.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.l1512.frame.enter.HuiCache;

import java.io.File;

public class OldmanTaskLayout extends LinearLayout {
    private static final int KIND_VOICE = 5;

    public OldmanTaskLayout(Context context) {
        super(context);
    }

    /** The local path of a downloaded task file (kind 5 voice, otherwise video), "" when not on disk. */
    public static String getFilePathIfFileExist(String fileName, int kind) {
        if (fileName == null || fileName.isEmpty()) {
            return "";
        }
        HuiCache cache = HuiCache.getInstance();
        File file = new File((kind == KIND_VOICE ? cache.getPathToAudio() : cache.getPathToVideo()) + fileName);
        return file.exists() ? file.getAbsolutePath() : "";
    }
}
