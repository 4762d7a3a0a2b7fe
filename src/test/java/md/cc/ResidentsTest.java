/*
 * Tests for the resident list and the vital-sign entry reached from the health module. The first
 * test checks letter headings, labels, the row avatar pager and the detail screen. The second
 * opens the vital-signs web page, adds readings through a form, then checks that the page reloads
 * and that the server now returns the readings. size is package-visible because other test classes
 * import it to count loaded adapter data.
 */
package md.cc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import md.cc.activity.HealthManagerActivity;
import md.cc.activity.ImagePagerActivity;
import md.cc.activity.MainActivity;
import md.cc.activity.OldManManagerActivity;
import md.cc.activity.OldmanMgrDetailActivity;
import md.cc.activity.VitalSignsAddActivity;
import md.cc.activity.VitalSignsWebActivity;

import static md.cc.RoomsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Residents (letters, labels, avatar pager, detail) and the vital signs reached from the health module. */
public class ResidentsTest extends AppCase {

    /**
     * Counts the adapter's data rather than its item count, so header or footer rows are not
     * included.
     */
    static int size(RecyclerView rv) {
        return ((HuiAdapter<?, ?>) rv.getAdapter()).getDatas().size();
    }

    @Test
    public void residentsByLetterWithLabelsAvatarAndDetail() {
        MainActivity main = signIn();
        OldManManagerActivity list = openModule(main, "fn007", OldManManagerActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        await("residents", () -> size(rv) == 8);
        // Sorted C, L, L, …: a letter heads the first row of each run only.
        TextView c = row(rv, 0).findViewById(R.id.catalog), l1 = row(rv, 1).findViewById(R.id.catalog), l2 = row(rv, 2).findViewById(R.id.catalog);
        assertEquals("C", c.getText().toString());
        assertEquals("L", l1.getText().toString());
        // Only the first row of the L run shows its heading. The second row hides it with GONE.
        assertEquals(View.VISIBLE, l1.getVisibility());
        assertEquals(View.GONE, l2.getVisibility());
        String first = texts(row(rv, 1));
        assertTrue(first, first.contains("刘桂兰") && first.contains("高血压") && first.contains("糖尿病") && first.contains("82岁"));

        // The row avatar opens a pager holding a single image.
        row(rv, 1).findViewById(R.id.iv_user).performClick();
        ImagePagerActivity pager = next(list, ImagePagerActivity.class);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());

        tapItem(rv, 1);
        OldmanMgrDetailActivity detail = next(list, OldmanMgrDetailActivity.class);
        await("detail", () -> shown(detail).contains("刘晓红(女儿)"));
        String d = shown(detail);
        // The advice-management label carries a count of 2 in brackets.
        assertTrue(d, d.contains("刘桂兰") && d.contains("1号楼-101-1床") && d.contains("高血压") && d.contains("医嘱管理(2)"));
    }

    @Test
    public void vitalSignsFromHealthModuleAreAddedAndReloaded() throws Exception {
        MainActivity main = signIn();
        HealthManagerActivity health = openModule(main, "fn006", HealthManagerActivity.class);
        RecyclerView rv = health.findViewById(R.id.recyclerView);
        await("residents", () -> size(rv) == 8);
        assertTrue(texts(row(rv, 1)).contains("刘桂兰"));
        tapItem(rv, 1);
        VitalSignsWebActivity web = next(health, VitalSignsWebActivity.class);
        String url = shadowOf(webView(web)).getLastLoadedUrl();
        // The page address must carry the resident's id and a type parameter of 6.
        assertTrue(url, url.contains("oldman_id=1") && url.contains("type=6"));

        click(web, R.id.header_btn_right);
        VitalSignsAddActivity add = next(web, VitalSignsAddActivity.class);
        RecyclerView q = add.findViewById(R.id.recyclerView);
        await("questions", () -> size(q) == 5);
        assertTrue(texts(row(q, 0)).contains("体温"));
        ((TextView) row(q, 0).findViewById(R.id.et_value)).setText("36.8");
        ((TextView) row(q, 3).findViewById(R.id.et_value)).setText("72");
        click(add, R.id.header_btn_right);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("saved", () -> "体征录入成功".equals(toast()));
        // After saving, the web page must be reloaded exactly once.
        assertEquals(1, shadowOf(webView(web)).getReloadInvocations());
        // What the reloaded page shows, asked of the server at the page's own address.
        URL page = new URL(url);
        // Keeps only the path and query of the loaded URL and asks the test server at its own base
        // address, since the loaded address's host may not be reachable from the test.
        try (InputStream in = new URL(server.base() + page.getPath() + "?" + page.getQuery()).openStream()) {
            // The \A delimiter makes the Scanner return the whole body as one token.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html, html.contains("张敏") && html.contains("36.8") && html.contains("72"));
        }
    }

    /**
     * Reaches the web view inside the screen's WebLayout. The vital-signs test uses it to read the
     * loaded URL and the reload count.
     */
    static WebView webView(VitalSignsWebActivity web) {
        return ((md.cc.webkit.WebLayout) web.findViewById(R.id.webLayout)).getWebView();
    }
}
