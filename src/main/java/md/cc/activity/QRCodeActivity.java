/*
 * Scans QR codes from the camera preview and acts on the first one decoded. The camera opens once
 * the surface exists and the camera permission is granted. Each preview frame goes to onFrame
 * until a code is read. Then the scanned flag stops further decoding and the camera is released.
 * The text is either returned to the caller under the "scan_key" extra, or used to confirm or
 * cancel a sign-in, with the screen closing once the server answers. closeCamera runs on surface
 * destruction and in onDestroy, and it does nothing once the camera is already released.
 */
package md.cc.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;

import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.permissions.PermissionHelper;
import md.cc.permissions.PermissionListener;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * 扫一扫: decodes QR codes from the camera preview. With the extra "scan_key" the text is returned
 * under that key; without it the text is a PC sign-in code.
 */
public class QRCodeActivity extends SectActivity implements SurfaceHolder.Callback {

    @BindView(R.id.surface)
    SurfaceView surface;

    /**
     * Null before the camera opens and after closeCamera; closeCamera tests it so repeated calls
     * are harmless.
     */
    private Camera camera;
    /**
     * Set once on the first decoded code and never reset, so a screen instance acts on at most one
     * code.
     */
    private boolean scanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        unbinder = ButterKnife.bind(this);
        surface.getHolder().addCallback(this);
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText("扫一扫");
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Rounds start this screen without asking for the camera, as home does before it.
        new PermissionHelper(this).requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                // The camera opens only after the grant, so a denial leaves the preview empty with
                // just a message.
                openCamera(holder);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                showText("无法打开相机");
            }

            @Override
            public void onShouldShowRationale(List<String> deniedPermissions) {
                showText("无法打开相机");
            }
        });
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    // The preview size is read from the camera on each frame, so the decoder
                    // always gets the frame's real dimensions.
                    Camera.Size size = c.getParameters().getPreviewSize();
                    onFrame(data, size.width, size.height);
                }
            });
            camera.startPreview();
        } catch (Exception e) {
            // Any failure while opening or starting the preview ends in this message; the screen
            // stays open.
            showText("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame arrives after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * One preview frame (NV21, luminance first); a frame without a readable code is skipped.
     */
    public void onFrame(byte[] yuv, int width, int height) {
        if (scanned)
            return;
        String text;
        try {
            // The whole frame is used as the crop, without inversion. Only the luminance part at
            // the start of the buffer is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            // A failed decode just waits for the next frame.
            return;
        }
        // The flag is set before closing, so frames already queued return at once.
        scanned = true;
        closeCamera();
        String key = getIntent().getStringExtra("scan_key");
        if (key != null) {
            // The decoded text goes back to the caller under the key it chose.
            setResult(RESULT_OK, new Intent().putExtra(key, text));
            finish();
        } else {
            confirmLoginPC(text);
        }
    }

    private void confirmLoginPC(final String uuid) {
        showAlertDialog("确认在电脑上登录？", "确定", "取消", new DialogCallback() {
            @Override
            public void callback() {
                // The saved login name and password from the settings file are sent with the
                // scanned code; missing ones go as empty strings.
                SharedPreferences prefs = getSharedPreferences(ConsHB.SETTING, MODE_PRIVATE);
                httpPost(HttpRequest.loginPC(prefs.getString(ConsHB.INSERT_USER, ""), prefs.getString(ConsHB.INSERT_PWD, ""), uuid), new Done());
            }
        }, new DialogCallback() {
            @Override
            public void callback() {
                // Declining still tells the server, with a cancel request carrying the same
                // scanned code.
                httpPost(HttpRequest.cancelLoginPC(uuid), new Done());
            }
        });
    }

    // Shows the server's message and closes, on success or failure.
    private class Done extends HttpCallback<String> {
        @Override
        public void onResponse(RespEntity<String> resp) {
            showText(resp.getMsg());
            finish();
        }

        @Override
        public void handlerFailed(CodeException e) {
            super.handlerFailed(e);
            // Closes on failure too, after the base class has handled it.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the camera in case the surface was not destroyed first.
        closeCamera();
        super.onDestroy();
    }
}
