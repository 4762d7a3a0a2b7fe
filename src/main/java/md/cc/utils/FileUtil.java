package md.cc.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes temporary image files into the app's cache folder (set by AppDispatcher). */
public class FileUtil {
    private static final FileUtil INSTANCE = new FileUtil();
    private File dir = new File(System.getProperty("java.io.tmpdir"));

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    public void setDir(File dir) {
        this.dir = dir;
    }

    /** Saves the bitmap as JPEG name + ".jpg" (a unique name for null) and returns its path, null on failure. */
    public String saveBitmapToTempFile(String name, Bitmap bitmap) {
        try {
            dir.mkdirs();
            File file = name == null ? File.createTempFile("img_", ".jpg", dir) : new File(dir, name + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
