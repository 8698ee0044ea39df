/*
 * Wraps six user WeChat-contact endpoints; each builds a JSON object, sends its text as the
 * request body and returns a Single. Calls that take a user id put it under the key userId,
 * getWechatInfo sends an empty object, and updateSetting sends the contact and the price. If
 * building the JSON throws, the method returns a failed Single instead of making the request. Some
 * replies are mapped straight to their bean, while others come wrapped in ApiResponse.
 */
package app.wechat.api;

import android.text.TextUtils;

import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.HaveBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.InviteBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.PurchaseBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.SettingBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.ViewBean;

import app.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

import response.ApiResponse;

public class WechatApi {
    /**
     * 是否存在微信
     */
    public static Single<HaveBean> hasWechat(long userId) {
        JSONObject param = new JSONObject();
        try {
            param.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/wechat/have")
                .setJsonBody(param.toString())
                .request(HaveBean.class);
    }

    /**
     * 获取微信信息
     */
    public static Single<InfoBean> getWechatInfo() {
        // No parameters are added, so the body is the text {}.
        JSONObject param = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/user/wechat/info")
                .setJsonBody(param.toString())
                .request(InfoBean.class);
    }

    /**
     * 微信邀请
     */
    public static Single<ApiResponse<InviteBean>> getInvites(long userId) {
        JSONObject param = new JSONObject();
        try {
            param.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        // Unlike hasWechat and getPurchases, this reply is parsed as an ApiResponse around
        // InviteBean.
        return HttpRequest.create()
                .setPath("/api/user/wechat/invite")
                .setJsonBody(param.toString())
                .requestWrapped(InviteBean.class);
    }


    /**
     * 购买微信
     */
    public static Single<PurchaseBean> getPurchases(long userId) {
        JSONObject param = new JSONObject();
        try {
            param.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/wechat/purchase")
                .setJsonBody(param.toString())
                .request(PurchaseBean.class);
    }

    /**
     * 设置微信信息
     */
    public static Single<ApiResponse<SettingBean>> updateSetting(String wechatId, long coin) {
        JSONObject param = new JSONObject();
        try {
            // An empty or null id is left out of the body entirely, so a call that only changes
            // the price sends just the price key; for example, updateSetting("", 50) sends
            // {"price":50}.
            if (!TextUtils.isEmpty(wechatId)) {
                param.put("wechat", wechatId);
            }
            // The price is sent on every call, including when it is zero.
            param.put("price", coin);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/wechat/setting")
                .setJsonBody(param.toString())
                .requestWrapped(SettingBean.class);
    }

    /**
     * 查看微信
     */
    public static Single<ViewBean> getViews(long userId) {
        JSONObject param = new JSONObject();
        try {
            param.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/wechat/view")
                .setJsonBody(param.toString())
                .request(ViewBean.class);
    }
}
