/*
 * Tests the notice screen opened from home's message row. It covers the three tabs with their
 * unread counts, paging at ten per page, and opening a notice by its type, which marks it read on
 * the server. tab reads a tab's label. readed finds a notice's readed flag in the server's notices
 * array by target_id. started checks which activity was started next.
 */
package md.cc;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.l1512.frame.views.PtrClassicFrameLayout;

import org.junit.Test;

import md.cc.activity.MainActivity;
import md.cc.activity.NoticeActivity;
import md.cc.activity.WebViewActivity;
import md.cc.activity.cloudvideo.KanhuAlarmActivity;
import md.cc.activity.cloudvideo.OldmanAlarmActivity;
import md.cc.adapter.NoticeAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Notices from home's message row. */
public class NoticeTest extends AppCase {

    private static String tab(TabLayout tabs, int i) {
        return String.valueOf(tabs.getTabAt(i).getText());
    }

    private static int readed(String targetId) {
        for (JsonElement e : server.db().getAsJsonArray("notices"))
            if (e.getAsJsonObject().get("target_id").getAsString().equals(targetId)) return e.getAsJsonObject().get("readed").getAsInt();
        // Returns -1 when no notice has the given target_id.
        return -1;
    }

    private static void started(Activity from, Class<?> cls) {
        // getNextStartedActivity removes the intent it returns, so each check consumes one start.
        // Calling it when nothing was started gives null and throws here.
        assertEquals(cls.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void threeTabsWithCountsTenAPageOpenedByTypeAndMarkedRead() {
        MainActivity main = signIn();
        click(main, R.id.layout_message);
        NoticeActivity notice = next(main, NoticeActivity.class);
        RecyclerView rv = notice.findViewById(R.id.recyclerView);
        NoticeAdapter adapter = (NoticeAdapter) rv.getAdapter();
        TabLayout tabs = notice.findViewById(R.id.tabLayout);
        // Waiting for the third tab's count ensures that all the tab labels have loaded, not just
        // the first page.
        await("first page", () -> adapter.getDatas().size() == 10 && tab(tabs, 2).contains("条未读"));
        assertEquals("动态通知\n3条未读", tab(tabs, 0));
        assertEquals("异常报警\n3条未读", tab(tabs, 1));
        assertEquals("看护异常\n2条未读", tab(tabs, 2));
        // The newest notice comes first, so issue 11 heads page 1.
        assertEquals("第11期院务通知", adapter.getDatas().get(0).title);

        // scrolled to the end, the list asks for page 2 and gets the 11th notice
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // A 300 px tall list scrolled far past its end shows its last row, which makes it request
        // page 2. With 11 notices in all, page 2 holds just 1.
        rv.layout(0, 0, 1080, 300);
        rv.scrollBy(0, 100000);
        await("second page", () -> adapter.getDatas().size() == 11);
        assertEquals("第1期院务通知", adapter.getDatas().get(10).title);

        // a web notice opens its page and is marked read: the count drops on reload
        tapItem(rv, 0);
        WebViewActivity page = next(notice, WebViewActivity.class);
        assertEquals("https://api.example/service/notice/page?id=11", HomeTest.lastUrl(page));
        // Opening a web notice marks it read on the server asynchronously, so the test polls the
        // server data.
        await("read on the server", () -> readed("n11") == 1);
        ((PtrClassicFrameLayout) notice.findViewById(R.id.refreshLayout)).autoRefresh();
        await("count drops", () -> tab(tabs, 0).equals("动态通知\n2条未读"));
        // The refresh reloads only page 1, so the list drops back to 10 rows.
        assertEquals(10, adapter.getDatas().size());
        // The read notice's dot is hidden, while the next, unread notice still shows its dot.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.cv_dot).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.cv_dot).getVisibility());

        tabs.getTabAt(1).select();
        // Alarm-tab notices have type 4 and open OldmanAlarmActivity; care-tab notices have type 5
        // and open KanhuAlarmActivity.
        await("alarm tab", () -> adapter.getDatas().size() == 3 && adapter.getDatas().get(0).type == 4);
        tapItem(rv, 0);
        started(notice, OldmanAlarmActivity.class);

        tabs.getTabAt(2).select();
        await("care tab", () -> adapter.getDatas().size() == 2 && adapter.getDatas().get(0).type == 5);
        tapItem(rv, 0);
        started(notice, KanhuAlarmActivity.class);
        // Opening a care notice marks only that notice read.
        await("care alarm read", () -> readed("k2") == 1);
        assertEquals(0, readed("a2")); // another resident's alarm notice stays unread
    }
}
