/*
 * Binds each OldmanAlarm to one list row. It builds a name line from name, sex and age, then sets
 * message, organisation and time. It colours the status label and shows the address row only for
 * type 1. The avatar is loaded as a circle from a fixed base path plus the record's image name.
 * ViewHolder looks up the row's views once so binding only sets values.
 */
package md.cc.activity.cloudvideo;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.activity.cloudvideo.bean.OldmanAlarm;

public class OldmanAlarmAdapter extends HuiAdapter<OldmanAlarm, OldmanAlarmAdapter.ViewHolder> {

    public int type = 0;

    public OldmanAlarmAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_abnormal_alarm);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        OldmanAlarm oldmanAlarm = getDatas().get(position);
        // Joins the three fields with three spaces and appends the age unit, so age 80 shows as
        // "80岁" at the end.
        holder.tv_name.setText(oldmanAlarm.user_name + "   " + oldmanAlarm.user_sex + "   " + oldmanAlarm.user_age + "岁");
        holder.tv_exception.setText(oldmanAlarm.msg);
        holder.tv_orgname.setText(oldmanAlarm.org_name);
        holder.tv_date.setText(oldmanAlarm.createtime);
        // Only 0 counts as unhandled and uses the theme colour; any other value shows as handled
        // in gray.
        if (oldmanAlarm.statusStr == 0) {
            holder.tv_status.setText("未处理");
            holder.tv_status.setTextColor(ActivityCompat.getColor(getContext(), R.color.oldThemeColor));
        } else {
            holder.tv_status.setText("已处理");
            holder.tv_status.setTextColor(ActivityCompat.getColor(getContext(), android.R.color.darker_gray));
        }

        // Only type 1 shows an address. Other types hide the row and clear the text, so a recycled
        // holder keeps no address from an earlier item.
        if (oldmanAlarm.type == 1) {
            holder.linear_addr.setVisibility(View.VISIBLE);
            holder.tv_addr.setText(oldmanAlarm.address);
        } else {
            holder.linear_addr.setVisibility(View.GONE);
            holder.tv_addr.setText("");
        }

        //加载图片
        HuiImage.getInstance().from(getContext(), "https://media.example/f/d/" + oldmanAlarm.user_img).loaderCircle(holder.iv_head);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_head;
        TextView tv_name, tv_exception, tv_orgname, tv_date, tv_status, tv_addr;
        LinearLayout linear_addr;

        /**
         * Runs once per created holder; getView then reuses these references for each position
         * bound to it.
         */
        ViewHolder(View view) {
            super(view);

            iv_head = view.findViewById(R.id.iv_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_exception = view.findViewById(R.id.tv_exception);
            tv_orgname = view.findViewById(R.id.tv_orgname);
            tv_date = view.findViewById(R.id.tv_date);
            tv_status = view.findViewById(R.id.tv_status);
            tv_addr = view.findViewById(R.id.tv_addr);
            linear_addr = view.findViewById(R.id.linear_addr);
        }
    }

}
