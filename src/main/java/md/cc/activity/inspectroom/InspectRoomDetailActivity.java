/*
 * Edits one room: it loads the room's items by id, inflates one row per item and, on save, posts a
 * normal/abnormal flag and a remark for each one. items and the child views of llItems are kept in
 * the same order. save reads row i back for items[i]. After a successful save it tells the
 * watchers of InspectRoomActivity and closes.
 */
package md.cc.activity.inspectroom;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

/**
 * 房间详情: [0] room id; each item of the room normal or abnormal with a remark, saved at once.
 */
public class InspectRoomDetailActivity extends SectActivity {

    @BindView(R.id.ll_items)
    LinearLayout llItems;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Room id received through the intent.
     */
    private String id;
    private List<HashMap<String, String>> items;

    // The cf_room answer: the room row with its items.
    static class Room {
        List<HashMap<String, String>> list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_room_detail);
        unbinder = ButterKnife.bind(this);
        id = getIntentValue();
        httpPost(HttpRequest.inspectionRoom(id), new HttpCallback<Room>() {
            @Override
            public void onResponse(RespEntity<Room> resp) {
                // If the answer has no list, items becomes null; the rows are still cleared, and
                // save then does nothing.
                items = resp.getResult().list;
                // Old rows are removed first, so a second load does not double the rows and break
                // their index alignment with items.
                llItems.removeAllViews();
                if (items == null)
                    return;
                for (HashMap<String, String> item : items) {
                    View row = View.inflate(This, R.layout.item_inspect_room_detail, null);
                    ((TextView) row.findViewById(R.id.tv_title)).setText(item.get("title"));
                    llItems.addView(row);
                }
            }
        });
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText("房间详情");
    }

    @Override
    public void onLoad() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // A save before the items have loaded sends nothing.
        if (items == null)
            return;
        // One entry per item in list order: [{"code":"0"|"1","remark":..}], 0 normal, 1 abnormal.
        List<LinkedHashMap<String, String>> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Child i belongs to item i only because llItems holds nothing but these rows, added
            // in list order.
            View row = llItems.getChildAt(i);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // An item whose normal button is not checked is sent as "1", so a row left untouched
            // counts as abnormal unless the row layout checks rb_normal by default.
            map.put("code", ((RadioButton) row.findViewById(R.id.rb_normal)).isChecked() ? "0" : "1");
            map.put("remark", ((EditText) row.findViewById(R.id.et_remark)).getText().toString());
            list.add(map);
        }
        // The JSON is for example [{"code":"0","remark":""},{"code":"1","remark":"漏水"}];
        // LinkedHashMap keeps code before remark.
        httpPost(HttpRequest.inspectionSave(id, new JSONArray(list).toString()), new HttpCallback<String>() {
            @Override
            public void onResponse(RespEntity<String> resp) {
                // Watchers are told before finish, so the room list can reload while this screen
                // closes.
                broadWatch(InspectRoomActivity.class.getName(), null);
                finish();
            }
        });
    }
}
