/*
 * Opens the intent's URL in a web view and shows each finished page's title in the header. Back
 * handling relies on the visited-URL stack that FixWebView exposes. Both the header back button
 * and the system back key go through onBackPressed. That method reloads the previous URL from the
 * stack, or closes the activity when no earlier URL is left.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.util.Stack;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.webkit.ChromeClient;
import md.cc.webkit.FixWebView;
import md.cc.webkit.WebClient;
import md.cc.webkit.WebLayout;

public class WebViewActivity extends SectActivity {

    private WebLayout webLayout;
    private FixWebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webLayout = findView(R.id.webLayout);
        webView = webLayout.getWebView();
        String url = getIntentValue();
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                String title = webView.getTitle();
                // The header center button can be absent, so the title is only written when it
                // exists.
                Button center = getHeaderCenter();
                if (center != null)
                    center.setText(title);
                super.onPageFinished(webView, url);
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
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    // Go back through the visited-url stack; leave when no earlier page remains
    @Override
    public void onBackPressed() {
        Stack<String> urls = webView.getUrls();
        // For example, with stack [a, b] the top entry b is popped and a is loaded; with only [a]
        // the activity finishes.
        if (urls.size() >= 2) {
            urls.pop();
            webView.loadUrl(urls.peek());
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity itself is torn down.
        webView.destroy();
        super.onDestroy();
    }

}
