/*
 * Holds the signed-in user's own state and the calls that read or change it. Getters read the
 * cached profile, user, coins, family id and VIP data from SessionState. Fetch and update methods
 * call the API classes, write the result back to SessionState or the user caches, and return a
 * Single. The constructor wires the singleton to IM group events, MQTT results and several event
 * buses, and most @Subscribe handlers repost those events on this hub's own bus. Many calls first
 * get the profile through getSelfInfoOrFetch, since they need its user id.
 */
package app.peltelor.repository;

import com.blankj.utilcode.util.StringUtils;
import api.base.BaseApi;
import app.model.tie.TieInfo;

import functions.ActionUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import account.AccountApi;
import app.bag.BagApi;
import app.beans.GiftSlot;
import app.beans.StatsRecord;
import app.cache2.SessionState;
import app.cache2.SlotManager;
import app.cache2.UserExtendInfoRepository;
import app.certify.CertifyApi;
import app.user.moderation.UserModerationApi;
import app.config.AppConfig;
import app.download.error.DownloadException;
import app.event.ExtendInfoListEvent;
import app.event.LongValue;
import event.FocusChangedEvent;
import app.event.IntValueC;
import app.event.IndexedValue;
import app.event.MusicListEvent;
import app.event.EmptyHolderH;
import app.event.LongField;
import app.event.ExtendInfoHolder;
import app.event.FamilyIdEvent;
import app.event.SelfInfoEvent;
import app.event.UserHolder;
import app.event.StringPair;
import app.event.ArtEvent;
import app.event.BooleanHolder2;
import app.event.ArtEvent2;
import app.event.ArtListEvent;
import app.event.ArtEvent3;
import app.event.UserListEvent;
import app.event.VipInfoHolder;
import app.event.IntWrapper;
import app.family.FamilyApi;
import follow.FollowApi;
import app.hall.HallApi;
import im.ImEventCenter;
import im.ImManager;
import im.StringRes;
import app.chat2.ChatApi;
import app.common.util.ImKeys;
import com.google.gson.Gson;
import app.cache.LocationHelper;
import app.mine.MineApi;
import music.MusicApi;
import app.user.passport.PassportApi;
import app.photo.PhotoApi;
import app.certify2.RealPersonApi;
import app.assets.ResourceManager;
import response.ApiResponse;
import schedulers.SchedulerProvider;
import locator.ServiceLocator;
import app.user.tone.ToneApi;
import model2.VibratingTone;
import app.upload.FileUploader;
import app.upload.UploadItem;
import neg0.AppUtils;

import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.blankj.utilcode.util.Utils;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.base.user.account.beans.CoinNumBean;
import com.evdarex.datacenter.http.modules.base.user.bags.beans.ItemsNumBean;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.CertifyStateBean;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.CertifyTypeBean;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.IDBean;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.VerifyBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusInfoBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.IsFocusBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.BindTripartiteBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.UserInfoBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.VerifyPhoneBean;
import com.evdarex.datacenter.http.modules.base.user.music.beans.ListBean;
import com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans.ResetPasswordBean;
import com.evdarex.datacenter.http.modules.base.user.vip.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.im.iminfo.beans.LoginInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.UnPurchaseDiscountDeadlineBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.CoinLogsSum;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.CouponInfo;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.ExchangeLogsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.LogsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.MyChatPrice;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.TodayItemInfo;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.WeChatBuLog;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.BindPhoneState;
import com.evdarex.datacenter.http.modules.business.peltelor.user.mine.beans.RatingBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.DeleteBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.MoveBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.UploadBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.realpersoncertify.beans.IdBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.BaseNotify;
import com.evdarex.datacenter.notify.UserCoinNumChangedNotify;
import com.evdarex.datacenter.proxy.beans.SelfInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

import userinfo.UserInfoApi;

/**
 * BaseEventHub supplies the getBus() that every repost and MusicListEvent goes through, and
 * ResultListener is the hook MqttSessionManager calls as onResult once the constructor adds this
 * instance.
 */
public class SelfRepository extends BaseEventHub implements ResultListener {

    /**
     * Used as the log tag here and handed out by getTag() to the anonymous IM listener, which logs
     * under it.
     */
    public static final String TAG = "ialenx";
    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a
     * half-built repository.
     */
    public static volatile SelfRepository instance;
    /**
     * Static and shared, so the IM listener can set it through setLastMessageUserId without going
     * through an instance.
     */
    public static long lastMessageUserId;
    /**
     * Filled by storeMusicList with a mutable copy of the server list and set to null again by
     * onLogout.
     */
    public List<ListBean.MusicBean> musicList;
    /**
     * Reset to false by onLogout.
     */
    public boolean musicLoaded;
    /**
     * Starts true and is set back to true by onLogout.
     */
    public boolean defaultTone = true;

    /**
     * Runs once, on the first getInstance() call, so the IM listener and bus registrations below
     * exist only from then on.
     */
    public SelfRepository() {
        ImManager.getInstance().getEventCenter().addListener(new ImEventCenter.Listener() {
            @Override
            public void onNewMessage(V2TIMMessage message) {
                super.onNewMessage(message);
                if (message != null) {
                    try {
                        // Skips null and empty ids. If parseImUserId throws on an id it can't
                        // read, the catch below logs it and the previous last-message id stays.
                        if (message.getUserID() != null && !StringUtils.isEmpty(message.getUserID())) {
                            SelfRepository.setLastMessageUserId(ImKeys.parseImUserId(message.getUserID()));
                        }
                    } catch (Exception e) {
                        Log.e("\u65b0\u6d88\u606f", "\u7528\u6237ID\u4e3a\u7a7a ");
                    }
                }
            }

            @Override
            @SuppressLint("CheckResult")
            public void onGroupDismissed(String groupId, V2TIMGroupMemberInfo opUser) {
                super.onGroupDismissed(groupId, opUser);
                // Any dismissed group may have been the user's family, so the family id is fetched
                // again. A failure is only logged, and the cached id stays as it was.
                SelfRepository.this.getFamilyIdFromServer()
                        .subscribe(ActionUtil.emptyAction(), e -> {
                            Log.e(SelfRepository.getTag(), "getSelfFamilyIdFromServer failed");
                        });
            }

            @Override
            @SuppressLint("CheckResult")
            public void onMemberEnter(String groupId, List<V2TIMGroupMemberInfo> members) {
                super.onMemberEnter(groupId, members);
                // Members entering the world chat room are ignored, so that busy room never starts
                // a family id fetch.
                if (Objects.equals(UserListBuilder.initInstance().getHallConfig().getWorldChatRoom(), groupId)) {
                    return;
                }
                // With no cached user there is no id to compare, so the event is dropped.
                TUser selfUser = SelfRepository.getInstance().getSelfUser();
                if (selfUser == null) {
                    return;
                }
                long selfUserId = selfUser.getUserId();
                for (V2TIMGroupMemberInfo member : members) {
                    // Only the user's own entry matters. The break caps it at one fetch per event,
                    // even if the list names the user twice.
                    if (ImKeys.parseImUserId(member.getUserID()) == selfUserId) {
                        SelfRepository.this.getFamilyIdFromServer()
                                .subscribe(ActionUtil.emptyAction(), e -> {
                                    Log.e(SelfRepository.getTag(), "getSelfFamilyIdFromServer failed");
                                });
                        break;
                    }
                }
            }

            @Override
            @SuppressLint("CheckResult")
            public void onQuitFromGroup(String groupId) {
                super.onQuitFromGroup(groupId);
                // Leaving a group re-fetches the family id in the same way as a dismissal. Errors
                // are logged and otherwise swallowed.
                SelfRepository.this.getFamilyIdFromServer()
                        .subscribe(ActionUtil.emptyAction(), e -> {
                            Log.e(SelfRepository.getTag(), "getSelfFamilyIdFromServer failed");
                        });
            }
        });
        // This hooks up onResult, which turns MQTT notifies into coin and recharge updates.
        MqttSessionManager.getInstance().addListener(this);
        // After these registrations the @Subscribe methods below get events from all five buses
        // and repost most of them on this hub's bus.
        SessionState.getInstance().getBus().register(this);
        SlotManager.getInstance().getBus().register(this);
        MqttSessionManager.getInstance().getBus().register(this);
        RoomManager.getInstance().getBus().register(this);
        UserRepository.getInstance().getBus().register(this);
    }

    public static String getTag() {
        return TAG;
    }

    public static void setLastMessageUserId(long userId) {
        lastMessageUserId = userId;
    }

    /**
     * Double-checked locking. The unsynchronized null test keeps later calls cheap, and the second
     * test inside the lock stops two threads from each building an instance.
     */
    public static SelfRepository getInstance() {
        if (instance == null) {
            synchronized (SelfRepository.class) {
                if (instance == null) {
                    instance = new SelfRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Instance getter for the static value the IM listener writes on each new message with a
     * non-empty sender id.
     */
    public long getLastMessageUserId() {
        return lastMessageUserId;
    }

    /**
     * Fails with DownloadException code 1 when no profile is cached yet. It does not fetch the profile
     * first.
     */
    public Single<StatsRecord> getSelfState() {
        SelfInfo.SelfUserInfo selfUserInfo = getSelfInfo();
        if (selfUserInfo == null) {
            return Single.error(new DownloadException(1, Utils.getApp().getString(StringRes.err_self_info_is_null)));
        }
        return UserRepository.getInstance().fetchLevelInfo(selfUserInfo.getUserId());
    }

    /**
     * Same shape as getSelfState but asks for the level detail. It also fails with
     * DownloadException code 1 when no profile is cached, without fetching one.
     */
    public Single<StatsRecord> getSelfStateDetail() {
        SelfInfo.SelfUserInfo selfUserInfo = getSelfInfo();
        if (selfUserInfo == null) {
            return Single.error(new DownloadException(1, Utils.getApp().getString(StringRes.err_self_info_is_null)));
        }
        return UserRepository.getInstance().fetchLevelDetail(selfUserInfo.getUserId());
    }

    public Single<RatingBean> getRating() {
        return MineApi.getRating();
    }

    public String getSelfToken() {
        return SessionState.getInstance().getToken();
    }

    public TUser getSelfUser() {
        return SessionState.getInstance().getUser();
    }

    /**
     * Gets the profile from the cache or the network on the io scheduler, then loads the TUser for
     * its user id from UserRepository.
     */
    public Single<TUser> fetchSelfUser() {
        return getSelfInfoOrFetch()
                .subscribeOn(SchedulerProvider.io())
                .flatMap(selfInfo -> fetchSelfUserById(selfInfo));
    }

    private static SingleSource fetchSelfUserById(SelfInfo.SelfUserInfo selfInfo) throws Exception {
        return UserRepository.getInstance().fetchUser(selfInfo.getUserId());
    }

    /**
     * Updates SessionState at once, before the disk write, so the synchronous getters see the new
     * profile and user straight away. The returned Single emits the profile only after
     * saveUsersAsync finishes.
     */
    public Single<SelfInfo.SelfUserInfo> saveUserInfo(UserInfoBean userInfo) {
        // 构造SelfUserInfo
        SelfInfo.SelfUserInfo selfUserInfo = SelfInfo.SelfUserInfo.fromBean(userInfo);
        SessionState.getInstance().setProfile(selfUserInfo);
        SessionState.getInstance().setUser(userInfo.toTUser());
        return app.cache2.UserRepository
                .getInstance()
                .saveUsersAsync(Collections.singletonList(userInfo.toTUser()))
                .map(value -> selfUserInfo);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResult(int state, StringPair msg) {
        // The second part of the pair is parsed as a UserCoinNumChangedNotify. Only coin id 1
        // updates the cached coin count; other coin ids are parsed and then dropped.
        if (state == 1018) {
            BaseNotify data = (UserCoinNumChangedNotify) new Gson().fromJson(msg.getSecond(), UserCoinNumChangedNotify.class);
            int coinId = ((UserCoinNumChangedNotify.UserCoinNumChangedData) data.getData()).getCoinId();
            if (coinId == 1) {
                SessionState.getInstance().setCoinNum(((UserCoinNumChangedNotify.UserCoinNumChangedData) data.getData()).getNum());
            }
        } else if (state == 1001011) {
            // With no cached user this branch does nothing at all: the deadline is not cleared and
            // no EmptyHolderH is posted.
            TUser selfUser = getSelfUser();
            if (selfUser == null) {
                return;
            }
            // Clearing the deadline to 0 means any later check against the cached server time sees
            // the discount as over.
            SessionState.getInstance().setDiscountDeadline(0L);
            // The cache is written only on the first charge, and a copy of the user is saved.
            // EmptyHolderH (paid) is posted on every recharge notify either way.
            if (!selfUser.getIsCharged()) {
                selfUser.setIsCharged(true);
                app.cache2.UserRepository.getInstance().saveUsersAsync(Collections.singletonList(new TUser(selfUser)))
                        .subscribe(ActionUtil.emptyAction(), e -> {
                            Log.e(TAG, "addOrUpdateList exception", e);
                        });
            }
            getBus().post(new EmptyHolderH());
        }
    }

    /**
     * Cheap path first: a cached profile is emitted at once with no network call. Otherwise
     * fetchSelfInfo loads it and caches it through saveUserInfo, so later calls hit the cache.
     */
    public Single<SelfInfo.SelfUserInfo> getSelfInfoOrFetch() {
        SelfInfo.SelfUserInfo selfInfo = SessionState.getInstance().getProfile();
        if (selfInfo != null) {
            return Single.just(selfInfo);
        }
        return fetchSelfInfo();
    }

    public Single<LoginInfoBean> getLoginInfo() {
        return ChatApi.getLoginInfo();
    }

    public SelfInfo.SelfUserInfo getSelfInfo() {
        return SessionState.getInstance().getProfile();
    }

    /**
     * A copy of the cached profile to change: SessionState.setProfile posts only for another object.
     */
    private SelfInfo.SelfUserInfo copyOfSelfInfo() {
        SelfInfo.SelfUserInfo selfInfo = getSelfInfo();
        // The Gson round trip builds a new SelfUserInfo with the same serialized fields. When
        // nothing is cached it gives null, and each caller then skips its profile update.
        return selfInfo == null ? null : new Gson().fromJson(new Gson().toJson(selfInfo), SelfInfo.SelfUserInfo.class);
    }

    public SelfInfo.SelfUserInfo getSelfUserInfo() {
        return getSelfInfo();
    }

    /**
     * A null or empty token both count as logged out.
     */
    public boolean isLoggedIn() {
        return !StringUtils.isEmpty(getSelfToken());
    }

    // The first-recharge discount deadline, which callers compare with the cached server time.
    public long getSelfLevel() {
        return SessionState.getInstance().getDiscountDeadline();
    }

    public Single<TUser> loadMyOpened() {
        return getSelfUserOrFetch();
    }

    public Single<FocusInfoBean> fetchFocusInfo() {
        return getFocusInfo();
    }

    public Single<TieInfo> tie() {
        return BaseApi.getTie();
    }

    /**
     * Each successful fetch goes through saveUserInfo, which overwrites the cached profile and
     * user and saves the user to disk.
     */
    public Single<SelfInfo.SelfUserInfo> fetchSelfInfo() {
        return mine.MineApi.getUserInfo()
                .subscribeOn(SchedulerProvider.io())
                .flatMap(this::saveUserInfo);
    }

    /**
     * Network only when SessionState has no user; the cached TUser is returned as is, not copied.
     */
    public Single<TUser> getSelfUserOrFetch() {
        TUser selfUser = getSelfUser();
        if (selfUser == null) {
            return fetchSelfUser();
        }
        return Single.just(selfUser);
    }

    public TUserExtendInfo getSelfExtendInfo() {
        return SessionState.getInstance().getExtendInfo();
    }

    public Long getSelfFamilyId() {
        return SessionState.getInstance().getFamilyId();
    }

    public long getSelfCoin() {
        return SessionState.getInstance().getCoinNum();
    }

    public long getSelfDiamondNum() {
        return SessionState.getInstance().getDiamondNum();
    }

    /**
     * Needs a cached profile and does not fetch one; without it the call fails with code 1. The IM
     * listener relies on this, so it does nothing useful before login.
     */
    public Single<ApiResponse<Long>> getFamilyIdFromServer() {
        SelfInfo.SelfUserInfo selfInfo = getSelfInfo();
        if (selfInfo == null) {
            return Single.error(new DownloadException(1, Utils.getApp().getString(StringRes.err_self_info_is_null)));
        }
        return FamilyApi.getIds(Collections.singletonList(selfInfo.getUserId()))
                .subscribeOn(SchedulerProvider.io())
                .map(bean -> onFamilyIdFetched(bean));
    }

    private static ApiResponse onFamilyIdFetched(com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.IDBean bean)
            throws Exception {
        // An empty user list means no family. The cached id is cleared to null and an empty
        // response is returned, so callers must check hasData.
        if (bean.getUsers().isEmpty()) {
            SessionState.getInstance().setFamilyId(null);
            return ApiResponse.empty();
        }
        // Only one user id was sent, so the first entry is the user's own. Its family id is cached
        // and returned.
        long familyId = ((com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.IDBean.UserBean) bean.getUsers()
                .get(0)).getFamilyId();
        SessionState.getInstance().setFamilyId(familyId);
        return ApiResponse.of(familyId);
    }

    /**
     * Stores the server deadline in SessionState before emitting it, so getSelfLevel returns the
     * new value once this Single succeeds.
     */
    public Single<Long> fetchDiscountDeadline() {
        return HallApi.getUnPurchaseDiscountDeadline()
                .subscribeOn(SchedulerProvider.io())
                .map(bean -> onDiscountDeadlineFetched(bean));
    }

    private static Long onDiscountDeadlineFetched(UnPurchaseDiscountDeadlineBean bean) throws Exception {
        SessionState.getInstance().setDiscountDeadline(bean.getDeadline());
        return bean.getDeadline();
    }

    /**
     * offset and count go straight to UserRepository. Only the user id comes from the profile,
     * cached or fetched.
     */
    public Single<List<TUser>> getFans(Long offset, int count) {
        return getSelfInfoOrFetch()
                .flatMap(selfInfo -> UserRepository.getInstance().getFans(selfInfo.getUserId(), offset, count));
    }

    public Single<List<TUser>> getFollows(Long offset, int count) {
        return getSelfInfoOrFetch()
                .flatMap(selfInfo -> UserRepository.getInstance().getFollows(selfInfo.getUserId(), offset, count));
    }

    public Single<FocusInfoBean> getFocusInfo() {
        return getSelfInfoOrFetch()
                .flatMap(selfInfo -> UserRepository.getInstance().getFocusInfo(selfInfo.getUserId()));
    }

    public InfoBean getVipInfo() {
        return SessionState.getInstance().getVipInfo();
    }

    /**
     * Loads the user, then the VIP info for that user id. storeVipInfo caches it before the
     * response reaches the caller.
     */
    public Single<ApiResponse<InfoBean>> fetchVipInfo() {
        return getSelfUserOrFetch()
                .subscribeOn(SchedulerProvider.io())
                .flatMap(user -> fetchVipInfoFor(user))
                .subscribeOn(SchedulerProvider.io())
                .map(response -> storeVipInfo(response));
    }

    private static SingleSource<ApiResponse<InfoBean>> fetchVipInfoFor(TUser user) throws Exception {
        return UserRepository.getInstance().fetchVipInfo(user.getUserId());
    }

    private static ApiResponse storeVipInfo(ApiResponse response) throws Exception {
        // A response without data clears the cached VIP info to null, so isVip returns false until
        // a later fetch gets data.
        SessionState.getInstance().setVipInfo(response.hasData() ? (InfoBean) response.getData() : null);
        return response;
    }

    /**
     * Three steps: the hall config, then bag counts for every gift the config lists, then the list
     * of slots. Object[] carries the config and the item list together between the last two steps.
     */
    public Single<List<GiftSlot>> getGiftList() {
        return UserListBuilder.initInstance()
                .getHallConfigOrFetch()
                .flatMap(config -> fetchBagItems(config))
                .map(values -> buildGiftSlots(values));
    }

    private static SingleSource<Object[]> fetchBagItems(ConfigBean config) throws Exception {
        List<Long> giftIds = new ArrayList<>();
        ConfigBean.GiftBean[] gifts = config.getGifts();
        for (ConfigBean.GiftBean gift : gifts) {
            giftIds.add(Long.valueOf(gift.getGiftId()));
        }
        // With no gifts configured the bag call is skipped. The empty item list then makes
        // buildGiftSlots return an empty list.
        if (giftIds.size() == 0) {
            return Single.just(new Object[]{config, new ArrayList<>()});
        }
        return BagApi.itemsNum(giftIds).map(itemsNum -> pairConfigWithItems(config, itemsNum));
    }

    private static Object[] pairConfigWithItems(ConfigBean config, ItemsNumBean itemsNum) throws Exception {
        return new Object[]{config, Arrays.asList(itemsNum.getItems())};
    }

    private static List buildGiftSlots(Object[] values) throws Exception {
        ConfigBean config = (ConfigBean) values[0];
        List items = (List) values[1];
        List slots = new ArrayList<>();
        for (ItemsNumBean.ItemNumBean item : (List<ItemsNumBean.ItemNumBean>) items) {
            // Only gifts the user holds become slots. For example, items {id 7, num 2} and {id 8,
            // num 0} give one slot for gift 7 with num 2, provided the config knows gift 7. An id
            // missing from the config shows a toast and is skipped.
            if (item.getNum() > 0L) {
                ConfigBean.GiftBean gift = config.getGiftById(item.getId());
                if (gift == null) {
                    AppUtils.showToast(Utils.getApp().getString(StringRes.err_gift_not_found));
                    continue;
                }
                GiftSlot slot = new GiftSlot();
                slot.setGift(gift);
                slot.setNum(item.getNum());
                slots.add(slot);
            }
        }
        return slots;
    }

    public Single<TodayItemInfo> getTodayItem(int type) {
        return AccountApi.fetchTodayItem(type);
    }

    public VibratingTone getVibratingTone() {
        return SlotManager.getInstance().getInUseSlot();
    }

    public Single<WeChatBuLog> getWeChatLog(Long sessionId) {
        return AccountApi.fetchWeChatBuyList(sessionId);
    }

    public Single<MyChatPrice> getMyChatPrice(Long userId) {
        return AccountApi.fetchFreeMsgInfo(userId);
    }

    public Single<CouponInfo> getCouponInfo(Long couponId) {
        return AccountApi.fetchCoupon(couponId);
    }

    public Single<LogsBean> getLogs(Long lastId) {
        return AccountApi.fetchBagLogs(lastId);
    }

    public Single<LogsBean> getCoinLogs(int coinId, String type, String startDate, String endDate, Long lastId,
            Integer pageSize) {
        return AccountApi.fetchCoinLogs(coinId, type, startDate, endDate, lastId, pageSize);
    }

    public Single<CoinLogsSum> getCoinLogsSum(int coinId, String type, String startDate, String endDate) {
        return AccountApi.fetchCoinLogsSum(coinId, type, startDate, endDate);
    }

    public Single<ExchangeLogsBean> getExchangeLogs(Long lastId, int pageSize) {
        return AccountApi.fetchExchangeLogs(lastId, pageSize);
    }

    /**
     * The server count is returned for every coin id, but only coin id 1 also updates
     * SessionState. A null bean passes through without touching the cache.
     */
    public Single<CoinNumBean> getCoinNum(int coinId) {
        return app.account.AccountApi.coinNum(coinId)
                .subscribeOn(SchedulerProvider.io())
                .map(bean -> onCoinNumFetched(coinId, bean));
    }

    private static CoinNumBean onCoinNumFetched(int coinId, CoinNumBean bean) throws Exception {
        if (bean != null && coinId == 1) {
            SessionState.getInstance().setCoinNum(bean.getNum());
        }
        return bean;
    }

    public Single<IsFocusBean> checkFollowStatus(List<Long> userIds) {
        return FollowApi.isFocus(userIds);
    }

    public Single<Boolean> followUser(long userId, int type) {
        // FocusChangedEvent is posted only after the server call succeeds, on whatever thread the
        // response arrives on. On failure the error goes to the subscriber and nothing is posted.
        return FollowApi.focus(userId, type)
                .subscribeOn(SchedulerProvider.io())
                .map(response -> {
                    getBus().post(new FocusChangedEvent(userId, type));
                    return Boolean.TRUE;
                });
    }

    public Single<BindPhoneState> getBindPhoneState() {
        return UserModerationApi.fetchBindPhoneState();
    }

    public boolean isVip() {
        InfoBean vipInfo = getVipInfo();
        // Needs a positive vip value and an expiry later than the cached server timestamp. With
        // expireTime 1000, a timestamp of 999 gives true and 1000 gives false.
        return vipInfo != null && vipInfo.getVip() > 0 && vipInfo.getExpireTime() > AppConfigLoader.getInstance().getCachedTimestamp();
    }

    public boolean isVibratingToneEnabled() {
        return SlotManager.getInstance().isEnabled();
    }

    public Single<Boolean> updateHometownAndAttributes(String hometown, List<Long> attributes) {
        // Passing both as null is turned down with code 2 before any request. A null for just one
        // of them leaves that field unchanged in the local cache.
        if (hometown == null && attributes == null) {
            return Single.error(new DownloadException(2, Utils.getApp().getString(StringRes.err_nothing_have_change)));
        }
        return UserInfoApi.modifyExtend(hometown, attributes)
                .flatMap(response -> applyHometownAndAttributes(hometown, attributes, response));
    }

    private SingleSource applyHometownAndAttributes(String hometown, List attributes, ApiResponse response)
            throws Exception {
        // Changes SessionState's cached extend info object in place and then saves it. With
        // nothing cached, only the server is updated and the Single still emits TRUE.
        TUserExtendInfo extendInfo = getSelfExtendInfo();
        if (extendInfo == null) {
            return Single.just(Boolean.TRUE);
        }
        if (hometown != null) {
            extendInfo.setHometown(hometown);
        }
        if (attributes != null) {
            // Unboxes each Long into the array, so the list must not hold null elements.
            long[] attributeIds = new long[attributes.size()];
            int size = attributes.size();
            for (int i = 0; i < size; i++) {
                attributeIds[i] = (Long) attributes.get(i);
            }
            extendInfo.setAttributes(attributeIds);
        }
        return UserExtendInfoRepository.getInstance().saveExtendInfosAsync(Collections.singletonList(extendInfo));
    }

    public Single<Boolean> setTone(UploadItem uploadItem) {
        // Uploads the file first. The returned URL then goes to updateUserProfile as the portrait,
        // with every other profile field null so it stays unchanged.
        return ServiceLocator.get(FileUploader.class)
                .upload(uploadItem, null)
                .subscribeOn(SchedulerProvider.io())
                .flatMap(url -> savePortrait(uploadItem, url));
    }

    private SingleSource savePortrait(UploadItem uploadItem, String url) throws Exception {
        return updateUserProfile(null, url, null, null, null, null, null, null)
                .subscribeOn(SchedulerProvider.io())
                .map(result -> {
                    // The URL is written to the upload item only after the profile update
                    // succeeds.
                    uploadItem.setServerResponse(url);
                    return result;
                });
    }

    public Single<Boolean> updateTags(List<String> tags) {
        return UserInfoApi.modifyExtendTags(tags)
                .flatMap(response -> applyTags(tags, response));
    }

    /**
     * Like applyHometownAndAttributes: the tag list replaces the cached one in place and is saved.
     * With no cached extend info only the server changes.
     */
    private SingleSource applyTags(List tags, ApiResponse response) throws Exception {
        TUserExtendInfo extendInfo = getSelfExtendInfo();
        if (extendInfo == null) {
            return Single.just(Boolean.TRUE);
        }
        extendInfo.setTags(tags);
        return UserExtendInfoRepository.getInstance().saveExtendInfosAsync(Collections.singletonList(extendInfo));
    }

    /**
     * A null argument means leave that field alone. applyProfileUpdate copies only the non-null
     * arguments onto the cached user after the server call succeeds.
     */
    public Single<Boolean> updateUserProfile(String nickName, String portrait, Integer gender, String sign, String region, Long birthday, String job, Integer star) {
        return mine.MineApi.updateUserInfo(nickName, portrait, gender, sign, region, birthday, job, star)
                .subscribeOn(SchedulerProvider.io())
                .flatMap(response -> applyProfileUpdate(nickName, portrait, gender, sign, region, birthday, job, star, response));
    }

    private SingleSource applyProfileUpdate(String nickName, String portrait, Integer gender, String sign,
            String region, Long birthday, String job, Integer star, ApiResponse response) throws Exception {
        // The cached TUser is changed in place, so SessionState reflects the new values even
        // before saveUsersAsync finishes. With no cached user, nothing local changes.
        TUser selfUser = getSelfUser();
        if (selfUser == null) {
            return Single.just(Boolean.TRUE);
        }
        if (nickName != null) {
            selfUser.setNickName(nickName);
        }
        if (portrait != null) {
            selfUser.setPortrait(portrait);
        }
        if (gender != null) {
            selfUser.setGender(gender);
        }
        if (sign != null) {
            selfUser.setSign(sign);
        }
        if (region != null) {
            selfUser.setRegion(region);
        }
        if (birthday != null) {
            selfUser.setBirthday(birthday);
        }
        if (job != null) {
            selfUser.setJob(job);
        }
        if (star != null) {
            selfUser.setStar(star);
        }
        return app.cache2.UserRepository.getInstance().saveUsersAsync(Collections.singletonList(selfUser));
    }

    public Single<Boolean> bindPhone(String phone, String code) {
        return mine.MineApi.bindPhone(phone, code)
                .subscribeOn(SchedulerProvider.io())
                .map(response -> onPhoneBound(phone, response));
    }

    private Boolean onPhoneBound(String phone, ApiResponse response) throws Exception {
        // Works on a copy, because setProfile posts a change only for a different object. Changing
        // the cached profile in place would update it without any notification.
        SelfInfo.SelfUserInfo selfInfo = copyOfSelfInfo();
        if (selfInfo == null) {
            return Boolean.TRUE;
        }
        selfInfo.setPhone(phone);
        SessionState.getInstance().setProfile(selfInfo);
        return Boolean.TRUE;
    }

    public Single<Boolean> changePhone(String phone, String code, String password) {
        return mine.MineApi.changePhone(phone, code, password)
                .subscribeOn(SchedulerProvider.io())
                .map(response -> onPhoneChanged(phone, response));
    }

    private Boolean onPhoneChanged(String phone, ApiResponse response) throws Exception {
        // Same flow as onPhoneBound: the new phone goes onto a profile copy, which is then stored
        // so the change is posted.
        SelfInfo.SelfUserInfo selfInfo = copyOfSelfInfo();
        if (selfInfo == null) {
            return Boolean.TRUE;
        }
        selfInfo.setPhone(phone);
        SessionState.getInstance().setProfile(selfInfo);
        return Boolean.TRUE;
    }

    public Single<ApiResponse<BindTripartiteBean>> bindThirdParty(Integer thirdType, String openId, String accessToken) {
        return mine.MineApi.bindTripartite(thirdType, openId, accessToken)
                .subscribeOn(SchedulerProvider.io())
                .map(response -> onThirdPartyBound(thirdType, openId, response));
    }

    private static ApiResponse onThirdPartyBound(Integer thirdType, String openId, ApiResponse response)
            throws Exception {
        // Type 0, 1 or 2 sets the matching bound flag on a profile copy. Any other type throws
        // before setProfile, so the cached profile is not changed. With no cached profile the
        // response passes through unchanged.
        SelfInfo.SelfUserInfo selfInfo = SelfRepository.getInstance().copyOfSelfInfo();
        if (selfInfo != null) {
            int type = thirdType;
            if (type != 0) {
                if (type != 1) {
                    if (type != 2) {
                        throw new Error("Wrong third type: " + openId);
                    }
                    selfInfo.setThirdTypeTwoBound(true);
                } else {
                    selfInfo.setThirdTypeOneBound(true);
                }
            } else {
                selfInfo.setThirdTypeZeroBound(true);
            }
            SessionState.getInstance().setProfile(selfInfo);
        }
        return response;
    }

    public Single<ApiResponse<VerifyBean>> startCertifyVerify(String realName, String idNumber, String certType,
            String bizCode, boolean confirm) {
        // Steps in order: submit the ID data with the device meta info, run the face check on the
        // top activity, confirm the result with the server, then mark the cached user as
        // certified.
        return CertifyApi.submitIdCertify(ZIMFacade.getMetaInfos(Utils.getApp()), realName, idNumber, certType, bizCode)
                .flatMap(idBean -> runCertifyVerify(confirm, idBean));
    }

    private SingleSource runCertifyVerify(boolean confirm, IDBean idBean) throws Exception {
        // The face SDK reports back through a callback, so Single.create adapts it. observeOn
        // moves the later server calls onto the io scheduler, off the thread the callback runs on.
        return Single.create(callback -> startCertifyFaceVerify(idBean, callback))
                .observeOn(SchedulerProvider.io())
                .flatMap(success -> CertifyApi.verifyCertify(idBean.getCertifyId(), confirm))
                .flatMap(response -> markCertified(response));
    }

    /**
     * The activity on top at this moment hosts the face check. The callback completes the emitter
     * exactly once with success or an error.
     */
    private static void startCertifyFaceVerify(IDBean idBean, SingleEmitter callback) throws Exception {
        ZIMFacadeBuilder.create(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                .verify(idBean.getCertifyId(), true, response -> handleCertifyResponse(callback, response));
    }

    /**
     * Maps SDK codes to outcomes: 1000 is success, 1003 gives the canceled message, and a null
     * response or any other code gives the generic failure message, all with DownloadException
     * code 1.
     */
    private static boolean handleCertifyResponse(SingleEmitter callback, ZIMResponse response) {
        if (response == null) {
            callback.onError(new DownloadException(1, Utils.getApp().getString(StringRes.err_certify_failed)));
        } else {
            int code = response.code;
            if (code != 1000) {
                if (code != 1003) {
                    callback.onError(new DownloadException(1, Utils.getApp().getString(StringRes.err_certify_failed)));
                } else {
                    callback.onError(new DownloadException(1, Utils.getApp().getString(StringRes.err_certify_canceled)));
                }
            } else {
                callback.onSuccess(Boolean.TRUE);
            }
        }
        return true;
    }

    /**
     * Sets the certified flag on the cached user in place and saves it. The server response is
     * emitted only after the save; with no cached user it is emitted at once.
     */
    private SingleSource markCertified(ApiResponse response) throws Exception {
        TUser selfUser = getSelfUser();
        if (selfUser == null) {
            return Single.just(response);
        }
        selfUser.setIsCertified(true);
        return app.cache2.UserRepository.getInstance().saveUsersAsync(Collections.singletonList(selfUser)).map(saved -> response);
    }

    public Single<IDBean> submitCertify(String realName, String idNumber, String certType, String bizCode) {
        // Only the ID submission, with null meta info: no face check and no local flag change,
        // unlike startCertifyVerify.
        return CertifyApi.submitIdCertify(null, realName, idNumber, certType, bizCode);
    }

    public Single<CertifyStateBean> getCertifyState() {
        return CertifyApi.certifyState();
    }

    public Single<CertifyTypeBean> getCertifyType(Integer type) {
        return CertifyApi.certifyType(type);
    }

    public Single<ApiResponse<DeleteBean>> deleteUserPhotos(List<Long> photoIds) {
        return PhotoApi.deletePhotos(photoIds);
    }

    public Single<com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.InfoBean> getUserPhotos(long photoId) {
        return PhotoApi.getInfo(photoId);
    }

    public Single<com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.ListBean> getUserPhotoList(int page,
            int pageSize, long userId) {
        return PhotoApi.listPhotos(page, pageSize, userId);
    }

    public Single<ApiResponse<MoveBean>> movePhoto(long photoId, int position) {
        return PhotoApi.movePhoto(photoId, position);
    }

    public Single<IdBean> getIdCard(String photo, int side) {
        return RealPersonApi.submitManualCertify(photo, side);
    }

    public Single<CertifyStateBean> getRealPersonState() {
        return RealPersonApi.getCertifyState();
    }

    public Single<ApiResponse<com.evdarex.datacenter.http.modules.business.peltelor.user.realpersoncertify.beans.VerifyBean>> startRealPersonVerify() {
        // Same pipeline as startCertifyVerify, using the real-person API: submit with meta info,
        // face check, fetch the verify result, then set the real-person flag on the cached user.
        return RealPersonApi.submitIdCertify(ZIMFacade.getMetaInfos(Utils.getApp()))
                .flatMap(idBean -> runRealPersonVerify(idBean));
    }

    private SingleSource runRealPersonVerify(IdBean idBean) throws Exception {
        return Single.create(callback -> startRealPersonFaceVerify(idBean, callback))
                .observeOn(SchedulerProvider.io())
                .flatMap(success -> RealPersonApi.getVerifyResult(idBean.getCertifyId()))
                .flatMap(response -> markRealPerson(response));
    }

    private static void startRealPersonFaceVerify(IdBean idBean, SingleEmitter callback) throws Exception {
        ZIMFacadeBuilder.create(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                .verify(idBean.getCertifyId(), true, response -> handleRealPersonResponse(callback, response));
    }

    /**
     * 1000 is success. Then 1001 gives the system message, 1003 canceled, 2002 network, 2003 time.
     * A null response or any other code gives the generic failure message.
     */
    private static boolean handleRealPersonResponse(SingleEmitter callback, ZIMResponse response) {
        if (response == null) {
            callback.onError(new DownloadException(1, Utils.getApp().getString(StringRes.err_certify_failed)));
        } else {
            int code = response.code;
            if (code != 1000) {
                if (code != 1001) {
                    if (code != 1003) {
                        if (code != 2002) {
                            if (code != 2003) {
                                callback.onError(new DownloadException(1, Utils.getApp().getString(StringRes.err_certify_failed)));
                            } else {
                                callback.onError(new DownloadException(1, Utils.getApp().getString(StringRes.err_certify_time)));
                            }
                        } else {
                            callback.onError(new DownloadException(1, Utils.getApp().getString(StringRes.err_certify_network)));
                        }
                    } else {
                        callback.onError(new DownloadException(1, Utils.getApp().getString(StringRes.err_certify_canceled)));
                    }
                } else {
                    callback.onError(new DownloadException(1, Utils.getApp().getString(StringRes.err_certify_system)));
                }
            } else {
                callback.onSuccess(Boolean.TRUE);
            }
        }
        return true;
    }

    /**
     * Mirrors markCertified for the real-person flag: set in place on the cached user, saved, then
     * the original response is emitted.
     */
    private SingleSource markRealPerson(ApiResponse response) throws Exception {
        TUser selfUser = getSelfUser();
        if (selfUser == null) {
            return Single.just(response);
        }
        selfUser.setIsRealPerson(true);
        return app.cache2.UserRepository.getInstance().saveUsersAsync(Collections.singletonList(selfUser)).map(saved -> response);
    }

    public List<ListBean.MusicBean> getMusicList() {
        return musicList;
    }

    public Single<ListBean> fetchMusicList() {
        // Integer.MAX_VALUE as the size asks for the whole list in one request. storeMusicList
        // caches it and posts MusicListEvent.
        return MusicApi.listMusic(null, Integer.MAX_VALUE)
                .map(this::storeMusicList);
    }

    public Single<List<VibratingTone>> fetchToneList() {
        // buildToneList installs the result into SlotManager as a side effect, so subscribing to
        // this also replaces the tone slots.
        return ToneApi.listTones(null, Integer.MAX_VALUE)
                .map(value -> buildToneList(value));
    }

    public Single<ApiResponse<ResetPasswordBean>> resetPassword(String phone, String code, String password) {
        // The password goes through AppUtils.toLowerKey before sending. setPassword and
        // changePassword do the same, so all three send the same form.
        return PassportApi.resetPassword(phone, code, AppUtils.toLowerKey(password));
    }

    /**
     * Local only: the flag is set synchronously when this method is called, before anyone
     * subscribes, and the Single just emits TRUE.
     */
    public Single<Boolean> setToneOpened(boolean enabled) {
        SlotManager.getInstance().setEnabled(enabled);
        return Single.just(Boolean.TRUE);
    }

    public Single<Boolean> setPassword(String password) {
        return mine.MineApi.setPassword(AppUtils.toLowerKey(password))
                .subscribeOn(SchedulerProvider.io())
                .map(this::markPasswordSet);
    }

    /**
     * Asks for location permission through the given activity. unregisterActivity, also called on
     * logout, disposes LocationHelper's subscription.
     */
    public void registerActivity(Activity activity) {
        LocationHelper.getInstance().requestLocationPermission(activity);
    }

    public void unregisterActivity() {
        LocationHelper.getInstance().disposeSubscription();
    }

    public Single<Boolean> changePassword(String oldPassword, String newPassword) {
        return mine.MineApi.updatePassword(AppUtils.toLowerKey(oldPassword), AppUtils.toLowerKey(newPassword))
                .map(this::toTrue);
    }

    public Single<List<String>> getUploadUrls(List<UploadItem> uploadItems, FileUploader.ProgressCallback callback) {
        return ServiceLocator.get(FileUploader.class).uploadAll(uploadItems, callback);
    }

    public Single<UploadBean> uploadPhotosAndSave(List<UploadItem> uploadItems, FileUploader.ProgressCallback callback) {
        // Uploads every file, registers the returned URLs as photos, then uploadPhotos writes each
        // URL back to its item by index.
        return ServiceLocator.get(FileUploader.class).uploadAll(uploadItems, callback)
                .subscribeOn(SchedulerProvider.io())
                .flatMap(urls -> uploadPhotos(uploadItems, urls));
    }

    public Single<VerifyPhoneBean> verifyPhone(String phone, String code) {
        return mine.MineApi.verifyPhone(phone, code);
    }

    /**
     * Reposts to this hub's bus on the poster's thread, so subscribers get these events from one
     * place. The forwarders below work the same way.
     */
    @Subscribe
    public void onFirstRechargeDiscountDeadlineChanged(LongValue deadline) {
        getBus().post(deadline);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onLogin(IntValueC event) {
        // Runs on the main thread after login. Both lists load independently, and their failures
        // are only logged, so one failing doesn't stop the other.
        fetchMusicList()
                .subscribe(ActionUtil.emptyAction(), e -> {
                    Log.e(TAG, "refreshMusicList exception", e);
                });
        fetchToneList()
                .subscribe(ActionUtil.emptyAction(), e -> {
                    Log.e(TAG, "get tone list exception", e);
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        // Clears the music state, and the null MusicListEvent tells listeners to drop their list.
        // The location subscription is disposed and SlotManager's tone items are emptied.
        musicList = null;
        defaultTone = true;
        musicLoaded = false;
        getBus().post(new MusicListEvent(null));
        unregisterActivity();
        SlotManager.getInstance().setItems(new ArrayList<>());
    }

    @Subscribe
    public void onSelfDiamondChanged(LongField number) {
        getBus().post(number);
    }

    @Subscribe
    public void onSelfFamilyIdChanged(FamilyIdEvent familyId) {
        getBus().post(familyId);
    }

    @Subscribe
    public void onSelfInfoChanged(SelfInfoEvent selfInfo) {
        getBus().post(selfInfo);
    }

    @Subscribe
    public void onSelfUserExtendInfoChanged(ExtendInfoHolder extendInfo) {
        getBus().post(extendInfo);
    }

    @Subscribe
    public void onSelfUserInfoChanged(UserHolder userInfo) {
        getBus().post(userInfo);
    }

    @Subscribe
    public void onToneAdded(ArtEvent slot) {
        getBus().post(slot);
    }

    @Subscribe
    public void onToneOpenedChanged(BooleanHolder2 value) {
        getBus().post(value);
    }

    @Subscribe
    public void onToneRemoved(ArtEvent2 slot) {
        getBus().post(slot);
    }

    @Subscribe
    public void onToneSetted(ArtListEvent slot) {
        getBus().post(slot);
    }

    @Subscribe
    public void onToneUpdated(ArtEvent3 slot) {
        getBus().post(slot);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserExtendInfoChanged(ExtendInfoListEvent userExtendInfos) {
        // Picks the user's own entry out of any extend info update and makes it the cached one.
        // With no cached profile, or no matching entry, nothing changes.
        SelfInfo.SelfUserInfo selfUserInfo = getSelfInfo();
        if (selfUserInfo != null) {
            long selfUserId = selfUserInfo.getUserId();
            for (TUserExtendInfo userExtendInfo : (List<TUserExtendInfo>) userExtendInfos.getExtendInfos()) {
                if (userExtendInfo.getUserId() == selfUserId) {
                    SessionState.getInstance().setExtendInfo(userExtendInfo);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(UserListEvent users) {
        SelfInfo.SelfUserInfo selfUserInfo = getSelfInfo();
        if (selfUserInfo != null) {
            long selfUserId = selfUserInfo.getUserId();
            // The first entry whose id matches the profile replaces SessionState's user. Other
            // users in the list are ignored.
            for (TUser user : (List<TUser>) users.getUsers()) {
                if (user.getUserId() == selfUserId) {
                    SessionState.getInstance().setUser(user);
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onVipChanged(VipInfoHolder infoHolder) {
        getBus().post(infoHolder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onLantaRenLeaved(IntWrapper event) {
        // This event turns the tone off locally. Since setToneOpened only sets a flag, the error
        // branch just logs.
        setToneOpened(false)
                .subscribe(ActionUtil.emptyAction(), e -> {
                    Log.e(TAG, "setIsToneOpened exception", e);
                });
    }

    /**
     * Ignores the response and emits TRUE, so callers only learn of failure through onError.
     */
    private Boolean toTrue(ApiResponse apiResponse) throws Exception {
        return Boolean.TRUE;
    }

    private Boolean markPasswordSet(ApiResponse apiResponse) throws Exception {
        // The profile is written only when the flag was not already set, which avoids a needless
        // change event. Both paths return TRUE.
        SelfInfo.SelfUserInfo selfInfo = copyOfSelfInfo();
        if (selfInfo != null && !selfInfo.isPasswordSet()) {
            selfInfo.setPasswordSet(true);
            SessionState.getInstance().setProfile(selfInfo);
            return Boolean.TRUE;
        }
        return Boolean.TRUE;
    }

    private ListBean storeMusicList(ListBean listBean) throws Exception {
        // Copies the server array into a mutable ArrayList, stores it and posts it. This runs on
        // whatever thread the network result arrives on.
        musicList = new ArrayList<>(Arrays.asList(listBean.getMusics()));
        getBus().post(new MusicListEvent(musicList));
        return listBean;
    }

    private static List buildToneList(com.evdarex.datacenter.http.modules.base.user.tone.bean.ListBean bean) throws Exception {
        List<VibratingTone> list = new ArrayList<>();
        com.evdarex.datacenter.http.modules.base.user.tone.bean.ListBean.ToneBean[] tones = bean.getTones();
        // Set when any server tone is in use. It decides below whether the default tone is marked
        // in use.
        boolean hasCustomInUse = false;
        for (com.evdarex.datacenter.http.modules.base.user.tone.bean.ListBean.ToneBean tone : tones) {
            if (tone.getIsInUse()) {
                hasCustomInUse = true;
            }
            VibratingTone vibratingTone = new VibratingTone();
            vibratingTone.setId(tone.getId());
            vibratingTone.setName(tone.getName());
            vibratingTone.setDuration(tone.getDuration());
            vibratingTone.setUrl(tone.getUrl());
            vibratingTone.setIsInUse(tone.getIsInUse());
            // Server tones are added with vibrate false and the default tone with true, so callers
            // can tell the default tone from the rest.
            vibratingTone.setVibrate(false);
            list.add(vibratingTone);
        }
        // 构建默认音频
        AppConfig.DefaultTone defaultTone = ServiceLocator.get(AppConfig.class).getDefaultTone();
        // The default tone goes first, with id 0, only when the config has one and its resource
        // resolves to a non-empty path. Server tones A (not in use) and B (in use) give [default
        // not in use, A, B]; if neither is in use, the default is marked in use.
        if (defaultTone != null) {
            String url = ServiceLocator.get(ResourceManager.class).resolvePath(defaultTone.getResourceId());
            if (!TextUtils.isEmpty(url)) {
                VibratingTone vibratingTone = new VibratingTone();
                vibratingTone.setId(0L);
                vibratingTone.setName(defaultTone.getName());
                vibratingTone.setDuration(defaultTone.getDuration());
                vibratingTone.setUrl(url);
                vibratingTone.setIsInUse(!hasCustomInUse);
                vibratingTone.setVibrate(true);
                list.add(0, vibratingTone);
            }
        }
        // Replaces SlotManager's items before returning, so getVibratingTone works from this new
        // list.
        SlotManager.getInstance().setItems(list);
        return list;
    }

    private static SingleSource uploadPhotos(List items, List urls) throws Exception {
        return PhotoApi.uploadPhotos(urls)
                .subscribeOn(SchedulerProvider.io())
                .map(data -> {
                    // Pairs each item with the URL at the same index, so urls must have at least
                    // items.size() entries. The write-back happens only after the photo upload
                    // call succeeds.
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        ((UploadItem) items.get(i)).setServerResponse((String) urls.get(i));
                    }
                    return data;
                });
    }

    // No room of one's own while SessionState's room id is 0.
    public SelfInfo.Room getSelfRoom() {
        long roomId = SessionState.getInstance().getRoomId();
        // Any non-zero room id is wrapped in a new SelfInfo.Room on each call; no Room object is
        // cached.
        return roomId == 0 ? null : new SelfInfo.Room(roomId);
    }
}
