/*
 * Shows the residents of a room as RoomDetail rows in item_room_detail, with circular avatar,
 * name, age, move-in time, ability, room name and gender. The SectActivity passed to the
 * constructor is kept in mContext so that a tap on the avatar can open ImagePagerActivity on that
 * resident's image.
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

import java.util.Arrays;

import md.cc.R;
import md.cc.activity.ImagePagerActivity;
import md.cc.base.SectActivity;
import md.cc.bean.RoomDetail;

public class RoomDetailAdapter extends HuiAdapter<RoomDetail, RoomDetailAdapter.ViewHolder> {
    private SectActivity mContext;

    public RoomDetailAdapter(SectActivity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_room_detail);
        this.mContext = context;
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        final RoomDetail roomDetail = getDatas().get(position);
        HuiImage.getInstance().from(getContext(), "https://cdn.example/f/d/" + roomDetail.user_img)
                .figLoading(R.drawable.icon_main_user_default).loaderCircle(holder.ivTitle);
        holder.tvName.setText(roomDetail.user_name);
        // cbSex shows user_birth followed by "岁" as its text. Its checked state encodes gender and
        // is checked only when user_gender equals "男".
        holder.cbSex.setText(roomDetail.user_birth + "岁");
        // updatetime is shown with the "入住" suffix.
        holder.tvTime.setText(roomDetail.updatetime + "入住");
        holder.tvType.setText(roomDetail.user_ability);
        holder.tvRoom.setText(roomDetail.name);
        holder.cbSex.setChecked(roomDetail.user_gender.equals("男"));
        // The listener is replaced on each bind, and the final roomDetail ties the tap to this
        // row's image. The image is passed as a one-item list at index 0 through the static
        // setArgument before the activity starts.
        holder.ivTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePagerActivity.setArgument(Arrays.asList(roomDetail.user_img), 0, false);
                mContext.startActivity(ImagePagerActivity.class);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_title)
        ImageView ivTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.cb_sex)
        CheckBox cbSex;
        @BindView(R.id.tv_location)
        TextView tvLocation;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_room)
        TextView tvRoom;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
