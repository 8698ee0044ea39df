package faceverify;

import app.face.capture.FaceVerifyManager2;

/**
 * Ends the video recording: the countdown stops and no more frames are recorded.
 */
public class FinishTask implements Runnable {
    public final FaceVerifyManager2 manager;

    public FinishTask(FaceVerifyManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.countdownActive = false;
        manager.videoRecording = false;
    }
}
