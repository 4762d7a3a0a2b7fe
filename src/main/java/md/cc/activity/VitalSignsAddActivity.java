/*
 * Shows a form of vital-sign questions for the elderly person whose id arrives in the intent, and
 * posts the answers. onCreate requests the questions, hands them to VitalSignsAddAdapter and
 * attaches an empty Answer carrying the question id to each one. The adapter edits those Answer
 * objects in place. The save button asks for confirmation and then calls submit. submit collects
 * one answer per question in list order, posts them as JSON with the chosen date and the current
 * user's real name, and then notifies VitalSignsWebActivity so it reloads.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.adapter.VitalSignsAddAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.VitalSignsQuestion;
import md.cc.utils.DateUtils;
import md.cc.utils.HttpRequest;
import md.cc.view.DatePickerViewDialog;

//添加生命体征
public class VitalSignsAddActivity extends SectActivity {

    private static final String BUG = "VitalSignsAddActivity";

    private RecyclerView rv;
    private TextView tv_date;

    private String oldmanId;//老人id

    private VitalSignsAddAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vitalsigns_add);
        rv = findView(R.id.recyclerView);
        tv_date = findView(R.id.tv_date);
        // The date starts as the current date; tapping it opens a picker that writes the chosen
        // value back into this TextView.
        tv_date.setText(DateUtils.getCurrentDate());
        adapter = new VitalSignsAddAdapter(this, rv);
        adapter.figList(ActivityCompat.getColor(this, R.color.default_background), null, 6).build();
        oldmanId = getIntentValue();
        HttpCallback callback = new HttpCallback<List<VitalSignsQuestion>>() {
            @Override
            public void onResponse(RespEntity<List<VitalSignsQuestion>> respEntity) {
                // The adapter receives the same question objects, so Answers attached below are
                // the ones the rows fill in and submit later reads.
                List<VitalSignsQuestion> questions = respEntity.getResult();
                adapter.setDatas(questions);
                for (VitalSignsQuestion vitalSignsQuestion : questions) {
                    vitalSignsQuestion.answer = new VitalSignsQuestion.Answer();
                    // The id is turned into a string so each answer can be matched to its question
                    // on the server side.
                    vitalSignsQuestion.answer.question_id = vitalSignsQuestion.id + "";
                }
            }
        };
        httpPostToken(HttpRequest.vitalSignsQuestion(oldmanId), callback);
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerViewDialog(VitalSignsAddActivity.this, tv_date).show();
            }
        });
    }


    /**
     * Sends every question's answer, including unanswered ones, because the loop takes the
     * adapter's list as it is.
     */
    private void submit() {
        List<VitalSignsQuestion.Answer> answers = new ArrayList<>();
        for (VitalSignsQuestion vitalSignsQuestion : adapter.getDatas()) {
            answers.add(vitalSignsQuestion.answer);
        }
        // The picker text is sent with ":00" appended.
        String date = tv_date.getText().toString() + ":00";
        String answersJson = new Gson().toJson(answers);
        httpPostToken(HttpRequest.addVitalSigns(oldmanId, getCurrentUser().realname, date, answersJson), new HttpCallback() {
            @Override
            public void onResponse(RespEntity respEntity) {
                // Shows the server's message, closes this screen and broadcasts under
                // VitalSignsWebActivity's class name, which is the key that activity watches to
                // reload its page.
                showText(respEntity.getMsg());
                finish();
                broadWatch(VitalSignsWebActivity.class.getName(), null);
            }
        });
    }

    @Override
    protected void initialHeader(Button btn_back, Button center, Button btn_right) {
        super.initialHeader(btn_back, center, btn_right);
        center.setText("添加生命体征");
        btn_right.setText("保存");
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // submit only runs from the confirm callback, so cancelling the dialog sends
                // nothing.
                showAlertDialog("是否添加生命体征记录?", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        submit();
                    }
                });
            }
        });
    }

    @Override
    public void onLoad() {

    }
}
