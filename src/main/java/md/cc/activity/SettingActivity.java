/*
 * A settings screen that shows the installed version name and opens three screens: feedback, a
 * version-update web page and a password web page. The version name is read once in onCreate and
 * reused in the update URL.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.VersionUtils;

public class SettingActivity extends SectActivity {

    @Override
    public void onLoad() {

    }

    @BindView(R.id.tv_version)
    TextView tvVersion;
    //意见反馈
    @BindView(R.id.layout_feedback)
    LinearLayout layout_feedback;
    //版本更新
    @BindView(R.id.layout_version)
    LinearLayout layout_version;

    @BindView(R.id.ll_edit_pwd)
    LinearLayout ll_edit_pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        unbinder = ButterKnife.bind(this);
        // Read once and captured by the update listener below, so the displayed version and the
        // one sent in the update query are the same value.
        String versionName=VersionUtils.getVerName(this);
        tvVersion.setText(versionName);

        layout_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FeedBackActivity.class);
            }
        });

        layout_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The installed version name is appended unencoded as the version query value,
                // next to os=android.
                String url =  "https://app.example/admin/cloud/H5/showUpdate/?os=android&version="+versionName;
                startActivity(VersionWebViewActivity.class,url);
            }
        });


        ll_edit_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fixed URL with no parameters, opened in its own web view activity.
                String url = "https://app.example/mobile/User2/auth_code";
                startActivity(FindPasswordWebViewActivity.class,url);
            }
        });
    }

    @Override
    protected void initialHeader(Button head_left_btn, Button head_center_tv, Button head_right_btn) {
        super.initialHeader(head_left_btn, head_center_tv, head_right_btn);
        head_center_tv.setText("设置");

    }

}
