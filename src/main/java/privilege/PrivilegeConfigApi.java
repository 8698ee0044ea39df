package privilege;

import com.evdarex.datacenter.http.modules.base.user.privilege.beans.ConfigsBean;

import app.http.HttpRequest;

import org.json.JSONObject;

import io.reactivex.Single;

public final class PrivilegeConfigApi {

    /**
     * The privilege configs; sends an empty JSON object as the body.
     */
    public static Single<ConfigsBean> listConfigs() {
        return HttpRequest.create()
                .setPath("/api/user/privilege/configs")
                .setJsonBody(new JSONObject().toString())
                .request(ConfigsBean.class);
    }
}
