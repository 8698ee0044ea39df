/*
 * Sends virtual mall requests for redeeming a code, paying for an order and submitting an order.
 * exchange posts a JSON body, while the other two send a parameter map; all return the Single
 * produced by the HttpRequest chain.
 */
package app.shop;

import android.text.TextUtils;

import com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans.ExchangeBean;
import com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans.PayOrderBean;
import com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans.SubmitOrderBean;

import java.util.HashMap;

import app.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

public final class ShopApi {
    public static Single<ExchangeBean> exchange(String code) {
        JSONObject jo = new JSONObject();
        // JSONObject.put declares a checked JSONException; it is returned as a failed Single so
        // callers see it on the error path instead of as a thrown exception.
        try {
            jo.put("code", code);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest
                .create()
                .setPath("/api/trans/shop/exchange")
                .setJsonBody(jo.toString())
                .request(ExchangeBean.class);
    }

    public static Single<PayOrderBean> payOrder(String packageName, Long orderId, Integer channelId, String openId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("packageName", packageName);
        params.put("channelId", channelId);
        // TextUtils.isEmpty treats null and empty alike, so remark is sent only for a non-empty
        // openId.
        if (!TextUtils.isEmpty(openId)){
            params.put("remark", openId);
        }
        return HttpRequest
                .create()
                .setPath("/api/trans/shop/payOrder")
                .setParams(params)
                .request(PayOrderBean.class);
    }

    public static Single<SubmitOrderBean> submitOrder(long goodsId, int num, Long himUserId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        params.put("num", num);
        // target is added only when a recipient id is given; goodsId and num are primitives and
        // always sent.
        if(himUserId!=null){
            params.put("target", himUserId);
        }
        return HttpRequest
                .create()
                .setPath("/api/trans/shop/submitOrder")
                .setParams(params)
                .request(SubmitOrderBean.class);
    }
}
