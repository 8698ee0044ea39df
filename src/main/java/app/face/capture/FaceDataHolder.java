/*
 * Process-wide store for one capture's data as public fields, created lazily by getInstance() and
 * wiped by clear().
 */
package app.face.capture;

import java.util.List;
import java.util.Map;

/**
 * Global holder for the face data.
 * 全局持有人脸相关数据的容器。
 */
public class FaceDataHolder {

    public static FaceDataHolder holderInstance;

    public static FaceDataHolder getInstance() {
        if (holderInstance == null) {
            synchronized (FaceDataHolder.class) {
                // Rechecked under the lock so a thread that waited there does not replace an
                // instance another thread just created.
                if (holderInstance == null) {
                    holderInstance = new FaceDataHolder();
                }
            }
        }
        return holderInstance;
    }

    public String taskId;
    public byte[] videoData;
    public String videoPath;
    public byte[] faceBytes;
    public byte[] imageData;
    public byte[] jpegData;
    public List<byte[]> frameList;
    public byte[] faceImage;
    public Map<String, Object> metaInfoMap;

    /** Clears the cached data. | 清空缓存的数据。 */
    public void clear() {
        taskId = null;
        videoData = null;
        videoPath = null;
        faceBytes = null;
        imageData = null;
        jpegData = null;
        // Emptied in place first, so other references to these collections also see them empty;
        // metaInfoMap itself stays set.
        if (frameList != null) {
            frameList.clear();
        }
        frameList = null;
        faceImage = null;
        if (metaInfoMap != null) {
            metaInfoMap.clear();
        }
    }
}
