/*
 * Shows a web page in an embedded web view, with a header share button that opens a popup share
 * panel. onCreate reads the start URL and a Module from the intent, loads the page, and fills the
 * share panel with the module's title, subtitle, current URL and image link. Each in-page
 * navigation refills the panel with the new URL. The header title comes from the module name, and
 * the share button is hidden unless both title and subtitle are set. Back walks the web view's own
 * URL stack before closing the activity.
 */
package md.cc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.util.Stack;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.Module;
import md.cc.view.AppWindow;
import md.cc.view.ShareView;
import md.cc.webkit.ChromeClient;
import md.cc.webkit.FixWebView;
import md.cc.webkit.WebClient;
import md.cc.webkit.WebLayout;

/**
 * 公共的webview 有分享按钮的展示
 */
public class PublicWebActivity extends SectActivity {

    @Override
    public void onLoad() {

    }

    private AppWindow appWindow;

    private final static String BUG = PublicWebActivity.class.getSimpleName();

    private FixWebView webView;

    private ShareView shareView;
    private String startUrl;
    private Module module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebLayout webLayout = findView(R.id.webLayout);
        webView = webLayout.getWebView();
        // The share panel is hosted inside the popup window; its share and cancel listeners below
        // both just dismiss that window.
        shareView = new ShareView(this);
        appWindow = new AppWindow(this, shareView);
        // The first intent value is the start URL and the second is the Module. Any other types
        // fail these assignments.
        startUrl = getIntentValue();
        module = getIntentValue(1);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Refreshes the share data on every navigation, so that sharing after following a
                // link shares the page being loaded rather than the start URL.
                if (!TextUtils.isEmpty(module.title) && !TextUtils.isEmpty(module.subtitle)) {
                    shareView.setData(module.title, module.subtitle,url, "https://app.example/f/d/" + module.image);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(startUrl);
        shareView.setShareOnClickListener(new ShareView.ShareOnClickListener() {
            @Override
            public void setShareOnClickListener(View v) {
                appWindow.dismiss();
            }
        });
        shareView.setCancelOnClickListener(new ShareView.CancelOnClickListener() {
            @Override
            public void setCancelOnClickListener(View v) {
                appWindow.dismiss();
            }
        });
        // Seeds the share data with the start URL, so the panel has content if share is tapped
        // before any navigation happens.
        if (module != null && !TextUtils.isEmpty(module.title) && !TextUtils.isEmpty(module.subtitle)) {
            shareView.setData(module.title, module.subtitle, startUrl, "https://app.example/f/d/" + module.image);
        }
    }

    @Override
    protected void initialHeader(Button l_img, Button c_tv, Button r_img) {
        super.initialHeader(l_img, c_tv, r_img);
        c_tv.setText(module.name);
        // Sharing needs both title and subtitle. INVISIBLE, unlike GONE, keeps the button's space
        // in the header layout.
        if (TextUtils.isEmpty(module.title) || TextUtils.isEmpty(module.subtitle)) {
            r_img.setVisibility(View.INVISIBLE);
        } else {
            r_img.setVisibility(View.VISIBLE);
        }
        r_img.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_share, 0);
        r_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appWindow.show();
            }
        });
        l_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The stack holds the visited URLs with the current one on top. With two or more entries,
        // popping the top and loading the new top goes back one page: for example, [a, b] becomes
        // [a] and a is loaded. With fewer than two entries, the activity closes.
        Stack<String> urls = webView.getUrls();
        if (urls.size() >= 2) {
            urls.pop();
            webView.loadUrl(urls.peek());
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the base class teardown runs.
        webView.destroy();
        super.onDestroy();
        shareView = null;
    }
}
