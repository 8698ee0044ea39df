/*
 * Lazily created singleton that implements LoadingController by forwarding pause and resume to the
 * shared AudioPlayerController.
 */
package app.bootstrap;

import app.media.AudioPlayerController;

import app.services.LoadingController;

/**
 * 作用：
 * 默认音频播放控制
 */
public class AudioPlaybackControls implements LoadingController {
    public static AudioPlaybackControls instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AudioPlaybackControls getInstance() {
        if (instance == null) {
            instance = new AudioPlaybackControls();
        }
        return instance;
    }

    @Override
    public void pause() {
        AudioPlayerController.getInstance().pause();
    }

    @Override
    public void resume() {
        AudioPlayerController.getInstance().resume();
    }
}
