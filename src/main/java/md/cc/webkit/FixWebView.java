package md.cc.webkit;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Stack;

/** A WebView keeping the URLs it loads on a stack (no repeat of the top), which back walks. */
public class FixWebView extends WebView {
    private final Stack<String> urls = new Stack<>();

    public FixWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** The live stack: the current page is on top. */
    public Stack<String> getUrls() {
        return urls;
    }

    public void setDefaultClient() {
        setWebViewClient(new WebClient());
        setWebChromeClient(new ChromeClient());
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && (urls.isEmpty() || !url.equals(urls.peek()))) {
            urls.push(url);
        }
        super.loadUrl(url);
    }
}
