/*
 * Shows a user profile screen in two modes: with no user in the intent it shows and edits the
 * logged-in user's own profile, and otherwise it shows the passed user read-only. onCreate binds
 * the views, picks the mode, reads the cached home module JSON from the default preferences and
 * fills the views through setData, while onLoad wires the row click handlers. Each edit, gender or
 * avatar, is posted to the server, and the returned user is stored with setUser before setData
 * redraws the screen. Switching organisation and logging out both notify MainActivity through
 * broadWatch and then close this screen.
 */
package md.cc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiFuns;
import com.l1512.frame.utils.HuiToolCtx;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.HomeModule;
import md.cc.bean.OrgItem;
import md.cc.bean.UserBean;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/** 修改资料 **/
public class MineActivity extends SectActivity {
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.layout_image)
    LinearLayout layoutImage;
    @BindView(R.id.layout_name)
    LinearLayout layoutName;
    @BindView(R.id.layout_sex)
    LinearLayout layoutSex;
    @BindView(R.id.layout_phone)
    LinearLayout layoutPhone;
    @BindView(R.id.layout_department)
    LinearLayout layoutDepartment;
    @BindView(R.id.layout_office)
    LinearLayout layoutOffice;
    @BindView(R.id.btn_exit)
    Button btnExit;
    private boolean isMy;
    private UserBean user;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_office)
    TextView tvOffice;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.layout_org)
    LinearLayout layout_org;
    @BindView(R.id.tv_org)
    TextView tv_org;
    private HomeModule mHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        unbinder = ButterKnife.bind(this);
        // A null intent value selects the own-profile mode, and any passed UserBean is shown as
        // another person's profile.
        user = getIntentValue();
        isMy = user == null;
        SharedPreferences pref = HuiToolCtx.getInstance().getPrefsDefault();
        String moduleJson = pref.getString("module", null);
        // The cached home module supplies the organisation name that setData writes into tv_org.
        mHome = new Gson().fromJson(moduleJson, HomeModule.class);
        setData();
    }

    @Override
    protected void initialHeader(Button leftButton, Button titleButton, Button rightButton) {
        super.initialHeader(leftButton, titleButton, rightButton);
        // The own profile is titled "我的" and shows the settings button, while another user's
        // profile is titled with their real name and keeps the button invisible.
        titleButton.setText(isMy ? "我的" : user.realname);
        rightButton.setVisibility(isMy ? View.VISIBLE : View.INVISIBLE);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_seting, 0);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SettingActivity.class);
            }
        });
    }

    @Override
    public void onLoad() {
        layoutPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialling is offered only when viewing someone else, so on the own profile this
                // row does nothing.
                if (isMy) {
                    return;
                }
                HuiComments.showAlertDialog(This, "提示", "是否拨打：" + user.mobile, "是", "否", new DialogCallback() {
                    @Override
                    public void callback() {
                        HuiToolCtx.getInstance().sendTel(This, user.mobile);
                    }
                });
            }
        });
        layoutSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMy) {
                    final String sexText = tvSex.getText().toString();
                    // Maps the shown label to a dialog index: "男" preselects index 1 and any other
                    // text index 0, which matches the {"女", "男"} item order.
                    boolean isMale = TextUtils.equals(sexText, "男");
                    int sex = isMale ? 1 : 0;
                    new AlertDialog.Builder(MineActivity.this).setTitle("性别").setSingleChoiceItems(new String[]{"女", "男"}, sex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            HashMap<String, String> params = HttpRequest.modify(getAccess_token());
                            // The chosen index is sent as the gender value, so tapping "女" posts
                            // "0". setData renders 0 as "女" and any other value as "男".
                            params.put("gender", "" + which);
                            httpPost(params, new HttpCallback<UserBean>() {
                                @Override
                                public void onResponse(RespEntity<UserBean> resp) {
                                    // The server's updated user replaces the stored current user,
                                    // and setData reads it back because isMy is true here.
                                    setUser(resp.getResult());
                                    setData();
                                }
                            });
                        }
                    }).show();
                }
            }
        });
        layoutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMy) {
                    // The avatar change takes two requests: the picked file is uploaded first, and
                    // the short URL it returns is then saved as the profile's img.
                    HuiFuns.pickImage(getCtxProxy(), false, new HuiFuns.FunsCallback() {
                        @Override
                        public void onSuccess(final Bitmap bitmap, String path) {
                            String url = "https://files.careorg.example/f/u/";
                            HttpCallback<String> call = new HttpCallback<String>() {
                                @Override
                                public void onResponse(RespEntity<String> resp) {
                                    // Because of figResultKey("shorturl") below, getResult yields
                                    // that field of the upload response.
                                    String shorturl = resp.getResult();
                                    HashMap<String, String> params = HttpRequest.modify(getAccess_token());
                                    params.put("img", shorturl);
                                    httpPost(params, new HttpCallback<UserBean>() {
                                        @Override
                                        public void onResponse(RespEntity<UserBean> resp) {
                                            setUser(resp.getResult());
                                            setData();
                                            showText(resp.getMsg());
                                        }
                                    });
                                }
                            }.figResultKey("shorturl");
                            // Uploads the picked file under the form field "file", and the
                            // callback above then runs the profile update.
                            httpUpload(url, null, "file", new File(path), call);
                        }

                        @Override
                        public void onFailed(String error) {
                            HuiComments.showText(This, error);
                        }
                    });
                } else {
                    // For another user the avatar row opens a single-image pager that starts at
                    // index 0 with their img.
                    ImagePagerActivity.setArgument(Arrays.asList(user.img), 0, false);
                    startActivity(ImagePagerActivity.class);
                }
            }
        });
        layout_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The org list always comes from the logged-in user.
                UserBean loginUser = getCurrentUser();
                // With no other organisations the selector is not shown at all.
                if (loginUser.otherlist == null || loginUser.otherlist.size() <= 0) {
                    return;
                }
                // Entries with an empty name are dropped from both orgs and orgNames, so the
                // dialog's index which points to the same entry in orgs.
                final List<OrgItem> orgs = new ArrayList<>();
                for (OrgItem item : loginUser.otherlist) {
                    if (TextUtils.isEmpty(item.orgname)) {
                        continue;
                    }
                    orgs.add(item);
                }
                int count = orgs.size();
                String[] orgNames = new String[count];
                for (int i = 0; i < count; i++) {
                    orgNames[i] = orgs.get(i).orgname;
                }
                HuiComments.showSelectDialog(null, MineActivity.this, orgNames, new HuiComments.SelectCallback() {
                    @Override
                    public void onSelect(int which, String item) {
                        OrgItem org = orgs.get(which);
                        tv_org.setText(item);
                        // Selecting an organisation switches the session to that entry's access
                        // token, sends MainActivity the new name and closes this screen.
                        setAccessToken(org.access_token);
                        broadWatch(MainActivity.class.getName(), item);
                        finish();
                    }
                });
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuiComments.showAlertDialog(This, "提示", "是否退出登录", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        // Logout opens the login screen, removes the saved password and token from
                        // the settings preferences, clears the current user and sends MainActivity
                        // a null payload before finishing.
                        startActivity(LoginActivity.class);
                        SharedPreferences prefs = getSharedPreferences(ConsHB.SETTING, Context.MODE_PRIVATE);
                        prefs.edit().remove(ConsHB.INSERT_PWD).commit();
                        prefs.edit().remove(ConsHB.ACCESS_TOKEN).commit();
                        setUser(null);
                        broadWatch(MainActivity.class.getName(), null);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Fills the views from user and switches the decorations between own and other profile. When
     * not logged in it returns at once, and the views keep their layout defaults.
     */
    private void setData() {
        if (!isLogin()) {
            return;
        }
        // Only the own profile is taken from the logged-in user; another user's profile comes from the intent
        if (isMy) {
            user = getCurrentUser();
        }
        // The avatar is loaded as a circle from the download base joined with user.img, with the
        // default user image set as the loading image.
        HuiImage.getInstance().from(This, "https://files.careorg.example/f/d/" + user.img).figLoading(R.drawable.default_user_image).loaderCircle(ivImage);
        tvName.setText(user.realname);
        tvSex.setText(user.gender == 0 ? "女" : "男");
        tvPhone.setText(user.mobile);
        tv_org.setText(mHome.org.company);
        // Department and office are set only when profileInfo exists; otherwise those rows keep
        // their current text.
        if (user.profileInfo != null) {
            tvDepartment.setText(user.profileInfo.department_name);
            tvOffice.setText(user.profileInfo.office);
        }
        // On the own profile the organisation row and logout button are shown, and the gender row
        // gets an arrow with getPxs(10f) right padding. Another user's profile hides both, removes
        // the arrow and uses getPxs(32f) padding instead.
        if (isMy) {
            layout_org.setVisibility(View.VISIBLE);
            btnExit.setVisibility(View.VISIBLE);
            tvSex.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_more, 0);
            tvSex.setPadding(0, 0, HuiToolCtx.getInstance().getPxs(10f), 0);
            tvHint.setText("点击修改头像");
        } else {
            layout_org.setVisibility(View.GONE);
            btnExit.setVisibility(View.GONE);
            tvHint.setText("点击查看大图");
            tvSex.setCompoundDrawables(null, null, null, null);
            tvSex.setPadding(0, 0, HuiToolCtx.getInstance().getPxs(32f), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings created in onCreate.
        unbinder.unbind();
    }
}
