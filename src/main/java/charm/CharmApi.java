/*
 * Fetches the charm configuration from a fixed path, with no parameters or body, as a Single of
 * ConfigsBean.
 */
package charm;

import com.evdarex.datacenter.http.modules.business.peltelor.user.charmLevel.beans.ConfigsBean;

import app.http.HttpRequest;

import io.reactivex.Single;

/**
 * 魅力值
 */
public final class CharmApi {

    public static Single<ConfigsBean> fetchCharmConfigs() {
        return HttpRequest.create()
                .setPath("/api/user/charm/configs")
                .request(ConfigsBean.class);
    }

}
