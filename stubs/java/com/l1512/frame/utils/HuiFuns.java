// Stand-in replacement for the com.l1512.frame HuiFuns: picking a picture from the camera or the gallery.
package com.l1512.frame.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.l1512.frame.enter.HuiActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class HuiFuns {
    public static final int REQUEST_CAMERA = 0x4801, REQUEST_ALBUM = 0x4802;
    private static FunsCallback pending;
    private static File photo;

    public interface FunsCallback {
        void onSuccess(Bitmap bitmap, String path);

        void onFailed(String error);
    }

    /** Offers 拍照 / 相册; the answer comes through the activity's onActivityResult. The flag is not used. */
    public static void pickImage(final HuiActivity activity, boolean crop, final FunsCallback callback) {
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "相册"}, (d, which) -> {
            pending = callback;
            try {
                if (which == 0) {
                    File dir = new File(Environment.getExternalStorageDirectory(), "yzyfiles");
                    dir.mkdirs();
                    photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", photo);
                    activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
                } else {
                    activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
                }
            } catch (RuntimeException e) {
                pending = null;
                callback.onFailed(which == 0 ? "无法打开相机" : "无法打开相册");
            }
        }).setOnCancelListener(d -> callback.onFailed("已取消")).show();
    }

    /** Called by HuiActivity.onActivityResult. */
    public static void onActivityResult(HuiActivity activity, int requestCode, int resultCode, Intent data) {
        if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) || pending == null) {
            return;
        }
        FunsCallback callback = pending;
        pending = null;
        if (resultCode != Activity.RESULT_OK) {
            callback.onFailed("已取消");
            return;
        }
        File file = photo;
        try {
            if (requestCode == REQUEST_ALBUM) {
                file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            file = null;
        }
        if (file == null || file.length() == 0) {
            callback.onFailed("图片读取失败");
            return;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 1280) {
            o.inSampleSize *= 2;
        }
        callback.onSuccess(BitmapFactory.decodeFile(file.getAbsolutePath(), o), file.getAbsolutePath());
    }
}
