/*
 * Lists OldManDrugManager residents in item_oldman_3 rows. Each row has a circular avatar, a
 * gender icon, name, mobile number and a checkbox that mirrors the enable flag. Rows are only
 * filled here; no click handling is attached.
 */
package md.cc.adapter;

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
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;

public class OldmanList3dapter extends HuiAdapter<OldManDrugManager, OldmanList3dapter.ViewHolder> {
    public OldmanList3dapter(SectActivity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_oldman_3);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        OldManDrugManager oldman = getDatas().get(position);
        HuiImage.getInstance().from(getContext(), "https://cdn.example/f/d/" + oldman.image)
                .figLoading(R.drawable.default_user_image).loaderCircle(holder.ivUser);
        // Any gender other than "女" falls back to the icon_nan drawable.
        holder.ivSex.setImageResource(oldman.gender.equals("女")?R.drawable.icon_nv:R.drawable.icon_nan);
        holder.tvName.setText(oldman.realname);
        holder.tvMobile.setText(oldman.mobile);
        // enable 0 unchecks the box, and any other value, not just 1, checks it. Both branches set
        // the state so that a recycled row does not keep its old one.
        if (oldman.enable==0){
            holder.cb.setChecked(false);
        }else {
            holder.cb.setChecked(true);
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        SectActivity context;
        @BindView(R.id.iv_user)
        ImageView ivUser;
        @BindView(R.id.iv_sex)
        ImageView ivSex;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_mobile)
        TextView tvMobile;
        @BindView(R.id.cb)
        CheckBox cb;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
