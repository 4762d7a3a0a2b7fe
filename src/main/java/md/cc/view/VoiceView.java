/*
 * A text chip that plays a voice clip through the shared MediaPlayerUtils and switches its ▶/■
 * label with the playback state. A tap while the same path is already playing stops it; otherwise
 * the tap starts playback, which also stops any other clip.
 */
package md.cc.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import md.cc.utils.MediaPlayerUtils;

/** A voice chip: a tap plays voicePath (or the downloaded path in the tag), a second tap stops it. */
public class VoiceView extends TextView implements View.OnClickListener {
    private String voicePath;
    private String duration;

    public VoiceView(Context context) {
        super(context);
        int p = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(2 * p, p, 2 * p, p);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(this);
        show(false);
    }

    public void setDuration(String duration) {
        this.duration = duration;
        show(false);
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    @Override
    public void onClick(View v) {
        // An explicit voicePath wins; otherwise the tag is read, and it must hold a String or the
        // cast fails.
        String path = !TextUtils.isEmpty(voicePath) ? voicePath : (String) getTag();
        MediaPlayerUtils player = MediaPlayerUtils.getInstance();
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(getContext(), "语音未下载完成", Toast.LENGTH_SHORT).show();
        } else if (player.isPlaying(path)) {
            player.release();
            show(false);
        } else if (player.play(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                show(false);
            }
        })) {
            // The completion listener passed above resets the label to ▶ when the clip ends.
            show(true);
        } else {
            Toast.makeText(getContext(), "语音无法播放", Toast.LENGTH_SHORT).show();
        }
    }

    private void show(boolean playing) {
        // The duration is shown with a seconds mark, so "12" gives "▶ 语音 12″"; an empty duration
        // shows only the label.
        setText((playing ? "■ 语音 " : "▶ 语音 ") + (TextUtils.isEmpty(duration) ? "" : duration + "″"));
    }
}
