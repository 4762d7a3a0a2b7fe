/*
 * Shows one elder alarm and lets staff record how it was handled. onCreate takes the OldmanAlarm
 * passed in the intent, binds the views and calls getData. getData fetches the detail by detail_id
 * and type, then uses its status to pick one of two modes: a read-only result block, or an input
 * form with a submit button. Submitting sends the chosen result and free text through a confirm
 * dialog to submitData, which posts them, reloads the detail and notifies watchers registered
 * under OldmanAlarmActivity's name.
 */
package md.cc.activity.cloudvideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.LinkedHashMap;
import java.util.Map;

import md.cc.R;
import md.cc.activity.cloudvideo.bean.OldmanAlarm;
import md.cc.activity.cloudvideo.bean.OldmanAlarmDetail;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

/**
 * 长者异常报警处理
 */

public class OldmanAlarmDetailActivity extends SectActivity {

    ImageView iv_head;
    TextView tv_name, tv_exp_type, tv_date, tv_addr;
    EditText et_result;
    LinearLayout linear_result, linear_sub, linear_choice_dialog;//处理结果,请求发布
    Button btn_submit;
    TextView tv_choice_item;

    OldmanAlarm mData;
    /**
     * choiceItems and choiceItemStatus are parallel arrays read with the same index. Picking the
     * fourth entry, index 3, sends status -1 with the name "忽略误报", while index 0 sends status 1.
     */
    String[] choiceItems = new String[]{"已处理", "已通知子女处理", "已报120处理", "忽略误报"};
    int[] choiceItemStatus = new int[]{1, 2, 3, -1};
    /**
     * This index into both arrays stays 0 until the choice dialog sets it. tv_choice_item only
     * gets text from that dialog here, so the empty-text check in the submit handler stops this
     * default from being sent before a choice is made.
     */
    int choiceIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_abnormal_alarm_detail);

        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_exp_type = (TextView) findViewById(R.id.tv_exp_type);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_choice_item = (TextView) findViewById(R.id.tv_choice_item);

        et_result = (EditText) findViewById(R.id.et_result);

        linear_result = (LinearLayout) findViewById(R.id.linear_result);
        linear_sub = (LinearLayout) findViewById(R.id.linear_sub);
        linear_choice_dialog = (LinearLayout) findViewById(R.id.linear_choice_dialog);

        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks must pass before the confirm dialog appears, and submitData runs
                // only from that dialog's confirm callback.
                if(TextUtils.isEmpty(tv_choice_item.getText().toString())){
                    showText("请选择处理结果");
                    return;
                }
                if(TextUtils.isEmpty(et_result.getText().toString())){
                    showText("请填写处理内容");
                    return;
                }
                HuiComments.showAlertDialog(This, "提示", "确定提交处理结果吗？", "确定", "取消", new DialogCallback(){

                    @Override
                    public void callback() {
                        submitData();
                    }
                });
            }
        });

        linear_choice_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoiceItemsDialog();
            }
        });

        // mData must be set before getData, which reads its detail_id and type to build the
        // request.
        this.mData = getIntentValue();
        getData();
    }

    @Override
    protected void initialHeader(Button left, Button title, Button right) {
        super.initialHeader(left, title, right);
        title.setText("预警详情");
    }

    private void getData() {
        // detail_id is turned into text by concatenating it with an empty string, while type is
        // passed through unchanged.
        httpPostToken(HttpRequest.serviceHardwareDetail("" + mData.detail_id, mData.type), new HttpCallback<OldmanAlarmDetail>() {
            @Override
            public void onResponse(RespEntity<OldmanAlarmDetail> resp) {
                OldmanAlarmDetail data = resp.getResult();
                OldmanAlarmDetail.OldmanBean oldmanBean = data.oldman;
                // Name, sex and age are joined with three spaces, and the age gets a 岁 suffix. For
                // example, sex 男 and age 80 make the text end in "   男   80岁".
                tv_name.setText(oldmanBean.user_name + "   " + oldmanBean.user_sex + "   " + oldmanBean.user_age + "岁");
                tv_exp_type.setText(data.message);
                tv_date.setText(data.time);
                tv_addr.setText(data.address);
                // The avatar address is a fixed image-host prefix followed by user_img, and the
                // image is cropped to a circle.
                HuiImage.getInstance().from(OldmanAlarmDetailActivity.this, "https://img-host.example/f/d/" + oldmanBean.user_img).loaderCircle(iv_head);
                // A status of 0 means the alarm is not yet handled, so the form stays open. Any
                // other value shows the filled result rows and hides both the form and the submit
                // button.
                if (data.status != 0) {
                    setDisposeResult(data);
                    linear_result.setVisibility(View.VISIBLE);
                    linear_sub.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                }else {
                    linear_result.setVisibility(View.GONE);
                    linear_sub.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
            }
        });
    }

    @Override
    public void onLoad() {

    }

    private void showChoiceItemsDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Passing -1 opens the list with nothing checked. Tapping an entry closes the dialog,
        // shows its label and stores its index for submitData.
        builder.setSingleChoiceItems(choiceItems, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                tv_choice_item.setText(choiceItems[which]);
                choiceIndex = which;
            }
        });

        builder.show();
    }

    private void submitData(){
        String id = String.valueOf(mData.detail_id);
        int type = mData.type;
        String content = et_result.getText().toString();
        // The stored index picks both the status code and the label. These are sent together with
        // the et_result text and the alarm's detail_id and type.
        int choiceStatus = choiceItemStatus[choiceIndex];
        String choiceName = choiceItems[choiceIndex];
        httpPostToken(HttpRequest.serviceHardwareDispose(id, type, content, choiceStatus, choiceName), new HttpCallback<OldmanAlarm>() {
            @Override
            public void onResponse(RespEntity<OldmanAlarm> resp) {
                // Reloading lets the screen switch to the read-only result view once the server
                // reports a non-zero status. The broadcast is keyed by OldmanAlarmActivity's class
                // name and carries no data object.
                getData();
                broadWatch(OldmanAlarmActivity.class.getName(), null);
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
            }
        });
    }

    private void setDisposeResult(OldmanAlarmDetail data) {
        // LinkedHashMap keeps insertion order, so the rows appear as result, content, handler and
        // then time.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("处理结果", data.status_str);
        map.put("处理内容", data.donecontent);
        map.put("处理人", data.doneuser);
        map.put("处理时间", data.donetime);

        // Each row is a horizontal LinearLayout with a black label of minimum width 80, converted
        // by getPxs, followed by a gray value, and a top margin of 12. The same LayoutParams
        // object is shared by every row.
        int minWidth = HuiToolCtx.getInstance().getPxs(80);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = HuiToolCtx.getInstance().getPxs(12);

        for (Map.Entry<String, String> entry : map.entrySet()) {

            TextView keyTv = new TextView(this);
            keyTv.setTextColor(Color.BLACK);
            keyTv.setMinWidth(minWidth);
            keyTv.setText(entry.getKey());

            TextView valueTv = new TextView(this);
            valueTv.setTextColor(Color.GRAY);
            valueTv.setText(entry.getValue());

            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.addView(keyTv);
            linearLayout.addView(valueTv);
            linear_result.addView(linearLayout);
        }
    }
}
