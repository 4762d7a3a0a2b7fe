/*
 * Lists the people in one floor room and opens a person's detail screen when a row is tapped. The
 * room comes from the intent, and its room_id drives a POST whose result replaces the whole
 * adapter list. The same load runs again when OldmanMgrDetailActivity sends a watch event under
 * OldManManagerActivity's name. The header shows the room's name.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;

import java.util.List;

import md.cc.R;
import md.cc.adapter.RoomDetailAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.FloorRoom;
import md.cc.bean.OldManDrugManager;
import md.cc.bean.RoomDetail;
import md.cc.utils.HttpRequest;

/**
 * 楼层详情 房间
 */
public class RoomDetailActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;

    private RoomDetailAdapter adapter;

    private FloorRoom room;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_detail);
        unbinder = ButterKnife.bind(this);

        room = getIntentValue();

        // figList's result is cast back to RoomDetailAdapter, and build() completes the list setup
        // before any data arrives.
        adapter = (RoomDetailAdapter) new RoomDetailAdapter(this, lv).figList(0, null, 0f);
        adapter.build();

        // Without a room there is no room_id to request, so the list stays empty.
        if (room != null) {
            upData();//房间内人的详情
        }

        watch(OldmanMgrDetailActivity.class, OldManManagerActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object obj) {
                upData();
            }
        });
    }

    @Override
    public void onLoad() {
        //在房间内的老人详情
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                OldManDrugManager item = new OldManDrugManager();
                // The detail screen is given a new OldManDrugManager that carries only the tapped
                // row's user_id as its id.
                item.id = adapter.getDatas().get(position).user_id;
                startActivity(OldmanMgrDetailActivity.class,item);
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });

    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        if (room != null) {
            head_center_tv.setText(room.name);
        }
    }

    /**
     * Dereferences room, so it must only run once room is non-null. Each call replaces the full
     * list with the server result.
     */
    private void upData() {
        httpPost(HttpRequest.room_detail(getAccess_token(), room.room_id), new HttpCallback<List<RoomDetail>>() {
            @Override
            public void onResponse(RespEntity<List<RoomDetail>> resp) {
                adapter.setDatas(resp.getResult());
            }
        });
    }
}
