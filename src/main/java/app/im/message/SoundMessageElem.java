/*
 * Wraps the SDK sound element with values fixed at construction: owning message, position, uuid,
 * data size, duration, download flag and URL. getUrl and downloadSound build a DownloadParam of
 * the audio uuid type from these fields and pass it to MessageCenter, which answers through
 * IMCallback wrappers around the caller's callbacks. Unlike the file element, this one uses a
 * constant business id. The getters return the stored values, and getNextElem steps to index + 1
 * in the owning WorldMessage.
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
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.evdarex.sliao.manager.world.message.WorldMessage;

/**
 * V2TIMSoundElem 的自定义实现
 */
public class SoundMessageElem extends V2TIMSoundElem {
    public final WorldMessage source;
    /**
     * Position of this element inside source; getNextElem asks for index + 1.
     */
    public final int index;
    public final String uuid;
    public final int dataSize;
    public final int duration;
    /**
     * A value of 2 makes getUrl return downloadUrl directly; any other value triggers a
     * MessageCenter lookup with this flag.
     */
    public final int downloadFlag;
    public final String downloadUrl;

    public SoundMessageElem(WorldMessage source, int index, String uuid, int dataSize, int duration, int downloadFlag,
            String downloadUrl) {
        this.source = source;
        this.index = index;
        this.uuid = uuid;
        this.dataSize = dataSize;
        this.duration = duration;
        this.downloadFlag = downloadFlag;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void getUrl(V2TIMValueCallback<String> callback) {
        // No callback means nothing to report to, so the method returns without a lookup.
        if (callback == null)
            return;
        // 下载标志为 2 时直接返回已有的下载地址
        if (downloadFlag == 2) {
            callback.onSuccess(downloadUrl);
        } else {
            DownloadParam param = new DownloadParam();
            param.setDownloadFlag(downloadFlag);
            param.setUuid(getUUID());
            // The URL lookup uses the audio uuid type, as downloadSound does;
            // changing one does not change the other.
            param.setUuidType(MessageBaseElement.UUID_TYPE_AUDIO);
            // The business id is the constant 1, not a hash of the URL, so a null downloadUrl does
            // not throw on this path.
            param.setBusinessID(1);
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
    public void downloadSound(String filePath, V2TIMDownloadCallback callback) {
        // Same request fields as getUrl, plus the URL and the save path; downloadUrl is stored as
        // given, never hashed.
        DownloadParam param = new DownloadParam();
        param.setDownloadFlag(downloadFlag);
        param.setDownloadUrl(downloadUrl);
        param.setUuid(getUUID());
        param.setUuidType(MessageBaseElement.UUID_TYPE_AUDIO);
        param.setBusinessID(1);
        param.setFileSavePath(filePath);
        // Progress channel: each DownloadProgressInfo becomes a V2ProgressInfo of current and
        // total size and is passed to onProgress, not onSuccess.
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
    public int getDuration() {
        // Returns the duration given at construction, unchanged.
        return duration;
    }

    @Override
    public int getDataSize() {
        return dataSize;
    }

    /**
     * getUrl and downloadSound read the uuid through this getter, so overriding it changes both
     * requests.
     */
    @Override
    public String getUUID() {
        return uuid;
    }

    /**
     * Returns null without an owner; otherwise returns whatever the owner gives for position index
     * + 1.
     */
    @Override
    public V2TIMElem getNextElem() {
        if (source == null)
            return null;
        return source.getElem(index + 1);
    }
}
