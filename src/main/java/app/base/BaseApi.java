/*
 * Turns three base endpoints into RxJava Singles: two requests set only a path, while the phone
 * check also sends a parameter map. HttpRequest.request() then types each reply as the bean that
 * matches its path.
 */
package app.base;

import android.text.TextUtils;

import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.DicsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.VerifyBean;

import java.util.HashMap;

import app.http.HttpRequest;

import io.reactivex.Single;

public class BaseApi {

    public static Single<DicsBean> getDics() {
        return HttpRequest.create()
            .setPath("/api/base/dics")
            .request(DicsBean.class);
    }

    public static Single<ConfigBean> getConfig() {
        return HttpRequest.create()
            .setPath("/api/base/config")
            .request(ConfigBean.class);
    }

    /**
     * phone and packageName are always put, even when null. captchaId, captchaCode and cfgKey are
     * added only when TextUtils.isEmpty reports them non-empty, so null or "" leaves those keys
     * out of the map.
     */
    public static Single<VerifyBean> verifyPhone(String packageName, String phone, String captchaId, String captchaCode, String cfgKey) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("packageName", packageName);
        if (!TextUtils.isEmpty(captchaId)) {
            params.put("captchaId", captchaId);
        }
        if (!TextUtils.isEmpty(captchaCode)) {
            params.put("captchaCode", captchaCode);
        }
        if (!TextUtils.isEmpty(cfgKey)) {
            params.put("cfgKey", cfgKey);
        }
        return HttpRequest.create()
            .setPath("/api/base/verify")
            .setParams(params)
            .request(VerifyBean.class);
    }

}
