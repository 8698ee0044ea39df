/*
 * Requests medal data. getConfig sends an empty JSON object to the config path, and listOwned
 * sends a userId body to the owned path. Each returns a Single of the parsed bean, and a
 * JSONException raised while building the body comes back as an error Single.
 */
package app.medal;

import com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.OwnedBean;

import app.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

public class MedalApi {

    /**
     * 取得勋章配置
     *
     * @return bean
     */
    public static Single<ConfigBean> getConfig() {
        return HttpRequest.create()
                .setPath("/api/user/medal/config")
                .setJsonBody(new JSONObject().toString())
                .request(ConfigBean.class);
    }

    /**
     * 取得用户拥有的勋章列表
     *
     * @param userId 用户id
     * @return bean
     */
    public static Single<OwnedBean> listOwned(long userId) {
        JSONObject jsonBody = new JSONObject();
        try {
            // Any long, including 0 or a negative value, is sent unchanged.
            jsonBody.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/medal/owned")
                .setJsonBody(jsonBody.toString())
                .request(OwnedBean.class);
    }
}
