/*
 * Base activity for the app's screens. It wires the shared header buttons during onInit, wraps the
 * framework's dialogs and image loaders, and reaches the user and base data kept in
 * SectApplication. Every POST goes through httpPostToken, which merges in the device and token
 * parameters built by getBaseParams; the token is kept in the app_setting preferences. Destroying
 * any subclass releases the MediaPlayerUtils instance.
 */
package md.cc.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.l1512.frame.enter.HuiActivity;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.utils.HuiComments;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.cc.R;
import md.cc.activity.LoginActivity;
import md.cc.bean.UserBean;
import md.cc.utils.AppUtil;
import md.cc.utils.HttpRequest;
import md.cc.utils.MediaPlayerUtils;

public abstract class SectActivity extends HuiActivity {
    public Unbinder unbinder;
    protected LinearLayout header_layout;
    protected Button btn_left;
    protected Button btn_title;
    protected Button btn_right;


    public void showAlertDialog(String msg) {
        HuiComments.showAlertDialog(this, msg);
    }

    /**
     * Each dialog wrapper fixes the title to the same string and passes this activity as the host.
     */
    public void showAlertDialog(String msg, String positive, String negative, DialogCallback dialogCallback) {
        HuiComments.showAlertDialog(this, "提示", msg, positive, negative, dialogCallback);
    }

    public void showAlertDialog(String msg, String positive, DialogCallback dialogCallback) {
        HuiComments.showAlertDialog(this, "提示", msg, positive, dialogCallback);
    }

    public void showAlertDialog(String msg, String positive, String negative, DialogCallback positiveCallback, DialogCallback negativeCallback) {
        HuiComments.showAlertDialog(this, "提示", msg, positive, negative, positiveCallback, negativeCallback);
    }

    /**
     * Lays the content out behind the status bar and makes the bar transparent, so the screen's
     * layout must leave room for the bar itself.
     */
    public void setStatusBarTranslucent() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * resId serves as both the loading and the error image, and the corner radius is 0.
     */
    public void imageLoader(ImageView imageView, Object obj, int resId, String modelId) {
        HuiImage.getInstance().from(this, obj)
                .figLoading(resId)
                .figError(resId)
                .loaderCropCorner(imageView, 0);
    }


    public void imageLoaderCircleDefault(ImageView imageView, Object obj, int resId) {
        HuiImage.getInstance().from(this, obj)
                .figError(resId)
                .figLoading(resId)
                .loaderCircle(imageView);
    }


    @Override
    public void onInit() {
        // The header views are optional, since findViewById returns null for layouts without them.
        // initialHeader wires the left button only when it exists, making it finish the activity.
        header_layout = findViewById(R.id.header_layout_view);
        btn_left = findViewById(R.id.header_btn_left);
        btn_title = findViewById(R.id.header_btn_title);
        btn_right = findViewById(R.id.header_btn_right);
        initialHeader(btn_left, btn_title, btn_right);
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void setUser(UserBean user) {
        ((SectApplication) getApplication()).setUser(user);
    }

    public UserBean getCurrentUser() {
        return ((SectApplication) getApplication()).getCurrentUser();
    }

    public void setBasedatas(List<Basedates> datas) {
        ((SectApplication) getApplication()).setBasedatas(datas);
    }

    public List<Basedates> getBasedatas() {
        return ((SectApplication) getApplication()).getBasedatas();
    }

    /**
     * Besides answering, this opens LoginActivity when no user is set, so a false result means
     * navigation has already started.
     */
    public boolean isLogin() {
        if (getCurrentUser() == null) {
            startActivity(LoginActivity.class);
            return false;
        }

        return true;
    }

    public Button getHeaderLeft() {
        return btn_left;
    }

    public Button getHeaderRight() {
        return btn_right;
    }

    public Button getHeaderCenter() {
        return btn_title;
    }

    public LinearLayout getHeaderLayout() {
        return header_layout;
    }

    /**
     * Subclasses override this to customise the header; the default ignores center and right.
     */
    protected void initialHeader(Button left, Button center, Button right) {
        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public Dialog newCustomDialog(int res_layout) {
        // Uses the dialog_remove_edge style and cannot be dismissed by back or an outside touch,
        // so callers must close it themselves.
        Dialog dialog = new Dialog(this, R.style.dialog_remove_edge);
        dialog.setCancelable(false);
        dialog.setContentView(getLayoutInflater().inflate(res_layout, null));
        return dialog;
    }

    public void shareMessage(String data) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, data);
        startActivity(intent);
    }

    public void httpPost(Map<String, String> params, HttpCallback httpCallback) {
        httpPostToken(params,httpCallback);
    }

    /**
     * Mutates the caller's map. Base parameters are added after the caller's, so a key such as
     * access_token overwrites any caller value. The request URL is then removed from the map under
     * HttpRequest.URL, so it is not sent as a parameter; a null map yields a map without that
     * entry.
     */
    public void httpPostToken(Map<String, String> mapParams, HttpCallback httpCallback) {
        if (mapParams == null) {
            mapParams = new HashMap<>();
        }
        mapParams.putAll(getBaseParams());
        super.httpPost(mapParams.remove(HttpRequest.URL), mapParams, httpCallback);
    }


    public String getAccess_token() {
        SharedPreferences preferences = getSharedPreferences("app_setting", MODE_PRIVATE);
        // Returns null until setAccessToken has stored a token, so getBaseParams then puts null
        // under access_token.
        return preferences.getString("access_token", null);
    }

    public void setAccessToken(String token) {
        SharedPreferences preferences = getSharedPreferences("app_setting", MODE_PRIVATE);
        // commit writes synchronously, so the token is stored before this returns.
        preferences.edit().putString("access_token", token).commit();

    }

    public <T extends View> T findView(int viewID) {
        return super.findViewById(viewID);
    }

    public HashMap<String, String> getBaseParams() {
        // Built fresh on each call from the stored token, the app version name and device build
        // info, alongside fixed G_T and G_E values of "1".
        HashMap<String, String> params = new HttpRequest.HashMap();
        params.put("access_token", getAccess_token());
        params.put("G_V", AppUtil.getVersionName(this));
        params.put("G_T", "1");
        params.put("G_E", "1");
        params.put("phone_type", Build.MODEL);
        params.put("phone_os", Build.VERSION.RELEASE);
        params.put("phone_unique_id", Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs for every subclass instance, so closing any screen releases the player held by
        // MediaPlayerUtils.getInstance().
        MediaPlayerUtils.getInstance().release();
    }
}
