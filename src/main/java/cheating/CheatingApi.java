/*
 * Sends a cheating-verification request as a JSON body and returns the reply still inside its
 * ApiResponse wrapper.
 */
package cheating;

import com.evdarex.datacenter.http.modules.business.peltelor.user.cheating.beans.VerifyBean;

import response.ApiResponse;

import app.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

public class CheatingApi {

    public static Single<ApiResponse<VerifyBean>> verifyCheating(String bizId, String verifyType){
        JSONObject jsonObject = new JSONObject();
        try {
            // verifyType goes out under the key flag. A JSONException from either put fails the
            // returned Single rather than being thrown.
            jsonObject.put("bizId", bizId);
            jsonObject.put("flag", verifyType);
        }catch (JSONException e){
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/cheating/verify")
                .setJsonBody(jsonObject.toString())
                .requestWrapped(VerifyBean.class)
                ;
    }

}
