/*
 * Wraps the passport endpoints for a token check, four login methods, logout and password reset,
 * each as an RxJava Single built through HttpRequest. The token and login calls use request() and
 * yield the bare bean. logout and resetPassword use requestWrapped() and yield an ApiResponse
 * around the bean, so callers of those two receive the wrapper rather than the bean alone.
 */
package app.user.passport;

import android.text.TextUtils;

import com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans.IsTokenValidBean;
import com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans.LoginByDypnsBean;
import com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans.LoginByPhoneBean;
import com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans.LoginByPhoneCodeBean;
import com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans.LoginByTripartiteBean;
import com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans.LogoutBean;
import com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans.ResetPasswordBean;

import java.util.HashMap;

import app.http.HttpRequest;
import response.ApiResponse;

import io.reactivex.Single;

public final class PassportApi {

    public static Single<IsTokenValidBean> isTokenValid() {
        return HttpRequest.create()
            .setPath("/api/user/passport/isTokenValid")
            .request(IsTokenValidBean.class);
    }

    /**
     * Sends loginToken as given, with no null or empty check.
     */
    public static Single<LoginByDypnsBean> loginByDypns(String loginToken) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", loginToken);
        return HttpRequest.create()
            .setPath("/api/user/passport/loginByDypns")
            .setParams(params)
            .request(LoginByDypnsBean.class);
    }

    /**
     * Both keys are put unconditionally, so a null phone or password still goes into the map as a
     * key with a null value.
     */
    public static Single<LoginByPhoneBean> loginByPhone(String phone, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        return HttpRequest.create()
            .setPath("/api/user/passport/loginByPhone")
            .setParams(params)
            .request(LoginByPhoneBean.class);
    }

    public static Single<LoginByPhoneCodeBean> loginByPhoneCode(String phone, String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        return HttpRequest.create()
            .setPath("/api/user/passport/loginByPhoneCode")
            .setParams(params)
            .request(LoginByPhoneCodeBean.class);
    }

    /**
     * Three omission rules apply: registerType is left out only when null, inviteCode when null or
     * empty, and openId only when null, so an empty openId string is still sent. thirdType and
     * thirdId are always put.
     */
    public static Single<LoginByTripartiteBean> loginByTripartite(Integer thirdType, String thirdId, Integer registerType, String inviteCode, String openId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("thirdType", thirdType);
        params.put("thirdId", thirdId);
        if (registerType != null) {
            params.put("registerType", registerType);
        }
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("inviteCode", inviteCode);
        }
        if (openId != null) {
            params.put("openId", openId);
        }
        return HttpRequest.create()
            .setPath("/api/user/passport/loginByTripartite")
            .setParams(params)
            .request(LoginByTripartiteBean.class);
    }

    /**
     * Only the path is set, and the reply comes back wrapped in ApiResponse rather than as a bare
     * LogoutBean.
     */
    public static Single<ApiResponse<LogoutBean>> logout() {
        return HttpRequest.create()
            .setPath("/api/user/passport/logout")
            .requestWrapped(LogoutBean.class);
    }

    /**
     * phone, code and password are all sent unconditionally, and the result is wrapped in
     * ApiResponse as logout's is.
     */
    public static Single<ApiResponse<ResetPasswordBean>> resetPassword(String phone, String code, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        return HttpRequest.create()
            .setPath("/api/user/passport/resetPassword")
            .setParams(params)
            .requestWrapped(ResetPasswordBean.class);
    }

}
