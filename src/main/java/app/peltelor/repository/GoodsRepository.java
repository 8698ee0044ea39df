/*
 * Builds reactive pipelines that take the hall config from UserListBuilder, move the work to the
 * io scheduler, and use shop ids from that config to load goods through ShopGoodsApi. The static
 * methods are the flatMap and map steps, and the instance methods chain them together. Charge
 * goods come back as ShopRecord or GoodsItem lists, and VIP goods come back as the raw GoodsBean.
 * Gift loading joins the requested ids against both the config gifts and the discount goods, and
 * throws an Error if either side lacks an entry. The max charge is read straight from MineApi.
 */
package app.peltelor.repository;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GiftGoodsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GiftGoodsWithDiscountBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.mine.beans.MaxChargeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bootstrap2.ResourceIds;

import app.beans.GiftRating;
import app.beans.GoodsItem;
import app.beans.ShopRecord;

import app.mine.MineApi;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import shop.ShopGoodsApi;

import schedulers.SchedulerProvider;

public class GoodsRepository extends BaseEventHub {
    public static GoodsRepository instance = null;

    /**
     * Lazily created on the first call, after which the same object is returned.
     */
    public static GoodsRepository getInstance() {
        if (instance == null) {
            instance = new GoodsRepository();
        }
        return instance;
    }

    public static SingleSource<GoodsBean> getChargeShop(ConfigBean config) throws Exception {
        return ShopGoodsApi.loadPurchasedOnlyGoods(config.getChargeShopId());
    }

    public static List<ShopRecord> toGoodsList(GoodsBean bean) throws Exception {
        // Presized to the goods count because exactly one record is added per GoodsInfoBean.
        List<ShopRecord> list = new ArrayList<>(bean.getGoods().length);
        for (GoodsInfoBean info : bean.getGoods()) {
            ShopRecord record = new ShopRecord();
            record.setId(info.getId());
            record.setTitle(info.getName());
            // Min price is the original price when one is present, otherwise the current price.
            // For example, original null and price 6.0 gives min 6.0 and max 6.0, while original
            // 12 and price 10 gives min 12 and max 10.
            record.setMinPrice(info.getOriginalPrice() == null ? info.getPrice() : info.getOriginalPrice().doubleValue());
            record.setMaxPrice(info.getPrice());
            list.add(record);
        }
        return list;
    }

    /**
     * Waits for the hall config, loads the purchased-only goods of its charge shop, and converts
     * them to ShopRecord entries.
     */
    public Single<List<ShopRecord>> loadGoods() {
        return UserListBuilder.initInstance()
                .getHallConfigOrFetch()
                .subscribeOn(SchedulerProvider.io())
                .flatMap(GoodsRepository::getChargeShop)
                .map(GoodsRepository::toGoodsList);
    }

    /**
     * Keeps the order of bean.getGoods(), converting each entry through GoodsItem.fromBean.
     */
    public static List<GoodsItem> toGoodsItems(GoodsBean bean) throws Exception {
        List<GoodsItem> items = new ArrayList<>();
        for (GoodsInfoBean info : bean.getGoods()) {
            items.add(GoodsItem.fromBean(info));
        }
        return items;
    }

    public static SingleSource<List<GoodsItem>> getChargeGoodsItems(ConfigBean config) throws Exception {
        return ShopGoodsApi.loadUnpurchasedOnlyGoods(config.getChargeShopId())
                .map(GoodsRepository::toGoodsItems);
    }

    /**
     * Same chain as loadGoods, but it uses the unpurchased-only goods and yields GoodsItem
     * entries.
     */
    public Single<List<GoodsItem>> loadGoodsItems() {
        return UserListBuilder.initInstance()
                .getHallConfigOrFetch()
                .subscribeOn(SchedulerProvider.io())
                .flatMap(GoodsRepository::getChargeGoodsItems);
    }

    /**
     * Works in two passes. It first indexes the discount goods by gift id, where a repeated id
     * keeps the last put. Then it walks ids in order, so the output has one GiftRating per
     * requested id, and repeated ids repeat entries. Rate takes the discounted price and score
     * takes the original price.
     */
    public static List<GiftRating> buildGiftList(List<Long> ids, ConfigBean config, GiftGoodsWithDiscountBean discountBean) throws Exception {
        Map<Long, GoodsInfoBean> giftGoodsInfos = new HashMap<>(discountBean.getGifts().size());
        for (GiftGoodsBean.GiftBean giftGoodsBean : discountBean.getGifts()) {
            com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsInfoBean goodsInfoBean
                    = giftGoodsBean.getGoods();
            if (goodsInfoBean == null) {
                // A gift with no goods attached stops the whole build, even when that gift was not
                // requested.
                throw new Error(Utils.getApp().getString(ResourceIds.error_system_internal));
            }
            giftGoodsInfos.put(giftGoodsBean.getId(), goodsInfoBean);
        }
        List<GiftRating> gifts = new ArrayList<>(ids.size());
        for (Long id : ids) {
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift = config.getGiftById(id);
            if (gift == null) {
                // A requested id that is unknown to the config gift table also stops the build.
                throw new Error(Utils.getApp().getString(ResourceIds.voice_big_attr_not_exists));
            }
            com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsInfoBean goodsInfoBean = giftGoodsInfos.get(id);
            if (goodsInfoBean == null) {
                throw new Error(Utils.getApp().getString(ResourceIds.error_system_internal));
            }

            GiftRating giftRating = new GiftRating();
            giftRating.setGift(gift);
            giftRating.setRate(goodsInfoBean.getPrice());
            giftRating.setScore(goodsInfoBean.getOriginalPrice());
            gifts.add(giftRating);
        }
        return gifts;
    }

    /**
     * The same ids list both drives the request and is passed to buildGiftList, so the result is
     * checked against exactly what was asked for.
     */
    public static SingleSource<List<GiftRating>> getGiftList(List<Long> ids, ConfigBean config) throws Exception {
        return ShopGoodsApi.loadGiftGoodsWithDiscount(ids)
                .map(giftGoodsWithDiscountBean -> buildGiftList(ids, config, giftGoodsWithDiscountBean));
    }

    public Single<List<GiftRating>> loadGifts(List<Long> ids) {
        return UserListBuilder.initInstance()
                .getHallConfigOrFetch()
                .subscribeOn(SchedulerProvider.io())
                .flatMap(config -> getGiftList(ids, config));
    }
//获取最大充值限制
    public Single<List<GiftRating>> getGiftRatings(List<Long> ids) {
        // Returns the same Single as loadGifts with no extra step.
        return loadGifts(ids);
    }

    public Single<MaxChargeBean> loadMaxCharge() {
        return MineApi.getMaxCharge();
    }
    //根据配置获取VIP商店商品数据
    public static SingleSource<GoodsBean> getVipShop(ConfigBean config) throws Exception {
        // The single VIP shop id is wrapped in a one-element list for the list-based loadGoods
        // call.
        return ShopGoodsApi.loadGoods(Collections.singletonList(config.getVipShopId()));
    }
    //获取VIP商店商品数据
    public Single<GoodsBean> loadVipShop() {
        return UserListBuilder.initInstance()
                .getHallConfigOrFetch()
                .subscribeOn(SchedulerProvider.io())
                .flatMap(GoodsRepository::getVipShop);
    }
}
