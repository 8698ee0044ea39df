/*
 * Fetches the level configs as a ConfigsBean; unlike the other request helpers, it sets a path but
 * no body at all.
 */
package app.level;

import com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean;

import app.http.HttpRequest;

import io.reactivex.Single;

public final class LevelConfigApi {

    public static Single<ConfigsBean> listConfigs() {
        return HttpRequest.create()
                .setPath("/api/user/level/configs")
                .request(ConfigsBean.class);
    }
}
