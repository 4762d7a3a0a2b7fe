/*
 * Shows Knowledge items in item_new_kbm rows. getView takes the item from getDatas() and always
 * shows its title and time. When an image name is present, it loads that image from the fixed base
 * URL into a header image whose height follows the screen width. ViewHolder resolves its three
 * views with ButterKnife.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

import md.cc.R;
import md.cc.bean.Knowledge;

public class NewKbmPagerAdapter extends HuiAdapter<Knowledge, NewKbmPagerAdapter.ViewHolder> {
    public NewKbmPagerAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView,R.layout.item_new_kbm);
    }

    @Override
    public void getView(NewKbmPagerAdapter.ViewHolder holder, int position) {
        Knowledge knowledge=getDatas().get(position);
        if(!TextUtils.isEmpty(knowledge.image)){
            holder.ivTitle.setVisibility(View.VISIBLE);
            HuiImage.getInstance().from(getContext(),"https://cdn.example/f/d/"+knowledge.image).loader(holder.ivTitle);
            // The cast requires the image's parent to be a LinearLayout. Height keeps a 348:212
            // width-to-height ratio against the full screen width, with integer arithmetic: a 1080
            // px screen gives 1080*212/348 = 657 px.
            LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams)holder.ivTitle.getLayoutParams();
            params.height=HuiToolCtx.getInstance().getScreenWidth()*212/348;
        }else {
            holder.ivTitle.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(knowledge.getTitle());
        holder.tvTime.setText(knowledge.getTime());
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_title)
        ImageView ivTitle;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
