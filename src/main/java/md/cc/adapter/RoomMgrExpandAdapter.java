/*
 * Shows floors as the groups of an expandable list and each floor's rooms as its children. Each
 * room row gets one inflated sub-view per RoomPerson, showing the bed, the occupant's name or a
 * free marker, and an avatar. The adapter reads the held floorList reference directly on every
 * call, so data changes show only after the caller refreshes the list. Tapping a person opens the
 * elderly-person detail screen for that user id, or shows a notice when the bed is free.
 */
package md.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.HuiImage;

import java.util.List;

import md.cc.R;
import md.cc.activity.OldmanMgrDetailActivity;
import md.cc.base.SectActivity;
import md.cc.bean.Floor;
import md.cc.bean.FloorRoom;
import md.cc.bean.OldManDrugManager;
import md.cc.bean.RoomPerson;

/**
 * @aciton 楼层adatper
 */
public class RoomMgrExpandAdapter extends BaseExpandableListAdapter {

    private List<Floor> floorList;
    private final SectActivity activity;
    private final LayoutInflater lf;

    public RoomMgrExpandAdapter(Context cxt, List<Floor> list) {
        lf = LayoutInflater.from(cxt);
        // The cast throws ClassCastException unless the context is a SectActivity, which is later
        // used to load images, start the detail screen and show notices.
        activity = (SectActivity) cxt;
        floorList = list;
    }

    public List<Floor> getList() {
        return floorList;
    }

    /**
     * Only swaps the reference; nothing here redraws, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setList(List<Floor> list) {
        floorList = list;
    }

    @Override
    public int getGroupCount() {
        return floorList == null ? 0 : floorList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A null floor list gives 0 here and in getGroupCount, and a floor whose room list is null
        // gives 0 children, so such a floor still shows as a header with nothing under it.
        return floorList == null ? 0 : (floorList.get(i).list != null ? floorList.get(i).list.size() : 0);
    }

    @Override
    public Floor getGroup(int i) {
        // This and getChild do no null or range check, so they must only be called with indices
        // below the counts above.
        return floorList.get(i);
    }

    @Override
    public FloorRoom getChild(int i, int i1) {
        return floorList.get(i).list.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions; with hasStableIds false the list does not use them to track
        // rows across data changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        Holder hold;
        if (view == null) {
            // Inflating with the parent but not attaching it lets the row's root layout parameters
            // come from the parent group.
            view = lf.inflate(R.layout.item_room_parent2, viewGroup, false);
            hold = new Holder(view);
            view.setTag(hold);
        }

        Floor bean = floorList.get(i);
        // The holder is read back from the tag in both cases, so a recycled view reuses the text
        // and image views found when it was first inflated.
        hold = (Holder) view.getTag();
        hold.tv_floor.setText(bean.name);
        hold.tv_all_count.setText(bean.all_count);
        hold.tv_used_count.setText(bean.used_count);
        hold.tv_free_count.setText(bean.free_count);

        // b is the expanded flag: an up arrow when the floor is open, a down arrow when it is
        // closed.
        if (b)
            hold.iv_room.setImageResource(R.drawable.ic_room_up);
        else
            hold.iv_room.setImageResource(R.drawable.ic_room_down);

        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildHolder hold;
        if (view == null) {
            view = lf.inflate(R.layout.item_room_child2, viewGroup, false);
            hold = new ChildHolder(view);
            view.setTag(hold);
        }

        hold = (ChildHolder) view.getTag();
        FloorRoom item = floorList.get(i).list.get(i1);
        hold.tv_floor_number.setText(item.name);
        hold.tv_count.setText(item.type);
        // A recycled child view still holds the person rows of the room it showed before; without
        // clearing them, rows would pile up across rebinds.
        hold.ll_person.removeAllViews();

        if (item.list != null && !item.list.isEmpty()) {
            for (final RoomPerson person : item.list) {
                // Inflated with a null parent, so the root's layout_ attributes in
                // item_room_person are not applied when it is added to ll_person.
                View v = lf.inflate(R.layout.item_room_person, null);
                ImageView iv_header = (ImageView) v.findViewById(R.id.iv_header);
                TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                TextView tv_bed_name = (TextView) v.findViewById(R.id.tv_bed_name);
                // Status 0 marks the bed as free and picks the free placeholder image; any other
                // status shows the occupant's name and the user placeholder.
                tv_name.setText(person.status == 0 ? "空闲" : person.user_name);
                tv_bed_name.setText(person.bed_name);
                HuiImage.getInstance().from(activity, "https://media.example/f/d/" + person.user_img)
                        .figLoading(person.status == 0 ? R.drawable.default_user_image :R.drawable.icon_main_user_default)
                        .loaderCircle(iv_header);
                hold.ll_person.addView(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen opens only when the bed is occupied (status > 0) and
                        // the user id is positive, and it receives an OldManDrugManager with only
                        // id set; otherwise a free-room notice is shown.
                        if (person.status > 0 && person.user_id > 0) {
                            OldManDrugManager bean = new OldManDrugManager();
                            bean.id = person.user_id;
                            activity.startActivity(OldmanMgrDetailActivity.class, bean);
                        } else {
                            activity.showText("房间空闲，暂无老人");
                        }
                    }
                });
            }
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Caches the group row's views, looked up once when the row is inflated.
     */
    class Holder {
        TextView tv_floor;
        TextView tv_all_count;
        TextView tv_used_count;
        TextView tv_free_count;
        ImageView iv_room;

        public Holder(View v) {
            tv_floor = (TextView) v.findViewById(R.id.tv_floor);
            tv_all_count = (TextView) v.findViewById(R.id.tv_all_count);
            tv_used_count = (TextView) v.findViewById(R.id.tv_used_count);
            tv_free_count = (TextView) v.findViewById(R.id.tv_free_count);
            iv_room = (ImageView) v.findViewById(R.id.iv_room);
        }
    }

    class ChildHolder {
        TextView tv_floor_number;
        TextView tv_count;
        LinearLayout ll_person;

        public ChildHolder(View v) {
            tv_floor_number = (TextView) v.findViewById(R.id.tv_floor_number);
            tv_count = (TextView) v.findViewById(R.id.tv_count);
            ll_person = (LinearLayout) v.findViewById(R.id.ll_person);
        }
    }
}
