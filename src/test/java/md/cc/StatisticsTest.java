/*
 * Checks the statistics module against the seed data. It covers the menu's month lists of
 * prestores and incomes, the three-tab resident statistics screen and the eight-cell quality grid.
 * The seed's month values are first rewritten to the month the test runs in, so the month lists
 * have rows to show. size() comes from ResidentsTest and shown() from RoomsTest.
 */
package md.cc;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import md.cc.activity.OldmanStatisticsActivity;
import md.cc.activity.QualityStatisticsActivity;
import md.cc.activity.StatisticsMainActivity;

import static md.cc.ResidentsTest.size;
import static md.cc.RoomsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The statistics menu → resident statistics (3 tabs), quality grid, the month's prestore and income lists. */
public class StatisticsTest extends AppCase {

    @Test
    public void menuResidentTabsQualityAndMonthLists() {
        // The seed's lists are dated 2026-12; the screen shows the month it runs in.
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        // Both the prestore dates and the payment months are rewritten; left as 2026-12, the lists
        // would not reach the 3 and 4 rows awaited below.
        for (JsonElement e : server.db().getAsJsonArray("prestores")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("recorddate", p.get("recorddate").getAsString().replace("2026-12", month));
        }
        for (JsonElement e : server.db().getAsJsonArray("payments")) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("month", p.get("month").getAsString().replace("2026-12", month));
        }

        StatisticsMainActivity menu = openModule(signIn(), "fn046", StatisticsMainActivity.class);
        RecyclerView pre = menu.findViewById(R.id.rv_prestore), inc = menu.findViewById(R.id.rv_income);
        // Three prestores and four payments fall in the current month once rewritten.
        await("month lists", () -> size(pre) == 3 && size(inc) == 4);
        String s = shown(menu);
        // 陈建国 with 6000.00 comes from the prestore list; 未缴费 and 王丽 come from the income list.
        assertTrue(s, s.contains("陈建国") && s.contains("6000.00") && s.contains("未缴费") && s.contains("王丽"));

        click(menu, R.id.tv_oldman_statistics);
        OldmanStatisticsActivity people = next(menu, OldmanStatisticsActivity.class);
        TabLayout tabs = people.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("离院", tabs.getTabAt(2).getText().toString());
        // Each tab loads its own list, so one name is awaited per page: 吴爱华 on the first, 张德明
        // after switching to the second, 周振华 on the third.
        await("reception", () -> shown(people).contains("吴爱华"));
        ((ViewPager) people.findViewById(R.id.viewPager)).setCurrentItem(1);
        await("living", () -> shown(people).contains("张德明"));
        ((ViewPager) people.findViewById(R.id.viewPager)).setCurrentItem(2);
        await("left", () -> shown(people).contains("周振华"));

        // The click goes to the menu activity directly, without going back from the resident
        // screen first.
        click(menu, R.id.tv_quality_statistics);
        QualityStatisticsActivity quality = next(menu, QualityStatisticsActivity.class);
        RecyclerView grid = quality.findViewById(R.id.recyclerView);
        await("grid", () -> size(grid) == 8);
        String q = shown(quality);
        // The grid's total cell shows its label and the count 5 on separate lines.
        assertTrue(q, q.contains("不良事件总数 (起)\n5") && q.contains("跌倒") && q.contains("压疮"));
    }
}
