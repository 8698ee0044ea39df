package app.beans;

import app.upload.UploadItem;
import com.blankj.utilcode.util.FileUtils;

/**
 * Upload item that also carries an expiry time.
 */
public class ExpiringKey extends UploadItem {

    /**
     * Fixed at construction; there is no setter.
     */
    public final long expireAt;

    /** Looks up the MD5 from the file path. */
    public ExpiringKey(String filePath, long expireAt) {
        super(filePath, FileUtils.getFileMD5ToString(filePath));
        this.expireAt = expireAt;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public ExpiringKey(String filePath, String md5, long expireAt) {
        super(filePath, md5);
        this.expireAt = expireAt;
    }
}
