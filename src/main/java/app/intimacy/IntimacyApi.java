/*
 * Builds request bodies for the intimacy endpoints and turns each call into a Single of the
 * matching bean type. Every method follows one path: put its arguments into a JSONObject,
 * serialize it with toString, set that string as the JSON body on a request from
 * HttpRequest.create() along with a fixed path, and let request parse the reply into the given
 * bean class. The class has no fields, so the methods share no state and may be called in any
 * order.
 */
package app.intimacy;

import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.GuardOthersBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.GuardSelfBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.PayoutBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.RankListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.ShowGuardBean;

import app.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

public class IntimacyApi {

    /**
     * 取得守护他人用户列表
     *
     * @param pageNo   页码
     * @param pageSize 每页数量
     * @return bean
     */
    public static Single<GuardOthersBean> listGuardOthers(int pageNo, int pageSize) {
        // Both paging values go in as given with no range check, so a pageNo of 0 or a negative
        // pageSize is sent unchanged.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("pageNo", pageNo);
            jsonBody.put("pageSize", pageSize);
        } catch (JSONException e) {
            // A JSONException is handed back as an error Single, so the caller sees the failure
            // through onError rather than as a thrown exception, and no request is built.
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/intimacy/guard_others")
                .setJsonBody(jsonBody.toString())
                .request(GuardOthersBean.class);
    }

    /**
     * 取得被守护用户列表
     *
     * @param userId   用户id
     * @param pageNo   页码
     * @param pageSize 每页数量
     * @return bean
     */
    public static Single<GuardSelfBean> listGuardSelf(long userId, int pageNo, int pageSize) {
        JSONObject jsonBody = new JSONObject();
        try {
            // Example: listGuardSelf(42, 1, 20) yields a body object with userId 42, pageNo 1 and
            // pageSize 20; unlike listGuardOthers, the user whose list is fetched is named in the
            // body.
            jsonBody.put("userId", userId);
            jsonBody.put("pageNo", pageNo);
            jsonBody.put("pageSize", pageSize);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/intimacy/guard_self")
                .setJsonBody(jsonBody.toString())
                .request(GuardSelfBean.class);
    }

    /**
     * 取得等级配置
     *
     * @return bean
     */
    public static Single<LevelConfigBean> getLevelConfig() {
        // There are no arguments, so the body is the empty object "{}" rather than being left out.
        JSONObject jsonBody = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/user/intimacy/level_config")
                .setJsonBody(jsonBody.toString())
                .request(LevelConfigBean.class);
    }

    /**
     * 取得亲密度收益
     *
     * @param userId 用户id
     * @return bean
     */
    public static Single<PayoutBean> getPayout(long userId) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/intimacy/payout")
                .setJsonBody(jsonBody.toString())
                .request(PayoutBean.class);
    }

    /**
     * 取得亲密度排行
     *
     * @param type 榜单类型
     * @return bean
     */
    public static Single<RankListBean> listRank(int type) {
        JSONObject jsonBody = new JSONObject();
        try {
            // The type value is not validated here, so any int is sent as is.
            jsonBody.put("type", type);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/intimacy/rank_list")
                .setJsonBody(jsonBody.toString())
                .request(RankListBean.class);
    }

    /**
     * 取得显示的守护信息
     *
     * @param userId 用户id
     * @return bean
     */
    public static Single<ShowGuardBean> getShowGuard(long userId) {
        JSONObject jsonBody = new JSONObject();
        try {
            // Same single-userId body as getPayout, sent to a different path.
            jsonBody.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/user/intimacy/show_guard")
                .setJsonBody(jsonBody.toString())
                .request(ShowGuardBean.class);
    }
}
