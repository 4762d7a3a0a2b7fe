/*
 * Binds a list of Meeting records to item_meeting rows in a RecyclerView through HuiAdapter.
 * getView reads the meeting at a position from getDatas() and fills a Holder, whose views
 * ButterKnife binds in its constructor. Title and time are always set. The highlight text and the
 * cropped image each appear only when their string is non-empty, and are hidden otherwise.
 */
package md.cc.adapter;

import android.app.Activity;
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
import md.cc.bean.Meeting;

public class MeetingRecordAdapter extends HuiAdapter<Meeting, MeetingRecordAdapter.Holder> {
    public MeetingRecordAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView,R.layout.item_meeting);
    }

    @Override
    public void getView(Holder holder, int position) {
        Meeting meeting=getDatas().get(position);
        holder.tvMeetingName.setText(meeting.getTitle());
        holder.tvDate.setText(meeting.getTime());
        // Rows are recycled and keep their earlier visibility, so both branches set it. A null or
        // empty highlight hides the mark.
        if (!TextUtils.isEmpty(meeting.getHighlight())){
            holder.tvMark.setText(meeting.getHighlight());
            holder.tvMark.setVisibility(View.VISIBLE);
        }else {
            holder.tvMark.setVisibility(View.GONE);
        }
        // The image is made visible first because a recycled holder may have been hidden by an
        // earlier meeting that had no image. The image name is appended to a fixed base URL.
        holder.iv_1.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(meeting.getImage())){
            HuiImage.getInstance().from(getContext(),"https://cdn.example/f/d/"+meeting.getImage()).loaderCrop(holder.iv_1);
        }else {
            holder.iv_1.setVisibility(View.GONE);
        }

    }

    class Holder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_meetingName)
        TextView tvMeetingName;
        @BindView(R.id.tv_mark)
        TextView tvMark;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.iv_1)
        ImageView iv_1;
        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
