/*
 * Tests sign-in from the launcher. The demo account reaches home, where the last grid entry is the
 * 全部 tile. An empty or wrong password keeps the user on the login screen.
 */
package md.cc;

import android.content.Intent;

import org.junit.Test;

import md.cc.activity.LoginActivity;
import md.cc.activity.MainActivity;
import md.cc.bean.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in from the launcher. */
public class LoginTest extends AppCase {

    @Test
    public void demoAccountReachesHomeWithItsHeader() {
        MainActivity main = signIn();
        String shown = texts(main);
        assertTrue(shown, shown.contains("张敏"));
        assertEquals("全部", ((Module) main.adapter.getDatas().get(main.adapter.getDatas().size() - 1)).name);
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_mobile, "13800000000");
        type(login, R.id.et_password, "");
        click(login, R.id.btn_login);
        // An empty password is caught on the device, so its toast is read immediately. A wrong
        // password needs the server's answer, so that toast is awaited.
        assertEquals("请输入密码", toast());
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        await("refusal", () -> "手机号或密码错误".equals(toast()));
        // A refused sign-in starts no other activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
