/*
 * Drives the room module from the floor list down to one resident, against the fake server's seed
 * data. It signs in, opens the floor list and checks floor names, room numbers, occupants and free
 * beds. It then follows room 101 into its occupant list and the second occupant into the resident
 * detail. shown() lays out a screen before reading its text, and StatisticsTest reuses it.
 */
package md.cc;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.l1512.frame.enter.HuiAdapter;

import org.junit.Test;

import md.cc.activity.MainActivity;
import md.cc.activity.OldmanMgrDetailActivity;
import md.cc.activity.RoomDetailActivity;
import md.cc.activity.RoomManagerActivity1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Floors, rooms and beds → a room's occupants → a resident's detail. */
public class RoomsTest extends AppCase {

    /** The screen's texts after laying it out as on a phone. */
    static String shown(Activity a) {
        // A measure and layout pass at a phone-sized 1080×1920 is what makes list views create
        // their row views, so the rows' texts and getChildAt lookups later in the test have
        // something to find.
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
        return texts(a);
    }

    @Test
    public void floorsRoomsBedsLeadToOccupantsAndResident() {
        MainActivity main = signIn();
        RoomManagerActivity1 rooms = openModule(main, "fn002", RoomManagerActivity1.class);
        ExpandableListView lv = rooms.findViewById(R.id.expandableListView);
        // Waits for both floor groups to reach the adapter before expanding one, since expanding
        // earlier would have no group 0 to open.
        await("floors", () -> lv.getExpandableListAdapter().getGroupCount() == 2);
        lv.expandGroup(0);
        String s = shown(rooms);
        assertTrue(s, s.contains("房间管理") && s.contains("1号楼1层") && s.contains("2号楼2层") && s.contains("102") && s.contains("刘桂兰") && s.contains("空闲"));

        // 102's second bed is free: a tap says so and opens nothing.
        View room102 = lv.getChildAt(2);
        ((ViewGroup) room102.findViewById(R.id.ll_person)).getChildAt(1).performClick();
        // The free bed only toasts, and that toast is the whole effect checked here.
        assertEquals("房间空闲，暂无老人", toast());

        // With group 0 expanded, flat position 0 is the floor header, 1 is room 101 and 2 is room
        // 102, so view index and item position 1 both mean 101.
        View room101 = lv.getChildAt(1);
        lv.performItemClick(room101, 1, lv.getItemIdAtPosition(1));
        RoomDetailActivity room = next(rooms, RoomDetailActivity.class);
        RecyclerView rv = room.findViewById(R.id.lv);
        // Room 101 holds two occupants, 刘桂兰 and 陈建国, and the rows are read only after both are
        // loaded.
        await("occupants", () -> ((HuiAdapter<?, ?>) rv.getAdapter()).getDatas().size() == 2);
        String r = shown(room);
        assertTrue(r, r.contains("101") && r.contains("刘桂兰") && r.contains("陈建国") && r.contains("2床"));

        // Position 1 is the second occupant, 陈建国, whose detail carries the bed label 1号楼-101-2床
        // checked below.
        tapItem(rv, 1);
        OldmanMgrDetailActivity detail = next(room, OldmanMgrDetailActivity.class);
        await("resident", () -> shown(detail).contains("陈建国"));
        String d = shown(detail);
        assertTrue(d, d.contains("1号楼-101-2床") && d.contains("陈晓明(儿子)") && d.contains("三级护理"));
    }
}
