/*
 * Tests the home header, module grid, refresh and exit dialog, the cached home shown when the
 * server fails, the version-update dialogs, and the three shortcut rows. Tests change server.db()
 * directly, including the version object, user records and orgs. keepSeed therefore deep-copies
 * the whole JSON before each test, and restoreSeed puts each of its top-level keys back
 * afterwards. awaitDialog, press and lastUrl are static so other tests can use them; NoticeTest
 * uses lastUrl.
 */
package md.cc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.views.PtrClassicFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import md.cc.activity.LoginActivity;
import md.cc.activity.MainActivity;
import md.cc.activity.PublicWebActivity;
import md.cc.activity.RoomManagerActivity1;
import md.cc.activity.WebViewActivity;
import md.cc.bean.Module;
import md.cc.bean.Version;
import md.cc.webkit.WebLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, the version check, the duty sheet, contacts and hand-over. */
public class HomeTest extends AppCase {
    private JsonObject seed;

    @Before
    public void keepSeed() {
        seed = server.db().deepCopy();
    }

    @After
    public void restoreSeed() {
        // Each value is copied again so that a later test's edits cannot reach the saved seed.
        // Only keys that the seed had are replaced.
        for (String k : seed.keySet()) server.db().add(k, seed.get(k).deepCopy());
    }

    /**
     * Sets the version number and the require flag that the app reads in its update check after
     * sign-in.
     */
    private static void version(String number, boolean require) {
        JsonObject v = server.db().getAsJsonObject("version");
        v.addProperty("version", number);
        v.addProperty("require", require);
    }

    static AlertDialog awaitDialog(String text) {
        // The message goes through String.valueOf, so a dialog without a message is compared as
        // "null" instead of failing.
        await("dialog " + text, () -> dialog() instanceof AlertDialog && dialog().isShowing()
                && String.valueOf(shadowOf((AlertDialog) dialog()).getMessage()).contains(text));
        return (AlertDialog) dialog();
    }

    static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        // Idling after the click runs whatever the click posted, such as finishing or starting a
        // screen, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the URL last loaded into the web view inside the screen's WebLayout.
     */
    static String lastUrl(Activity a) {
        return shadowOf(((WebLayout) a.findViewById(R.id.webLayout)).getWebView()).getLastLoadedUrl();
    }

    /**
     * Joins the grid's module names with commas in grid order, for example "看护报警,药房管理,全部".
     */
    private static String names(MainActivity main) {
        StringBuilder sb = new StringBuilder();
        for (Module m : main.adapter.getDatas()) sb.append(sb.length() > 0 ? "," : "").append(m.name);
        return sb.toString();
    }

    @Test
    public void homeShowsHeaderAndGridRefreshesAndAsksBeforeLeaving() {
        // Version 1.0, unlike 2.0 in the update test, raises no update dialog that would cover
        // home.
        version("1.0", false);
        MainActivity main = signIn();
        await("weather", () -> texts(main).contains("8℃~16℃"));
        String shown = texts(main);
        for (String s : new String[]{"张敏(护士长)", "用心服务每一位老人", "第9期院务通知", "晴", "福寿康颐养中心"})
            assertTrue(s + " in " + shown, shown.contains(s));
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        // The header date begins with today's local date in the yyyy年MM月dd日 pattern.
        assertTrue(((TextView) main.findViewById(R.id.tv_day)).getText().toString().startsWith(today));
        // the user's first 11 module numbers in their order, then 全部 with its drawable id
        assertEquals("药房管理,房间管理,员工管理,老人用药,老人管理,医嘱管理,值班,查房,巡检,异常报警,看护报警,全部", names(main));
        assertEquals(2131230940, R.drawable.icon_main_all);
        ImageView all = row((RecyclerView) main.findViewById(R.id.lv), 11).findViewById(R.id.iv_icon);
        // Checks that the all tile's icon was created from the icon_main_all drawable resource.
        assertEquals(R.drawable.icon_main_all, shadowOf(all.getDrawable()).getCreatedFromResId());

        JsonObject me = server.db().getAsJsonArray("users").get(0).getAsJsonObject();
        // With module set to "fn054,fn001", the refreshed grid lists those two modules in that
        // order plus the all tile, giving 3 entries.
        me.addProperty("module", "fn054,fn001");
        me.addProperty("sign", "新的一天");
        PtrClassicFrameLayout refresh = main.findViewById(R.id.refresh);
        refresh.autoRefresh();
        await("refreshed grid", () -> main.adapter.getDatas().size() == 3);
        assertEquals("看护报警,药房管理,全部", names(main));
        assertTrue(texts(main).contains("新的一天"));
        assertFalse(refresh.isRefreshing());

        // Back asks for confirmation. The negative button keeps home open, and only the positive
        // button finishes it.
        main.onBackPressed();
        press(awaitDialog("是否退出"), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        press(awaitDialog("是否退出"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void nextLaunchShowsTheCachedHomeWhenTheServerCannotAnswer() {
        version("1.0", false);
        MainActivity first = signIn();
        SharedPreferences prefs = HuiToolCtx.getInstance().getPrefsDefault();
        // The first load caches the weather and the user data, including the sign text, in default
        // preferences.
        await("weather cached", () -> !prefs.getString("home_weather", "").isEmpty());
        assertTrue(prefs.getString("module", "").contains("用心服务每一位老人"));
        first.finish();

        // An empty orgs array makes the next refresh fail with the 机构不存在 toast, while the screen
        // keeps its cached contents.
        server.db().add("orgs", new JsonArray());
        MainActivity next = open(MainActivity.class, new Intent());
        await("failed refresh", () -> "机构不存在".equals(toast()));
        String shown = texts(next);
        // The cached header puts a space before the parenthesised role, unlike the live header in
        // the first test.
        for (String s : new String[]{"张敏 (护士长)", "用心服务每一位老人", "晴", "福寿康颐养中心"})
            assertTrue(s + " in " + shown, shown.contains(s));
        // The cache restores all 12 grid entries: 11 modules plus the all tile.
        assertEquals(12, next.adapter.getDatas().size());
    }

    @Test
    public void newerVersionIsOfferedRequiredOneForcedUnreadableOneToldOf() {
        version("2.0", false);
        MainActivity main = signIn();
        // A newer version that is not required offers 下载. Declining opens the release-notes page,
        // whose URL carries the version.
        AlertDialog offer = awaitDialog("检测到有版本更新");
        assertEquals("下载", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(offer, AlertDialog.BUTTON_NEGATIVE);
        WebViewActivity notes = next(main, WebViewActivity.class);
        assertEquals("https://org.example/admin/cloud/H5/showUpdate/?os=android&version=2.0", lastUrl(notes));

        version("2.0", true);
        // A required version gives a dialog that cannot be cancelled. Its positive button opens
        // login with the Version object as intent value 0, and login shows its own dialog titled
        // with that version.
        MainActivity forcedHome = open(MainActivity.class, new Intent());
        AlertDialog forced = awaitDialog("请立即更新：2.0");
        assertFalse(shadowOf(forced).isCancelable());
        press(forced, AlertDialog.BUTTON_POSITIVE);
        Version v = next(forcedHome, LoginActivity.class).getIntentValue(0);
        assertTrue(v.require);
        assertEquals("2.0", v.version);
        assertEquals("版本更新2.0", shadowOf((AlertDialog) dialog()).getTitle().toString());

        version("2.0.1", false);
        // The version string "2.0.1" makes the update check fail to parse, which shows the 版本号解析失败
        // toast.
        open(MainActivity.class, new Intent());
        await("parse failure", () -> "版本号解析失败".equals(toast()));
    }

    @Test
    public void dutySheetContactsAndHandOverOpenFromHome() {
        version("1.0", false);
        MainActivity main = signIn();
        // The access token is appended to both the duty-sheet URL and the contacts URL.
        String token = main.getAccess_token();
        assertFalse(token.isEmpty());
        click(main, R.id.ll_be_on_duty);
        PublicWebActivity duty = next(main, PublicWebActivity.class);
        assertEquals("https://org.example/admin/cloud/h5/dutySheet?access_token=" + token, lastUrl(duty));
        assertEquals("值班", duty.getHeaderCenter().getText().toString());
        click(main, R.id.ll_address_book);
        WebViewActivity contacts = next(main, WebViewActivity.class);
        assertEquals("https://org.example/admin/cloud/H5/contacts?access_token=" + token, lastUrl(contacts));
        click(main, R.id.ll_hand_over);
        next(main, RoomManagerActivity1.class);
    }
}
