package app.beans;

import app.upload.UploadItem;
import com.blankj.utilcode.util.FileUtils;

/**
 * Upload item that carries a minimum and a maximum value and an expiry time.
 */
public class ExpiringRangeKey extends UploadItem {

    /**
     * None of these fields are checked against one another, and all are final.
     */
    public final int minValue;

    public final int maxValue;

    public final long expireAt;


    /** Looks up the MD5 from the file path. */
    public ExpiringRangeKey(String filePath, int minValue, int maxValue, long expireAt) {
        super(filePath, FileUtils.getFileMD5ToString(filePath));
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.expireAt = expireAt;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public ExpiringRangeKey(String filePath, String md5, int minValue, int maxValue, long expireAt) {
        super(filePath, md5);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.expireAt = expireAt;
    }

    public String getPath() {
        return getFilePath();
    }
}
