/*
 * Shows one alarm record fetched by the id passed in the intent: address, alarm kind and time,
 * plus the alarm video. Whether the form or the stored handling result is shown depends on the
 * record's status. Submitting needs a chosen result and some text, then a confirmation. It posts
 * the result, reloads the same record, and broadcasts to the watcher keyed by KanhuAlarmActivity's
 * name. The video player is paused with the activity, released on destroy, and offered the back
 * press before the activity handles it.
 */
package md.cc.activity.cloudvideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.LinkedHashMap;
import java.util.Map;

import md.cc.R;
import md.cc.activity.cloudvideo.bean.CloudKanHu;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

public class KanhuAlarmDetailActivity extends SectActivity {

    private static final String BUG = KanhuAlarmDetailActivity.class.getSimpleName();
    TextView tv_addr, tv_name, tv_date, tv_choice_item;
    Button btn_dispose;
    EditText et_result;
    LinearLayout linear_dispose, linear_sub;
    VideoView video_player;

    /**
     * Guards playVideo so that the reload after a successful submit does not set the URL and
     * controller again or restart playback.
     */
    boolean videoStarted = false;

    String cloud_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kanhu_alarm_detail);

        tv_addr = findViewById(R.id.tv_addr);
        tv_name = findViewById(R.id.tv_name);
        tv_date = findViewById(R.id.tv_date);
        tv_choice_item = findViewById(R.id.tv_choice_item);
        et_result = findViewById(R.id.et_result);

        linear_dispose = findViewById(R.id.linear_dispose);
        linear_sub = findViewById(R.id.linear_sub);

        video_player = findViewById(R.id.video_view);

        btn_dispose = findViewById(R.id.btn_dispose);
        btn_dispose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, result choice first and then the text; each failure shows a
                // message and stops before any dialog or request.
                if (TextUtils.isEmpty(tv_choice_item.getText().toString())) {
                    showText("请选择处理结果");
                    return;
                }

                if (TextUtils.isEmpty(et_result.getText().toString())) {
                    showText("请填写处理内容");
                    return;
                }

                // The request is sent only from the dialog's confirm callback; cancelling leaves
                // the form as it is.
                HuiComments.showAlertDialog(This, "提示", "确定提交处理结果吗？", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        submitData();
                    }
                });
            }
        });

        tv_choice_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoiceItemsDialog();
            }
        });

        // The id must be read before the first getData, because the detail request and the later
        // submit both send it.
        cloud_id = getIntentValue();
        getData();
    }

    private void getData() {
        httpPostToken(HttpRequest.cloudVideoDetail(cloud_id), new HttpCallback<CloudKanHu>() {

            @Override
            public void onResponse(RespEntity<CloudKanHu> entity) {
                CloudKanHu dispose = entity.getResult();

                tv_addr.setText(dispose.addr);
                // Only type 1 gets the fall-warning label; every other value gets the
                // distress-call label.
                tv_name.setText(dispose.type == 1 ? "跌倒预警" : "求救预警");
                tv_date.setText(dispose.createtime);

                // Status 0 means not yet handled, so the input form and button show. Any non-zero
                // status, including -1 for a dismissed false alarm, shows the result rows and
                // hides the form and button.
                if (dispose.status != 0) {
                    setDisposeResult(dispose);
                    linear_dispose.setVisibility(View.VISIBLE);
                    linear_sub.setVisibility(View.GONE);

                    btn_dispose.setVisibility(View.GONE);
                } else {
                    linear_dispose.setVisibility(View.GONE);
                    linear_sub.setVisibility(View.VISIBLE);

                    btn_dispose.setVisibility(View.VISIBLE);
                }

                // Runs on every response, but only the first call starts the player because of
                // videoStarted.
                playVideo(dispose.video);
            }

            @Override
            public void handlerFailed(CodeException ce) {
                super.handlerFailed(ce);
            }
        }.figResultKey("data"));
    }

    private void submitData() {
        // Status code and label are both read at choiceIndex, so the two arrays must stay the same
        // length and order. For example, index 2 sends status 3 with its label.
        httpPostToken(HttpRequest.cloudVideoDispose("" + cloud_id, choiceItemStatus[choiceIndex], choiceItems[choiceIndex], et_result.getText().toString()), new HttpCallback() {

            @Override
            public void onResponse(RespEntity entity) {
                // Reloading switches the screen to the result view once the server reports a
                // non-zero status, and the broadcast lets the list screen refresh.
                getData();
                broadWatch(KanhuAlarmActivity.class.getName(), null);
            }

            @Override
            public void handlerFailed(CodeException ce) {
                super.handlerFailed(ce);
            }
        }.figResultKey("data"));
    }

    @Override
    public void onLoad() {

    }

    private void playVideo(String url) {
        if (videoStarted) {
            return;
        }
        videoStarted = true;

        video_player.setUrl(url);//设置视频地址
        StandardVideoController controller = new StandardVideoController(this);
        controller.addDefaultControlComponent("预警", false);
        video_player.setVideoController(controller); //设置控制器
        video_player.start(); //开始播放
    }

    /**
     * Parallel arrays: the label at index i is shown in the picker and stored as text, and the
     * code at the same index is sent as the status. The last entry maps to -1.
     */
    String[] choiceItems = new String[]{"已处理", "已通知子女处理", "已报120处理", "忽略误报"};
    int[] choiceItemStatus = new int[]{1, 2, 3, -1};
    /**
     * Stays 0 until the picker is used, but submit is blocked until tv_choice_item has text, which
     * only the picker sets.
     */
    int choiceIndex = 0;

    private void showChoiceItemsDialog() {
        // Passing -1 as the checked item leaves nothing preselected. A tap closes the dialog at
        // once and records both the label and its index.
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(choiceItems, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        tv_choice_item.setText(choiceItems[which]);
                        choiceIndex = which;
                    }
                })
                .show();
    }

    private void setDisposeResult(CloudKanHu dispose) {
        // Insertion order is kept, so rows always appear as result, content, handler, then time.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("处理结果", dispose.dispose_type_str);
        map.put("处理内容", dispose.dispose_result);
        map.put("处理人", dispose.dispose_name);
        map.put("处理时间", dispose.updatetime);

        // Gives each label the same minimum width so the value texts start in one column.
        int width = HuiToolCtx.getInstance().getPxs(80);

        // One params object is shared by all rows; each row is a LinearLayout with the default
        // horizontal orientation, label then value.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = HuiToolCtx.getInstance().getPxs(12);

        TextView tv, tv_content;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            tv = new TextView(this);
            tv.setTextColor(Color.BLACK);
            tv.setMinWidth(width);
            tv.setText(entry.getKey());

            tv_content = new TextView(this);
            tv_content.setTextColor(Color.GRAY);
            tv_content.setText(entry.getValue());

            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(lp);
            layout.addView(tv);
            layout.addView(tv_content);
            linear_dispose.addView(layout);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        video_player.release();
    }

    @Override
    protected void initialHeader(Button img_return, Button tv_title, Button tv_more) {
        super.initialHeader(img_return, tv_title, tv_more);
        tv_title.setText("预警详情");
    }

    @Override
    public void onBackPressed() {
        // The player reports true when it consumed the back press itself, and then the activity
        // stays open.
        if (video_player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

}
