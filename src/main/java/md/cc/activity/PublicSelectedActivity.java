/*
 * Offers the fixed options for one drug entry as a single-choice list and saves the tapped option
 * through PublicInputActivity.save. The options come from the base data whose key equals the
 * entry's name. A use_rule option also carries the rule stored at the same index. The same intent
 * values as the input screen (detail, id, tag) are passed on to save unchanged.
 */
package md.cc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.libf.AdapterProxy;

import md.cc.R;
import md.cc.base.Basedates;
import md.cc.base.SectActivity;
import md.cc.bean.DrugDetail;

/**
 * 单项选择: [0] DrugDetail, [1] drug id, [2] tag; the base-data options of that entry, a pick is
 * saved as PublicInputActivity saves.
 */
public class PublicSelectedActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;

    private DrugDetail detail;
    private int id;
    private int tag;
    /**
     * The base-data entry for this detail, or null when none matches. In that case the list stays
     * empty and no click can reach options.
     */
    private Basedates options;
    private OptionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_selected);
        unbinder = ButterKnife.bind(this);
        detail = getIntentValue();
        id = getIntentValue(1);
        tag = getIntentValue(2);
        if (getBasedatas() != null) {
            // The loop does not stop at a match, so with duplicate keys the last matching entry
            // wins.
            for (Basedates b : getBasedatas()) {
                if (detail.name.equals(b.key))
                    options = b;
            }
        }
        adapter = (OptionAdapter) new OptionAdapter(this, lv).figList(0, null, 0.5f);
        adapter.build();
        // Options are shown in base-data order, and a click position indexes both values and
        // rules.
        if (options != null)
            adapter.setDatas(options.values);
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText(detail.title);
    }

    @Override
    public void onLoad() {
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A use_rule option also carries its rule, which the drug save reads from value2.
                if (options.rules != null)
                    detail.value2 = options.rules.get(position);
                // save closes this screen after its broadcast, so a pick ends the selection.
                PublicInputActivity.save(PublicSelectedActivity.this, detail, id, tag, adapter.getDatas().get(position));
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
    }

    class OptionAdapter extends HuiAdapter<String, OptionAdapter.ViewHolder> {

        OptionAdapter(Activity activity, RecyclerView recyclerView) {
            // The platform single-choice row is itself a CheckedTextView, which the holder casts
            // to directly.
            super(activity, recyclerView, android.R.layout.simple_list_item_single_choice);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            CheckedTextView tv;

            ViewHolder(View view) {
                super(view);
                tv = (CheckedTextView) view;
            }
        }

        @Override
        public void getView(ViewHolder holder, int position) {
            String value = getDatas().get(position);
            holder.tv.setText(value);
            // Only the row whose text equals the entry's current value is checked. With no current
            // value, no row is checked.
            holder.tv.setChecked(value.equals(detail.value));
        }
    }
}
