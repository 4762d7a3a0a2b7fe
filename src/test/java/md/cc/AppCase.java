package md.cc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import md.cc.activity.AllApplicationActivity;
import md.cc.activity.LoginActivity;
import md.cc.activity.MainActivity;
import md.cc.bean.Module;
import stub.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: a fresh stand-in server per class, and the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected static StandInServer server;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
        System.setProperty("hui.server", server.base());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on it). */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Ends the screens a test left open, so their watchers don't hear the next test. */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) opened.get(i).destroy();
        }
        opened.clear();
    }

    /** Opens the screen that the given screen started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every text shown under the view, joined by newlines. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The row that shows data item p of the list, laid out as on a phone screen. */
    public static View row(RecyclerView rv, int p) {
        HuiAdapter<?, ?> a = (HuiAdapter<?, ?>) rv.getAdapter();
        int pos = p + (a.getItemViewType(0) != 0 ? 1 : 0);
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + p, h);
        return h.itemView;
    }

    /** Taps data item p of the list, as a finger would. */
    public static void tapItem(RecyclerView rv, int p) {
        row(rv, p).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void longTapItem(RecyclerView rv, int p) {
        row(rv, p).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a module by its number from the home grid, or through 全部 when the grid lacks it. */
    public static <T extends Activity> T openModule(MainActivity main, String number, Class<T> cls) {
        RecyclerView grid = main.findViewById(R.id.lv);
        List<?> tiles = ((HuiAdapter<?, ?>) grid.getAdapter()).getDatas();
        for (int i = 0; i < tiles.size() - 1; i++) {
            if (number.equals(((Module) tiles.get(i)).number)) {
                tapItem(grid, i);
                return next(main, cls);
            }
        }
        tapItem(grid, tiles.size() - 1);
        AllApplicationActivity all = next(main, AllApplicationActivity.class);
        RecyclerView list = all.findViewById(R.id.lv);
        List<?> modules = ((HuiAdapter<?, ?>) list.getAdapter()).getDatas();
        for (int i = 0; i < modules.size(); i++) {
            if (number.equals(((Module) modules.get(i)).number)) {
                tapItem(list, i);
                return next(all, cls);
            }
        }
        throw new AssertionError("no module " + number);
    }

    /** Signs in with the seed's demo account and waits for the home screen's data. */
    public static MainActivity signIn() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_mobile, "13800000000");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        await("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        await("home data", () -> main.adapter.getDatas().size() > 1);
        return main;
    }
}
