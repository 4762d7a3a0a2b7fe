/*
 * Takes out stock of one drug for a chosen resident. The drug arrives as the intent value, and the
 * resident comes back by broadcast from either OldmanList2Activity or SearchActivity. Both
 * broadcasts land in the same callback, which stores the pick in oldman. submit reads oldman, the
 * count and the reason, and posts them only once a resident is set and the count is non-empty.
 */
package md.cc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * 药品出库
 */
public class OutLibraryDispensaryActivity extends SectActivity {

    /**
     * Read once in onCreate; its id and name are used throughout, so the screen must be started
     * with a Drug.
     */
    private Drug drug;
    /**
     * Stays null until a picker broadcasts; submit refuses to post while it is null.
     */
    private OldManDrugManager oldman;
    private TextView tvOldman;
    private EditText etCount;
    private EditText etReason;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_library_dispensary);
        drug = getIntentValue();
        TextView tvDrug = findView(R.id.tv_drug_name);
        tvOldman = findView(R.id.tv_oldman);
        etCount = findView(R.id.et_count);
        etReason = findView(R.id.et_reason);
        btnSubmit = findView(R.id.btn_submit);
        tvDrug.setText(ConsHB.isEmpty(drug.name));

        // The resident picker and its search both deliver the pick under this screen's name.
        ActivityWatch.WatchBack<OldManDrugManager> picked = new ActivityWatch.WatchBack<OldManDrugManager>() {
            @Override
            public void receive(OldManDrugManager value) {
                oldman = value;
                // A later pick from either source replaces the earlier one and its label.
                tvOldman.setText(value.realname);
            }
        };
        watch(OldmanList2Activity.class, OutLibraryDispensaryActivity.class.getName(), picked);
        watch(SearchActivity.class, OutLibraryDispensaryActivity.class.getName(), picked);
    }

    @Override
    public void onLoad() {
        tvOldman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current pick, null at first, is handed to the picker as its intent value.
                startActivity(OldmanList2Activity.class, oldman);
            }
        });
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
        head_center_tv.setText("药品出库");
    }

    private void submit() {
        String count = etCount.getText().toString().trim();
        // The resident is checked before the count, so with both missing only the resident prompt
        // shows.
        if (oldman == null) {
            showText("请选择老人");
            return;
        }
        if (TextUtils.isEmpty(count)) {
            showText("请输入出库数量");
            return;
        }
        // The trimmed count is parsed as a decimal integer. An empty reason is sent as an empty
        // string, not left out.
        httpPost(HttpRequest.drug_oldmandrugstore(getAccess_token(), oldman.id, drug.id, Integer.parseInt(count), etReason.getText().toString().trim()), new HttpCallback() {
            @Override
            public void onResponse(RespEntity resp) {
                // The server's message is shown and the screen closes on any response handled
                // here.
                showText(resp.getMsg());
                finish();
            }
        });
    }
}
