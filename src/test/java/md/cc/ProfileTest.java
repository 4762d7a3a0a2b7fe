/*
 * Tests for the signed-in user's own profile and the settings screen it leads to. One test changes
 * gender, avatar and organisation, then logs out, checking the profile UI, the stub server's first
 * user record, shared preferences and which screens finish. The other test only checks that each
 * settings entry opens its screen. Both tests reach the profile through the mine helper; db reads
 * back what the server stored.
 */
package md.cc;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import md.cc.activity.FeedBackActivity;
import md.cc.activity.FindPasswordWebViewActivity;
import md.cc.activity.LoginActivity;
import md.cc.activity.MainActivity;
import md.cc.activity.MineActivity;
import md.cc.activity.SettingActivity;
import md.cc.activity.VersionWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile and settings. */
public class ProfileTest extends AppCase {

    /**
     * Opens the profile from the home "my" entry and returns the profile screen that starts.
     */
    private static MineActivity mine(MainActivity main) {
        main.findViewById(R.id.layout_my).performClick();
        return next(main, MineActivity.class);
    }

    private static String db(String key) {
        // Reads one field of the first user record as a string, so numeric fields such as gender
        // compare as text.
        return server.db().getAsJsonArray("users").get(0).getAsJsonObject().get(key).getAsString();
    }

    @Test
    public void ownProfileGenderAvatarOrgAndLogout() throws Exception {
        MainActivity main = signIn();
        MineActivity mine = mine(main);
        TextView sex = mine.findViewById(R.id.tv_sex);
        assertEquals("女", sex.getText().toString());
        // Gender goes from female to male by picking the second dialog item, which is stored on
        // the server as "1".
        click(mine, R.id.layout_sex);
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        await("gender", () -> "男".equals(sex.getText().toString()));
        assertEquals("1", db("gender"));

        click(mine, R.id.layout_image);
        // The second avatar option starts a content picker for a result, not the camera.
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        Intent pick = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File img = new File(mine.getCacheDir(), "chosen.png");
        // Copies a stub image into the app cache and returns its file Uri as the picker result,
        // standing in for a gallery choice.
        Files.copy(Paths.get("stubs/server/files/avatar1.png"), img.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        await("new avatar", () -> "修改成功".equals(toast()));
        // The stored image path must start with "up" and match the in-memory current user, so both
        // copies are updated.
        assertTrue(db("img"), db("img").startsWith("up"));
        assertEquals(db("img"), mine.getCurrentUser().img);

        click(mine, R.id.layout_org);
        // Choosing the first organisation finishes the profile screen and retitles home.
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        assertTrue(mine.isFinishing());
        TextView title = main.findViewById(R.id.btn_title);
        await("other organisation", () -> "福寿康社区照料中心".equals(title.getText().toString()));

        // The profile is reopened because the previous one has finished.
        mine = mine(main);
        click(mine, R.id.btn_exit);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work posted by logout runs before its effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        // Logout must remove the saved password preference, start the login screen and finish
        // home.
        assertFalse(mine.getSharedPreferences("app_setting", Context.MODE_PRIVATE).contains("insert_pwd"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void settings() {
        MainActivity main = signIn();
        MineActivity mine = mine(main);
        click(mine, R.id.header_btn_right);
        SettingActivity set = next(mine, SettingActivity.class);
        assertEquals("1.0", ((TextView) set.findViewById(R.id.tv_version)).getText().toString());
        click(set, R.id.layout_feedback);
        next(set, FeedBackActivity.class);
        click(set, R.id.layout_version);
        next(set, VersionWebViewActivity.class);
        click(set, R.id.ll_edit_pwd);
        next(set, FindPasswordWebViewActivity.class);
    }
}
