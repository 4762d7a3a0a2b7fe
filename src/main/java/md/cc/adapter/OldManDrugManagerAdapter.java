/*
 * Renders one row per OldManDrugManager in item_old_man_drug_manager. Each row has a circular
 * avatar loaded from the base URL with a default placeholder, plus name, area code, age, gender,
 * ability, care requirement and two medication badges. drug_count and drug_waring together decide
 * the visibility, text and checked state of cbNum, cbLess and the warning icon.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.bean.OldManDrugManager;

public class OldManDrugManagerAdapter extends HuiAdapter<OldManDrugManager, OldManDrugManagerAdapter.ViewHolder> {
    public OldManDrugManagerAdapter(Activity activity, RecyclerView recyclerView ) {
        super(activity, recyclerView, R.layout.item_old_man_drug_manager);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        OldManDrugManager data = getDatas().get(position);
        HuiImage.getInstance().from(getContext(), "https://cdn.example/f/d/" + data.image)
                .figLoading(R.drawable.default_user_image).loaderCircle(holder.ivUser);
        holder.tvName.setText(data.realname);
        holder.tvRoom.setText(data.areacode);
        // The warning icon shows only for a positive drug_waring. Both branches set the visibility
        // so that recycled rows are reset.
        if (data.drug_waring>0){
            holder.ivWarning.setVisibility(View.VISIBLE);
        }else {
            holder.ivWarning.setVisibility(View.GONE);
        }
        // cbSex encodes gender in its checked state: it is checked only when gender equals "男".
        // Its text carries the age plus "岁".
        holder.cbSex.setChecked(data.gender.equals("男"));
        holder.cbSex.setText(data.age + "岁");
        // When drug_count is 0 or less, both badges become INVISIBLE and still keep their space in
        // the layout. For example, drug_count 3 shows "3种".
        holder.cbNum.setText(data.drug_count>0?data.drug_count + "种":"");
        holder.cbNum.setVisibility(data.drug_count>0? View.VISIBLE: View.INVISIBLE);
        holder.cbLess.setVisibility(data.drug_count>0? View.VISIBLE: View.INVISIBLE);
        holder.tvType.setText(data.ability);
        holder.tvLevel.setText(data.care_require);
        // cbLess is checked when drug_waring is positive; for example, 2 reads "2种不足". When
        // drug_waring is 0 or less it reads "正在服用" and is unchecked. In either case it is visible
        // only when drug_count is positive.
        holder.cbLess.setText(data.drug_waring>0?data.drug_waring+"种不足" : "正在服用");
        holder.cbLess.setChecked(data.drug_waring>0);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user)
        ImageView ivUser;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_room)
        TextView tvRoom;
        @BindView(R.id.iv_warning)
        ImageView ivWarning;
        @BindView(R.id.cb_sex)
        CheckBox cbSex;
        @BindView(R.id.cb_num)
        CheckBox cbNum;
        @BindView(R.id.cb_less)
        CheckBox cbLess;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.tv_type)
        TextView tvType;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
