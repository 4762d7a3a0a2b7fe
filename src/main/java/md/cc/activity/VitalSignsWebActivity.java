/*
 * Shows a vital-signs web page for one elderly person and opens VitalSignsAddActivity to add a
 * record. The page URL is the intent's first value and the person id is its second. The id is
 * passed on when the add button is tapped. A watch registered on VitalSignsAddActivity reloads the
 * page when that activity broadcasts after a save, so new records appear without reopening this
 * screen.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.l1512.frame.enter.lib.ActivityWatch;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.webkit.FixWebView;
import md.cc.webkit.WebLayout;

//查看生命体征
public class VitalSignsWebActivity extends SectActivity {

    private static final String BUG = "PublicWebActivity";

    private FixWebView webView;
    private WebLayout webLayout;

    private String url;
    private String oldmanId;//老人id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webLayout = findView(R.id.webLayout);
        webView = webLayout.getWebView();
        webView.setDefaultClient();
        url = getIntentValue();
        oldmanId = getIntentValue(1);
        // Any broadcast from VitalSignsAddActivity under this class's name triggers a reload; the
        // payload is ignored.
        watch(VitalSignsAddActivity.class, this.getClass().getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object o) {
                webView.reload();
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onLoad() {
    }


    @Override
    protected void initialHeader(Button btn_back, Button center, Button btn_right) {
        super.initialHeader(btn_back, center, btn_right);
        center.setText("生命体征检测");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_add, 0);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the person id through as the add screen's intent value.
                startActivity(VitalSignsAddActivity.class, oldmanId);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the header back button through the system back handling, which closes the
                // activity without stepping back through web history.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

}
