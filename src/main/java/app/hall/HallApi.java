/*
 * Builds the hall endpoints as RxJava Singles through HttpRequest, with a parameter map, a JSON
 * string body or only a path. The nearby, newcomer and recommend lists share one shape: optional
 * filters are added only when non-null, the typed bean is fetched, and flatMap hands it to a fetch
 * helper. That helper collects each entry's TUser, saves the list through the UserRepository
 * singleton, then maps the save result away. Subscribers therefore get the server's bean only
 * after the save finishes, and a failed save fails the whole Single.
 */
package app.hall;

import android.text.TextUtils;

import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.GiftBagBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.GiftShopBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.InteractionStatusBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.NearbyBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.NewComerBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.RecommendBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.UnPurchaseDiscountDeadlineBean;
import com.evdarex.datacenter.repository.beans.GiftParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache2.UserRepository;
import app.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;
import io.reactivex.SingleSource;

public class HallApi {

    public static Single<ConfigBean> getHallConfig() {
        return HttpRequest.create()
            .setPath("/api/hall/config")
            .request(ConfigBean.class);
    }

    /**
     * Always sends all four keys to the bag path. getGiftShop sends the same four keys to the shop
     * path but reads them from a GiftParams.
     */
    public static Single<GiftBagBean> getGiftBag(long userId, long giftId, int num, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("giftId", giftId);
        params.put("num", num);
        params.put("type", type);
        return HttpRequest.create()
            .setPath("/api/hall/gift/bag")
            .setParams(params)
            .request(GiftBagBean.class);
    }

    public static Single<GiftShopBean> getGiftShop(GiftParams params2) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", params2.getUserId());
        params.put("giftId", params2.getGiftId());
        params.put("num", params2.getNum());
        params.put("type", params2.getType());
        // callId is the only optional key here, and it is added only when non-empty, so null and
        // "" both leave it out.
        if (!TextUtils.isEmpty(params2.getCallId())) {
            params.put("callId", params2.getCallId());
        }
        return HttpRequest.create()
            .setPath("/api/hall/gift/shop")
            .setParams(params)
            .request(GiftShopBean.class);
    }

    /**
     * Unlike the map-based calls, this one serialises a JSONObject and sends it through
     * setJsonBody.
     */
    public static Single<InteractionStatusBean> getInteractionStatus(long userId) {
        final JSONObject postData = new JSONObject();
        // JSONObject.put declares JSONException, so it is caught here and returned as
        // Single.error; the failure reaches the subscriber instead of being thrown to the caller.
        try {
            postData.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
            .setPath("/api/hall/user/interaction_status")
            .setJsonBody(postData.toString())
            .request(InteractionStatusBean.class);
    }

    /**
     * Returns a raw SingleSource for getNearby's flatMap. The list is sized to the users array,
     * and an empty array gives an empty list that is still passed to saveUsersAsync.
     */
    public static SingleSource fetchNearbyUsers(NearbyBean bean) throws Exception {
        final List<com.evdarex.datacenter.db.entity.TUser> users = new ArrayList<>(bean.getUsers().length);
        for (NearbyBean.UserBean userBean: bean.getUsers()) {
            users.add(userBean.getUser());
        }
        return UserRepository.getInstance()
                .saveUsersAsync(users)
                .map((o) -> HallApi.passNearby(bean, o));
    }

    /**
     * Returns bean unchanged; the Boolean argument is never read.
     */
    public static NearbyBean passNearby(NearbyBean bean, Boolean ignoreId) throws Exception {
        return bean;
    }

    /**
     * gender, pageNo and pageSize are always sent. Each other filter is added only when non-null,
     * so an empty province or city string is still sent, unlike the isEmpty checks used for
     * callId.
     */
    public static Single<NearbyBean> getNearby(int gender, Boolean isCertified, Integer minAge, Integer maxAge, String province, String city, int pageNo, int pageSize, Boolean isRealPerson) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gender", gender);
        if (isCertified != null) {
            params.put("isCertified", isCertified);
        }
        if (minAge != null) {
            params.put("minAge", minAge);
        }
        if (maxAge != null) {
            params.put("maxAge", maxAge);
        }
        if (province != null) {
            params.put("province", province);
        }
        if (city != null) {
            params.put("city", city);
        }
        if (isRealPerson != null) {
            params.put("isRealPerson", isRealPerson);
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        return HttpRequest.create()
                .setPath("/api/hall/user/nearby")
                .setParams(params)
                .request(NearbyBean.class)
                .flatMap(HallApi::fetchNearbyUsers);
    }

    /**
     * Same steps as fetchNearbyUsers, applied to NewComerBean entries.
     */
    public static SingleSource fetchNewComerUsers(NewComerBean bean) throws Exception {
        final List<com.evdarex.datacenter.db.entity.TUser> users = new ArrayList<>(bean.getUsers().length);
        for (NewComerBean.UserBean userBean: bean.getUsers()) {
            users.add(userBean.getUser());
        }
        return UserRepository.getInstance()
                .saveUsersAsync(users)
                .map((o) -> HallApi.passNewComer(bean, o));
    }

    public static NewComerBean passNewComer(NewComerBean bean, Boolean ignoreId) throws Exception {
        return bean;
    }

    /**
     * Handles filters exactly as getNearby does; only the path, the bean type and the fetch helper
     * differ.
     */
    public static Single<NewComerBean> getNewComer(int gender, Boolean isCertified, Integer minAge, Integer maxAge, String province, String city, int pageNo, int pageSize, Boolean isRealPerson) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gender", gender);
        if (isCertified != null) {
            params.put("isCertified", isCertified);
        }
        if (minAge != null) {
            params.put("minAge", minAge);
        }
        if (maxAge != null) {
            params.put("maxAge", maxAge);
        }
        if (province != null) {
            params.put("province", province);
        }
        if (city != null) {
            params.put("city", city);
        }
        if (isRealPerson != null) {
            params.put("isRealPerson", isRealPerson);
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        return HttpRequest.create()
                .setPath("/api/hall/user/newcomer")
                .setParams(params)
                .request(NewComerBean.class)
                .flatMap(HallApi::fetchNewComerUsers);
    }

    /**
     * Same steps as fetchNearbyUsers, applied to RecommendBean entries.
     */
    public static SingleSource fetchRecommendUsers(RecommendBean bean) throws Exception {
        final List<com.evdarex.datacenter.db.entity.TUser> users = new ArrayList<>(bean.getUsers().length);
        for (RecommendBean.UserBean userBean: bean.getUsers()) {
            users.add(userBean.getUser());
        }
        return UserRepository.getInstance()
                .saveUsersAsync(users)
                .map((o) -> HallApi.passRecommend(bean, o));
    }

    public static RecommendBean passRecommend(RecommendBean bean, Boolean ignoreId) throws Exception {
        return bean;
    }

    /**
     * Handles filters exactly as getNearby does, with the recommend path and fetchRecommendUsers
     * as the chained save.
     */
    public static Single<RecommendBean> getRecommend(int gender, Boolean isCertified, Integer minAge, Integer maxAge, String province, String city, int pageNo, int pageSize, Boolean isRealPerson) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gender", gender);
        if (isCertified != null) {
            params.put("isCertified", isCertified);
        }
        if (minAge != null) {
            params.put("minAge", minAge);
        }
        if (maxAge != null) {
            params.put("maxAge", maxAge);
        }
        if (province != null) {
            params.put("province", province);
        }
        if (city != null) {
            params.put("city", city);
        }
        if (isRealPerson != null) {
            params.put("isRealPerson", isRealPerson);
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        return HttpRequest.create()
                .setPath("/api/hall/user/recommend")
                .setParams(params)
                .request(RecommendBean.class)
                .flatMap(HallApi::fetchRecommendUsers);
    }

    /**
     * Sends new JSONObject().toString(), that is "{}", so the request carries a JSON body even
     * though it has no fields.
     */
    public static Single<UnPurchaseDiscountDeadlineBean> getUnPurchaseDiscountDeadline() {
        return HttpRequest.create()
                .setPath("/api/hall/un_purchase/discount/deadline")
                .setJsonBody(new JSONObject().toString())
                .request(UnPurchaseDiscountDeadlineBean.class);
    }
}
