/*
 * Exposes one call that requests the chat login info path and types the reply as LoginInfoBean in
 * an RxJava Single.
 */
package app.chat2;

import com.evdarex.datacenter.http.modules.business.im.iminfo.beans.LoginInfoBean;

import app.http.HttpRequest;

import io.reactivex.Single;

public final class ChatApi {

    public static Single<LoginInfoBean> getLoginInfo() {
        return HttpRequest.create()
            .setPath("/api/chat/loginInfo")
            .request(LoginInfoBean.class);
    }

}
