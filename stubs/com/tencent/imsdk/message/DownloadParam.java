// Stand-in for Tencent IM SDK's internal DownloadParam (not served by any registry): what to download and where to.
package com.tencent.imsdk.message;

public class DownloadParam {
    int downloadFlag;
    String downloadUrl;
    String uuid;
    int uuidType;
    int businessID;
    String fileSavePath;

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUuidType(int uuidType) {
        this.uuidType = uuidType;
    }

    public void setBusinessID(int businessID) {
        this.businessID = businessID;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }
}
