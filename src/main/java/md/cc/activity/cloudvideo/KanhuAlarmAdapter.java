/*
 * Binds each CloudKanHu alarm to a list row. getView picks the row's title from the alarm type and
 * its status text and colour from the status code. It fills in the creation time and address, and
 * loads the alarm image cropped into the row's image view. ViewHolder looks up the row's views
 * once so binding only sets values.
 */
package md.cc.activity.cloudvideo;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.activity.cloudvideo.bean.CloudKanHu;

public class KanhuAlarmAdapter extends HuiAdapter<CloudKanHu, KanhuAlarmAdapter.ViewHolder> {
    public int type = 0;

    public KanhuAlarmAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_kanhu_alarm);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        CloudKanHu cloudKanHu = getDatas().get(position);
        // Type 1 is shown as a fall alert; any other type value is shown as a distress-call alert.
        holder.tv_name.setText(cloudKanHu.type == 1 ? "跌倒预警" : "求救预警");
        holder.tv_date.setText(cloudKanHu.createtime);
        holder.tv_addr.setText(cloudKanHu.addr);
        // Status 0 means unhandled and is drawn in the theme colour; any other value is shown as
        // handled in grey.
        if (cloudKanHu.status == 0) {
            holder.tv_status.setText("未处理");
            holder.tv_status.setTextColor(ActivityCompat.getColor(getContext(), R.color.oldThemeColor));
        } else {
            holder.tv_status.setText("已处理");
            holder.tv_status.setTextColor(ActivityCompat.getColor(getContext(), android.R.color.darker_gray));
        }
        HuiImage.getInstance().from(getContext(), cloudKanHu.image).loaderCrop(holder.img_view);
    }

    /**
     * Holds the five views of item_kanhu_alarm so getView does not search the layout on every
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_view;
        TextView tv_name;
        TextView tv_date;
        TextView tv_addr;
        TextView tv_status;

        ViewHolder(View itemView) {
            super(itemView);
            img_view = itemView.findViewById(R.id.img_view);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_addr = itemView.findViewById(R.id.tv_addr);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }

}
