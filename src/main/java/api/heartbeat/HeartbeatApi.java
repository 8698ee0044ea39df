/*
 * Wraps the heartbeat endpoints under /api/hall/heartbeat as static methods returning RxJava
 * Single values. Each builds its body as a JSON string and turns a JSONException into Single.error
 * instead of throwing it. Only sendHeartbeatGift returns the ApiResponse envelope; the others
 * return the bean itself.
 */
package api.heartbeat;

import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.CountBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.GiftBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.HeartbeatBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.StatusBean;

import java.util.List;

import app.http.HttpRequest;
import response.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

/**
 * 心动
 */
public class HeartbeatApi {

    /**
     * 心动数量
     * userId
     */
    public static Single<CountBean> getCount(long userId) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("userId",userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/hall/heartbeat/count")
                .setJsonBody(paramsJson.toString())
                .request(CountBean.class);
    }

    /**
     * 赠送心动礼物
     * userId, giftId
     */
    public static Single<ApiResponse<GiftBean>> sendHeartbeatGift(long userId, long giftId) {
        // Sends both ids in one JSON object and uses requestWrapped, so the subscriber gets
        // ApiResponse<GiftBean>.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("userId",userId);
            paramsJson.put("giftId", giftId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/hall/heartbeat/gift")
                .setJsonBody(paramsJson.toString())
                .requestWrapped(GiftBean.class);
    }

    /**
     * 心动
     * userId
     */
    public static Single<HeartbeatBean> getHeartbeat(long userId) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/hall/heartbeat")
                .setJsonBody(paramsJson.toString())
                .request(HeartbeatBean.class);
    }

    /**
     * 查看送心动状态
     */
    public static Single<StatusBean> getHeartbeatStatus(List<Long> userIds) {
        // The body is a bare JSON array of ids with no wrapping key. For example, [7, 9] sends
        // "[7,9]", and an empty list sends "[]". The list itself must be non-null, because the
        // for-each loop dereferences it.
        JSONArray paramsJson = new JSONArray();
        for (Long id : userIds)
            paramsJson.put(id);
        return HttpRequest.create()
                .setPath("/api/hall/heartbeat/status")
                .setJsonBody(paramsJson.toString())
                .request(StatusBean.class);
    }
}
