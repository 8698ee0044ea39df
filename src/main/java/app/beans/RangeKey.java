package app.beans;

import app.upload.UploadItem;
import com.blankj.utilcode.util.FileUtils;

/**
 * Upload item that also carries a minimum and a maximum value.
 */
public class RangeKey extends UploadItem {

    /**
     * Both bounds are stored as given; nothing here checks that minValue is at most maxValue.
     */
    public final int minValue;
    public final int maxValue;

    /** Looks up the MD5 from the file path. */
    public RangeKey(String filePath, int minValue, int maxValue) {
        this(filePath, FileUtils.getFileMD5ToString(filePath), minValue, maxValue);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    /** Derives the file type from the resolved path. */
    public RangeKey(String filePath, String md5, int minValue, int maxValue) {
        this(filePath, md5,
                UploadItem.getMimeTypeFromPath(FileUtils.getFileByPath(filePath).getPath()),
                minValue, maxValue);
    }

    public RangeKey(String filePath, String md5, String fileType, int minValue, int maxValue) {
        super(filePath, md5, fileType);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public String getPath() {
        return getFilePath();
    }

    public String getImageName() {
        return getFileName();
    }

    public String getOssUrl() {
        return getRemoteUrl();
    }
}
