/*
 * Fills the same item_search row layout with UserBean entries taken from getDatas(). The selection
 * marker is always hidden, and the phone line is always left visible.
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
import md.cc.base.SectActivity;
import md.cc.bean.UserBean;

public class SearchUserAdapter extends HuiAdapter<UserBean, SearchUserAdapter.ViewHolder> {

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

    /**
     * Accepts any Activity, since nothing in this adapter needs SectActivity methods.
     */
    public SearchUserAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_search);
    }

    @Override
    public void getView(final ViewHolder holder, int position) {
        UserBean bean = getDatas().get(position);
        HuiImage.getInstance().from(getContext(), "https://media.example/f/d/" + bean.img)
                .figLoading(R.drawable.default_user_image).loaderCircle(holder.ivUser);
        // Gender here is numeric: 0 picks the female icon, and any other value, including unset,
        // picks the male one.
        holder.ivSex.setImageResource(bean.gender==0 ? R.drawable.icon_nv : R.drawable.icon_nan);
        holder.tvName.setText(bean.realname);
        holder.tvMobile.setText(bean.mobile);
        holder.ivSelected.setVisibility(View.GONE);
    }
}
