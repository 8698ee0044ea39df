package faceverify;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dtf.face.log.RecordService;
import com.dtf.face.network.APICallback;
import java.util.Map;
import validate.ValidateCallback;
import verifyparams.UploadConfig;

/**
 * The answer to the verification request, handed to the validate callback the request carries
 * under "zimValidateCallback": a pass ("retCode" 0 or code "Z5120"), a failed check ("subCode"),
 * or a server error.
 */
public class VerifyCallback implements APICallback<String> {
    public final UploadConfig config;
    public final long startTime;
    public final Map<String, Object> params;

    public VerifyCallback(UploadConfig config, long startTime, Map<String, Object> params) {
        this.config = config;
        this.startTime = startTime;
        this.params = params;
    }

    @Override
    public void onSuccess(String data) {
        ValidateCallback callback = (ValidateCallback) params.get("zimValidateCallback");
        RecordService.getInstance().recordEvent(2, "verifyResult", "cost",
                String.valueOf(System.currentTimeMillis() - startTime));
        if (callback == null) {
            return;
        }
        JSONObject result;
        try {
            result = JSON.parseObject(data);
        } catch (Exception e) {
            result = null;
        }
        if (result == null) {
            callback.onServerError("Z1011", "bad reply");
            return;
        }
        String code = result.getString("code");
        if ("0".equals(result.getString("retCode")) || "Z5120".equals(code)) {
            callback.onSuccess();
        } else if (result.containsKey("subCode")) {
            callback.onValidateFail(result.getString("subCode"), result.getString("message"), code);
        } else {
            callback.onServerError(code == null ? "Z1011" : code, result.getString("message"));
        }
    }

    @Override
    public void onError(String code, String msg, String operation) {
        ValidateCallback callback = (ValidateCallback) params.get("zimValidateCallback");
        RecordService.getInstance().recordEvent(2, "verifyResult", "code", code, "msg", msg);
        if (callback != null) {
            callback.onServerError(code, msg);
        }
    }
}
