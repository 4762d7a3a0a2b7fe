// Stand-in replacement for DKVideoPlayer's VideoView: a player view over android.widget.VideoView.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.l1512.frame.enter.lib.callback.HuiHttp;

public class VideoView extends FrameLayout {
    private final android.widget.VideoView player;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setUrl(String url) {
        if (url != null) {
            // Unlike the library's setUrl, which only stores the address until start, this stub
            // passes it through HuiHttp.server and hands it to the platform player at once.
            player.setVideoURI(Uri.parse(HuiHttp.server(url)));
        }
    }

    public void setVideoController(StandardVideoController controller) {
        controller.setAnchorView(this);
        player.setMediaController(controller);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void release() {
        player.stopPlayback();
    }

    /** No full-screen mode here, so back is never consumed. */
    public boolean onBackPressed() {
        return false;
    }
}
