/*
 * Walks one resident's detail screen end to end: shown fields, dialling a guardian, replacing the
 * resident's photo, and each page reached from the detail. Web pages are checked two ways: by the
 * URL their web view last loaded, and by fetching that address from the server and reading the
 * body. web pulls the view out of the screen's WebLayout, fetch does the download, and layAll lays
 * the detail list out fully before its text is read.
 */
package md.cc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.lib.callback.HuiHttp;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import md.cc.activity.MainActivity;
import md.cc.activity.OldManManagerActivity;
import md.cc.activity.OldmanMgrDetailActivity;
import md.cc.activity.PublicWebActivity;
import md.cc.activity.TaskListActivity;
import md.cc.activity.VitalSignsWebActivity;
import md.cc.activity.WebViewActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.webkit.FixWebView;
import md.cc.webkit.WebLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resident detail. */
public class ResidentTest extends AppCase {

    private static FixWebView web(Activity a) {
        // The web view is reached through the screen's WebLayout container.
        return ((WebLayout) a.findViewById(R.id.webLayout)).getWebView();
    }

    private static String fetch(String url) throws Exception {
        // The loaded address is passed through HuiHttp.server before being opened, and the body is
        // read to its end as UTF-8.
        try (InputStream in = new URL(HuiHttp.server(url)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lays the whole list out so its header and footer are on screen. */
    private static void layAll(RecyclerView rv) {
        // Same full-height exact layout as in the other tests, so header and footer rows exist
        // before texts reads them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
    }

    @Test
    public void residentDetailAndItsPages() throws Exception {
        MainActivity main = signIn();
        OldManManagerActivity mgr = openModule(main, "fn007", OldManManagerActivity.class);
        RecyclerView list = mgr.findViewById(R.id.recyclerView);
        // Waits only until more than one resident has loaded, then searches the loaded data by
        // name.
        await("residents", () -> list.getAdapter().getItemCount() > 1);
        List<?> residents = ((HuiAdapter<?, ?>) list.getAdapter()).getDatas();
        int p = 0;
        while (!"刘桂兰".equals(((OldManDrugManager) residents.get(p)).realname)) p++;
        tapItem(list, p);
        OldmanMgrDetailActivity d = next(mgr, OldmanMgrDetailActivity.class);
        RecyclerView rv = d.findViewById(R.id.recyclerView);
        await("detail", () -> ((HuiAdapter<?, ?>) rv.getAdapter()).getDatas().size() > 0);
        layAll(rv);
        String shown = texts(d);
        // Each expected string is checked separately, and the whole shown text goes into the
        // failure message.
        for (String s : new String[]{"刘桂兰", "1号楼-101-1床", "高血压", "糖尿病", "二级护理", "刘晓红(女儿)", "13700000001"})
            assertTrue(s + " in " + shown, shown.contains(s));

        ViewGroup guardians = d.findViewById(R.id.ll);
        // The guardian's mobile number asks for confirmation before any call is started.
        guardians.getChildAt(0).findViewById(R.id.tv_mobile).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the looper so the activity started after confirmation has been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(d).getNextStartedActivity();
        // Either a dial or a direct call intent is accepted, as long as it targets the guardian's
        // number.
        assertTrue(call.getAction(), Intent.ACTION_DIAL.equals(call.getAction()) || Intent.ACTION_CALL.equals(call.getAction()));
        assertEquals("tel:13700000001", call.getDataString());

        click(d, R.id.img_head);
        // The second photo option picks an image from content. The chosen file is returned as the
        // picker result.
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        File img = new File(d.getCacheDir(), "face.png");
        Files.copy(Paths.get("stubs/server/files/oldman1.png"), img.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        await("avatar saved", () -> "头像已更新".equals(toast()));
        // The new photo is checked on the first stored resident, which is the one opened here.
        String image = server.db().getAsJsonArray("oldmen").get(0).getAsJsonObject().get("image").getAsString();
        assertTrue(image, image.startsWith("up"));

        // Each of the three links opens a web page titled with the link's own text, and the page
        // the server returns must mention the resident.
        for (int link : new int[]{R.id.xfjl, R.id.ygjl, R.id.qjjl}) {
            String name = ((TextView) d.findViewById(link)).getText().toString();
            click(d, link);
            PublicWebActivity page = next(d, PublicWebActivity.class);
            assertEquals(name, ((TextView) page.findViewById(R.id.header_btn_title)).getText().toString());
            assertTrue(fetch(shadowOf(web(page)).getLastLoadedUrl()).contains("刘桂兰"));
        }
        click(d, R.id.snpg);
        WebViewActivity health = next(d, WebViewActivity.class);
        String healthUrl = shadowOf(web(health)).getLastLoadedUrl();
        // The health page's address must name the health page and carry this resident's id.
        assertTrue(healthUrl, healthUrl.contains("oldmanHealth") && healthUrl.contains("oldman_id=1"));

        click(d, R.id.smtzjc);
        VitalSignsWebActivity vitals = next(d, VitalSignsWebActivity.class);
        String vitalsUrl = shadowOf(web(vitals)).getLastLoadedUrl();
        assertTrue(vitalsUrl, vitalsUrl.contains("oldman_id=1"));

        click(d, R.id.fwlsjl);
        TaskListActivity tasks = next(d, TaskListActivity.class);
        // The task list is titled with the resident's name.
        assertEquals("刘桂兰", ((TextView) tasks.findViewById(R.id.header_btn_title)).getText().toString());
    }
}
