// Stand-in for Tencent IM SDK's V2TIMVideoElem (not served by any registry): a video element with its snapshot.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.MessageCenter;

public class V2TIMVideoElem extends V2TIMElem {
    private String videoPath;
    private String snapshotPath;
    private int duration;
    private int snapshotWidth;
    private int snapshotHeight;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSnapshotSize(int width, int height) {
        this.snapshotWidth = width;
        this.snapshotHeight = height;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public String getVideoUUID() {
        return videoPath == null ? null : String.valueOf(videoPath.hashCode());
    }

    public int getVideoSize() {
        return videoPath == null ? 0 : (int) new java.io.File(videoPath).length();
    }

    public int getDuration() {
        return duration;
    }

    public String getSnapshotUUID() {
        return snapshotPath == null ? null : String.valueOf(snapshotPath.hashCode());
    }

    public int getSnapshotSize() {
        return snapshotPath == null ? 0 : (int) new java.io.File(snapshotPath).length();
    }

    public int getSnapshotWidth() {
        return snapshotWidth;
    }

    public int getSnapshotHeight() {
        return snapshotHeight;
    }

    public void getVideoUrl(V2TIMValueCallback<String> callback) {
        if (callback != null) {
            callback.onSuccess(videoPath);
        }
    }

    public void getSnapshotUrl(V2TIMValueCallback<String> callback) {
        if (callback != null) {
            callback.onSuccess(snapshotPath);
        }
    }

    public void downloadVideo(String path, V2TIMDownloadCallback callback) {
        MessageCenter.getInstance().copy(videoPath, path, callback);
    }

    public void downloadSnapshot(String path, V2TIMDownloadCallback callback) {
        MessageCenter.getInstance().copy(snapshotPath, path, callback);
    }
}
