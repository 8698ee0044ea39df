/*
 * Closes the user's account with a request that has no parameters, and returns the whole
 * ApiResponse envelope via requestWrapped, so callers see the wrapper as well as the CloseBean.
 */
package app.passport;

import com.evdarex.datacenter.http.modules.business.peltelor.user.registerandverify.beans.CloseBean;

import app.http.HttpRequest;

import io.reactivex.Single;

//**************************************************************************************
//  账户 API
//**************************************************************************************
public class PassportApi {

    /**
     * 注销账户
     */
    public static Single<response.ApiResponse<CloseBean>> closeAccount() {
        return HttpRequest.create()
                .setPath("/api/user/passport/close")
                .requestWrapped(CloseBean.class);
    }
}
