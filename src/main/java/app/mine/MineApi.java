/*
 * Fetches the max-charge and rating beans; neither method takes arguments, so both send an empty
 * JSON object as body and return a Single of the parsed result.
 */
package app.mine;

import com.evdarex.datacenter.http.modules.business.peltelor.user.mine.beans.MaxChargeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.mine.beans.RatingBean;

import app.http.HttpRequest;

import org.json.JSONObject;

import io.reactivex.Single;

public class MineApi {
    /**
     * 获取最大充值额信息
     *
     * @return bean
     */
    public static Single<MaxChargeBean> getMaxCharge() {
        // Each call builds a new empty JSONObject inline because there is nothing to put in it.
        return HttpRequest.create().setPath("/api/user/mine/max_charge")
                .setJsonBody(new JSONObject().toString())
                .request(MaxChargeBean.class);
    }

    /**
     * 获取评分信息
     *
     * @return bean
     */
    public static Single<RatingBean> getRating() {
        return HttpRequest.create().setPath("/api/user/mine/rating")
                .setJsonBody(new JSONObject().toString())
                .request(RatingBean.class);
    }
}
