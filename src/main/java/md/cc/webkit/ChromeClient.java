package md.cc.webkit;

import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page's load progress on the WebLayout holding the view. */
public class ChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        ViewParent parent = view.getParent();
        if (parent instanceof WebLayout) {
            ((WebLayout) parent).setProgress(newProgress);
        }
    }
}
