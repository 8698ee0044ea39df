/*
 * Static wrappers for base-module HTTP endpoints. Each method builds a fresh HttpRequest with a
 * path and, where needed, query parameters or a JSON body, then returns an RxJava Single of the
 * parsed bean. No state is shared between methods, so they can be called in any order. activate
 * uses requestWrapped and yields the ApiResponse envelope; every other method uses request and
 * yields its bean type directly.
 */
package api.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evdarex.datacenter.http.modules.base.base.common.beans.ActivateBean;
import com.evdarex.datacenter.http.modules.base.base.common.beans.BannersBean;
import com.evdarex.datacenter.http.modules.base.base.common.beans.CaptchaBean;
import com.evdarex.datacenter.http.modules.base.base.common.beans.CloseStateBean;
import com.evdarex.datacenter.http.modules.base.base.common.beans.LoginParam;
import com.evdarex.datacenter.http.modules.base.base.common.beans.ScreenCutHandleReport;
import com.evdarex.datacenter.http.modules.base.base.common.beans.SmsTzBean;
import com.evdarex.datacenter.http.modules.base.base.common.beans.UploadUrlBean;
import com.evdarex.datacenter.http.modules.base.base.common.beans.WxPriceBean;

import java.util.HashMap;

import response.ApiResponse;
import app.http.HttpRequest;
import app.model.tie.TieInfo;

import io.reactivex.Single;

/**
 * 基础模块
 *
 */
public final class BaseApi {
    /**
     * The result keeps the ApiResponse wrapper, so callers read the ActivateBean from inside it
     * rather than receiving it bare.
     */
    public static Single<ApiResponse<ActivateBean>> activate() {
        return HttpRequest.create().setPath("/api/base/activate").requestWrapped(ActivateBean.class);
    }

    /**
     * The banner type is passed through unchanged as the single "type" parameter; no range check
     * is done here.
     */
    public static Single<BannersBean> getBanners(int type) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("type", type);
        return HttpRequest.create().setPath("/api/base/banners").setParams(args).request(BannersBean.class);
    }

    public static Single<CaptchaBean> getCaptcha() {
        return HttpRequest.create().setPath("/api/base/captcha").request(CaptchaBean.class);
    }

    public static Single<SmsTzBean> getSmsNotification() {
        HashMap<String, Object> args = new HashMap<>();
        return HttpRequest.create().setPath("/api/base/sms/notification").setParams(args).request(SmsTzBean.class);
    }

    public static Single<TieInfo> getTie() {
        HashMap<String, Object> args = new HashMap<>();
        return HttpRequest.create().setPath("/api/base/tie").setParams(args).request(TieInfo.class);
    }

    /**
     * file and contentType are always put into the map, even when null. biz is added only when
     * TextUtils.isEmpty reports it non-empty, so both null and "" leave it out.
     */
    public static Single<UploadUrlBean> uploadUrl(String file, String contentType, String biz) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("file", file);
        args.put("contentType", contentType);
        if (!TextUtils.isEmpty(biz)) {
            args.put("biz", biz);
        }
        return HttpRequest.create().setPath("/api/base/uploadUrl").setParams(args).request(UploadUrlBean.class);
    }

    public static Single<CloseStateBean> closeState(LoginParam param) {
        // Serializes the whole LoginParam with fastjson and sends it as a JSON body, not as query
        // parameters.
        return HttpRequest.create().setPath("/open/api/close/state").setJsonBody(JSON.toJSONString(param)).request(CloseStateBean.class);
    }

    public static Single<WxPriceBean> getWxPrice() {
        return HttpRequest.create().setPath("/api/user/wechat/price").setJsonBody("").request(WxPriceBean.class);
    }

    public static Single<ScreenCutHandleReport> getShotHandle() {
        return HttpRequest.create().setPath("/api/user/uploadShotHandle").request(ScreenCutHandleReport.class);
    }

    /**
     * userId is a boxed Long put in as-is, so a null id still lands in the map under "userId".
     */
    public static Single<SmsTzBean> sendSmsNotification(Long userId) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("userId", userId);
        return HttpRequest.create().setPath("/api/base/sms/notification/send").setParams(args).request(SmsTzBean.class);
    }

}
