/*
 * Two hall daily-activity calls: one posts a gift-sale order built from a list of gift parameter
 * beans, and the other fetches the sale's info without parameters.
 */
package app.hall.gift;

import com.evdarex.datacenter.http.modules.business.voice.hall.dailyactivity.beans.GiftSaleBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.dailyactivity.beans.GiftSaleInfoBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.dailyactivity.beans.GiftSaleParamBean;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import app.http.HttpRequest;

import io.reactivex.Single;

import response.ApiResponse;

public class GiftSaleApi {

    /**
     * 礼物特卖
     */

    public static Single<ApiResponse<GiftSaleBean>> sendGifts(List<GiftSaleParamBean> beans) {
        HashMap<String, Object> params = new HashMap<>();
        // The whole list is serialized by Gson into one JSON string under a single key, so the
        // server gets JSON array text as one parameter value; an empty list becomes [] and a null
        // list becomes the text null.
        params.put("gifts", new Gson().toJson(beans));
        return HttpRequest.create()
                .setPath("/api/hall/daily_activity/gift_sale")
                .setParams(params)
                .requestWrapped(GiftSaleBean.class);
    }

    /**
     * 礼物特卖信息
     */
    public static Single<GiftSaleInfoBean> getGiftSaleInfo() {

        return HttpRequest.create()
                .setPath("/api/hall/daily_activity/gift_sale/info")
                .request(GiftSaleInfoBean.class);
    }

}
