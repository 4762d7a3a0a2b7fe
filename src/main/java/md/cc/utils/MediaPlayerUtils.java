package md.cc.utils;

import android.media.MediaPlayer;

/** The one shared player: a new sound stops the previous one. release() is safe at any time. */
public class MediaPlayerUtils {
    private static final MediaPlayerUtils INSTANCE = new MediaPlayerUtils();
    private MediaPlayer player;
    private String path;

    public static MediaPlayerUtils getInstance() {
        return INSTANCE;
    }

    /** Plays the file or URL from the start; false when it cannot be played. */
    public boolean play(String path, final MediaPlayer.OnCompletionListener listener) {
        release();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release();
                    if (listener != null) listener.onCompletion(mp);
                }
            });
            player.prepare();
            player.start();
            this.path = path;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            release();
            return false;
        }
    }

    public boolean isPlaying(String path) {
        return player != null && path != null && path.equals(this.path) && player.isPlaying();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        path = null;
    }
}
