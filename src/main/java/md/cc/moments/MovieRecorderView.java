/*
 * Shows a live camera preview in a SurfaceView and captures still pictures for an
 * OnPictureListener. Attaching to a window asks for the camera permission and opens the camera.
 * The preview starts only once both the camera and the surface exist, so openCamera and
 * surfaceCreated each call startPreview, and the second of the two succeeds. Detaching stops and
 * releases the camera, while losing the surface only stops the preview. The sensor orientation
 * read when the camera opens is used again to rotate each captured picture.
 */
package md.cc.moments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

import md.cc.permissions.PermissionHelper;
import md.cc.permissions.PermissionListener;

/** Camera preview (front camera if any), opened when attached and released when detached; takes stills. */
public class MovieRecorderView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Null until openCamera succeeds and null again after detaching; every use checks it first.
     */
    private Camera camera;
    /**
     * The chosen sensor's mounting angle in degrees as reported by Camera.CameraInfo: 0, 90, 180
     * or 270.
     */
    private int orientation;
    private SurfaceHolder surface;
    /**
     * True while a capture is in flight, so further calls to takePicture do nothing until the
     * callback or the catch clears it.
     */
    private boolean taking;
    private OnPictureListener listener;

    public interface OnPictureListener {
        void onPicture(Bitmap bitmap);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** The preview's size in px. */
    public void setResolutionPreview(int width, int height) {
        // With no layout params the requested size is simply not applied.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    public void setOnPictureListener(OnPictureListener listener) {
        this.listener = listener;
    }

    /** Takes a picture; the listener gets it upright, on the main thread. */
    public void takePicture() {
        if (camera == null || taking) {
            return;
        }
        taking = true;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    // Camera.takePicture stops the preview, so the preview is restarted here
                    // before the image is decoded.
                    taking = false;
                    startPreview();
                    Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        Toast.makeText(getContext(), "拍照失败", Toast.LENGTH_SHORT).show();
                    } else if (listener != null) {
                        Matrix m = new Matrix();
                        // Turns the frame by the sensor angle; for example, a 1280x960 frame from
                        // a 90-degree sensor becomes 960x1280.
                        m.postRotate(orientation);
                        listener.onPicture(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
                    }
                }
            });
        } catch (RuntimeException e) {
            // takePicture throws a RuntimeException when it fails, for example with no running
            // preview; clearing the flag lets a later call try again.
            taking = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A permission request needs an Activity; with any other context the camera is opened
        // directly.
        if (getContext() instanceof Activity) {
            new PermissionHelper((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
                @Override
                public void onGranted() {
                    openCamera();
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    Toast.makeText(getContext(), "没有相机权限", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onShouldShowRationale(List<String> deniedPermissions) {
                    // A rationale result is handled like a denial and shows the same toast.
                    onDenied(deniedPermissions);
                }
            });
        } else {
            openCamera();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing frees the camera for other users, and setting it to null lets openCamera run
        // again on the next attach.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so startPreview cannot bind a destroyed surface; the camera stays open for the
        // next surfaceCreated.
        surface = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void openCamera() {
        // Stops a second open, and stops a grant that arrives after detaching from opening a
        // camera that nothing would then release.
        if (camera != null || !isAttachedToWindow()) {
            return;
        }
        int id = 0;
        boolean front = false;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // Camera 0 is the default; a front camera replaces it and ends the loop. With a back
            // camera 0 and a front camera 1, id ends at 1 and front is true; with only a back
            // camera, id stays 0.
            if (i == 0 || info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                orientation = info.orientation;
                front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
            if (front) break;
        }
        try {
            // Camera.open throws a RuntimeException when the camera is busy or missing, and the
            // catch then leaves camera null. For the display angle below, a front sensor at 270
            // gives (360 - 270) % 360 = 90, and a back sensor at 90 stays 90.
            camera = Camera.open(id);
            // The screen is portrait: the preview turns by the sensor's angle (mirrored for the front camera).
            camera.setDisplayOrientation(front ? (360 - orientation) % 360 : orientation);
        } catch (RuntimeException e) {
            camera = null;
            Toast.makeText(getContext(), "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // This takes effect only if the surface already exists; otherwise surfaceCreated starts
        // the preview later.
        startPreview();
    }

    private void startPreview() {
        if (camera == null || surface == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surface);
            camera.startPreview();
        } catch (Exception e) {
            // A failure to bind or start the preview is only logged; the camera stays open with no
            // preview.
            e.printStackTrace();
        }
    }
}
