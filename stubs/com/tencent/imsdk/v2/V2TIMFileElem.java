// Stand-in for Tencent IM SDK's V2TIMFileElem (not served by any registry): a file element.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.MessageCenter;

public class V2TIMFileElem extends V2TIMElem {
    private String path;
    private String fileName;

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUUID() {
        return path == null ? null : String.valueOf(path.hashCode());
    }

    public int getFileSize() {
        return path == null ? 0 : (int) new java.io.File(path).length();
    }

    public void getUrl(V2TIMValueCallback<String> callback) {
        if (callback != null) {
            callback.onSuccess(path);
        }
    }

    public void downloadFile(String filePath, V2TIMDownloadCallback callback) {
        MessageCenter.getInstance().copy(path, filePath, callback);
    }
}
