// Stand-in for Alibaba's face verification facade (not served): a verify opens the scan screen, which runs the app's own scan page; the verification service is played by the app's server stand-in (at the app's own server address): the scan's face image is stored there and checked there.
package com.alipay.face.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.Coll;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.config.Protocol;
import com.dtf.face.config.ProtocolContent;
import com.dtf.face.config.SceneEnv;
import com.dtf.face.config.Upload;
import com.dtf.face.network.model.NetworkEnv;
import com.dtf.face.ui.ToygerPortActivity;

import app.face.capture.FaceVerifyManager;
import app.face.capture.FaceVerifyManager2;
import app.http.NetworkManager;

import org.json.JSONObject;

/**
 * The SDK's result codes: 1000 pass, 1001 system error, 1003 user cancel, 2002 network error,
 * 2003 device time error, 2006 not the same person. The scan page ends with its own code (Z5120
 * pass, Z1008 user back, Z1011/Z1012 network, Z1005/Z1006 timeouts, …), which is mapped to these
 * and delivered on the main thread.
 */
public class ZIMFacade {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_SYSTEM_EXC = 1001;
    public static final int CODE_USER_CANCEL = 1003;

    private static Context appContext;

    private final Context context;

    ZIMFacade(Context context) {
        this.context = context;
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
        FaceVerifyManager manager = FaceVerifyManager.getInstance();
        manager.setContext(context);
        manager.setCertifyId(certifyId);
        manager.setProtocol(serviceProtocol(certifyId));
        manager.setOssConfig(manager.getDtOssConfig());
        NetworkEnv env = new NetworkEnv();
        env.url = NetworkManager.getInstance().baseUrl;
        manager.setNetworkEnv(env);
        Handler main = new Handler(Looper.getMainLooper());
        FaceVerifyManager2.getInstance().setVerifyCallback((code, reason) -> main.post(() -> callback.response(toResponse(code, reason))));
        context.startActivity(new Intent(context, ToygerPortActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * What the verification service sends for a certify id: the client config with its defaults,
     * and where the face image goes (the server's /zim/oss, one object a file, unsigned).
     */
    private static Protocol serviceProtocol(String certifyId) {
        AndroidClientConfig config = new AndroidClientConfig();
        config.coll = new Coll();
        config.sceneEnv = new SceneEnv();
        // The algorithm here cannot encrypt the face image: it is uploaded plain.
        config.upload = new Upload();
        config.upload.encryptionDegrade = true;
        Protocol protocol = new Protocol();
        protocol.protocolContent = new ProtocolContent();
        protocol.protocolContent.androidClientConfig = config;
        OSSConfig oss = new OSSConfig();
        oss.OssEndPoint = NetworkManager.getInstance().baseUrl + "/zim/oss?object=";
        oss.BucketName = "face";
        oss.FileNamePrefix = certifyId;
        oss.useOSSAsPossible = true;
        protocol.protocolContent.dtOSSConfig = oss;
        return protocol;
    }

    static ZIMResponse toResponse(String code, String reason) {
        ZIMResponse response = new ZIMResponse();
        response.reason = code;
        response.msg = reason;
        if ("Z5120".equals(code)) {
            response.code = CODE_SUCCESS;
        } else if ("Z1008".equals(code) || "Z1003".equals(code) || "Z1004".equals(code)) {
            response.code = CODE_USER_CANCEL;
        } else if ("Z1011".equals(code) || "Z1012".equals(code)) {
            response.code = 2002;
        } else {
            response.code = CODE_SYSTEM_EXC;
        }
        return response;
    }
}
