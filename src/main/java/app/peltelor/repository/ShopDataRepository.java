/*
 * Acts as a singleton facade over the shop, pay, voice, guild, notice and config APIs, returning
 * RxJava Singles. Its constructor subscribes to three config caches' buses and to MQTT results,
 * and it re-posts those config events and room-list notifications on its own bus. Gift goods are
 * built in three steps: get the hall config from cache or network, load the goods of one shop id,
 * then match each entry to a gift in that config. Room config and templates are read through their
 * caches, fetched and stored only when nothing is cached.
 */
package app.peltelor.repository;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.paywithdraw.pay.beans.ChannelsBean;
import com.evdarex.datacenter.http.modules.base.paywithdraw.pay.beans.NotifyBean;
import com.evdarex.datacenter.http.modules.base.paywithdraw.pay.beans.OrderState;
import com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans.ExchangeBean;
import com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans.PayOrderBean;
import com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans.SubmitOrderBean;
import com.evdarex.datacenter.http.modules.base.user.voice.beans.InfoBean;
import com.evdarex.datacenter.http.modules.base.user.voice.beans.ReportBean;
import com.evdarex.datacenter.http.modules.base.user.voice.beans.TemplatesBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsInfoBean;
import com.evdarex.datacenter.http.modules.business.voice.guild.common.beans.MemberDeleteBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.NoticeListBean;
import com.evdarex.datacenter.notify.GameRoomListChangedNotify;

import app.beans.ApiResult;
import app.beans.GiftRating;
import app.beans.GoodsItem;
import app.bootstrap2.ResourceIds;
import cache.AdventureConfigCache;
import app.cache2.TemplatesCache;
import app.cache2.VoiceConfigCache;
import app.cache2.LantaRenConfigCache;
import app.event.HallConfigEvent;
import app.event.RoomConfigEvent;
import app.event.StringPair;
import app.event.TemplatesResult;
import shop.ShopGoodsApi;
import app.guild.api.GuildMemberApi;
import app.hall.api.HallNoticeApi;
import app.shop.ShopApi;
import app.upload.FileUploader;
import app.upload.UploadItem;
import app.user.voice.VoiceApi;
import app.lantaren.config.LantaRenApi;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import locator.ServiceLocator;

import response.ApiResponse;

import neg0.AppUtils;

import org.greenrobot.eventbus.Subscribe;

import pay.PayApi;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import schedulers.SchedulerProvider;

public class ShopDataRepository extends BaseEventHub implements ResultListener {
   /**
    * Volatile for the double-checked locking in getInstance.
    */
   public static volatile ShopDataRepository instance;

   public ShopDataRepository() {
      // These registrations route cache events to the @Subscribe handlers below and MQTT results
      // to onResult.
      VoiceConfigCache.getInstance().getBus().register(this);
      LantaRenConfigCache.getInstance().getBus().register(this);
      AdventureConfigCache.getInstance().getBus().register(this);
      MqttSessionManager.getInstance().addListener(this);
   }

   public static ShopDataRepository getInstance() {
      if(instance == null) {
         synchronized(ShopDataRepository.class) {
            if(instance == null) {
               instance = new ShopDataRepository();
            }
         }
      }
      return instance;
   }

   /**
    * The three gather/load pairs differ only in which shop id of the config they read; each passes
    * the same config to buildGiftItems.
    */
   private List<GiftRating> gatherGiftShopGoods(ConfigBean config, GoodsBean goods) throws Exception {
      return buildGiftItems(goods, config);
   }

   private SingleSource<List<GiftRating>> loadGiftShopGoods(ConfigBean config) throws Exception {
      return ShopGoodsApi.loadGoods(Collections.singletonList(config.getGiftShopId())).map(goods -> gatherGiftShopGoods(config, goods));
   }

   private List<GiftRating> gatherInterestingGoods(ConfigBean config, GoodsBean goods) throws Exception {
      return buildGiftItems(goods, config);
   }

   private SingleSource<List<GiftRating>> loadInterestingGoods(ConfigBean config) throws Exception {
      return ShopGoodsApi.loadGoods(Collections.singletonList(config.getInterestingGiftShopId())).map(goods -> gatherInterestingGoods(config, goods));
   }

   private List<GiftRating> gatherPermanentGoods(ConfigBean config, GoodsBean goods) throws Exception {
      return buildGiftItems(goods, config);
   }

   private SingleSource<List<GiftRating>> loadPermanentGoods(ConfigBean config) throws Exception {
      return ShopGoodsApi.loadGoods(Collections.singletonList(config.getPermanentGiftShopId())).map(goods -> gatherPermanentGoods(config, goods));
   }

   public static List<ApiResult> parsePayChannels(ChannelsBean channels) throws Exception {
      List<ApiResult> result = new ArrayList<>();
      // Channel types map to status codes: alipay 1, wechat 2, yuanfubao 3, yuanfubao_ali 4. Both
      // yuanfubao types also carry the account name as the message, and any other type is dropped.
      // A null channel type makes the String switch throw NullPointerException.
      for(ChannelsBean.ChannelBean channel : channels.getChannels()) {
         String channelType = channel.getChannelType();
         switch(channelType) {
         case "alipay": {
            ApiResult item = new ApiResult();
            item.setCode(channel.getId());
            item.setStatus(1);
            result.add(item);
            break;
         }
         case "wechat": {
            ApiResult item = new ApiResult();
            item.setCode(channel.getId());
            item.setStatus(2);
            result.add(item);
            break;
         }
         case "yuanfubao_ali": {
            ApiResult item = new ApiResult();
            item.setCode(channel.getId());
            item.setMessage(channel.getAccountName());
            item.setStatus(4);
            result.add(item);
            break;
         }
         case "yuanfubao": {
            ApiResult item = new ApiResult();
            item.setCode(channel.getId());
            item.setMessage(channel.getAccountName());
            item.setStatus(3);
            result.add(item);
            break;
         }
         default:
            break;
         }
      }

      return result;
   }

   public static SingleSource<List<GoodsItem>> convertGoodsToItems(GoodsBean goods) throws Exception {
      List<GoodsItem> items = new ArrayList<>();
      GoodsInfoBean[] infos = goods.getGoods();
      // Keeps the goods order; Single.just lets the list be returned from flatMap.
      for(GoodsInfoBean info : infos) {
         items.add(GoodsItem.fromBean(info));
      }

      return Single.just(items);
   }

   public static SingleSource<List<GoodsItem>> loadChargeShopGoods(ConfigBean config) throws Exception {
      // The goods request runs on the io scheduler.
      return ShopGoodsApi.loadGoods(Collections.singletonList(config.getChargeShopId())).subscribeOn(SchedulerProvider.io())
            .flatMap(goods -> convertGoodsToItems(goods));
   }

   public static com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean saveRoomConfig(com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean config)
         throws Exception {
      // Stores then returns the config, so the map chain hands callers the value now held in the
      // cache.
      LantaRenConfigCache.getInstance().setConfig(config);
      return config;
   }

   public static TemplatesBean saveTemplates(TemplatesBean templates) throws Exception {
      TemplatesCache.getInstance().setTemplates(templates);
      return templates;
   }

   public static SingleSource<PayOrderBean> submitOrder(String channelId, int payType, SubmitOrderBean order) throws Exception {
      // Pays for the just-created order by its id through the chosen channel and pay type.
      return ShopApi.payOrder(channelId, order.getId(), payType, null);
   }

   public static ApiResponse<NotifyBean> keepResponse(ApiResponse<NotifyBean> response, TUser user) throws Exception {
      // The refreshed user is discarded; only the original response continues down the chain.
      return response;
   }

   // Type 1 reloads the current user before passing the result on; a failed reload still yields the result.
   public static SingleSource<ApiResponse<NotifyBean>> refreshSelfUserIfNeeded(int type, ApiResponse<NotifyBean> response) throws Exception {
      if(type == 1) {
         return SelfRepository.getInstance().fetchSelfUser().map(user -> keepResponse(response, user)).onErrorReturnItem(response);
      }
      return Single.just(response);
   }

   public static SingleSource<ApiResponse<ReportBean>> reportUploadedVoice(long id, String url) throws Exception {
      return VoiceApi.reportVoice(url, id);
   }

   @Override
   public void onResult(int type, StringPair pair) {
      // Only type 2008 is handled: the JSON in the pair's second value becomes a
      // GameRoomListChangedNotify on this bus; other types are ignored.
      if(type == 2008) {
         this.getBus().post(new Gson().fromJson(pair.getSecond(), GameRoomListChangedNotify.class));
      }
   }

   public Single<ApiResponse<MemberDeleteBean>> fetchGuildMembers(long guildId, long userId) {
      // Calls the guild member delete endpoint with both ids.
      return GuildMemberApi.deleteMember(guildId, userId);
   }

   public Single<ExchangeBean> exchange(String code) {
      return ShopApi.exchange(code);
   }

   /**
    * The three config accessors delegate to the builder's held value, its fetch, and its
    * cached-or-fetch method respectively.
    */
   public ConfigBean getCachedConfig() {
      return UserListBuilder.initInstance().getHallConfig();
   }

   public Single<ConfigBean> fetchLatestConfig() {
      return UserListBuilder.initInstance().fetchHallConfig();
   }

   public Single<ConfigBean> fetchShopConfig() {
      return UserListBuilder.initInstance().getHallConfigOrFetch();
   }

   public Single<NoticeListBean> fetchNoticeList() {
      return HallNoticeApi.getNoticeList();
   }

   public Single<List<GiftRating>> fetchGiftShopGoods() {
      // Steps: resolve the hall config, load its gift shop goods, then map them to GiftRatings
      // against that same config.
      return UserListBuilder.initInstance().getHallConfigOrFetch().flatMap(config -> loadGiftShopGoods(config));
   }

   public Single<List<GiftRating>> fetchInterestingShopGoods() {
      return UserListBuilder.initInstance().getHallConfigOrFetch().flatMap(config -> loadInterestingGoods(config));
   }

   public Single<List<GiftRating>> fetchPermanentShopGoods() {
      return UserListBuilder.initInstance().getHallConfigOrFetch().flatMap(config -> loadPermanentGoods(config));
   }

   public Single<List<ApiResult>> fetchPayChannels() {
      // Channels of unknown type disappear in parsePayChannels, so the list may be shorter than
      // what the server sent.
      return PayApi.getPayChannels().map(channels -> parsePayChannels(channels));
   }

   public Single<List<GoodsItem>> fetchChargeShopGoods() {
      // Unlike the gift lists, charge goods become plain GoodsItems with no config matching.
      return this.fetchShopConfig().flatMap(config -> loadChargeShopGoods(config));
   }

   public com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean getCachedRoomConfig() {
      return LantaRenConfigCache.getInstance().getConfig();
   }

   public Single<com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean> fetchRoomConfig() {
      return LantaRenApi.getConfig().map(config -> saveRoomConfig(config));
   }

   public Single<com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean> getRoomConfig() {
      // A cached config returns without a request; only when it is null is one fetched, and
      // saveRoomConfig caches it for the next call.
      com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean config = this.getCachedRoomConfig();
      if(config == null) {
         return this.fetchRoomConfig();
      }
      return Single.just(config);
   }

   public Single<InfoBean> fetchUserInfos(List<Long> userIds) {
      return VoiceApi.getVoiceInfo(userIds);
   }

   public Single<TemplatesBean> getTemplates() {
      return this.resolveTemplates();
   }

   public final TemplatesBean getCachedTemplates() {
      return TemplatesCache.getInstance().getTemplates();
   }

   public final Single<TemplatesBean> fetchTemplates() {
      return VoiceApi.getTemplates().map(templates -> saveTemplates(templates));
   }

   public final Single<TemplatesBean> resolveTemplates() {
      // Same read-through rule as getRoomConfig, backed by TemplatesCache.
      TemplatesBean templates = this.getCachedTemplates();
      if(templates == null) {
         return this.fetchTemplates();
      }
      return Single.just(templates);
   }

   public Single<OrderState> fetchOrderState(long orderId) {
      return PayApi.getOrderState(orderId).subscribeOn(SchedulerProvider.io());
   }

   public Single<PayOrderBean> createPayOrder(String channelId, long goodsId, int payType, Long optionId) {
      // Two requests in sequence: submitOrder creates the order, then its id is paid; a failure in
      // the first skips the second.
      return ShopApi.submitOrder(goodsId, 1, optionId).flatMap(order -> submitOrder(channelId, payType, order));
   }

   public Single<ApiResponse<NotifyBean>> fetchPayNotify(long orderId, int type) {
      // The type goes both to the notify request and to refreshSelfUserIfNeeded, which reloads the
      // user only for type 1.
      return PayApi.getPayNotify(orderId, type).subscribeOn(SchedulerProvider.io()).flatMap(response -> refreshSelfUserIfNeeded(type, response));
   }

   public final List<GiftRating> buildGiftItems(GoodsBean goods, ConfigBean config) {
      List<GiftRating> items = new ArrayList<>();
      // Each goods entry is matched by the id of its first item; an entry with an empty items
      // array throws ArrayIndexOutOfBoundsException.
      for(GoodsInfoBean info : goods.getGoods()) {
         com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift = config.getGiftById(info.getItems()[0]
               .getId());
         if(gift == null) {
            // Unmatched entries are logged and skipped, so 3 goods with one unknown gift id yield
            // 2 ratings.
            AppUtils.logError(Utils.getApp().getString(ResourceIds.GIFT_NOT_FOUND));
         } else {
            GiftRating item = new GiftRating();
            item.setGift(gift);
            // Rate takes the price and score takes the original price.
            item.setRate(info.getPrice());
            item.setScore(info.getOriginalPrice());
            items.add(item);
         }
      }

      return items;
   }

   public Single<ApiResponse<ReportBean>> fetchVoiceReport(UploadItem item, long id) {
      // Upload runs on io; the returned URL is then reported together with the id.
      return ServiceLocator.getService(FileUploader.class).upload(item, null).subscribeOn(SchedulerProvider.io())
            .flatMap(url -> reportUploadedVoice(id, url));
   }

   @Subscribe
   public void onAdventureConfigChanged(TemplatesResult event) {
      this.getBus().post(event);
   }

   @Subscribe
   public void onVoiceConfigChanged(HallConfigEvent event) {
      this.getBus().post(event);
   }

   @Subscribe
   public void onLantaRenConfigChanged(RoomConfigEvent event) {
      this.getBus().post(event);
   }
}
