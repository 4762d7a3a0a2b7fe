/*
 * Robolectric tests that begin at the signed-in home screen and follow the screens other screens
 * open, checking both the UI and the stub server's stored data. Each test calls signIn, then walks
 * forward with taps, clicks, typed text and fed-back results, picking up each newly started screen
 * with next. Three private helpers set up what the screens need: a synthetic QR camera frame, a
 * full-height layout so list headers and footers exist as views, and a lookup of a module in the
 * all-applications list. The list-size, drug-editor, shown-text and last-URL helpers are imported
 * from the sibling test classes.
 */
package md.cc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.l1512.frame.enter.HuiAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import md.cc.activity.AddressBookActivity;
import md.cc.activity.AllApplicationActivity;
import md.cc.activity.CostHistoryActivity;
import md.cc.activity.DispensaryDetailsActivity;
import md.cc.activity.DispensaryManagerActivity;
import md.cc.activity.DocAdviceHistoryActivity;
import md.cc.activity.DrugChangeActivity;
import md.cc.activity.FeedBackActivity;
import md.cc.activity.ImagePagerActivity;
import md.cc.activity.InputDrugNameActivity;
import md.cc.activity.MainActivity;
import md.cc.activity.MineActivity;
import md.cc.activity.OldManManagerActivity;
import md.cc.activity.OldmanMgrDetailActivity;
import md.cc.activity.PublicInputActivity;
import md.cc.activity.PublicSelectedActivity;
import md.cc.activity.PublicWebActivity;
import md.cc.activity.QRCodeActivity;
import md.cc.activity.SettingActivity;
import md.cc.activity.inspectroom.InspectRoomActivity;
import md.cc.activity.inspectroom.InspectRoomDetailActivity;
import md.cc.activity.inspectroom.InspectRoomHistoryActivity;
import md.cc.bean.Module;
import md.cc.bean.OldManDrugManager;

import static md.cc.DrugsTest.edit;
import static md.cc.HomeTest.lastUrl;
import static md.cc.ResidentsTest.size;
import static md.cc.RoomsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens that other screens open: 全部, signature, QR, avatar pager, feedback, room detail and history, advice and cost history, drug editors. */
public class OpenedScreensTest extends AppCase {

    /** A camera frame (luminance first) showing a QR code of the text. */
    private static byte[] frame(String text, int s) throws Exception {
        // Encodes the text as an s by s QR matrix, so each module maps to one pixel.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, s, s);
        // Sized as a YUV 4:2:0 frame, with s*s luminance bytes followed by s*s/2 chroma bytes. For
        // s = 240 that is 57600 + 28800 = 86400 bytes.
        byte[] yuv = new byte[s * s * 3 / 2];
        for (int y = 0; y < s; y++)
            for (int x = 0; x < s; x++) yuv[y * s + x] = (byte) (m.get(x, y) ? 0 : 255);
        return yuv;
    }

    /** Lays the whole list out so its header and footer views can be found. */
    private static <T extends Activity> T laidOut(T a, RecyclerView rv) {
        // Exact specs of 1080 by 8000 give the list enough height to create rows past the first
        // screenful, including header and footer views that findViewById can then reach.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        // Returns the activity rather than the list, so a call can be chained straight into
        // findViewById on the whole window.
        return a;
    }

    /**
     * Linear search over the adapter data. An entry matches only when both its number and its type
     * are equal.
     */
    private static int indexOf(List<?> modules, String number, int type) {
        for (int i = 0; i < modules.size(); i++)
            if (number.equals(((Module) modules.get(i)).number) && ((Module) modules.get(i)).type == type) return i;
        // Fails the test with the module number instead of returning -1, which would otherwise
        // become a bad tap position.
        throw new AssertionError("no module " + number);
    }

    /**
     * Checks that one module opens as a web page carrying the access token and that another opens
     * a native screen, both from the same all-applications list.
     */
    @Test
    public void allTileOpensWebAndNativeModules() {
        MainActivity main = signIn();
        RecyclerView grid = main.findViewById(R.id.lv);
        // The last tile of the home grid is the one that opens the all-applications screen.
        tapItem(grid, main.adapter.getDatas().size() - 1);
        AllApplicationActivity all = next(main, AllApplicationActivity.class);
        RecyclerView lv = all.findViewById(R.id.lv);
        List<?> modules = ((HuiAdapter<?, ?>) lv.getAdapter()).getDatas();
        tapItem(lv, indexOf(modules, "fn030", 1));
        PublicWebActivity web = next(all, PublicWebActivity.class);
        // The web module's address must end with the signed-in user's access token as a query
        // parameter.
        assertEquals("https://api.example/admin/cloud/h5/nursingLog?access_token=" + main.getAccess_token(), lastUrl(web));
        // The list stays usable after the web page opens, because the earlier screen is not
        // finished. The second tap therefore reaches the native manager screen from the same list.
        tapItem(lv, indexOf(modules, "fn007", 0));
        next(all, OldManManagerActivity.class);
    }

    /**
     * Edits the home-header signature through the shared text-input screen, covering both the
     * rejected input and the saved input.
     */
    @Test
    public void signatureIsEditedFromHome() {
        MainActivity main = signIn();
        // The signature view lives in the home list's header, so the list is laid out first to
        // create it.
        TextView sign = laidOut(main, (RecyclerView) main.findViewById(R.id.lv)).findViewById(R.id.tv_sign1);
        assertEquals("用心服务每一位老人", sign.getText().toString());
        sign.performClick();
        PublicInputActivity input = next(main, PublicInputActivity.class);
        assertEquals("编辑签名", ((TextView) input.findViewById(R.id.header_btn_title)).getText().toString());
        // A single space is rejected with the "content cannot be empty" toast, which shows that
        // whitespace-only input counts as empty.
        type(input, R.id.et_value, " ");
        click(input, R.id.header_btn_right);
        assertEquals("内容不能为空", toast());
        type(input, R.id.et_value, "今天也要加油");
        click(input, R.id.header_btn_right);
        // Waits until the input screen has finished and the home header already shows the new
        // text. A finished input screen alone does not prove the header was refreshed.
        await("new signature", () -> input.isFinishing() && "今天也要加油".equals(sign.getText().toString()));
        // Confirms the first user record on the stub server stored the new signature.
        assertEquals("今天也要加油", server.db().getAsJsonArray("users").get(0).getAsJsonObject().get("sign").getAsString());
    }

    /**
     * Uses the same scanner activity in two modes. Opened from home, a scanned code asks to
     * confirm a PC sign-in. Opened for a result from rounds, it hands the scanned text back.
     */
    @Test
    public void qrSignsInOnPcAndReturnsItsTextToRounds() throws Exception {
        MainActivity main = signIn();
        // The camera permission is granted before the scanner is clicked, since the scanner works
        // from camera frames.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.iv_zxing);
        QRCodeActivity pc = next(main, QRCodeActivity.class);
        // Frames are pushed straight into onFrame at 240 by 240 instead of coming from a camera.
        pc.onFrame(frame("pc-7f3a", 240), 240, 240);
        AlertDialog confirm = (AlertDialog) dialog();
        assertEquals("确认在电脑上登录？", String.valueOf(shadowOf(confirm).getMessage()));
        // Pressing the positive button confirms the sign-in. The toast and the scanner closing
        // both follow from that confirmation.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("pc sign-in", () -> "电脑端登录成功".equals(toast()) && pc.isFinishing());

        InspectRoomActivity rounds = openModule(main, "fn050", InspectRoomActivity.class);
        RecyclerView rv = rounds.findViewById(R.id.recyclerView);
        await("areas", () -> size(rv) == 4);
        // The scan button is part of the rounds list header, so the list is laid out before the
        // button is looked up.
        laidOut(rounds, rv).findViewById(R.id.iv_scan_room).performClick();
        Intent scan = shadowOf(rounds).getNextStartedActivityForResult().intent;
        // Opens the scanner with the exact intent rounds started for a result, so the scanner runs
        // in result mode.
        QRCodeActivity qr = open(QRCodeActivity.class, scan);
        qr.onFrame(frame("1101", 240), 240, 240);
        assertTrue(qr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        // The result extra is keyed by the rounds activity's class name, and it carries the
        // scanned text unchanged.
        assertEquals("1101", shadowOf(qr).getResultIntent().getStringExtra(InspectRoomActivity.class.getName()));
        // First feeds back a code that is not a room code, which must raise the "invalid QR code"
        // dialog instead of opening a room.
        shadowOf(rounds).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(InspectRoomActivity.class.getName(), "abc"));
        assertEquals("无效的二维码", String.valueOf(shadowOf((AlertDialog) dialog()).getMessage()));
        // Then feeds back the scanner's real result. Rounds resolves it asynchronously, hence the
        // wait for a started activity.
        shadowOf(rounds).receiveResult(scan, Activity.RESULT_OK, shadowOf(qr).getResultIntent());
        await("scanned room", () -> shadowOf(rounds).peekNextStartedActivity() != null);
        InspectRoomDetailActivity room = next(rounds, InspectRoomDetailActivity.class);
        String id = room.getIntentValue();
        // Only the prefix and suffix of the resolved id are checked, and the id is passed as the
        // failure message.
        assertTrue(id, id.startsWith("201") && id.endsWith("01"));
    }

    /**
     * Opens a colleague's profile from the address book and checks that the avatar pager shows
     * that colleague's image.
     */
    @Test
    public void anotherUsersAvatarOpensInThePager() {
        MainActivity main = signIn();
        AddressBookActivity book = openModule(main, "fn013", AddressBookActivity.class);
        RecyclerView rv = book.findViewById(R.id.recyclerView);
        await("colleagues", () -> rv.getAdapter().getItemCount() > 1);
        // Tapping row 1 opens another user's profile screen.
        tapItem(rv, 1);
        MineActivity other = next(book, MineActivity.class);
        click(other, R.id.layout_image);
        ImagePagerActivity pager = next(other, ImagePagerActivity.class);
        ViewPager vp = pager.findViewById(R.id.pager);
        // Renders the pager screen so its ViewPager creates its page views.
        shown(pager);
        assertEquals(1, vp.getAdapter().getCount());
        assertEquals(0, vp.getCurrentItem());
        ImageView iv = (ImageView) vp.getChildAt(0);
        // The image loads asynchronously, so the test waits for a BitmapDrawable before comparing
        // pixels.
        await("avatar", () -> iv.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        // Pixel equality against one stub avatar file, and inequality against the other, shows
        // that the right user's image was loaded.
        assertTrue(b.sameAs(BitmapFactory.decodeFile("stubs/server/files/avatar2.png")));
        assertFalse(b.sameAs(BitmapFactory.decodeFile("stubs/server/files/avatar1.png")));
    }

    @Test
    public void feedbackIsSentFromSettings() {
        MainActivity main = signIn();
        main.findViewById(R.id.layout_my).performClick();
        MineActivity mine = next(main, MineActivity.class);
        click(mine, R.id.header_btn_right);
        SettingActivity set = next(mine, SettingActivity.class);
        click(set, R.id.layout_feedback);
        FeedBackActivity fb = next(set, FeedBackActivity.class);
        // Sending with an empty box must only toast a prompt and keep the screen open.
        click(fb, R.id.btn_send);
        assertEquals("请输入反馈内容", toast());
        type(fb, R.id.et_content, "希望增加夜间提醒");
        click(fb, R.id.btn_send);
        await("sent", () -> "反馈成功，感谢您的意见".equals(toast()) && fb.isFinishing());
        JsonArray all = server.db().getAsJsonArray("feedbacks");
        // The new feedback is expected as the last entry of the stored list.
        assertEquals("希望增加夜间提醒", all.get(all.size() - 1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void roomDetailSavesAndHistoryOpensAPastRecord() {
        InspectRoomActivity rounds = openModule(signIn(), "fn050", InspectRoomActivity.class);
        RecyclerView rv = rounds.findViewById(R.id.recyclerView);
        await("areas", () -> size(rv) == 4);
        // texts joins a row's strings with newlines, so room number and status are matched as one
        // piece.
        assertTrue(texts(row(rv, 0)).contains("101房\n未完成"));
        tapItem(rv, 0);
        InspectRoomDetailActivity room = next(rounds, InspectRoomDetailActivity.class);
        ViewGroup items = room.findViewById(R.id.ll_items);
        await("items", () -> items.getChildCount() == 3);
        // Each item view holds a RadioGroup as its second child. The test checks that group's
        // second button and fills in the remark.
        View second = items.getChildAt(1);
        ((RadioButton) ((RadioGroup) ((ViewGroup) second).getChildAt(1)).getChildAt(1)).setChecked(true);
        ((TextView) second.findViewById(R.id.et_remark)).setText("床头灯不亮");
        click(room, R.id.btn_save);
        // Saving finishes the detail screen and reloads rounds. The first row must then read done,
        // and the header must count one abnormal room.
        await("reloaded", () -> room.isFinishing() && texts(row(rv, 0)).contains("101房\n已完成"));
        assertTrue(texts(rounds).contains("异常房间：1间"));

        // Row 3 is an area, not a room, and tapping it opens an inline dialog instead of a new
        // screen.
        tapItem(rv, 3);
        Dialog item = dialog();
        ((RadioButton) item.findViewById(R.id.radio_btn2)).setChecked(true);
        ((TextView) item.findViewById(R.id.et_remark)).setText("走廊灯不亮");
        item.findViewById(R.id.btn_submit).performClick();
        await("area saved", () -> texts(row(rv, 3)).contains("1层走廊\n已完成"));
        // Searches the whole stored JSON for the remark, so the check does not depend on which
        // collection the server writes to.
        assertTrue(server.db().toString().contains("走廊灯不亮"));

        click(rounds, R.id.header_btn_right);
        InspectRoomHistoryActivity history = next(rounds, InspectRoomHistoryActivity.class);
        RecyclerView hl = history.findViewById(R.id.lv);
        // History must list two records. Tapping the second one reopens the rounds activity for
        // that past record.
        await("records", () -> size(hl) == 2);
        assertTrue(texts(row(hl, 1)).contains("2026-12-16\n100%"));
        tapItem(hl, 1);
        InspectRoomActivity past = next(history, InspectRoomActivity.class);
        RecyclerView pl = past.findViewById(R.id.recyclerView);
        await("past areas", () -> size(pl) == 4);
        // The past record's header appears only after a full layout. Its title, its 100%
        // completion line and a finished area are all checked.
        String shown = texts(laidOut(past, pl));
        assertTrue(shown, shown.contains("查房12-16") && shown.contains("查房完成100%") && shown.contains("1层走廊\n已完成"));
    }

    @Test
    public void residentAdviceAndCostHistories() {
        OldManManagerActivity mgr = openModule(signIn(), "fn007", OldManManagerActivity.class);
        RecyclerView list = mgr.findViewById(R.id.recyclerView);
        await("residents", () -> size(list) == 8);
        int p = 0;
        while (!"刘桂兰".equals(((OldManDrugManager) ((HuiAdapter<?, ?>) list.getAdapter()).getDatas().get(p)).realname)) p++;
        tapItem(list, p);
        OldmanMgrDetailActivity d = next(mgr, OldmanMgrDetailActivity.class);
        RecyclerView rv = d.findViewById(R.id.recyclerView);
        await("detail", () -> size(rv) > 0);
        // The advice-count link sits inside the detail list, so the list is laid out before it is
        // clicked.
        laidOut(d, rv).findViewById(R.id.tv_advice_count).performClick();
        DocAdviceHistoryActivity advice = next(d, DocAdviceHistoryActivity.class);
        RecyclerView al = advice.findViewById(R.id.lv);
        await("advice", () -> size(al) == 2);
        // The advice screen is titled with the resident's name.
        assertEquals("刘桂兰", ((TextView) advice.findViewById(R.id.header_btn_title)).getText().toString());
        assertTrue(texts(row(al, 0)).contains("控制血压，每日监测") && texts(row(al, 1)).contains("低盐饮食一周"));
        d.findViewById(R.id.jfjl).performClick();
        CostHistoryActivity cost = next(d, CostHistoryActivity.class);
        RecyclerView cl = cost.findViewById(R.id.lv);
        await("payments", () -> size(cl) == 2);
        // Payments are expected in ascending order by month, and the first one also carries its
        // amount.
        assertTrue(texts(row(cl, 0)).contains("2026-11\n3800.00") && texts(row(cl, 1)).contains("2026-12"));
    }

    @Test
    public void drugFieldEditorsAddAndEditADrug() {
        DispensaryManagerActivity store = openModule(signIn(), "fn001", DispensaryManagerActivity.class);
        RecyclerView rv = store.findViewById(R.id.lv);
        await("drugs", () -> size(rv) == 6);
        click(store, R.id.header_btn_right);
        // The add action sits in a popup menu, read from Robolectric's latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_add).performClick();
        DrugChangeActivity add = next(store, DrugChangeActivity.class);
        RecyclerView f = add.findViewById(R.id.lv);
        // The form has seven field rows. Row 7 is the footer holding the submit button.
        await("form", () -> size(f) == 7);
        InputDrugNameActivity name = edit(add, f, 0, InputDrugNameActivity.class);
        type(name, R.id.et_name, "二甲");
        RecyclerView hints = name.findViewById(R.id.lv);
        // Typing part of a name must narrow the suggestions to one. Tapping that suggestion fills
        // in the full drug name.
        await("suggestions", () -> size(hints) == 1);
        tapItem(hints, 0);
        PublicSelectedActivity unit = edit(add, f, 2, PublicSelectedActivity.class);
        // Picks the second option in the unit list.
        tapItem(unit.findViewById(R.id.lv), 1);
        PublicInputActivity stock = edit(add, f, 5, PublicInputActivity.class);
        type(stock, R.id.et_value, "50");
        click(stock, R.id.header_btn_right);
        String form = shown(add);
        assertTrue(form, form.contains("二甲双胍片") && form.contains("粒") && form.contains("50"));
        // Submitting asks for confirmation. Only the positive button sends the new drug.
        row(f, 7).findViewById(R.id.tv_ok).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The store list grows from 6 to 7 once the add screen has finished and the list has
        // reloaded.
        await("added", () -> add.isFinishing() && size(rv) == 7);
        JsonArray drugs = server.db().getAsJsonArray("drugs");
        JsonObject saved = drugs.get(drugs.size() - 1).getAsJsonObject();
        // Joins four stored fields with spaces so one comparison covers them all. The last field
        // is not set by the test.
        assertEquals("二甲双胍片 粒 50 8,18", saved.get("name").getAsString() + " " + saved.get("unit").getAsString() + " "
                + saved.get("stock").getAsString() + " " + saved.get("day_pers").getAsString());

        tapItem(rv, 0);
        DispensaryDetailsActivity detail = next(store, DispensaryDetailsActivity.class);
        // The first drug's detail must show a stock of 300 before the edit.
        await("drug", () -> shown(detail).contains("库存：300"));
        click(detail, R.id.header_btn_right);
        DrugChangeActivity change = next(detail, DrugChangeActivity.class);
        RecyclerView cf = change.findViewById(R.id.lv);
        await("filled form", () -> size(cf) == 7 && shown(change).contains("阿司匹林肠溶片"));
        PublicInputActivity qty = edit(change, cf, 5, PublicInputActivity.class);
        type(qty, R.id.et_value, "280");
        click(qty, R.id.header_btn_right);
        // A single edit of the stock field must update both the open detail screen and the edit
        // form, without another save.
        await("edited", () -> qty.isFinishing() && shown(detail).contains("库存：280") && shown(change).contains("280"));
        // Reads the first drug from the array obtained after the add.
        assertEquals(280, drugs.get(0).getAsJsonObject().get("stock").getAsInt());
    }
}
