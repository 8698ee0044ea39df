/*
 * Provides the sign-in info read and the sign-in action. getInfo yields the bare InfoBean through
 * request(), while signIn goes through requestWrapped() and yields an ApiResponse around
 * SignInBean.
 */
package app.user.sign;

import com.evdarex.datacenter.http.modules.base.user.sign.bean.InfoBean;
import com.evdarex.datacenter.http.modules.base.user.sign.bean.SignInBean;

import app.http.HttpRequest;
import response.ApiResponse;

import io.reactivex.Single;

public class SignApi {

    public static Single<InfoBean> getInfo() {
        return HttpRequest.create()
            .setPath("/api/user/sign/info")
            .request(InfoBean.class);
    }

    public static Single<ApiResponse<SignInBean>> signIn() {
        return HttpRequest.create()
            .setPath("/api/user/sign/sign_in")
            .requestWrapped(SignInBean.class);
    }

}
