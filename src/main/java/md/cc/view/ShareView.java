/*
 * Builds a panel with a share row and a cancel row. Tapping share sends the title, description and
 * link as plain text through the system chooser, then notifies the share listener. Cancel only
 * notifies its own listener. The fields are read at tap time, so setData must come before the tap.
 */
package md.cc.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Share panel: the system share sheet (then the share listener), or cancel. */
public class ShareView extends LinearLayout {
    /**
     * The empty defaults keep a share made before setData from sending the word "null".
     */
    private String title = "";
    private String desc = "";
    private String url = "";
    private ShareOnClickListener shareListener;
    private CancelOnClickListener cancelListener;

    public interface ShareOnClickListener {
        void setShareOnClickListener(View v);
    }

    public interface CancelOnClickListener {
        void setCancelOnClickListener(View v);
    }

    public ShareView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout targets = new LinearLayout(context);
        targets.addView(item("分享到…", new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, title);
                send.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + url);
                Intent chooser = Intent.createChooser(send, "分享");
                // NEW_TASK lets the chooser start even when the view's context is not an Activity.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(chooser);
                // Runs as soon as the chooser is launched, not after the user finishes sharing.
                shared(v);
            }
        }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(targets);
        addView(item("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) cancelListener.setCancelOnClickListener(v);
            }
        }));
    }

    /** imageUrl is the page's picture; the text share carries title, description and link. */
    public void setData(String title, String desc, String url, String imageUrl) {
        this.title = title;
        this.desc = desc;
        this.url = url;
    }

    public void setShareOnClickListener(ShareOnClickListener l) {
        shareListener = l;
    }

    public void setCancelOnClickListener(CancelOnClickListener l) {
        cancelListener = l;
    }

    private void shared(View v) {
        if (shareListener != null) shareListener.setShareOnClickListener(v);
    }

    private TextView item(String text, OnClickListener l) {
        TextView tv = new TextView(getContext());
        // 16 dp converted to pixels; at density 2.0 this gives 32 px of padding on each side.
        int p = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(p, p, p, p);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setOnClickListener(l);
        return tv;
    }
}
