/*
 * Fetches the sign-in reward and the sign-in info. Each builds an HttpRequest with only a path,
 * with no params or body, and returns the bean directly as an RxJava Single.
 */
package api.dailyactivity;

import com.evdarex.datacenter.http.modules.business.peltelor.hall.dailyactivity.beans.RegisterAwardBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.dailyactivity.beans.RegisterInfoV2Bean;

import app.http.HttpRequest;

import io.reactivex.Single;

/**
 * 签到
 */
public class RegisterApi {

    /**
     * 领取签到奖励
     */
    public static Single<RegisterAwardBean> getRegisterAward() {
        return HttpRequest.create()
                .setPath("/api/hall/daily_activity/register/award")
                .request(RegisterAwardBean.class);
    }

    /**
     * 获取签到信息 (v2)
     */
    public static Single<RegisterInfoV2Bean> getRegisterInfoV2() {
        return HttpRequest.create()
                .setPath("/api/hall/daily_activity/register/info_v2")
                .request(RegisterInfoV2Bean.class);
    }

}
