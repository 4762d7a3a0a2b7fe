/*
 * Edits one text entry and saves it in one of four ways chosen by the tag passed in. The user's
 * profile signature is posted and broadcast to MainActivity. An entry of a drug being added is
 * written into the cached add list. A drug is posted, or a resident's drug is posted. The static
 * save is shared with PublicSelectedActivity, so both screens save and broadcast the same way.
 * Each branch closes the editor only after its broadcast.
 */
package md.cc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.bean.DrugDetail;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.bean.UserBean;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * 文本输入: [0] DrugDetail, [1] drug id, [2] tag (14 signature, 0..3 drug modes).
 */
public class PublicInputActivity extends SectActivity {

    @BindView(R.id.et_value)
    EditText etValue;

    /**
     * Supplies the title, hint and starting text, and receives the new value when saved.
     */
    private DrugDetail detail;
    /**
     * Only the two drug-change branches read this; the other branches ignore it.
     */
    private int id;
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_input);
        unbinder = ButterKnife.bind(this);
        detail = getIntentValue();
        id = getIntentValue(1);
        tag = getIntentValue(2);
        etValue.setHint(detail.hint);
        etValue.setText(detail.value);
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText(detail.title);
        right.setVisibility(View.VISIBLE);
        right.setText("保存");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = etValue.getText().toString().trim();
                // A blank or whitespace-only input is rejected before any save, so no branch ever
                // receives an empty value.
                if (TextUtils.isEmpty(value)) {
                    showText("内容不能为空");
                    return;
                }
                save(PublicInputActivity.this, detail, id, tag, value);
            }
        });
    }

    @Override
    public void onLoad() {
    }

    /**
     * Saves an edited entry as its tag asks and broadcasts from the editor a (the watchers filter
     * on the editor's class), then closes a.
     */
    public static void save(final SectActivity a, DrugDetail detail, int id, int tag, String value) {
        // The passed detail gets the new value in every case, even for a tag that matches no
        // branch. In that case nothing is posted or broadcast and the screen stays open.
        detail.value = value;
        switch (tag) {
            case ConsHB.FROM_INDEX:
                HashMap<String, String> params = HttpRequest.modify(a.getAccess_token());
                params.put("sign", value);
                a.httpPost(params, new HttpCallback<UserBean>() {
                    @Override
                    public void onResponse(RespEntity<UserBean> resp) {
                        a.broadWatch(MainActivity.class.getName(), resp.getResult());
                        a.finish();
                    }
                });
                break;
            case ConsHB.DRUG_ADD:
            case ConsHB.DRUG_ADD_OLD:
                // The add forms keep their entries in the cached list until DrugChangeActivity saves it.
                List<DrugDetail> list = ConsHB.getCdaCache(ConsHB.ADD_DRUG);
                // Entries are matched by name, and every cached entry with that name gets the new
                // value and value2. Without a cache only the broadcast happens.
                if (list != null) {
                    for (DrugDetail d : list) {
                        if (d.name.equals(detail.name)) {
                            d.value = value;
                            d.value2 = detail.value2;
                        }
                    }
                }
                a.broadWatch(DrugChangeActivity.class.getName(), null);
                a.finish();
                break;
            case ConsHB.DRUG_CHANGE:
                // Only the edited field goes with the drug id, so other fields are not sent in
                // this request.
                HttpRequest.HashMap save = HttpRequest.drug_save(a.getAccess_token());
                save.put("id", id);
                put(save, detail, value);
                a.httpPost(save, new HttpCallback<Drug>() {
                    @Override
                    public void onResponse(RespEntity<Drug> resp) {
                        a.broadWatch(DrugChangeActivity.class.getName(), resp.getResult());
                        a.finish();
                    }
                });
                break;
            case ConsHB.DRUG_CHANGE_OLD:
                HttpRequest.HashMap old = HttpRequest.drug_oldmandrugsave(a.getAccess_token());
                // The resident's id comes from the shared cache, not from the intent. When nothing
                // is cached, the request is sent without oldman_id.
                OldManDrugManager oldman = ConsHB.getCdaCache(ConsHB.OLDMAN);
                if (oldman != null)
                    old.put("oldman_id", oldman.id);
                old.put("id", id);
                put(old, detail, value);
                a.httpPost(old, new HttpCallback<OldManDrug>() {
                    @Override
                    public void onResponse(RespEntity<OldManDrug> resp) {
                        a.broadWatch(DrugDetailsActivity.class.getName(), resp.getResult());
                        a.finish();
                    }
                });
                break;
        }
    }

    // A use_rule entry is sent as its three parts, as DrugChangeActivity sends it.
    private static void put(HttpRequest.HashMap params, DrugDetail detail, String value) {
        // With value2 missing, even a use_rule entry falls back to a plain name-value pair.
        if (detail.name.equals("use_rule") && detail.value2 != null) {
            // Converts the number to text by string concatenation.
            params.put("use_per", detail.value2.use_per + "");
            params.put("day_unit_string", detail.value2.day_unit_string);
            // The times are joined with a comma and space, so two times a and b become "a, b". A
            // null times list sends an empty string.
            params.put("day_pers", detail.value2.times == null ? "" : TextUtils.join(", ", detail.value2.times));
        } else {
            params.put(detail.name, value);
        }
    }
}
