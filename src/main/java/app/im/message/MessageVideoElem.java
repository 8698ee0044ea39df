/*
 * Video element of a WorldMessage, exposed through the V2TIMVideoElem interface. Sizes, duration,
 * dimensions and UUIDs come straight from final fields set in the constructor. Downloads and URL
 * lookups are built as DownloadParam requests and handed to MessageCenter. Every request takes its
 * businessID from videoUrl.hashCode(), so videoUrl must be non-null for them. getNextElem steps to
 * the following element of the same message by index.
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
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.evdarex.sliao.manager.world.message.WorldMessage;

public class MessageVideoElem extends V2TIMVideoElem {
    /**
     * The owning message. It may be null, in which case getNextElem returns null.
     */
    public final WorldMessage message;
    /**
     * Position of this element within message; getNextElem asks for index + 1.
     */
    public final int index;
    public final String videoUuid;
    public final int videoSize;
    public final int duration;
    /**
     * When this is 2, getVideoUrl returns videoUrl directly instead of asking MessageCenter. Other
     * values are passed on in the DownloadParam.
     */
    public final int videoDownloadFlag;
    public final String videoUrl;
    public final String snapshotUuid;
    public final int snapshotSize;
    public final int snapshotWidth;
    public final int snapshotHeight;
    /**
     * Plays the same role as videoDownloadFlag, but for the snapshot image and getSnapshotUrl.
     */
    public final int snapshotDownloadFlag;
    public final String snapshotUrl;

    /**
     * Stores every value as given, without checks. Null strings are accepted here, but videoUrl is
     * dereferenced by every download and by each URL lookup that reaches MessageCenter.
     */
    public MessageVideoElem(WorldMessage message, int index,
                     String videoUuid, int videoSize, int duration, int videoDownloadFlag, String videoUrl,
                     String snapshotUuid, int snapshotSize, int snapshotWidth, int snapshotHeight, int snapshotDownloadFlag, String snapshotUrl){
        this.message = message;
        this.index = index;
        this.videoUuid = videoUuid;
        this.videoSize = videoSize;
        this.duration = duration;
        this.videoDownloadFlag = videoDownloadFlag;
        this.videoUrl = videoUrl;
        this.snapshotUuid = snapshotUuid;
        this.snapshotSize = snapshotSize;
        this.snapshotWidth = snapshotWidth;
        this.snapshotHeight = snapshotHeight;
        this.snapshotDownloadFlag = snapshotDownloadFlag;
        this.snapshotUrl = snapshotUrl;
    }

    @Override
    public void downloadSnapshot(String path, V2TIMDownloadCallback callback) {
        // The snapshot request uses the snapshot flag, URL and UUID with the video-thumb UUID
        // type, but its businessID comes from videoUrl. For example, a videoUrl of "ab" gives 97 *
        // 31 + 98 = 3105.
        DownloadParam downloadParam = new DownloadParam();
        downloadParam.setDownloadFlag(snapshotDownloadFlag);
        downloadParam.setDownloadUrl(snapshotUrl);
        downloadParam.setUuid(snapshotUuid);
        downloadParam.setUuidType(MessageBaseElement.UUID_TYPE_VIDEO_THUMB);
        downloadParam.setBusinessID(videoUrl.hashCode());
        downloadParam.setFileSavePath(path);
        // Each progress report is converted to a V2ProgressInfo holding the current and total
        // size, then passed to the caller's onProgress.
        V2TIMValueCallback<DownloadProgressInfo> progressCallback = new V2TIMValueCallback<DownloadProgressInfo>() {
            @Override
            public void onSuccess(DownloadProgressInfo downloadProgressInfo) {
                V2ProgressInfo progressInfo = new V2ProgressInfo(downloadProgressInfo.getCurrentSize(), downloadProgressInfo.getTotalSize());
                // A null callback drops progress and results, but the download itself still
                // starts.
                if (callback != null) {
                    callback.onProgress(progressInfo);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        };
        // Completion uses a separate callback: success maps to onSuccess, and failure maps to
        // onError with the same code and description.
        V2TIMCallback imCallback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        };
        // The first IMCallback wraps the progress callback and the second the completion callback.
        // Their overrides only call super with the same arguments.
        MessageCenter.getInstance().downloadMessageElement(downloadParam, new IMCallback<DownloadProgressInfo>(progressCallback) {
            @Override
            public void success(DownloadProgressInfo downloadProgressInfo) {
                super.success(downloadProgressInfo);
            }

            @Override
            public void fail(int i, String s) {
                super.fail(i, s);
            }
        }, new IMCallback(imCallback) {
            @Override
            public void success(Object o) {
                super.success(o);
            }

            @Override
            public void fail(int i, String s) {
                super.fail(i, s);
            }
        });
    }

    @Override
    public void downloadVideo(String path, V2TIMDownloadCallback callback) {
        // Follows the same flow as downloadSnapshot, but with the video flag, URL and UUID and the
        // video UUID type. The UUID comes from getVideoUUID, which returns videoUuid.
        DownloadParam downloadParam = new DownloadParam();
        downloadParam.setDownloadFlag(videoDownloadFlag);
        downloadParam.setDownloadUrl(videoUrl);
        downloadParam.setUuid(getVideoUUID());
        downloadParam.setUuidType(MessageBaseElement.UUID_TYPE_VIDEO);
        downloadParam.setBusinessID(videoUrl.hashCode());
        downloadParam.setFileSavePath(path);
        V2TIMValueCallback<DownloadProgressInfo> progressCallback = new V2TIMValueCallback<DownloadProgressInfo>() {
            @Override
            public void onSuccess(DownloadProgressInfo downloadProgressInfo) {
                V2ProgressInfo progressInfo = new V2ProgressInfo(downloadProgressInfo.getCurrentSize(), downloadProgressInfo.getTotalSize());
                if (callback != null) {
                    callback.onProgress(progressInfo);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        };
        V2TIMCallback imCallback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        };
        MessageCenter.getInstance().downloadMessageElement(downloadParam, new IMCallback<DownloadProgressInfo>(progressCallback) {
            @Override
            public void success(DownloadProgressInfo downloadProgressInfo) {
                super.success(downloadProgressInfo);
            }

            @Override
            public void fail(int i, String s) {
                super.fail(i, s);
            }
        }, new IMCallback(imCallback) {
            @Override
            public void success(Object o) {
                super.success(o);
            }

            @Override
            public void fail(int i, String s) {
                super.fail(i, s);
            }
        });
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public V2TIMElem getNextElem() {
        if (message == null) {
            return null;
        }
        // The lookup of the element at index + 1 is left to WorldMessage, including what happens
        // past the last element.
        return message.getElem(index + 1);
    }

    @Override
    public int getSnapshotHeight() {
        return snapshotHeight;
    }

    @Override
    public int getSnapshotSize() {
        return snapshotSize;
    }

    @Override
    public String getSnapshotUUID() {
        return snapshotUuid;
    }

    @Override
    public void getSnapshotUrl(V2TIMValueCallback<String> callback) {
        // With no callback there is nothing to receive the URL, so no lookup is made.
        if (callback == null) {
            return;
        }
        // Flag 2 answers at once with the stored snapshotUrl. Any other flag resolves the URL
        // asynchronously through MessageCenter.getDownloadUrl.
        if (snapshotDownloadFlag == 2) {
            callback.onSuccess(snapshotUrl);
        } else {
            // Unlike downloadSnapshot, this request carries no download URL or save path, only the
            // flag, UUID, type and businessID.
            DownloadParam downloadParam = new DownloadParam();
            downloadParam.setDownloadFlag(snapshotDownloadFlag);
            downloadParam.setUuid(getSnapshotUUID());
            // The lookup uses the video-thumb UUID type, the same as downloadSnapshot.
            downloadParam.setUuidType(MessageBaseElement.UUID_TYPE_VIDEO_THUMB);
            downloadParam.setBusinessID(videoUrl.hashCode());
            // The caller's callback is wrapped here directly, with none of the adapter callbacks
            // the download methods build.
            MessageCenter.getInstance().getDownloadUrl(downloadParam, new IMCallback<String>(callback) {
                @Override
                public void success(String url) {
                    super.success(url);
                }

                @Override
                public void fail(int i, String s) {
                    super.fail(i, s);
                }
            });
        }
    }

    @Override
    public int getSnapshotWidth() {
        return snapshotWidth;
    }

    @Override
    public int getVideoSize() {
        return videoSize;
    }

    @Override
    public String getVideoUUID() {
        return videoUuid;
    }

    @Override
    public void getVideoUrl(V2TIMValueCallback<String> callback) {
        if (callback == null) {
            return;
        }
        // Uses the same shortcut as getSnapshotUrl: flag 2 returns videoUrl at once. Other flags
        // resolve through getDownloadUrl with the video UUID type.
        if (videoDownloadFlag == 2) {
            callback.onSuccess(videoUrl);
        } else {
            DownloadParam downloadParam = new DownloadParam();
            downloadParam.setDownloadFlag(videoDownloadFlag);
            downloadParam.setUuid(getVideoUUID());
            downloadParam.setUuidType(MessageBaseElement.UUID_TYPE_VIDEO);
            downloadParam.setBusinessID(videoUrl.hashCode());
            MessageCenter.getInstance().getDownloadUrl(downloadParam, new IMCallback<String>(callback) {
                @Override
                public void success(String url) {
                    super.success(url);
                }

                @Override
                public void fail(int i, String s) {
                    super.fail(i, s);
                }
            });
        }
    }
}
