/*
 * Requests the info for one user's id from a single endpoint and emits the InfoBean directly, with
 * no ApiResponse wrapper and no scheduler set.
 */
package prinolia;

import com.evdarex.datacenter.http.modules.base.user.prinolia.beans.InfoBean;

import java.util.HashMap;

import app.http.HttpRequest;

import io.reactivex.Single;

public class PrinoLiaApi {

    //获取礼物墙信息/api/user/prinolia/info
    public static Single<InfoBean> fetchInfo(long userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return HttpRequest.create()
                .setPath("/api/user/prinolia/info")
                .setParams(params)
                .request(InfoBean.class);
    }
}
