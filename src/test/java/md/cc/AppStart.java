/*
 * Drives the app from sign-in through home into its profile, notices and three module screens, and
 * captures each one as printed text and a PNG file. start() walks the screens in a fixed order,
 * and each next() takes the activity that the previous click started. show() polls a screen until
 * its text has settled, then renders its decor view into a bitmap.
 */
package md.cc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import md.cc.activity.LoginActivity;
import md.cc.activity.MainActivity;
import md.cc.activity.MineActivity;
import md.cc.activity.NoticeActivity;
import md.cc.activity.OldManManagerActivity;
import md.cc.activity.StaffManagerActivity;
import md.cc.activity.cloudvideo.OldmanAlarmActivity;

import static org.robolectric.Shadows.shadowOf;

/** The start command (README): signs in against the stand-in server and shows each screen it opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppCase {
    /**
     * PNG files go to a screens folder under the directory named by the "out" system property, or
     * under target when that property is unset.
     */
    static final File DIR = new File(System.getProperty("out", "target"), "screens");

    @Test
    public void start() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_mobile, "13800000000");
        type(login, R.id.et_password, "123456");
        show(login);
        click(login, R.id.btn_login);
        // Sign-in answers asynchronously, so the test polls until the login screen has started
        // another activity before taking it with next.
        await("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        // More than one grid entry means real modules have loaded, because the last entry is
        // always the 全部 tile (see LoginTest).
        await("home data", () -> main.adapter.getDatas().size() > 1);
        show(main);
        // Each click is followed by next and show before the following click, so next picks up the
        // screen that this click started.
        main.findViewById(R.id.layout_my).performClick();
        show(next(main, MineActivity.class));
        main.findViewById(R.id.layout_message).performClick();
        show(next(main, NoticeActivity.class));
        show(openModule(main, "fn003", StaffManagerActivity.class));
        show(openModule(main, "fn007", OldManManagerActivity.class));
        show(openModule(main, "fn053", OldmanAlarmActivity.class));
    }

    /** Waits until the screen's texts stop changing, prints them and writes its PNG. */
    static void show(Activity a) throws Exception {
        // These are one-element arrays because the lambda can only capture effectively final
        // locals, yet it must update both values between polls.
        String[] last = {null};
        long[] since = {0};
        await(a.getClass().getSimpleName(), () -> {
            String t = texts(a);
            if (!t.equals(last[0])) {
                last[0] = t;
                since[0] = System.currentTimeMillis();
            }
            // The screen counts as settled once its text has stayed unchanged for more than 800
            // ms. The first poll always returns false: last starts as null, so that poll records
            // the text and resets since to now.
            return System.currentTimeMillis() - since[0] > 800;
        });
        String name = a.getClass().getSimpleName();
        System.out.println("=== " + name + "\n" + last[0]);
        android.view.View v = a.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the screen must already be laid out,
        // because createBitmap rejects a zero width or height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        DIR.mkdirs();
        File f = new File(DIR, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value 100 has no effect. A screen with the same
            // simple class name overwrites the earlier file.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("--> " + f.getAbsolutePath());
    }
}
