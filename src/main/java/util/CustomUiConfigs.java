package util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dtf.face.config.CustomUIConfig;

/**
 * The app's custom UI settings for the face scan, by type; the last good one is kept.
 */
public class CustomUiConfigs {
    private static CustomUIConfig current;

    /**
     * Reads the JSON settings and keeps them with their type; anything that is not a JSON object
     * comes back invalid with the reason.
     */
    public static CustomUIConfig parse(int type, String json) {
        CustomUIConfig config = new CustomUIConfig();
        try {
            JSONObject object = JSON.parseObject(json);
            config.type = type;
            config.values = object;
            config.valid = object != null;
            config.errMsg = object != null ? "" : "empty custom ui config";
        } catch (Exception e) {
            config.valid = false;
            config.errMsg = "bad custom ui config: " + e.getMessage();
        }
        if (config.valid) {
            current = config;
        }
        return config;
    }

    public static CustomUIConfig getCurrent() {
        return current;
    }

    public static void reset() {
        current = null;
    }
}
