package app.face.capture;

import com.dtf.toyger.base.face.ToygerPairFaceInfo;

import faceverify.VideoWriteCallback;

/**
 * Callback of the video writer that passes its result back to the owning task.
 * 视频写入回调，把结果转交给 {@link FaceCollectTask} 继续处理。
 */
public class UploadCallback implements VideoWriteCallback {

    public final FaceCollectTask task;

    public UploadCallback(FaceCollectTask task) {
        this.task = task;
    }

    /**
     * With no video result, the task still uploads the meta info and releases its slot, passing
     * rotation 0.
     */
    @Override
    public void onFailed() {
        task.uploadFaceCollect(null, 0);
    }

    @Override
    public void onWritten(String response, String sessionId) {
        // Precondition: the first pair in faceInfoList holds at least one face info, or this
        // throws before the upload runs.
        task.uploadFaceCollect(response,
                ((ToygerPairFaceInfo) task.faceInfoList.get(0)).faceInfos.get(0).frame.rotation);
    }
}
