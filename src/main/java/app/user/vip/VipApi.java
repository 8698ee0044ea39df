/*
 * Requests one user's VIP info by always sending userId, and returns the reply wrapped in
 * ApiResponse through requestWrapped().
 */
package app.user.vip;

import com.evdarex.datacenter.http.modules.base.user.vip.beans.InfoBean;

import java.util.HashMap;

import app.http.HttpRequest;
import response.ApiResponse;

import io.reactivex.Single;

public final class VipApi {

    public static Single<ApiResponse<InfoBean>> getVipInfo(long userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return HttpRequest.create()
            .setPath("/api/user/vip/info")
            .setParams(params)
            .requestWrapped(InfoBean.class);
    }

}
