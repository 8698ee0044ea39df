package faceverify;

import android.graphics.Bitmap;
import android.util.Pair;
import com.dtf.face.network.model.Meta;
import java.util.HashMap;
import java.util.Map;
import verifyparams.UploadConfig;

public class FaceDataHelper {
    private static final String[] ACTIONS = {"NoLiveness", "zfaceBlinkLiveness", "LeftYawLiveness",
            "RightYawLiveness", "", "LipMovementLiveness", "PhotinusLiveness", "NearFarLiveness", "EquipmentLiveness"};

    /**
     * The liveness action's name; "null" for a code that names none.
     */
    public static String actionName(int action) {
        if (action < 0 || action >= ACTIONS.length || ACTIONS[action].isEmpty()) {
            return "null";
        }
        return ACTIONS[action];
    }

    /**
     * The action a static prompt asks for; -1 when it asks for none.
     */
    public static int toAction(int staticMessage) {
        return staticMessage >= 0 && staticMessage < ACTIONS.length ? staticMessage : -1;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Scales down by the given factor (a factor of 1 keeps the size); recycle drops the source.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int factor, boolean recycle) {
        if (bitmap == null || factor <= 0) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor),
                Math.max(1, bitmap.getHeight() / factor), true);
        if (recycle && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static void appendMetaInfo(Meta meta, UploadConfig config) {
        if (meta.collectInfo == null) {
            meta.collectInfo = new HashMap<>();
        }
        if (config.getMetaInfo() != null) {
            meta.collectInfo.put("metaInfo", config.getMetaInfo());
        }
    }

    public static void appendUploadInfo(Meta meta, UploadConfig config) {
        if (meta.collectInfo == null) {
            meta.collectInfo = new HashMap<>();
        }
        if (config.getUploadPairs() != null) {
            Map<String, String> files = new HashMap<>();
            for (Object pair : config.getUploadPairs()) {
                Pair<?, ?> p = (Pair<?, ?>) pair;
                files.put(String.valueOf(p.first), String.valueOf(p.second));
            }
            meta.collectInfo.put("uploadFiles", files);
        }
    }

    public static void appendChameleonInfo(Map<String, Object> collectInfo, UploadConfig config) {
        if (config.getChameleonToken() != null) {
            collectInfo.put("chameleonToken", config.getChameleonToken());
        }
        if (config.getChameleonJson() != null) {
            collectInfo.put("chameleon", config.getChameleonJson());
        }
    }
}
