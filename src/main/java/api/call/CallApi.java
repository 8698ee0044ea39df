/*
 * Wraps each call-related endpoint under /api/chat/call as a static method that returns an RxJava
 * Single, with no fields or state shared between methods. Each method builds a fresh HttpRequest,
 * sets its path, attaches either form-style params from a HashMap or a JSON string body, and asks
 * for a typed result. Methods ending in request hand the subscriber the bean itself. Those ending
 * in requestWrapped hand it an ApiResponse around the bean, so cancel, end, refuse and the
 * face-detection calls expose the response envelope. A failure while building the JSON is returned
 * as Single.error rather than thrown.
 */
package api.call;

import android.util.Log;

import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.AgreeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.ApplyBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.ApplyVideoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.ApplyVideoVariableBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.BackBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.CancelBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.CancelVideoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.DetectFaceBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.EndBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.IntimacyBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.PriceBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.RandomVideoMatchUserBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.RefuseBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.RefuseVideoCountBean;

import java.util.HashMap;

import app.http.HttpRequest;
import response.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

/**
 * 聊天-打电话
 */
public class CallApi {

    /**
     * 同意通话
     * callId, userId
     */
    public static Single<AgreeBean> agreeCall(long callId, long userId) {
        // Sends callId and userId through setParams as a map, not as a JSON body; each method here
        // keeps one fixed encoding for its path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("callId", callId);
        params.put("userId", userId);
        // Uses request rather than requestWrapped, so the subscriber receives AgreeBean directly
        // and never sees an ApiResponse envelope.
        return HttpRequest.create()
                .setPath("/api/chat/call/agree")
                .setParams(params)
                .request(AgreeBean.class);
    }

    /**
     * 发起打电话
     * userId, type, price (可为空)
     */
    public static Single<ApplyBean> applyCall(long userId, int badgeType, Integer badgePrice) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", badgeType);
        // The price key is added only when badgePrice is non-null, so the key is absent rather
        // than present as null. For example, applyCall(42, 1, null) sends {userId=42, type=1},
        // while applyCall(42, 1, 30) also sends price=30.
        if (badgePrice != null)
            params.put("price", badgePrice);
        return HttpRequest.create()
                .setPath("/api/chat/call/apply")
                .setParams(params)
                .request(ApplyBean.class);
    }

    /**
     * 申请视频通话
     * notifyId, userId
     */
    public static Single<ApplyVideoBean> applyVideoCall(long notifyId, long userId) {
        // JSONObject.put declares the checked JSONException, so the catch turns it into
        // Single.error. Callers then handle it in onError, as they would a network failure.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("notifyId", notifyId);
            paramsJson.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/chat/call/apply/video")
                .setJsonBody(paramsJson.toString())
                .request(ApplyVideoBean.class);
    }

    /**
     * 获取申请视频通话的变量信息
     * userId
     */
    public static Single<ApplyVideoVariableBean> getApplyVideoVariable(long userId) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/chat/call/apply/video/variable")
                .setJsonBody(paramsJson.toString())
                .request(ApplyVideoVariableBean.class);
    }

    /**
     * 回拨
     * userId, type, price (可为空)
     */
    public static Single<BackBean> backCall(long userId, int badgeType, Integer badgePrice) {
        // Carries the same fields and optional-price rule as applyCall, but goes as a JSON body
        // instead of map params. For example, backCall(42, 1, null) sends {"userId":42,"type":1}.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("userId", userId);
            paramsJson.put("type", badgeType);
            if (badgePrice != null)
                paramsJson.put("price", badgePrice);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/chat/call/back")
                .setJsonBody(paramsJson.toString())
                .request(BackBean.class);
    }

    /**
     * 取消通话
     * callId
     */
    public static Single<ApiResponse<CancelBean>> cancelCall(long callId) {
        // Uses requestWrapped, so the result is ApiResponse<CancelBean> and the subscriber gets
        // the envelope as well as the bean.
        HashMap<String, Object> params = new HashMap<>();
        params.put("callId", callId);
        return HttpRequest.create()
                .setPath("/api/chat/call/cancel")
                .setParams(params)
                .requestWrapped(CancelBean.class);
    }

    /**
     * 取消视频通话申请
     * notifyId
     */
    public static Single<ApiResponse<CancelVideoBean>> cancelVideoCall(long notifyId) {
        // Keyed by notifyId, the same kind of id that applyVideoCall sends, not by a callId.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("notifyId", notifyId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/chat/call/cancel/video")
                .setJsonBody(paramsJson.toString())
                .requestWrapped(CancelVideoBean.class);
    }

    /**
     * 通话人脸检测
     * callId
     */
    public static Single<ApiResponse<DetectFaceBean>> detectCallFace(long callId) {
        // Sends only callId as a JSON body and returns the wrapped ApiResponse<DetectFaceBean>.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("callId", callId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/chat/call/detect_face")
                .setJsonBody(paramsJson.toString())
                .requestWrapped(DetectFaceBean.class);
    }

    /**
     * 结束通话
     * callId
     */
    public static Single<ApiResponse<EndBean>> endCall(long callId) {
        // Like cancelCall and refuseCall, this sends callId as map params and returns an
        // ApiResponse envelope.
        HashMap<String, Object> params = new HashMap<>();
        params.put("callId", callId);
        return HttpRequest.create()
                .setPath("/api/chat/call/end")
                .setParams(params)
                .requestWrapped(EndBean.class);
    }

    /**
     * 获取通话当前价格
     * callId
     */
    public static Single<PriceBean> getCallPriceNow(long callId) {
        // Looks up the price by callId, whereas getCallPrice looks it up by userId; both return
        // PriceBean unwrapped.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("callId", callId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/chat/call/price/now")
                .setJsonBody(paramsJson.toString())
                .request(PriceBean.class);
    }

    /**
     * 获取与对方亲密度
     * userId
     */
    public static Single<IntimacyBean> getIntimacy(long userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return HttpRequest.create()
                .setPath("/api/chat/call/intimacy")
                .setParams(params)
                .request(IntimacyBean.class);
    }

    /**
     * 没人脸检测
     * callId
     */
    public static Single<ApiResponse<DetectFaceBean>> reportNoFaceCall(long callId) {
        // Writes a debug-level log entry under the tag "TAG" on every call, before any request is
        // built.
        Log.d("TAG", "没人脸检测: "+ callId);
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("callId", callId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        // Shares DetectFaceBean and the wrapped form with detectCallFace, but posts to a separate
        // no_face path.
        return HttpRequest.create()
                .setPath("/api/chat/call/no_face")
                .setJsonBody(paramsJson.toString())
                .requestWrapped(DetectFaceBean.class);
    }

    /**
     * 查询电话邀请价格
     * userId 查询用户
     */
    public static Single<PriceBean> getCallPrice(long userId) {
        // Takes the user being queried, not a call. It sends {"userId":...} and returns an
        // unwrapped PriceBean.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/chat/call/price")
                .setJsonBody(paramsJson.toString())
                .request(PriceBean.class);
    }

    /**
     * 随机视频匹配用户
     */
    public static Single<RandomVideoMatchUserBean> getRandomVideoMatchUser() {
        // Puts no keys in the object, so the body sent is the literal string "{}" rather than an
        // empty or absent body.
        JSONObject paramsJson = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/chat/call/random/video_match_user")
                .setJsonBody(paramsJson.toString())
                .request(RandomVideoMatchUserBean.class);
    }

    /**
     * 拒绝通话
     * callId
     */
    public static Single<ApiResponse<RefuseBean>> refuseCall(long callId) {
        // Sends callId as map params and returns ApiResponse<RefuseBean> through requestWrapped.
        HashMap<String, Object> params = new HashMap<>();
        params.put("callId", callId);
        return HttpRequest.create()
                .setPath("/api/chat/call/refuse")
                .setParams(params)
                .requestWrapped(RefuseBean.class);
    }

    /**
     * 获取拒接视频人数
     */
    public static Single<RefuseVideoCountBean> getRefuseVideoCount() {
        // As in getRandomVideoMatchUser, the body is the literal "{}".
        JSONObject paramsJson = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/chat/call/refuse_video_count")
                .setJsonBody(paramsJson.toString())
                .request(RefuseVideoCountBean.class);
    }

}
