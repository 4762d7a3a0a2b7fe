/*
 * Stacks a full-size FixWebView under a thin horizontal progress bar in a frame; ChromeClient
 * finds this layout as the web view's parent and calls setProgress.
 */
package md.cc.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Holds a FixWebView with a thin progress bar along its top edge. */
public class WebLayout extends FrameLayout {
    private final FixWebView webView;
    private final ProgressBar progressBar;

    public WebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new FixWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Added after the web view so it draws on top; 3 dp at density 3.0 is 9 px tall.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
    }

    public FixWebView getWebView() {
        return webView;
    }

    void setProgress(int progress) {
        progressBar.setProgress(progress);
        // The bar hides at 100 and shows again for any lower progress during the next load.
        progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }
}
