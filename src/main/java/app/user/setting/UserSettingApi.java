/*
 * Reads and changes the user's setting switches over HTTP, returning each call as an Rx Single.
 * Every setter puts one boolean under "allow" in a JSON body and uses requestWrapped, which gives
 * the ApiResponse envelope. Every getter sends an empty JSON object and uses request, which gives
 * the bare bean. A JSONException while building a setter's body is returned as Single.error rather
 * than thrown, so no request goes out.
 */
package app.user.setting;

import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.MatchBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans.ContentNotificationBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans.OppositeSexRecommendBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans.ShowGuardBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans.ShowLevelInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans.ShowMedalInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans.ShowPositionBean;

import app.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

public class UserSettingApi {
    // 设置个人内容通知
    public static Single<response.ApiResponse<ContentNotificationBean>> setContentNotification(boolean allow) {
        JSONObject json = new JSONObject();
        try {
            // The flag goes as a JSON boolean, so the body is {"allow":true} or {"allow":false}.
            json.put("allow", allow);
        } catch (JSONException e) {
            // Returning here skips the request entirely; the subscriber gets the exception through
            // onError.
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/setting/content_notification")
                .setJsonBody(json.toString())
                .requestWrapped(ContentNotificationBean.class);
    }

    // 获取显示位置设置
    public static Single<ShowPositionBean> getPositionInfo() {
        // The empty object serialises to {}, so the info request still carries a JSON body rather
        // than none.
        JSONObject json = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/user/setting/position/info")
                .setJsonBody(json.toString())
                .request(ShowPositionBean.class);
    }

    // 获取设置中心信息
    public static Single<InfoBean> getSettingInfo() {
        // Same empty-body pattern, for the settings centre summary in InfoBean.
        JSONObject json = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/user/setting/info")
                .setJsonBody(json.toString())
                .request(InfoBean.class);
    }

    // 设置异性推荐
    public static Single<response.ApiResponse<OppositeSexRecommendBean>> setOppositeSexRecommend(boolean allow) {
        JSONObject json = new JSONObject();
        try {
            json.put("allow", allow);
        } catch (JSONException e) {
            return Single.error(e);
        }
        // The reply type is specific to this switch, unlike the level, position and medal setters,
        // which share MatchBean.
        return HttpRequest.create()
                .setPath("/api/user/setting/opposite_sex_recommend")
                .setJsonBody(json.toString())
                .requestWrapped(OppositeSexRecommendBean.class);
    }
    // 设置显示守护
    public static Single<response.ApiResponse<ShowGuardBean>> setShowGuard(boolean allow) {
        JSONObject json = new JSONObject();
        try {
            json.put("allow", allow);
        } catch (JSONException e) {
            return Single.error(e);
        }
        // Show guard likewise has its own result bean, ShowGuardBean.
        return HttpRequest.create()
                .setPath("/api/user/setting/show_guard")
                .setJsonBody(json.toString())
                .requestWrapped(ShowGuardBean.class);
    }
    // 设置显示等级
    public static Single<response.ApiResponse<MatchBean>> setShowLevel(boolean allow) {
        JSONObject json = new JSONObject();
        try {
            json.put("allow", allow);
        } catch (JSONException e) {
            return Single.error(e);
        }
        // MatchBean is the result type here and for setPosition and setShowMedal, so all three
        // parse the same shape.
        return HttpRequest.create()
                .setPath("/api/user/setting/show_level")
                .setJsonBody(json.toString())
                .requestWrapped(MatchBean.class);
    }
    // 获取显示等级设置
    public static Single<ShowLevelInfoBean> getShowLevelInfo() {
        JSONObject json = new JSONObject();
        // Read side of the level switch, at the info path beside the one setShowLevel posts to.
        return HttpRequest.create()
                .setPath("/api/user/setting/show_level/info")
                .setJsonBody(json.toString())
                .request(ShowLevelInfoBean.class);
    }
    // 设置显示位置信息
    public static Single<response.ApiResponse<MatchBean>> setPosition(boolean allow) {
        JSONObject json = new JSONObject();
        try {
            json.put("allow", allow);
        } catch (JSONException e) {
            return Single.error(e);
        }
        // Position is written at /position, while getPositionInfo reads /position/info.
        return HttpRequest.create()
                .setPath("/api/user/setting/position")
                .setJsonBody(json.toString())
                .requestWrapped(MatchBean.class);
    }
    // 获取显示勋章设置
    public static Single<ShowMedalInfoBean> getShowMedalInfo() {
        JSONObject json = new JSONObject();
        // Medal state is read from /show_medal/info, next to setShowMedal's path.
        return HttpRequest.create()
                .setPath("/api/user/setting/show_medal/info")
                .setJsonBody(json.toString())
                .request(ShowMedalInfoBean.class);
    }
    // 设置显示勋章
    public static Single<response.ApiResponse<MatchBean>> setShowMedal(boolean allow) {
        JSONObject json = new JSONObject();
        try {
            json.put("allow", allow);
        } catch (JSONException e) {
            return Single.error(e);
        }
        // Same allow body and MatchBean envelope as setShowLevel.
        return HttpRequest.create()
                .setPath("/api/user/setting/show_medal")
                .setJsonBody(json.toString())
                .requestWrapped(MatchBean.class);
    }
}
