/*
 * Captures a face photo for one person and registers it. The camera preview is clipped to an oval,
 * and a tap on the button takes a picture. The picture is shown, saved to a temp file, compressed
 * and uploaded to an image host. The upload returns a URL that createFaceUser sends along with the
 * group code and person id from the intent. On success a dialog confirms, FaceListActivity is
 * notified and the screen closes.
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

import com.l1512.frame.enter.lib.callback.DialogCallback;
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

//人脸图片录入
public class FaceRecordActivity extends SectActivity {

    private Button btn_record;
    private MovieRecorderView recorderView;
    private ImageView img_view;
    private ImageView iv_camera_facing;

    private int faceType;
    private String personId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_face_record);
        recorderView = findView(R.id.recorderView);
        btn_record = findView(R.id.btn_record);
        img_view = findView(R.id.img_view);
        iv_camera_facing = findView(R.id.iv_camera_facing);

        // The preview resolution is requested as a square of 250 converted by getPxs. The oval
        // outline uses the view's own width and height. Outline clipping exists only from Lollipop
        // on, so on older versions the preview is not clipped.
        int limit_size = HuiToolCtx.getInstance().getPxs(250);
        recorderView.setResolutionPreview(limit_size, limit_size);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            };
            recorderView.setOutlineProvider(viewOutlineProvider);
            recorderView.setClipToOutline(true);
        }

        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recorderView.takePicture();
            }
        });

        recorderView.setOnPictureListener(new MovieRecorderView.OnPictureListener() {
            @Override
            public void onPicture(Bitmap bitmap) {
                img_view.setImageBitmap(bitmap);
                // The button keeps taking pictures after this, so each new picture repeats the
                // save, compress and upload chain.
                btn_record.setText("重新录入");
                String fName = FileUtil.getInstance().saveBitmapToTempFile(null, bitmap);
                List<String> list = new ArrayList<>();
                list.add(fName);
                //上传压缩文件
                new BitmapUtil().executeCompressTask(FaceRecordActivity.this, list, new BitmapUtil.CompressCallback() {
                    @Override
                    public void onCallback(List<String> data) {
                        // Only the first returned path is used; the list passed in held just the
                        // one saved file.
                        String path = data.get(0);
                        createFaceUser(path);
                    }
                });
            }
        });

        // Intent values arrive in the order FaceListActivity passes them: the group code first,
        // then the row's id.
        faceType = getIntentValue(0);
        personId = getIntentValue(1);

    }

    @Override
    protected void initialHeader(Button left, Button title, Button right) {
        super.initialHeader(left, title, right);
    }

    @Override
    public void onLoad() {

    }

    //上传成功后 请求添加人脸图片成功
    private void createFaceUser(String file) {
        File face = new File(file);
        HttpCallback<String> httpCallback = new HttpCallback<String>() {
            @Override
            public void onResponse(RespEntity<String> resp) {
                // The upload callback's result is the value selected by figResultKey("shorturl").
                // It is used as the face image URL in the second request.
                String url = resp.getResult();

                httpPostToken(HttpRequest.hardwareCreateUser(faceType, personId, url), new HttpCallback<String>() {
                    @Override
                    public void onResponse(RespEntity<String> resp) {
                        showAlertDialog("人脸照片录入成功,如需修改人脸照片请联系管理员", "确定", new DialogCallback() {
                            @Override
                            public void callback() {
                                // Broadcasting before finish lets FaceListActivity reload its
                                // current tab.
                                broadWatch(FaceListActivity.class.getName(), null);
                                finish();
                            }
                        });
                    }
                });

            }
        };

        // Sends the compressed file as the form field "file". The registration request starts only
        // from this upload's callback.
        httpUpload("https://img-host.example/f/u/", null, "file", face, httpCallback.figResultKey("shorturl"));
    }
}
