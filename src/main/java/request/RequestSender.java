package request;

import com.alibaba.fastjson.JSONObject;
import com.dtf.face.network.APICallback;
import com.dtf.face.network.model.NetworkEnv;

import java.util.Map;

import app.face.capture.FaceVerifyManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a verification request ("data" of the params, with the certify id) as JSON to the
 * verification server the manager's network environment names, on a worker thread; the reply
 * body goes to the callback. Without a server the callback hears a network error (Z1011).
 */
public class RequestSender {
    private static final RequestSender INSTANCE = new RequestSender();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();

    public static RequestSender getInstance() {
        return INSTANCE;
    }

    public void send(Map<String, Object> params, APICallback<String> callback) {
        NetworkEnv env = FaceVerifyManager.getInstance().getNetworkEnv();
        if (env == null || env.url == null) {
            if (callback != null) {
                callback.onError("Z1011", "no verification server", "validate");
            }
            return;
        }
        JSONObject body = new JSONObject();
        body.put("certifyId", FaceVerifyManager.getInstance().getCertifyId());
        body.put("data", params.get("data"));
        Request request = new Request.Builder()
                .url(env.url.replaceAll("/+$", "") + "/zim/validate")
                .post(RequestBody.create(JSON_TYPE, body.toJSONString()))
                .build();
        new Thread(() -> {
            try (Response response = client.newCall(request).execute()) {
                String reply = response.body() != null ? response.body().string() : null;
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(reply);
                } else {
                    callback.onError("Z1011", "HTTP " + response.code(), "validate");
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError("Z1011", e.getMessage(), "validate");
                }
            }
        }, "zim-validate").start();
    }
}
