// Stand-in for the face verification SDK (not served): the native security token module; it produces no token.
package com.alipay.zoloz.toyger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device risk token the native security module would compute; it is not here, so no token
 * is produced.
 */
public class SgomInfoManager {
    private static boolean simpleFlagsDetect = true;
    private static final Map<Integer, Object> infos = new ConcurrentHashMap<>();

    public static void setSimpleFlagsDetect(boolean enable) {
        simpleFlagsDetect = enable;
    }

    public static boolean isSimpleFlagsDetect() {
        return simpleFlagsDetect;
    }

    /**
     * Records a scan step; the module would answer with its config id, which is empty here.
     */
    public static String updateSgomInfo(int key, Object value) {
        infos.put(key, value == null ? "" : value);
        return "";
    }

    public static void updateToken() {
    }

    public static String getTokenResult(String key) {
        return null;
    }
}
