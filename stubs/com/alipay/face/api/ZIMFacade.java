// Stand-in for Alibaba's face verification facade (not served): this device has no verification service, so every verify answers 1001 (system error), never a pass.
package com.alipay.face.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's result codes: 1000 pass, 1001 system error, 1003 user cancel, 2002 network error,
 * 2003 device time error, 2006 not the same person. Without the service a verify ends the way
 * the SDK ends it on a device where the check can't run: 1001, delivered on the main thread.
 */
public class ZIMFacade {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_SYSTEM_EXC = 1001;
    public static final int CODE_USER_CANCEL = 1003;

    private static Context appContext;

    ZIMFacade() {
    }

    public static void install(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void installIPv6(Context context) {
        install(context);
    }

    /**
     * The device description the server is sent before a verification: platform, model, OS and
     * app version, as JSON.
     */
    public static String getMetaInfos(Context context) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("deviceType", "android");
            meta.put("deviceModel", Build.MODEL);
            meta.put("osVersion", Build.VERSION.RELEASE);
            meta.put("appName", context.getPackageName());
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            meta.put("appVersion", info.versionName);
        } catch (Exception ignored) {
        }
        return meta.toString();
    }

    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = CODE_SYSTEM_EXC;
        response.reason = "Z1001";
        response.msg = "face verification is not available on this device";
        new Handler(Looper.getMainLooper()).post(() -> callback.response(response));
    }
}
