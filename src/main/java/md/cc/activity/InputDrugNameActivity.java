/*
 * Edits a drug name, offering live suggestions, and saves either the typed text or a picked drug.
 * onCreate reads three intent values (the field's DrugDetail, a record id and a mode tag) and
 * fills the box with the current value. Each text change runs search, which clears the suggestions
 * for an empty key and otherwise replaces them with drug_searchdrug results. The header's save
 * button goes through PublicInputActivity.save, as does a picked suggestion outside the add modes.
 * In the add modes a pick instead updates the cached add-drug form, sends the drug to
 * DrugChangeActivity and closes.
 */
package md.cc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;

import java.util.Arrays;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.bean.DrugDetail;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * 药品名称: [0] DrugDetail, [1] drug id, [2] tag; the name with suggestions from drug_searchdrug.
 */
public class InputDrugNameActivity extends SectActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.lv)
    RecyclerView lv;

    /**
     * The field being edited: its title heads the screen and its value seeds the box.
     */
    private DrugDetail detail;
    private int id;
    /**
     * Mode tag compared with ConsHB.DRUG_ADD and DRUG_ADD_OLD to decide what picking a suggestion
     * does.
     */
    private int tag;
    private DrugAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_drug_name);
        unbinder = ButterKnife.bind(this);
        detail = getIntentValue();
        id = getIntentValue(1);
        tag = getIntentValue(2);
        etName.setText(detail.value);
        // figList is called on the new adapter and its result cast back, so the field keeps the
        // concrete DrugAdapter type.
        adapter = (DrugAdapter) new DrugAdapter(this, lv).figList(0, null, 0.5f);
        adapter.build();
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
                // The value is trimmed, so a box holding only spaces is rejected as empty.
                String value = etName.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    showText("内容不能为空");
                    return;
                }
                PublicInputActivity.save(InputDrugNameActivity.this, detail, id, tag, value);
            }
        });
    }

    @Override
    public void onLoad() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, so each keystroke sends one search with the trimmed
                // text.
                search(s.toString().trim());
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Drug drug = adapter.getDatas().get(position);
                // In the add modes the picked drug fills the whole form; otherwise only its name is saved.
                if (tag == ConsHB.DRUG_ADD || tag == ConsHB.DRUG_ADD_OLD) {
                    // The form shows the drug's use_rule text, and its save reads value2: both take the drug's rule.
                    for (DrugDetail d : ConsHB.<List<DrugDetail>>getCdaCache(ConsHB.ADD_DRUG)) {
                        if (d.name.equals("use_rule") && d.value2 != null && !TextUtils.isEmpty(drug.day_pers)) {
                            // day_pers is comma-separated, so "a,b" becomes the two-entry list [a,
                            // b] for times.
                            d.value2.times = Arrays.asList(drug.day_pers.split(","));
                            d.value2.use_per = drug.use_per;
                            d.value2.day_unit_string = drug.day_unit_string;
                        }
                    }
                    // Sent under DrugChangeActivity's class name before finishing, so that screen
                    // receives the picked drug.
                    broadWatch(DrugChangeActivity.class.getName(), drug);
                    finish();
                } else {
                    PublicInputActivity.save(InputDrugNameActivity.this, detail, id, tag, drug.name);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
    }

    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            adapter.setDatas(null);
            return;
        }
        httpPost(HttpRequest.drug_searchdrug(getAccess_token(), key), new HttpCallback<List<Drug>>(false) {
            @Override
            public void onResponse(RespEntity<List<Drug>> resp) {
                adapter.setDatas(resp.getResult());
            }
        });
    }

    class DrugAdapter extends HuiAdapter<Drug, DrugAdapter.ViewHolder> {

        DrugAdapter(Activity activity, RecyclerView recyclerView) {
            // Uses the platform's one-line list row, whose root is itself a TextView, so the
            // holder casts the row view directly.
            super(activity, recyclerView, android.R.layout.simple_list_item_1);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv;

            ViewHolder(View view) {
                super(view);
                tv = (TextView) view;
            }
        }

        @Override
        public void getView(ViewHolder holder, int position) {
            // Each suggestion row shows only the drug's name.
            holder.tv.setText(getDatas().get(position).name);
        }
    }
}
