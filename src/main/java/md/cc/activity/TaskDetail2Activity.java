/*
 * Shows one task for a resident and submits its completion. The task and resident are the first
 * and second intent values. The submit posts the task id, the answer already held in task.value
 * and the typed remark as one JSON string. After the server answers, it broadcasts the task to
 * TaskList3Activity and closes.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.TaskOldman;
import md.cc.bean.TaskOldmanSubject;
import md.cc.utils.HttpRequest;

/**
 * 任务详情
 */
public class TaskDetail2Activity extends SectActivity {

    /**
     * Must be passed in; onCreate reads its fields without a null check.
     */
    private TaskOldmanSubject task;
    private EditText etRemark;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail2);
        task = getIntentValue();
        TaskOldman oldman = getIntentValue(1);
        TextView tvOldman = findView(R.id.tv_oldman);
        TextView tvName = findView(R.id.tv_name);
        TextView tvRemindmsg = findView(R.id.tv_remindmsg);
        TextView tvTime = findView(R.id.tv_time);
        etRemark = findView(R.id.et_remark);
        btnSubmit = findView(R.id.btn_submit);
        // A missing resident leaves the name blank instead of failing.
        tvOldman.setText(oldman != null ? oldman.realname : "");
        tvName.setText(task.name);
        tvRemindmsg.setText(task.remindmsg);
        tvTime.setText(task.time);
    }

    @Override
    public void onLoad() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText("任务详情");
    }

    private void submit() {
        // The answer the question views wrote into task.value goes with the remark.
        JsonObject content = new JsonObject();
        content.addProperty("id", task.id);
        content.addProperty("value", task.value);
        // The remark is trimmed, and an empty one is sent as an empty string.
        content.addProperty("doneremark", etRemark.getText().toString().trim());
        // The whole JSON object goes as one string parameter.
        httpPost(HttpRequest.task_oldmantaskoperate(content.toString()), new HttpCallback() {
            @Override
            public void onResponse(RespEntity resp) {
                showText(resp.getMsg());
                // The task itself is broadcast, so the list screen gets the same object that was
                // submitted.
                broadWatch(TaskList3Activity.class.getName(), task);
                finish();
            }
        });
    }
}
