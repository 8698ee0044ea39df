/*
 * Fetches VIP privileges with one request that posts the empty JSON object "{}" and maps the reply
 * to PrivilegesBean.
 */
package api.vip;

import com.evdarex.datacenter.http.modules.business.peltelor.user.vip.beans.PrivilegesBean;

import app.http.HttpRequest;

import org.json.JSONObject;

import io.reactivex.Single;

public class VipApi {
    public static Single<PrivilegesBean> getPrivileges() {
        return HttpRequest.create().setPath("/api/user/vip/privileges").setJsonBody(new JSONObject().toString()).request(PrivilegesBean.class);
    }
}
