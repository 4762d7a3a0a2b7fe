/*
 * Renders the drug form rows as title and value. The value falls back to a text built from
 * value2's usage rule, and the hint shows while no value results.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.bean.DrugDetail;

/**
 * The rows of the drug form: the field's title and its value (the hint while empty).
 */
public class DrugChangeAdapter extends HuiAdapter<DrugDetail, DrugChangeAdapter.ViewHolder> {

    public DrugChangeAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_drug_change);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        DrugDetail detail = getDatas().get(position);
        holder.tvTitle.setText(detail.title);
        // The TextView shows this hint only while its text is empty.
        holder.tvValue.setHint(detail.hint);
        String value = detail.value;
        // The usage rule may come only in value2.
        if (TextUtils.isEmpty(value) && detail.value2 != null && detail.value2.use_per != null) {
            // use_per "2" with day_unit_string "片" gives "每次2 片". A null unit leaves just "每次2 ".
            value = "每次" + detail.value2.use_per + " " + (detail.value2.day_unit_string != null ? detail.value2.day_unit_string : "");
        }
        // A value that is still empty or null leaves the field blank, so the hint shows.
        holder.tvValue.setText(value);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_value)
        TextView tvValue;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
