/*
 * Binds OldManDrug medication entries to item_old_man_list rows. Each row has a drug image with a
 * placeholder, name, per-use dose, daily frequency, way of use, remaining stock, a last-day value
 * and a status icon. ConsHB.isEmpty wraps most string fields before they are displayed. The status
 * icon is chosen from disabled and drug_warning.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.bean.OldManDrug;
import md.cc.utils.ConsHB;

public class OldManListAdapter extends HuiAdapter<OldManDrug, OldManListAdapter.ViewHolder> {
    public OldManListAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_old_man_list);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        OldManDrug drug = getDatas().get(position);
        HuiImage.getInstance().from(getContext(), "https://cdn.example/f/d/" + drug.img)
                .figLoading(R.drawable.icon_default_img).loader(holder.ivTitle);
        holder.tvDrugName.setText(ConsHB.isEmpty(drug.name));
        // The dose reads "每次", then the per-use amount and the unit, then a " | " separator.
        // Frequency follows on the next view as day_unit_string, then day_per, then "次".
        holder.tvDosage.setText("每次"+drug.getUse_per() + ConsHB.isEmpty(drug.unit)+"  |  ");
        holder.tvUseLevel.setText(drug.day_unit_string+ drug.day_per+"次");
        holder.tvType.setText(ConsHB.isEmpty(drug.use_way));
        // Stock is prefixed with "剩余：" and suffixed with the same unit as the dose.
        holder.tvResidue.setText("剩余："+drug.getStock()+ConsHB.isEmpty(drug.unit));
        holder.tvDay.setText(ConsHB.isEmpty(drug.last_day));
        // The icon is shown by default. It then gets the stopped icon when disabled == 2, which
        // takes priority, or the low-stock icon when drug_warning == 1. Any other combination
        // hides it. For example, disabled 2 with drug_warning 1 still shows the stopped icon.
        holder.ivLess.setVisibility(View.VISIBLE);
        if (drug.disabled==2){//停药
            holder.ivLess.setImageResource(R.drawable.icon_drug_stop);
        }else {
            if (drug.drug_warning==1){//不足
                holder.ivLess.setImageResource(R.drawable.icon_drug_less);
            }else {
                holder.ivLess.setVisibility(View.GONE);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_title)
        ImageView ivTitle;
        @BindView(R.id.tv_drug_name)
        TextView tvDrugName;
        @BindView(R.id.tv_dosage)
        TextView tvDosage;
        @BindView(R.id.tv_use_level)
        TextView tvUseLevel;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_residue)
        TextView tvResidue;
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.iv_less)
        ImageView ivLess;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
