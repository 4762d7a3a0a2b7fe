/*
 * Robolectric tests that sign in and open the abnormal-alarm (fn053) and care-alarm (fn054) lists.
 * They check paging and status, then open a detail and handle it against the local test server.
 * Answers arrive on the main looper, so each check waits with await. Each test ends by confirming
 * that the list refreshes to the handled state.
 */
package md.cc;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.l1512.frame.enter.HuiAdapter;

import org.junit.Test;

import md.cc.activity.MainActivity;
import md.cc.activity.cloudvideo.KanhuAlarmActivity;
import md.cc.activity.cloudvideo.KanhuAlarmDetailActivity;
import md.cc.activity.cloudvideo.OldmanAlarmActivity;
import md.cc.activity.cloudvideo.OldmanAlarmDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Abnormal alarms and care alarms. */
public class AlarmsTest extends AppCase {

    /**
     * Counts the adapter's data items rather than laid-out rows.
     */
    private static int size(RecyclerView rv) {
        return ((HuiAdapter<?, ?>) rv.getAdapter()).getDatas().size();
    }

    /** Chooses the first result, writes the text and confirms. */
    private static void handle(android.app.Activity a, int choice, int text, int submit) {
        // dialog() returns the latest dialog shown, so the choice list must be open before its
        // item is picked, and the confirm dialog must appear after submit.
        click(a, choice);
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        type(a, text, "已到场查看");
        click(a, submit);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void abnormalAlarmsPagesDetailAndHandle() {
        MainActivity main = signIn();
        OldmanAlarmActivity list = openModule(main, "fn053", OldmanAlarmActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        await("first page", () -> size(rv) == 10);
        // A 200 px tall viewport plus a very large scroll reaches the end of the list, which loads
        // the next page; the seed then gives 11 items.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 200);
        rv.scrollBy(0, 100000);
        await("second page", () -> size(rv) == 11);
        assertTrue(texts(row(rv, 0)).contains("未处理"));

        tapItem(rv, 0);
        OldmanAlarmDetailActivity detail = next(list, OldmanAlarmDetailActivity.class);
        await("detail", () -> texts(detail).contains("刘桂兰"));
        click(detail, R.id.btn_submit);
        // Submitting with no result chosen is rejected with a toast.
        assertEquals("请选择处理结果", toast());
        handle(detail, R.id.linear_choice_dialog, R.id.et_result, R.id.btn_submit);
        await("handled", () -> detail.findViewById(R.id.btn_submit).getVisibility() == View.GONE);
        assertTrue(texts(detail).contains("已到场查看"));
        // After handling, the list reloads from the first page, so the size returns to 10 and the
        // first row shows 已处理.
        await("list refreshed", () -> size(rv) == 10 && texts(row(rv, 0)).contains("已处理"));
    }

    @Test
    public void careAlarmDetailVideoAndHandle() {
        MainActivity main = signIn();
        KanhuAlarmActivity list = openModule(main, "fn054", KanhuAlarmActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        await("list", () -> size(rv) == 10);
        assertTrue(texts(row(rv, 0)).contains("未处理"));
        tapItem(rv, 0);
        KanhuAlarmDetailActivity detail = next(list, KanhuAlarmDetailActivity.class);
        await("detail", () -> texts(detail).contains("2号楼102卫生间"));
        android.widget.VideoView player = (android.widget.VideoView) ((ViewGroup) detail.findViewById(R.id.video_view)).getChildAt(0);
        // The detail's video container holds a VideoView as its first child, pointed at a file
        // path on the server.
        assertEquals(server.base() + "/f/d/kanhu.mp4", shadowOf(player).getVideoURIString());

        handle(detail, R.id.tv_choice_item, R.id.et_result, R.id.btn_dispose);
        await("handled", () -> detail.findViewById(R.id.btn_dispose).getVisibility() == View.GONE);
        // Reads the server's stored data directly: status 1 marks the first cloud alarm as
        // handled.
        assertEquals(1, server.db().getAsJsonArray("cloudAlarms").get(0).getAsJsonObject().get("status").getAsInt());
        // Drains pending main-thread work before polling the refreshed list.
        shadowOf(Looper.getMainLooper()).idle();
        await("list refreshed", () -> texts(row(rv, 0)).contains("已处理"));
    }
}
