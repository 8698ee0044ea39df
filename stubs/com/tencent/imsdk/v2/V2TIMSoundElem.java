// Stand-in for Tencent IM SDK's V2TIMSoundElem (not served by any registry): a voice element; its file is the recorded one.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.MessageCenter;

public class V2TIMSoundElem extends V2TIMElem {
    private String path;
    private int duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getUUID() {
        return path == null ? null : String.valueOf(path.hashCode());
    }

    public int getDataSize() {
        return path == null ? 0 : (int) new java.io.File(path).length();
    }

    public int getDuration() {
        return duration;
    }

    public void getUrl(V2TIMValueCallback<String> callback) {
        if (callback != null) {
            callback.onSuccess(path);
        }
    }

    public void downloadSound(String filePath, V2TIMDownloadCallback callback) {
        MessageCenter.getInstance().copy(path, filePath, callback);
    }
}
