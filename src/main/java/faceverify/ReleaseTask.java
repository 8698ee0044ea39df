package faceverify;

import app.face.capture.FaceVerifyManager2;

/**
 * Frees the recorded and cached frames once the scan page is gone.
 */
public class ReleaseTask implements Runnable {
    public final FaceVerifyManager2 manager;

    public ReleaseTask(FaceVerifyManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.videoFrames != null) {
            manager.clearList(manager.videoFrames);
        }
        if (manager.frameCache != null) {
            manager.clearList(manager.frameCache);
        }
    }
}
