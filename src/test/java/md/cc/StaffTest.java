package md.cc;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.l1512.frame.enter.HuiAdapter;

import org.junit.Test;

import md.cc.activity.MainActivity;
import md.cc.activity.StaffManagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Staff list; disable / enable an account, never one's own. */
public class StaffTest extends AppCase {

    private static int status(int user) {
        return server.db().getAsJsonArray("users").get(user).getAsJsonObject().get("status").getAsInt();
    }

    private static int size(RecyclerView rv) {
        return ((HuiAdapter<?, ?>) rv.getAdapter()).getDatas().size();
    }

    private static void toggle(RecyclerView rv, int p) {
        row(rv, p).findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Adds n more staff to the server's data, copies of 李强. */
    private static void addStaff(int from, int n) {
        JsonArray users = server.db().getAsJsonArray("users");
        for (int k = from; k < from + n; k++) {
            JsonObject u = users.get(1).getAsJsonObject().deepCopy();
            u.addProperty("id", 100 + k);
            u.addProperty("realname", "员工" + k);
            users.add(u);
        }
    }

    @Test
    public void disableAndEnableAnAccount() {
        addStaff(0, 20);
        // 陈静 has no profile details: her row is bound all the same, not left as a recycled row showed it
        server.db().getAsJsonArray("users").get(4).getAsJsonObject().remove("profileInfo");
        MainActivity main = signIn();
        StaffManagerActivity staff = openModule(main, "fn003", StaffManagerActivity.class);
        RecyclerView rv = staff.findViewById(R.id.recyclerView);
        await("first page", () -> size(rv) == 20);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 200);
        rv.scrollBy(0, 100000);
        await("second page", () -> size(rv) == 25);
        // the short page was the last: scrolling on asks for no third page, though one now exists
        addStaff(20, 20);
        rv.scrollBy(0, 100000);
        assertTrue(texts(row(rv, 0)).contains("张敏"));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.btn_submit).getVisibility());

        assertTrue(texts(row(rv, 1)).contains("账户禁用"));
        toggle(rv, 1);
        await("disabled", () -> texts(row(rv, 1)).contains("账户解禁"));
        assertEquals(1, status(1));
        // the seed's disabled account shows its own row and is enabled from it
        assertTrue(texts(row(rv, 4)).contains("陈静") && texts(row(rv, 4)).contains("账户解禁"));
        assertTrue(texts(row(rv, 4)).contains("暂无地址信息") && !texts(row(rv, 4)).contains("入职"));
        toggle(rv, 4);
        await("enabled", () -> texts(row(rv, 4)).contains("账户禁用"));
        assertEquals(0, status(4));
        assertEquals(25, size(rv));
    }
}
