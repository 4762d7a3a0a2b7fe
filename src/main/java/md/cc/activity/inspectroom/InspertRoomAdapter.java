/*
 * Renders a slot's places as title plus status; the rows come as maps from the slot's answer.
 */
package md.cc.activity.inspectroom;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import java.util.HashMap;

import md.cc.R;

/**
 * The areas of a round or inspection slot: title and whether it is done ("checked" "0" = not yet).
 */
public class InspertRoomAdapter extends HuiAdapter<HashMap<String, String>, InspertRoomAdapter.ViewHolder> {

    public InspertRoomAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_inspert_room);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        HashMap<String, String> map = getDatas().get(position);
        holder.tvTitle.setText(map.get("title"));
        // Only the exact string "0" reads as not done. Any other value, including a missing key,
        // shows 已完成.
        holder.tvStatus.setText("0".equals(map.get("checked")) ? "未完成" : "已完成");
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
