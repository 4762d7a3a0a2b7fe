/*
 * Hosts a web page whose starting URL comes from the intent and keeps its own list of loaded URLs
 * next to the WebView's history. Link clicks, the initial load and the header's right button each
 * load a URL and append it to urlList. The right button opens a history-versions page and hides
 * itself. Back presses pop urlList and show the button again once only the starting entry is left.
 * The actual page navigation is left to the WebView's own back stack.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.util.ArrayList;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.webkit.ChromeClient;
import md.cc.webkit.FixWebView;
import md.cc.webkit.WebClient;
import md.cc.webkit.WebLayout;

//历史版本
public class VersionWebViewActivity extends SectActivity {

    private FixWebView webView;

    /**
     * One entry per URL this activity loads: the starting URL first, then each clicked link or
     * history-page load, in order.
     */
    private ArrayList<String> urlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebLayout webLayout = findView(R.id.webLayout);
        webView = webLayout.getWebView();
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                String title = webView.getTitle();
                // The header may not exist yet, so the title is only set when the center button is
                // present.
                Button center = getHeaderCenter();
                if (center != null)
                    center.setText(title);
                super.onPageFinished(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                urlList.add(s);
                return true;
            }
        });
        String url = getIntentValue();
        webView.loadUrl(url);
        urlList.add(url);
    }

    @Override
    public void onLoad() {

    }

    @Override
    protected void initialHeader(Button btn_back, Button center, final Button btn_right) {
        super.initialHeader(btn_back, center, btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("历史版本");
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current access token and the platform are added as query parameters.
                String url = "https://org.example/admin/cloud/H5/historyVersions?access_token=" + getAccess_token() + "&os=android";
                webView.loadUrl(url);
                // Hidden so the history page is not opened again while it is showing;
                // onBackPressed makes it visible again.
                btn_right.setVisibility(View.INVISIBLE);
                urlList.add(url);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Drops the page being left. For example, urlList [start, history] becomes [start], size
        // 1, so the next line shows the button again.
        if (urlList.size() > 0) urlList.remove(urlList.size() - 1);
        if (urlList.size() == 1) getHeaderRight().setVisibility(View.VISIBLE);
        // Falls back to closing the activity when the WebView has no earlier page.
        if (webView != null && webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }
}
