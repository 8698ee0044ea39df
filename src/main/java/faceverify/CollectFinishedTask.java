package faceverify;

import app.face.capture.FaceVerifyManager2;
import com.dtf.face.log.RecordService;

/**
 * Queued after each face collection task; once none are left it records that collection ended.
 */
public class CollectFinishedTask implements Runnable {
    public final FaceVerifyManager2 manager;

    public CollectFinishedTask(FaceVerifyManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.callbackCount.get() <= 0) {
            RecordService.getInstance().recordEvent(2, "faceCaseCollect", "status", "finished");
        }
    }
}
