/*
 * Static builders for shop goods queries. The id-list lookups pass their ids either as a List in a
 * parameter map or as a JSON array in the body. The shop-id lookups send a one-field JSON body.
 * Each call creates a new HttpRequest and returns a Single of the bean named in request, with no
 * shared state.
 */
package shop;

import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GiftGoodsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GiftGoodsWithDiscountBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsBean;

import java.util.HashMap;
import java.util.List;

import app.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

public class ShopGoodsApi {

    public static Single<GoodsBean> loadGoods(List<Integer> shopIds){
        HashMap<String, Object> params = new HashMap<>();
        // The List object itself goes into the map, so how the ids are encoded is decided by
        // setParams.
        params.put("shopIds", shopIds);
        return HttpRequest.create()
                .setPath("/api/trans/shop/goods")
                .setParams(params)
                .request(GoodsBean.class);
    }

    public static Single<GiftGoodsBean> loadGiftGoods(List<Long> giftIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("giftIds", giftIds);
        return HttpRequest.create()
                .setPath("/api/trans/shop/giftGoods")
                .setParams(params)
                .request(GiftGoodsBean.class);
    }

    public static Single<GiftGoodsWithDiscountBean> loadGiftGoodsWithDiscount(List<Long> giftIds) {
        JSONObject json = new JSONObject();
        try{
            // Each id is copied into a JSONArray in list order, so ids 3 and 5 give the body
            // {"giftIds":[3,5]}. giftIds must be non-null, because the loop would throw before any
            // Single exists.
            JSONArray jsonArray = new JSONArray();
            for(Long item : giftIds){
                jsonArray.put(item);
            }
            json.put("giftIds", jsonArray);
        }catch (JSONException e){
            return Single.error(e);
        }

        return HttpRequest.create()
                .setPath("/api/trans/shop/giftGoodsWithDiscount")
                .setJsonBody(json.toString())
                .request(GiftGoodsWithDiscountBean.class);
    }

    public static Single<GoodsBean> loadPurchasedOnlyGoods(int magicId) {
        JSONObject json = new JSONObject();
        try {
            // magicId is written under the key shopId. This method and loadUnpurchasedOnlyGoods
            // build the same body and differ only in their path.
            json.put("shopId", magicId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/trans/shop/goods/purchased_only")
                .setJsonBody(json.toString())
                .request(GoodsBean.class);
    }

    public static Single<GoodsBean> loadUnpurchasedOnlyGoods(int magicId) {
        JSONObject json = new JSONObject();
        try {
            json.put("shopId", magicId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/trans/shop/goods/un_purchase_only")
                .setJsonBody(json.toString())
                .request(GoodsBean.class);
    }

}
