/*
 * Checks three web screens: the duty share page, the contacts page and the update-notes page. A
 * link tap is imitated by calling the page's WebViewClient and then draining the main looper. In
 * each test the header's left button steps back through the page history and finishes the screen
 * only when no page is left. lastUrl comes from HomeTest, and web() finds the FixWebView inside
 * the screen's WebLayout.
 */
package md.cc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import md.cc.activity.MainActivity;
import md.cc.activity.MineActivity;
import md.cc.activity.PublicWebActivity;
import md.cc.activity.SettingActivity;
import md.cc.activity.VersionWebViewActivity;
import md.cc.activity.WebViewActivity;
import md.cc.webkit.FixWebView;
import md.cc.webkit.WebLayout;

import static md.cc.HomeTest.lastUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share page, the plain web page and the update-notes page. */
public class WebPagesTest extends AppCase {

    private static FixWebView web(Activity a) {
        return ((WebLayout) a.findViewById(R.id.webLayout)).getWebView();
    }

    /** As a tap on a link in the page. */
    private static void follow(Activity a, String url) {
        FixWebView w = web(a);
        // The client's return value is not checked; the lastUrl assertion that follows each call
        // shows the app's client loads the address itself.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
        // Runs whatever the client posted to the main thread, so the load has happened before the
        // test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals the given text.
     */
    private static void tapText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) v.performClick();
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tapText(((ViewGroup) v).getChildAt(i), text);
    }

    /**
     * Opens the header's popup, picks its share entry, and checks that the popup closes. It
     * returns the text of the send intent wrapped in the chooser.
     */
    private static String sharedText(PublicWebActivity page) {
        page.getHeaderRight().performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        tapText(panel.getContentView(), "分享到…");
        assertFalse(panel.isShowing());
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The chooser carries the real send intent in EXTRA_INTENT, and the shared text is read
        // from that.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void sharePageSharesTheCurrentPageAndGoesBackThroughPages() {
        MainActivity main = signIn();
        PublicWebActivity duty = openModule(main, "fn012", PublicWebActivity.class);
        // The duty page's first address carries the signed-in user's access token.
        String start = "https://cloud.example/admin/cloud/h5/dutySheet?access_token=" + main.getAccess_token();
        assertEquals(start, lastUrl(duty));
        assertEquals("值班", duty.getHeaderCenter().getText().toString());
        assertEquals(View.VISIBLE, duty.getHeaderRight().getVisibility());
        // Only the ending is checked: the current page's address on a line of its own.
        assertTrue(sharedText(duty).endsWith("\n" + start));

        String day = "https://cloud.example/admin/cloud/h5/dutySheet/day?d=1";
        follow(duty, day);
        assertEquals(day, lastUrl(duty));
        // After a followed link, the share carries the new page, not the start page.
        assertTrue(sharedText(duty).endsWith("\n" + day));

        // The first back press returns to the start page and keeps the screen; the second, with no
        // history left, finishes it.
        duty.getHeaderLeft().performClick();
        assertEquals(start, lastUrl(duty));
        assertFalse(duty.isFinishing());
        duty.getHeaderLeft().performClick();
        assertTrue(duty.isFinishing());
    }

    @Test
    public void webPageShowsItsTitleAndGoesBackThroughItsStack() {
        MainActivity main = signIn();
        click(main, R.id.ll_address_book);
        WebViewActivity contacts = next(main, WebViewActivity.class);
        FixWebView w = web(contacts);
        String start = lastUrl(contacts);
        // Page-load callbacks must run for the header to be set from the page title, which is what
        // the assertion below reads.
        shadowOf(w).performSuccessfulPageLoadClientCallbacks(); // from now on pages finish loading
        String colleague = "https://org.example/admin/cloud/H5/contacts/user?id=2";
        follow(contacts, colleague);
        // Robolectric's WebView reports the page's address as its title
        assertEquals(colleague, contacts.getHeaderCenter().getText().toString());

        contacts.getHeaderLeft().performClick();
        // The header is read after the looper is drained, so the page-finished callback has
        // already set the title back to the start address.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start, lastUrl(contacts));
        assertEquals(start, contacts.getHeaderCenter().getText().toString());
        assertFalse(contacts.isFinishing());
        contacts.getHeaderLeft().performClick();
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void updatePageFromSettingsShowsHistoryVersionsAndComesBack() {
        MainActivity main = signIn();
        click(main, R.id.layout_my);
        MineActivity mine = next(main, MineActivity.class);
        mine.getHeaderRight().performClick();
        SettingActivity setting = next(mine, SettingActivity.class);
        click(setting, R.id.layout_version);
        VersionWebViewActivity notes = next(setting, VersionWebViewActivity.class);
        // The notes page is opened for android and version 1.0.
        String start = "https://app.example/admin/cloud/H5/showUpdate/?os=android&version=1.0";
        assertEquals(start, lastUrl(notes));
        FixWebView w = web(notes);
        // Without pushed entries the shadow's history would stay empty, and the back presses below
        // could not step back a page.
        shadowOf(w).pushEntryToHistory(start); // as a real WebView records its loads
        Button history = notes.getHeaderRight();
        assertEquals("历史版本", history.getText().toString());
        assertEquals(View.VISIBLE, history.getVisibility());

        history.performClick();
        // The history list address carries the access token and os=android.
        String list = "https://org.example/admin/cloud/H5/historyVersions?access_token=" + main.getAccess_token() + "&os=android";
        assertEquals(list, lastUrl(notes));
        shadowOf(w).pushEntryToHistory(list);
        // The history button is hidden while the list is showing and comes back once back returns
        // to the notes page.
        assertEquals(View.INVISIBLE, history.getVisibility());

        notes.getHeaderLeft().performClick();
        // After going back, the web view's original URL is the notes page again.
        assertEquals(start, w.getOriginalUrl());
        assertEquals(View.VISIBLE, history.getVisibility());
        assertFalse(notes.isFinishing());
        notes.getHeaderLeft().performClick();
        assertTrue(notes.isFinishing());
    }
}
