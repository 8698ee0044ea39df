package util;

import com.dtf.face.config.OSSConfig;

import oss.IdGenerator;

/**
 * Stores one file in object storage: the bytes are PUT to {endPoint}/{bucket}/{fileName} through
 * {@link IdGenerator}, signed with the given key; the result says whether it was stored.
 */
public class MimeUtils {
    public static class MimeType {
        public final boolean success;
        public final String error;

        public MimeType(boolean success, String error) {
            this.success = success;
            this.error = error;
        }
    }

    public static MimeType upload(String endPoint, String accessKeyId, String accessKeySecret, String securityToken,
                                  String bucketName, String fileName, byte[] data) {
        OSSConfig config = new OSSConfig();
        config.OssEndPoint = endPoint;
        config.AccessKeyId = accessKeyId;
        config.AccessKeySecret = accessKeySecret;
        config.SecurityToken = securityToken;
        config.BucketName = bucketName;
        String error = IdGenerator.getInstance().put(new IdGenerator.UploadItem(0, bucketName, fileName, data, config, false));
        return new MimeType(error == null, error);
    }
}
