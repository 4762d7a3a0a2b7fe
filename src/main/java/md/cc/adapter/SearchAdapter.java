/*
 * Fills item_search rows in a RecyclerView with elderly-person records taken from getDatas() at
 * the given position. Each row shows an avatar, a gender icon, the name, an optional phone number
 * and a selection marker.
 */
package md.cc.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;

/**
 * @action 老人列表 适配器
 */
public class SearchAdapter extends HuiAdapter<OldManDrugManager, SearchAdapter.ViewHolder> {

    public SearchAdapter(SectActivity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_search);
    }

    /**
     * ButterKnife fills the annotated view fields when the holder is built.
     */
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
        @BindView(R.id.iv_selected)
        ImageView ivSelected;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void getView(final ViewHolder holder, int position) {
        OldManDrugManager bean = getDatas().get(position);
        HuiImage.getInstance().from(getContext(), "https://media.example/f/d/" + bean.image)
                .figLoading(R.drawable.default_user_image).loaderCircle(holder.ivUser);
        // Only the exact string "女" picks the female icon; any other value picks the male one, and
        // gender must be non-null or equals throws.
        holder.ivSex.setImageResource(bean.gender.equals("女") ? R.drawable.icon_nv : R.drawable.icon_nan);
        holder.tvName.setText(bean.realname);
        holder.tvMobile.setText(bean.mobile);
        // The phone line is removed from the layout when mobile is null or empty.
        holder.tvMobile.setVisibility(TextUtils.isEmpty(bean.mobile) ? View.GONE : View.VISIBLE);
        // Both branches set visibility so that a recycled row does not keep the marker of the
        // person it showed before; only enable == 1 shows it.
        if (bean.enable == 1)
            holder.ivSelected.setVisibility(View.VISIBLE);
        else holder.ivSelected.setVisibility(View.GONE);
    }
}
