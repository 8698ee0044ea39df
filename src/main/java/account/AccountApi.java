/*
 * Static wrappers for the account endpoints. Each method puts its arguments either into a map
 * handed to setParams or into a JSONObject serialized for setJsonBody. It then builds a fresh
 * HttpRequest with a fixed path and returns the Single from request for the bean class. No state
 * is kept between calls. Where a method checks an argument for null, that key is left out of the
 * request rather than sent empty.
 */
package account;

import com.blankj.utilcode.util.StringUtils;

import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.CoinLogsSum;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.CouponInfo;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.ExchangeLogsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.LogsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.MyChatPrice;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.TodayItemInfo;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.WeChatBuLog;

import java.util.HashMap;

import app.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

/**
 * Describle： 账户信息接口
 */
public class AccountApi {

    /**
     * The lastId cursor is optional: with null, the key is absent from the JSON body, while
     * pageSize is always written. A JSONException from put is returned as a failed Single instead
     * of being thrown to the caller.
     */
    public static Single<ExchangeLogsBean> fetchExchangeLogs(Long lastId, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (lastId != null) {
                jsonObject.put("lastId", lastId);
            }
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            return Single.error(e);
        }

        return HttpRequest.create()
                .setPath("/api/user/account/exchange_logs")
                .setJsonBody(jsonObject.toString())
                .request(ExchangeLogsBean.class)
                ;
    }

    /**
     * 获取背包流水
     */
    public static Single<LogsBean> fetchBagLogs(Long lastId) {
        // This uses the same optional lastId cursor as the exchange logs, but passes it through a
        // parameter map rather than a JSON body.
        HashMap<String, Object> params = new HashMap<>();
        if (lastId != null) {
            params.put("lastId", lastId);
        }
        return HttpRequest.create()
                .setPath("/api/user/account/bag/logs")
                .setParams(params)
                .request(LogsBean.class)
                ;
    }

    /**
     * 获取某项虚拟物品流水
     */
    public static Single<LogsBean> fetchCoinLogs(int coinId, String category, String startTime, String endTime, Long lastId, Integer num) {
        // coinId is always sent. category is added only when non-null, so an empty string still
        // goes out. startTime and endTime are skipped when null or empty.
        HashMap<String, Object> params = new HashMap<>();
        params.put("coinId", coinId);
        if (lastId != null) {
            params.put("lastId", lastId);
        }
        if (category != null) {
            params.put("category", category);
        }
        if (!StringUtils.isEmpty(startTime)) {
            // Every hyphen is stripped before sending, so "12-34" goes out as "1234".
            params.put("startTime", startTime.replace("-", ""));
        }
        if (!StringUtils.isEmpty(endTime)) {
            params.put("endTime", endTime.replace("-", ""));
        }
        // Unlike lastId and category, num is stored without a null check, so a null num stays in
        // the map as a null value.
        params.put("num", num);
        return HttpRequest.create()
                .setPath("/api/user/account/logs")
                .setParams(params)
                .request(LogsBean.class)
                ;
    }

    /**
     * 查询用户免费可聊天剩余时间
     */
    public static Single<MyChatPrice> fetchFreeMsgInfo(Long uid) {
        HashMap<String, Object> params = new HashMap<>();
        // The key here is userId, while fetchCoupon sends its id as uid; each must match its
        // endpoint exactly.
        params.put("userId", uid);
        return HttpRequest.create()
                .setPath("/api/user/account/free/msg/info")
                .setParams(params)
                .request(MyChatPrice.class)
                ;
    }

    /**
     * 优惠券接口
     */
    public static Single<CouponInfo> fetchCoupon(Long uid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        return HttpRequest.create()
                .setPath("/api/user/account/coupon")
                .setParams(params)
                .request(CouponInfo.class)
                ;
    }

    /**
     * 获取某项虚拟物品流水汇总
     */
    public static Single<CoinLogsSum> fetchCoinLogsSum(int coinId, String category, String startTime, String endTime) {
        // The filters match fetchCoinLogs without the lastId cursor and num, with identical null,
        // empty and hyphen handling. A sum and its log list therefore see the same filter values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("coinId", coinId);
        if (category != null) {
            params.put("category", category);
        }
        if (!StringUtils.isEmpty(startTime)) {
            params.put("startTime", startTime.replace("-", ""));
        }
        if (!StringUtils.isEmpty(endTime)) {
            params.put("endTime", endTime.replace("-", ""));
        }
        return HttpRequest.create()
                .setPath("/api/user/account/logs/sum")
                .setParams(params)
                .request(CoinLogsSum.class)
                ;
    }

    /**
     * 今日收益
     */
    public static Single<TodayItemInfo> fetchTodayItem(int coinId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("coinId", coinId);
        return HttpRequest.create()
                .setPath("/api/user/account/today")
                .setParams(params)
                .request(TodayItemInfo.class)
                ;
    }


    public static Single<WeChatBuLog> fetchWeChatBuyList(Long lastId) {
        HashMap<String, Object> params = new HashMap<>();
        if (lastId != null) {
            params.put("lastId", lastId);
        }
        return HttpRequest.create()
                .setPath("/api/user/account/wechat/buy/list")
                .setParams(params)
                .request(WeChatBuLog.class)
        ;
    }

    /**
     * relationship/limit
     */
    public static Single<Boolean> fetchRelationshipLimit(){
        // An empty JSONObject serializes to {}, so the request carries an empty JSON body, and the
        // reply is read directly as a Boolean.
        JSONObject json = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/user/account/relationship/limit")
                .setJsonBody(json.toString())
                .request(Boolean.class);
    }

}
