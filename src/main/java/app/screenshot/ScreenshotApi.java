/*
 * Reports a screenshot by packing the type, the reporting and reported user IDs and the picture
 * URL into one JSON body, then posting it and returning the response as a plain String.
 */
package app.screenshot;

import app.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

//**************************************************************************************
//  截屏上报 API
//**************************************************************************************
public class ScreenshotApi {
    /**
     * 截屏上报
     *
     * @param type 上报类型
     * @param userId 用户id
     * @param reportUserId 被上报用户id
     * @param pictureUrl 截图地址
     */
    public static Single<String> reportScreenshot(int type, long userId, long reportUserId, String pictureUrl) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("userId", userId);
            json.put("reportUserId", reportUserId);
            json.put("pictureUrl", pictureUrl);
        } catch (JSONException e) {
            // A JSONException from building the body becomes a failed Single, so no request is
            // sent and the error reaches the subscriber's onError.
            return Single.error(e);
        }

        return HttpRequest.create()
                .setPath("/api/user/screenshotReporting")
                .setJsonBody(json.toString())
                .request(String.class);
    }
}
