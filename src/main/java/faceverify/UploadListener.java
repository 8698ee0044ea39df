package faceverify;

import app.face.capture.FaceVerifyManager2;

/**
 * Told where the recorded video was written: keeps the path in the scan results and lets the
 * scan finish (message 902).
 */
public class UploadListener {
    public final FaceVerifyManager2 manager;

    public UploadListener(FaceVerifyManager2 manager) {
        this.manager = manager;
    }

    public void onFinished(String videoPath) {
        manager.resultData.videoPath = videoPath;
        manager.postEmptyMessage(902);
    }
}
