/*
 * Binds each OldmanInfo.Item in the adapter's data list to one item_oldman_mgr_detail row, putting
 * its title and its value into two text views. HuiAdapter supplies the list through getDatas and
 * calls getView for each position; ButterKnife binds the holder's views once per holder.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.bean.OldmanInfo;

/**
 * The resident's information cells: a title above its value.
 */
public class OldmanMgrDetailAdapter extends HuiAdapter<OldmanInfo.Item, OldmanMgrDetailAdapter.ViewHolder> {

    public OldmanMgrDetailAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_oldman_mgr_detail);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        // The position indexes getDatas(), so it must be less than that list's size; a null title
        // or value goes straight to setText.
        OldmanInfo.Item item = getDatas().get(position);
        holder.tvTitle.setText(item.title);
        holder.tvValue.setText(item.value);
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
