/*
 * Wraps the SDK file element with values fixed at construction: owning message, position, uuid,
 * name, size, download flag and URL. getUrl and downloadFile build a DownloadParam from these
 * fields and hand it to MessageCenter, which reports back through IMCallback wrappers around the
 * caller's callbacks. The getters return the stored fields, so both requests use the uuid passed
 * in. getNextElem steps to index + 1 in the owning WorldMessage.
 */
package app.im.message;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.message.DownloadParam;
import com.tencent.imsdk.message.DownloadProgressInfo;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.MessageCenter;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.evdarex.sliao.manager.world.message.WorldMessage;

/**
 * V2TIMFileElem 的自定义实现
 */
public class FileMessageElem extends V2TIMFileElem {
    public final WorldMessage source;
    /**
     * Position of this element inside source; getNextElem asks for index + 1.
     */
    public final int index;
    public final String uuid;
    public final String fileName;
    public final int fileSize;
    /**
     * A value of 2 makes getUrl return downloadUrl with no lookup; any other value is passed on to
     * MessageCenter unchanged.
     */
    public final int downloadFlag;
    public final String downloadUrl;

    public FileMessageElem(WorldMessage source, int index, String uuid, String fileName, int fileSize, int downloadFlag,
            String downloadUrl) {
        this.source = source;
        this.index = index;
        this.uuid = uuid;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.downloadFlag = downloadFlag;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void getUrl(V2TIMValueCallback<String> callback) {
        // With no callback there is nothing to report to, so no lookup is made.
        if (callback == null)
            return;
        // 下载标志为 2 时直接返回已有的下载地址
        if (downloadFlag == 2) {
            callback.onSuccess(downloadUrl);
        } else {
            DownloadParam param = new DownloadParam();
            param.setDownloadFlag(downloadFlag);
            param.setUuid(getUUID());
            param.setUuidType(MessageBaseElement.UUID_TYPE_FILE);
            // The business id is the hash of downloadUrl, so a null downloadUrl throws
            // NullPointerException here before any request is sent.
            param.setBusinessID(downloadUrl.hashCode());
            // Both overrides only call super and add no behaviour of their own.
            MessageCenter.getInstance().getDownloadUrl(param, new IMCallback<String>(callback) {
                @Override
                public void fail(int i, String s) {
                    super.fail(i, s);
                }

                @Override
                public void success(String s) {
                    super.success(s);
                }
            });
        }
    }

    @Override
    public void downloadFile(String filePath, V2TIMDownloadCallback callback) {
        // Same request fields as getUrl, plus the URL and the save path; a null downloadUrl throws
        // at hashCode before anything is sent.
        DownloadParam param = new DownloadParam();
        param.setDownloadFlag(downloadFlag);
        param.setDownloadUrl(downloadUrl);
        param.setUuid(getUUID());
        param.setUuidType(MessageBaseElement.UUID_TYPE_FILE);
        param.setBusinessID(downloadUrl.hashCode());
        param.setFileSavePath(filePath);
        // Progress channel: each DownloadProgressInfo is copied into a V2ProgressInfo holding the
        // current and total size and passed to onProgress, not onSuccess.
        V2TIMValueCallback<DownloadProgressInfo> valueCallback = new V2TIMValueCallback<DownloadProgressInfo>() {
            @Override
            public void onSuccess(DownloadProgressInfo progress) {
                V2ProgressInfo v2Progress = new V2ProgressInfo(progress.getCurrentSize(), progress.getTotalSize());
                if (callback != null) {
                    callback.onProgress(v2Progress);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        };
        // Completion channel: maps the final success or error onto the caller's onSuccess or
        // onError; every branch allows a null caller callback.
        V2TIMCallback imCallback = new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
        // The first IMCallback carries progress and the second carries completion; their overrides
        // only call super.
        MessageCenter.getInstance().downloadMessageElement(param,
                new IMCallback<DownloadProgressInfo>(valueCallback) {
                    @Override
                    public void fail(int i, String s) {
                        super.fail(i, s);
                    }

                    @Override
                    public void success(DownloadProgressInfo downloadProgressInfo) {
                        super.success(downloadProgressInfo);
                    }
                }, new IMCallback(imCallback) {
                    @Override
                    public void fail(int i, String s) {
                        super.fail(i, s);
                    }

                    @Override
                    public void success(Object o) {
                        super.success(o);
                    }
                });
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public int getFileSize() {
        return fileSize;
    }

    /**
     * getUrl and downloadFile read the uuid through this getter, so overriding it changes both
     * requests.
     */
    @Override
    public String getUUID() {
        return uuid;
    }

    /**
     * Returns null when no owner is set; otherwise returns whatever the owner gives for the next
     * position.
     */
    @Override
    public V2TIMElem getNextElem() {
        if (source == null)
            return null;
        return source.getElem(index + 1);
    }
}
