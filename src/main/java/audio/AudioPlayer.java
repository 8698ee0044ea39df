package audio;

import android.media.MediaPlayer;

/**
 * Plays one voice message at a time from a local file; the callback hears whether it played to the end.
 */
public class AudioPlayer {

    public interface Callback {
        void onCompletion(Boolean success);
    }

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer player;

    private Callback callback;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public synchronized void play(String path, Callback callback) {
        stop();
        this.callback = callback;
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(mp -> finish(mp, true));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                finish(mp, false);
                return true;
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            finish(mediaPlayer, false);
        }
    }

    public synchronized void stop() {
        if (player != null) {
            finish(player, false);
        }
    }

    private synchronized void finish(MediaPlayer mediaPlayer, boolean success) {
        if (mediaPlayer != player) {
            return;
        }
        player = null;
        mediaPlayer.release();
        Callback done = callback;
        callback = null;
        if (done != null) {
            done.onCompletion(success);
        }
    }
}
