/*
 * Wraps the like endpoints under /api/hall/like as static methods returning RxJava Single values.
 * getCount and sendLike build a JSON object by hand and return Single.error on a JSONException.
 * getStatus serialises its list with Gson instead. Only sendLike returns the ApiResponse envelope.
 */
package api.like;

import com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.CountBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.LikeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusParamBean;

import com.google.gson.Gson;

import java.util.List;

import app.http.HttpRequest;
import response.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

/**
 * 点赞
 */
public class LikeApi {

    /**
     * 点赞数量
     * userId
     */
    public static Single<CountBean> getCount(long userId) {
        // Sends {"userId":...} and returns an unwrapped CountBean.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/hall/like/count")
                .setJsonBody(paramsJson.toString())
                .request(CountBean.class);
    }

    /**
     * 点赞
     * userId, type, url
     */
    public static Single<ApiResponse<LikeBean>> sendLike(long userId, int type, String url) {
        // Following org.json, putting a null url removes that key, so a null url is left out of
        // the body rather than sent as null.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("userId", userId);
            paramsJson.put("type", type);
            paramsJson.put("url", url);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/hall/like")
                .setJsonBody(paramsJson.toString())
                .requestWrapped(LikeBean.class);
    }

    /**
     * 点赞状态
     */
    public static Single<StatusBean> getStatus(List<StatusParamBean> statusParamBeans) {

        // The beans are serialized by Gson, not built by hand, so the field names on
        // StatusParamBean become the request keys.
        return HttpRequest.create()
                .setPath("/api/hall/like/status")
                .setJsonBody(new Gson().toJson(statusParamBeans))
                .request(StatusBean.class);

    }

}
