/*
 * Encodes the first face pair's frames into a video, uploads it with the meta info JSON to OSS,
 * then signals the manager that this collection is done. run() hands the frames to a
 * FaceVideoWriter whose UploadCallback calls uploadFaceCollect with the written file path and the
 * first frame's rotation, or with null and 0 on failure; with no frame data, run() calls it
 * directly. uploadFaceCollect logs the outcome, decrements callbackCount and queues
 * CollectFinishedTask.
 */
package app.face.capture;

import util.BaseQuickAdapter;
import faceutil.FileUtils;
import util.MimeUtils;

import executor.TaskExecutor;

import com.dtf.face.config.OSSConfig;
import com.dtf.face.log.RecordService;
import com.dtf.toyger.base.face.ToygerPairFaceInfo;

import faceverify.CollectFinishedTask;
import faceverify.FaceFrames;
import faceverify.FaceVideoWriter;

import image.ImageSettings;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Background runnable that writes the collected frames into a video and uploads it with the meta info to OSS.
 * 异步将采集帧写成视频，并与元信息一起上传至 OSS 的任务。
 */
public class FaceCollectTask implements Runnable {

    public final FaceVerifyManager2 manager;
    /**
     * The metaInfo entry, when present, must be a String.
     */
    public final Map metaInfoMap;
    /**
     * Must be non-empty with a ToygerPairFaceInfo at index 0; run() and UploadCallback both read
     * that element.
     */
    public final List faceInfoList;

    public FaceCollectTask(FaceVerifyManager2 manager,
                           List faceInfoList, Map metaInfoMap) {
        this.manager = manager;
        this.faceInfoList = faceInfoList;
        this.metaInfoMap = metaInfoMap;
    }

    @Override
    public void run() {
        // Without bytes in the first frame there is nothing to encode, so only the meta info is
        // uploaded, and callbackCount is still decremented.
        if (((ToygerPairFaceInfo) faceInfoList.get(0)).faceInfos == null
                || ((ToygerPairFaceInfo) faceInfoList.get(0)).faceInfos.size() <= 0
                || ((ToygerPairFaceInfo) faceInfoList.get(0)).faceInfos.get(0).frame.data == null
                || ((ToygerPairFaceInfo) faceInfoList.get(0)).faceInfos.get(0).frame.data.length <= 0) {
            uploadFaceCollect(null, 0);
            return;
        }

        // The writer is named by the current time in milliseconds.
        FaceVideoWriter collector = new FaceVideoWriter(FaceFrames.of(((ToygerPairFaceInfo) faceInfoList.get(0)).faceInfos),
                System.currentTimeMillis() + "", new UploadCallback(this));

        int w = ((ToygerPairFaceInfo) faceInfoList.get(0)).faceInfos.get(0).frame.width;
        int h = ((ToygerPairFaceInfo) faceInfoList.get(0)).faceInfos.get(0).frame.height;
        // Rotation stays 0 for encoding; the first frame's rotation only reaches the video file
        // name, through UploadCallback.
        collector.rotation = 0;
        collector.width = w;
        collector.height = h;
        collector.encoderOption = ImageSettings.encoderOption;
        collector.write();
    }

    /**
     * serverRes is read as a local file path, and null means no video; for example, rotation 90
     * yields the name part faceCollect_90 with extension mp4.
     */
    public void uploadFaceCollect(String serverRes, int rotation) {
        OSSConfig config = FaceVerifyManager.getInstance().resolveOssConfig();
        MimeUtils.MimeType videoUpload = null;
        MimeUtils.MimeType infoUpload = null;
        String videoPathName = null;
        String infoPathName = "NULL";
        // Without an OSS config nothing is uploaded and the event records only placeholders.
        if (config != null) {
            if (serverRes != null) {
                videoPathName = FileUtils.buildFileName(config.FileNamePrefix,
                        "faceCollect_" + rotation, "mp4");
                videoUpload = MimeUtils.upload(config.OssEndPoint,
                        config.AccessKeyId, config.AccessKeySecret, config.SecurityToken,
                        config.BucketName, videoPathName, BaseQuickAdapter.readBytes(new File(serverRes)));
            }
            infoPathName = FileUtils.buildFileName(config.FileNamePrefix, "faceCollect", "json");
            if (metaInfoMap.get("metaInfo") != null) {
                infoUpload = MimeUtils.upload(config.OssEndPoint,
                        config.AccessKeyId, config.AccessKeySecret, config.SecurityToken,
                        config.BucketName, infoPathName,
                        ((String) metaInfoMap.get("metaInfo")).getBytes());
            }
        }

        RecordService.getInstance().recordEvent(2, "faceCaseCollect",
                "bucketName", config != null ? config.BucketName : "NULL",
                "videoFileName", videoPathName == null ? "Null" : videoPathName,
                "isVideoSuccess", videoUpload == null ? "Null" : String.valueOf(videoUpload.success),
                "metaInfoFileName", infoUpload == null ? "Null" : infoPathName,
                "isMetaInfoSuccess", infoUpload != null ? String.valueOf(infoUpload.success) : "Null");

        // The decrement comes before CollectFinishedTask is queued, so it sees this task as finished.
        manager.callbackCount.decrementAndGet();
        // The finish step is queued on TaskExecutor rather than run inline.
        TaskExecutor.execute(new CollectFinishedTask(manager));
        RecordService.getInstance().flush(false);
    }
}
