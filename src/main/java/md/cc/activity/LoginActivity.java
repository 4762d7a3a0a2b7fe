/*
 * Signs a user in by mobile number and password, then hands over to MainActivity. onCreate fills
 * both boxes from the SETTING preferences and, when the intent carries a Version, starts
 * installing it. login checks that both fields have content and posts them. On success it stores
 * the access token and user, saves the entered credentials to preferences for the next launch,
 * starts the main screen and closes itself.
 */
package md.cc.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.UserBean;
import md.cc.bean.Version;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * 登录 (launcher). Started with a Version it installs that update.
 */
public class LoginActivity extends SectActivity {

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        unbinder = ButterKnife.bind(this);
        prefs = getSharedPreferences(ConsHB.SETTING, MODE_PRIVATE);
        // The empty defaults leave the boxes blank until a login has succeeded once.
        etMobile.setText(prefs.getString(ConsHB.INSERT_USER, ""));
        etPassword.setText(prefs.getString(ConsHB.INSERT_PWD, ""));
        Version version = getIntentValue();
        // A null intent value means no update was passed, and the screen works as a plain login.
        if (version != null) {
            ConsHB.installAPK(this, version.url, version.version);
        }
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText("登录");
    }

    @Override
    public void onLoad() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        final String mobile = etMobile.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showText("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showText("请输入密码");
            return;
        }
        httpPost(HttpRequest.login(mobile, password), new HttpCallback<UserBean>() {
            @Override
            public void onResponse(RespEntity<UserBean> resp) {
                UserBean user = resp.getResult();
                // The token and user are stored before MainActivity is started, so both are in
                // place when it opens.
                setAccessToken(user.access_token);
                setUser(user);
                // commit writes synchronously. The credentials are saved only after a successful
                // login, so a failed attempt never replaces the stored ones.
                prefs.edit().putString(ConsHB.INSERT_USER, mobile).putString(ConsHB.INSERT_PWD, password).commit();
                startActivity(MainActivity.class);
                // Finishing removes the login screen from the back stack, so Back from
                // MainActivity does not return here.
                finish();
            }
        });
    }
}
