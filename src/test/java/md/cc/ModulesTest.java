/*
 * Opens module screens from home by number and waits until each shows its expected texts. It also
 * checks the hand-over screen's resident checkboxes and that an address-book row opens a
 * colleague's profile. sees measures and lays out the decor view at 1080×1920 on every poll,
 * because list rows are only created by layout. Each check then passes only when every value
 * appears in the screen text.
 */
package md.cc;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;

import java.util.Arrays;

import md.cc.activity.AddressBookActivity;
import md.cc.activity.CostManagerActivity;
import md.cc.activity.DocAdviceManagerActivity;
import md.cc.activity.HandOverWorkActivity;
import md.cc.activity.LeaveListActivity;
import md.cc.activity.MainActivity;
import md.cc.activity.MeetingRecordActivity;
import md.cc.activity.MineActivity;
import md.cc.activity.NewKbmPagerActivity;
import md.cc.activity.TurnOverManagerActivity;
import md.cc.moments.TakeNotesActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The other module screens open from home and show their lists; a colleague opens their profile. */
public class ModulesTest extends AppCase {

    /** Waits until the laid-out screen shows every value. */
    private static void sees(Activity a, String... values) {
        View root = a.getWindow().getDecorView();
        await(a.getClass().getSimpleName() + " " + Arrays.toString(values), () -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            String t = texts(a);
            // If any value is missing, the poll returns false and await tries again after the next
            // layout.
            for (String v : values) if (!t.contains(v)) return false;
            return true;
        });
    }

    @Test
    public void moduleScreensShowTheirFirstRows() {
        MainActivity main = signIn();
        sees(openModule(main, "fn005", CostManagerActivity.class), "费用管理", "刘桂兰", "金额：3800.00");
        sees(openModule(main, "fn010", DocAdviceManagerActivity.class), "医嘱", "刘桂兰", "控制血压，每日监测");
        sees(openModule(main, "fn036", LeaveListActivity.class), "外出管理", "张德明", "2026-12-15 09:00  外出中");
        sees(openModule(main, "fn008", TurnOverManagerActivity.class), "交班查询", "张敏 → ", "2026-12-17 08:00 - 2026-12-17 16:00");
        sees(openModule(main, "fn018", MeetingRecordActivity.class), "会议记录", "12月护理质量例会", "2026-12-04 15:00");
        sees(openModule(main, "fn017", NewKbmPagerActivity.class), "知识库", "老年人冬季防跌倒要点", "2026-12-03");
        sees(openModule(main, "fn020", TakeNotesActivity.class), "工作记录", "1层走廊灯已报修。");
        sees(openModule(main, "fn013", AddressBookActivity.class), "通讯录", "李强", "13800000003", "陈静");
        HandOverWorkActivity ho = openModule(main, "fn011", HandOverWorkActivity.class);
        sees(ho, "交接班", "101房陈建国夜间咳嗽，请关注", "2026-12-17 02:30", "刘桂兰", "陈建国", "王秀英");
        RecyclerView om = ho.findViewById(R.id.rv_oldman);
        // The first resident row is unchecked and the second checked, as the hand-over data sets
        // them.
        assertFalse(((CheckBox) row(om, 0).findViewById(R.id.cb)).isChecked());
        assertTrue(((CheckBox) row(om, 1).findViewById(R.id.cb)).isChecked());
    }

    @Test
    public void colleagueRowOpensTheirProfile() {
        AddressBookActivity book = openModule(signIn(), "fn013", AddressBookActivity.class);
        RecyclerView rv = book.findViewById(R.id.recyclerView);
        // The test waits for more than three rows so that index 3 exists before it is tapped.
        await("colleagues", () -> rv.getAdapter().getItemCount() > 3);
        tapItem(rv, 3);
        MineActivity other = next(book, MineActivity.class);
        sees(other, "赵刚", "男", "13800000003", "医务部", "主治医师", "点击查看大图");
        // The profile shows the colleague's data and not the signed-in user's name.
        assertFalse(texts(other).contains("张敏"));
    }
}
