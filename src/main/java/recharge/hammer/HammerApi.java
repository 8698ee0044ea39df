/*
 * Fetches the hammer data from the recharge endpoint with no parameters and emits it as a
 * HammerBean in a Single.
 */
package recharge.hammer;

import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.recharge.beans.HammerBean;

import app.http.HttpRequest;

import io.reactivex.Single;

@SuppressWarnings("unused")
public class HammerApi {
    public static Single<HammerBean> getHammer() {
        return HttpRequest.create()
                .setPath("/api/trans/charge/hammer")
                .request(HammerBean.class);
    }
}
