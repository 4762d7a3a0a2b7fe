/*
 * Plays a video whose path arrives as the intent value set by startThis, using a standard
 * controller under a fixed header title. Playback pauses in onPause and the player is released in
 * onDestroy. The Back key goes to the player first and reaches the activity only if the player
 * does not handle it.
 */
package md.cc.moments;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;

import md.cc.R;
import md.cc.base.SectActivity;

/**
 * 视频播放: plays the local file given to startThis.
 */
public class VideoPlayActivity extends SectActivity {

    @BindView(R.id.video_view)
    VideoView videoView;

    public static void startThis(SectActivity activity, String path) {
        activity.startActivity(VideoPlayActivity.class, path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        unbinder = ButterKnife.bind(this);
        // The intent value must be the String path given to startThis; startThis passes it through
        // SectActivity.startActivity.
        videoView.setUrl((String) getIntentValue());
        StandardVideoController controller = new StandardVideoController(this);
        controller.addDefaultControlComponent("视频", false);
        videoView.setVideoController(controller);
        videoView.start();
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText("视频播放");
    }

    @Override
    public void onLoad() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops while the screen is hidden; this class does not resume it on return.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the player when the activity is destroyed, and it must happen after any
        // other use of videoView.
        videoView.release();
    }

    @Override
    public void onBackPressed() {
        // When the player handles Back itself, the activity stays open.
        if (videoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
