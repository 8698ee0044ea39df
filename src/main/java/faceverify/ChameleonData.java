package faceverify;

import android.hardware.Camera;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChameleonData {
    public Camera camera;
    public boolean captureRequested;
    public JSONObject chameleonJson;
    public String chameleonToken;
    public String whiteBalance;
    public String whiteBalanceMode = "whiteBalanceFormer";
    public String zoom;
    public int zoomLevel = -1;
    public float quality = 0.8f;
    public final Set<Integer> steps = new HashSet<>();
    public final List<byte[]> frameBytes = new ArrayList<>();
    public final List<String> frameNames = new ArrayList<>();
    public final List<byte[]> imageBytes = new ArrayList<>();
    public final List<String> imageNames = new ArrayList<>();
    public final List<String> imageUrls = new ArrayList<>();
    public final Map<String, String> params = new HashMap<>();

    public boolean hasStep(int step) {
        return steps.contains(step);
    }

    /**
     * Keeps the watermark values (and the scene) for the chameleon JSON.
     */
    public void fillParams(HashMap<String, String> watermark, String scene) {
        params.putAll(watermark);
        params.put("scene", scene);
        if (chameleonJson == null) {
            chameleonJson = new JSONObject();
        }
        chameleonJson.putAll(params);
    }

    public Camera.Parameters getCameraParameters(Camera camera) {
        return camera == null ? null : camera.getParameters();
    }

    public void clear() {
        camera = null;
        captureRequested = false;
        chameleonJson = null;
        chameleonToken = null;
        steps.clear();
        frameBytes.clear();
        frameNames.clear();
        imageBytes.clear();
        imageNames.clear();
        imageUrls.clear();
        params.clear();
    }
}
