/*
 * Takes a still photo from a circular camera preview, compresses it, uploads it and then registers
 * a face user with the server. A click on the record button calls takePicture; the picture
 * listener shows the bitmap, writes it to a temporary file and runs the compress task, whose
 * callback hands the first compressed path to createFaceUser. That method chains two requests, an
 * upload and then the create-user POST, and finally notifies watchers of FaceListActivity.
 * faceType and personId come from the launch values and are used only in that last request.
 */
package md.cc.activity.face;

import android.graphics.Bitmap;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.ImageView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiToolCtx;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.moments.MovieRecorderView;
import md.cc.utils.BitmapUtil;
import md.cc.utils.FileUtil;
import md.cc.utils.HttpRequest;

/**
 * 人脸录入 界面
 *
 * 拍照后压缩上传，再创建人脸用户
 */
public class FaceSuccessActivity extends SectActivity {

    private MovieRecorderView recorderView;
    private Button btn_record;
    private ImageView img_view,iv_camera_facing;

    /**
     * Read from the launch values at indices 0 and 1 in onCreate and sent unchanged with
     * hardwareCreateUser.
     */
    private int faceType;
    private String personId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_face_success);

        recorderView = findView(R.id.recorderView);
        btn_record = findView(R.id.btn_record);
        img_view = findView(R.id.img_view);
        iv_camera_facing = findView(R.id.iv_camera_facing);

        // The preview resolution is a square with getPxs(250) on each side.
        int w = HuiToolCtx.getInstance().getPxs(250);
        recorderView.setResolutionPreview(w, w);

        // Outline clipping exists only from API 21 (LOLLIPOP), so on older devices the preview is
        // not clipped to the oval.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recorderView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // An oval over the view's full bounds, which is a circle only when the view is
                    // laid out square.
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            recorderView.setClipToOutline(true);
        }

        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo arrives asynchronously through the OnPictureListener registered below,
                // not as a return value.
                recorderView.takePicture();
            }
        });

        recorderView.setOnPictureListener(new MovieRecorderView.OnPictureListener() {
            @Override
            public void onPicture(Bitmap bitmap) {
                img_view.setImageBitmap(bitmap);
                // The same button now offers a retake, and each further click runs the whole
                // capture, upload and create path again.
                btn_record.setText("重新录入");
                // The bitmap is written to a file because the compress task and the upload both
                // work on file paths.
                String tempFilePath = FileUtil.getInstance().saveBitmapToTempFile(null,bitmap);
                List<String> files = new ArrayList<>();
                files.add(tempFilePath);

                new BitmapUtil().executeCompressTask(FaceSuccessActivity.this, files, new BitmapUtil.CompressCallback() {
                    @Override
                    public void onCallback(List<String> compressPaths) {
                        // Only one path was submitted, so only the first compressed path is used,
                        // and an empty list would throw here.
                        String path = compressPaths.get(0);
                        createFaceUser(path);
                    }
                });
            }
        });

        faceType = getIntentValue(0);
        personId = getIntentValue(1);
    }

    private void createFaceUser(String path){
        // The file is sent under the form field "file", and figResultKey("shorturl") picks the
        // response value that re.getResult() returns below.
        httpUpload("https://upload.example/f/u/",
                null, "file", new File(path), new HttpCallback<String>() {
                    @Override
                    public void onResponse(RespEntity<String> re) {
                        // The create-user request runs inside the upload callback, so it starts
                        // only after the upload responds and carries the uploaded file's reference
                        // as its image value.
                        httpPostToken(HttpRequest.hardwareCreateUser(faceType, personId, re.getResult()), new HttpCallback<String>() {
                            @Override
                            public void onResponse(RespEntity<String> re) {
                                // Watchers registered under FaceListActivity's class name are
                                // notified with no data, so that screen can reload.
                                broadWatch(FaceListActivity.class.getName(),null);
                            }
                        });

                    }
                }.figResultKey("shorturl"));
    }

    @Override
    protected void initialHeader(Button leftButton, Button centerButton, Button rightButton) {
        super.initialHeader(leftButton, centerButton, rightButton);
    }

    @Override
    public void onLoad() {
    }
}
