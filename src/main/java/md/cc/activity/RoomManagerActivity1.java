/*
 * Shows floors as groups of an expandable list with their rooms as children, and opens a room's
 * detail on tap. The floor list loads once in onCreate and fills the adapter, which starts with no
 * data. There is no reload path, so changes made elsewhere show only when the screen is opened
 * again.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.List;

import md.cc.R;
import md.cc.adapter.RoomMgrExpandAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Floor;
import md.cc.utils.HttpRequest;

/**
 * 房间管理
 */
public class RoomManagerActivity1 extends SectActivity {

    private ExpandableListView lv;
    private RoomMgrExpandAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager1);
        lv = findView(R.id.expandableListView);
        // Built with no list, so the view is empty until the response arrives.
        adapter = new RoomMgrExpandAdapter(this, null);
        lv.setAdapter(adapter);
        upData();
    }

    @Override
    public void onLoad() {
        // A room opens its detail; a bed's resident is opened by the adapter itself.
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The child at that group and position is passed as RoomDetailActivity's intent
                // value.
                startActivity(RoomDetailActivity.class, adapter.getChild(groupPosition, childPosition));
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText("房间管理");
    }

    private void upData() {
        httpPost(HttpRequest.room_buildlist(getAccess_token(), 0), new HttpCallback<List<Floor>>() {
            @Override
            public void onResponse(RespEntity<List<Floor>> resp) {
                // setList alone does not redraw; the notify call on the next line does.
                adapter.setList(resp.getResult());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
