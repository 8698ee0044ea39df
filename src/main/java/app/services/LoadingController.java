package app.services;

/**
 * Pauses and resumes the app's audio playback (AudioPlaybackControls hands both on to the
 * audio player).
 */
public interface LoadingController {

    void pause();

    void resume();
}
