package app.media;

import android.content.Context;
import android.media.AudioManager;

import com.blankj.utilcode.util.Utils;

/**
 * Controls the app's audio playback through the system's audio focus: start takes the focus
 * (other players pause), stop gives it back; pause and resume let it go and take it again while
 * started.
 */
public class AudioPlayerController {
    public static AudioPlayerController instance;

    public boolean started;
    public boolean paused;

    public static AudioPlayerController getInstance() {
        if (instance == null) {
            instance = new AudioPlayerController();
        }
        return instance;
    }

    public void start() {
        started = true;
        paused = false;
        requestFocus();
    }

    public void stop() {
        started = false;
        paused = false;
        abandonFocus();
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            abandonFocus();
        }
    }

    public void resume() {
        if (started && paused) {
            paused = false;
            requestFocus();
        }
    }

    private AudioManager audioManager() {
        return (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
    }

    private void requestFocus() {
        audioManager().requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    private void abandonFocus() {
        audioManager().abandonAudioFocus(null);
    }
}
