package faceverify;

import com.dtf.toyger.base.face.ToygerFaceInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * No biometric encoder runs here: start() finishes at once and produces no files.
 */
public class BiometricResultData {
    public static class BiometricInfo {
        public Map<String, String> extras;
    }

    public int previewWidth = -1;
    public int previewHeight = -1;
    public int previewRotation = -1;
    public int retryCount;
    public ToygerFaceInfo faceInfo;
    public EncodeCallback callback;
    public long startTime;
    public boolean finished;
    public boolean released;
    public BiometricInfo biometricInfo;
    public final List<UploadItem> imageItems = new ArrayList<>();
    public final List<UploadItem> metaItems = new ArrayList<>();
    public final List<UploadItem> videoItems = new ArrayList<>();

    public List<UploadItem> getImageItems() {
        return imageItems;
    }

    public List<UploadItem> getMetaItems() {
        return metaItems;
    }

    public synchronized void start() {
        finished = true;
    }
}
