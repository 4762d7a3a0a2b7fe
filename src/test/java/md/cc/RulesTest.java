/*
 * Checks the helper rules the screens depend on, each called directly rather than through a screen
 * flow. The rules covered are how request maps are built, how money input is cut to two decimals
 * and set against a fee, how a player's duration is written, how images are sampled and shrunk,
 * and that a downloaded update is installed only when its package name and signature match the
 * running app. Robolectric shadows supply media durations, package archives and started intents.
 * Native graphics mode gives real PNG encoding, so the file sizes the compression rule reacts to
 * are realistic.
 */
package md.cc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

import md.cc.activity.LoginActivity;
import md.cc.utils.BitmapUtil;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest extends AppCase {

    @Test
    public void requestMapsDropEmptyTextKeepNumbersAndCarryTheUrl() {
        // Page 0 is still sent as "0", while the empty search text leaves no "key" entry; the
        // endpoint address travels inside the same map under HttpRequest.URL.
        HttpRequest.HashMap list = HttpRequest.oldman_oldmanlist("tok", 0, "");
        assertEquals("https://api.example/service/oldman/oldmanlist", list.get(HttpRequest.URL));
        assertEquals("tok", list.get("access_token"));
        assertEquals("0", list.get("page"));
        assertFalse(list.containsKey("key"));
        // A null value is left out just like empty text.
        assertFalse(HttpRequest.login("13800000000", null).containsKey("password"));
        // held as a plain java.util.HashMap, an empty value still drops (and clears) the field
        java.util.HashMap<String, String> modify = HttpRequest.modify("tok");
        // A real value is stored first so that the empty put that follows has an entry to clear.
        modify.put("sign", "早班");
        modify.put("sign", "");
        assertFalse(modify.containsKey("sign"));
    }

    @Test
    public void moneyInputKeepsTwoDecimalsAndDiscountsTheFee() {
        // Cutting is truncation, not rounding: 12.345 becomes 12.34, not 12.35. The typed Editable
        // itself is rewritten, not only the returned string.
        Editable typed = new SpannableStringBuilder("12.345");
        assertEquals("12.34", ConsHB.inputMoneyType(typed));
        assertEquals("12.34", typed.toString());
        // A trailing dot is dropped ("12." gives "12"), and empty input counts as "0".
        assertEquals("12", ConsHB.inputMoneyType(new SpannableStringBuilder("12.")));
        assertEquals("0", ConsHB.inputMoneyType(new SpannableStringBuilder("")));

        LoginActivity a = open(LoginActivity.class, new Intent());
        EditText discount = new EditText(a);
        TextView due = new TextView(a);
        discount.setText("30.5");
        // The due amount is fee minus discount: 100 − 30.5 = 69.5.
        ConsHB.inputMoneyResult(a, 100, discount, discount.getText(), due);
        assertEquals("69.5", due.getText().toString());
        discount.setText("12.345");
        // An over-long discount is cut in the field itself, as in inputMoneyType.
        ConsHB.inputMoneyResult(a, 100, discount, discount.getText(), due);
        assertEquals("12.34", discount.getText().toString());
        discount.setText("120");
        // A discount of 120 is above the fee of 100, so the field is emptied and the due amount
        // returns to the full fee, written "100.0" rather than through doubleToString.
        ConsHB.inputMoneyResult(a, 100, discount, discount.getText(), due);
        assertEquals("优惠大于费用", toast());
        assertEquals("", discount.getText().toString());
        assertEquals("100.0", due.getText().toString());

        // Trailing zeros go: 12.50 gives "12.5" and 100.0 gives "100".
        assertEquals("12.5", ConsHB.doubleToString(12.50));
        assertEquals("100", ConsHB.doubleToString(100.0));
    }

    /**
     * Registers the duration for this data source with the shadow player; prepare() then succeeds
     * and getDuration() reports ms.
     */
    private static MediaPlayer playerOf(String name, int ms) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(name), new ShadowMediaPlayer.MediaInfo(ms, 0));
        MediaPlayer p = new MediaPlayer();
        p.setDataSource(name);
        p.prepare();
        return p;
    }

    @Test
    public void musicTimeIsMinutesAndSeconds() throws Exception {
        // 125900 ms is 125.9 s, so the fraction is dropped and 2 min 5 s shows as "02:05"; 659000
        // ms is 10 min 59 s.
        assertEquals("02:05", ConsHB.getMusicTime(playerOf("voice1.amr", 125900)));
        assertEquals("10:59", ConsHB.getMusicTime(playerOf("voice2.amr", 659000)));
    }

    /**
     * Random opaque pixels hardly compress, so the PNG stays large. The fixed seed keeps the file
     * size the same on every run.
     */
    private static String noisePng(String name, int w, int h) throws Exception {
        Random r = new Random(1);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | r.nextInt(0xffffff);
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void bitmapsAreSampledAndCompressedBySize() throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.outWidth = 3000;
        o.outHeight = 4000;
        // A 3000×4000 source is halved once for 1080×1920, twice for 600×800, and not at all
        // against its own size; each result is a power of two.
        assertEquals(2, BitmapUtil.calculateInSampleSize(o, 1080, 1920));
        assertEquals(4, BitmapUtil.calculateInSampleSize(o, 600, 800));
        assertEquals(1, BitmapUtil.calculateInSampleSize(o, 3000, 4000));

        String small = noisePng("small.png", 100, 100);
        // The 100×100 file is under the size limit and keeps its width.
        assertEquals(100, BitmapUtil.bitmapCompress(small).getWidth());
        String big = noisePng("big.png", 500, 500); // ~750 KB: about 4.9 times the 150 KB limit
        assertTrue(new File(big).length() > 4 * 150 * 1024);
        // The file is over four times the limit, and the decoded width comes back halved, from 500
        // to 250.
        assertEquals(250, BitmapUtil.bitmapCompress(big).getWidth());
    }

    /**
     * Runs installAPK against the fake server's version entry and waits for its progress dialog to
     * close. It returns the fixed target file whether or not the update was kept. When archive is
     * not null, the package manager reports that archive info for the target path, which is what
     * the signature check reads.
     */
    private static File download(LoginActivity a, PackageInfo archive) {
        String url = server.db().getAsJsonObject("version").get("url").getAsString();
        File apk = new File(Environment.getExternalStorageDirectory() + "/yzyfiles/" + "qyzycloud.apk");
        if (archive != null) shadowOf(a.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        ConsHB.installAPK(a, url, "2.0");
        ProgressDialog progress = (ProgressDialog) dialog();
        await("download", () -> !progress.isShowing());
        return apk;
    }

    private static PackageInfo archive(String pkg, Signature s) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.signatures = new Signature[]{s};
        return p;
    }

    @Test
    public void onlyAnUpdateSignedLikeTheAppIsInstalled() throws Exception {
        LoginActivity a = open(LoginActivity.class, new Intent());
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        Signature own = new Signature("0123456789abcdef"), other = new Signature("fedcba9876543210");
        // Gives the running app the signature that a matching archive must carry.
        pm.getInternalMutablePackageInfo("md.cc").signatures = new Signature[]{own};

        // No archive info, a different signature, or a different package name each leave no file
        // behind and start no install screen.
        assertFalse(download(a, null).exists());
        assertFalse(download(a, archive("md.cc", other)).exists());
        assertFalse(download(a, archive("md.other", own)).exists());
        assertNull(shadowOf(a).getNextStartedActivity());

        File apk = download(a, archive("md.cc", own));
        // The accepted file is byte for byte the server's 2.0 package.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/qyzycloud-2.0.apk")), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI through the app's FileProvider authority, not a file
        // path.
        assertEquals("content://md.cc.fileProvider/yzyfiles/qyzycloud.apk", install.getDataString());
    }
}
