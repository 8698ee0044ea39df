package app.peltelor.repository;

import android.util.Log;
import com.evdarex.datacenter.db.entity.TConversation;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.HttpResponseBaseBean;
import com.evdarex.datacenter.http.modules.base.user.voice.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.GiftBagBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.GiftShopBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.HeartbeatBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ApplyAgreeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ApplyIgnoreBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ApplyJoinBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.CreateBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.DisbandBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.GiftBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.MemberAddManagerBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans.JoinBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.BanStateBean;
import com.evdarex.datacenter.manager.beans.MessageDelete;
import com.evdarex.datacenter.notify.PelteLorMQTTCharmLevelChangedNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTInvitationRewardNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTLevelChangedNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTMedalGottenNotify;
import com.evdarex.datacenter.notify.RoomSendGiftNotify;
import com.evdarex.datacenter.notify.base.GiftBaseInfo;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.datacenter.repository.beans.GiftParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import app.event.IntValueG;
import app.event.LongHolder;
import app.event.LongValueB;
import app.event.MedalResult;
import app.event.StringPair;

import reactive.Promise;
import async.PromiseSource;

import disposable.DisposableBag;
import schedulers.SchedulerProvider;
import functions.ActionUtil;
import app.banner.TaskCenter;
import app.cache2.ConversationRepository;
import cache.UserCache;
import app.cache2.UserSettingStore;
import app.cache2.VisitorCounter;
import beans.CharmRankList;
import app.beans.ExpiringRangeKey;
import app.beans.FriendPage;
import app.beans.NoticeList;
import app.upload.UploadItem;
import response.ApiResponse;
import error.ApiErrorHandler;
import app.download.error.DownloadException;
import json.JsonMapper;
import conversation.ImConversationStrategy;
import app.family.FamilyApi;
import account.AccountApi;
import app.user.moderation.UserModerationApi;
import order.OrderApi;
import app.charm.CharmApi;
import status.StatusApi;
import locator.ServiceLocator;
import app.upload.FileUploader;
import app.cache.ConversationStore;
import world.channel.WorldChannelApi;
import app.common.util.ImKeys;

public class UserListBuilder extends BaseEventHub implements ResultListener {
    public static final String TAG = UserListBuilder.class.getSimpleName();
    public DisposableBag disposables = new DisposableBag();
    public boolean paused = false;

    /**
     * Builds a type 4000 room gift notify for a bag gift and posts it locally. It is skipped when
     * there is no self user, but the bag is still returned so the calling chain goes on either
     * way.
     */
    private GiftBagBean sendGiftNotify(GiftBagBean giftBag, final int count, final com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean giftConfig, final long giftId, TUser user) throws Exception {
        TUser selfUser = UserSession.getInstance().getSelfUser();
        if (selfUser != null) {
            final RoomSendGiftNotify notify = new RoomSendGiftNotify();
            notify.setType(4000);
            notify.setTime(AppConfigLoader.getInstance().getCachedTimestamp());
            RoomSendGiftNotify.RoomSendGiftData data = new RoomSendGiftNotify.RoomSendGiftData();
            data.setSender(selfUser);
            GiftBaseInfo gift = new GiftBaseInfo();
            gift.setId(giftBag.getGift().getId());
            data.setGift(gift);
            data.setAmount(count);
            data.setReceiver(user);
            data.setPrice(giftBag.getGift().getPrice());
            data.setLottery(giftBag.getLottery());
            // Only gift config type 2 records a source gift, carrying the caller's giftId. Other
            // types leave it unset.
            if (giftConfig.getType() == 2) {
                GiftBaseInfo srcGift = new GiftBaseInfo();
                srcGift.setId(giftId);
                data.setSrcGift(srcGift);
            }
            notify.setData(data);
            postGiftNotify(notify, false);
        }
        return giftBag;
    }

    /**
     * The receiver is fetched first. observeOn comes before map, so the notify is built and posted
     * on the SchedulerProvider scheduler, not on the fetch thread.
     */
    private PromiseSource sendGiftBag(long userId, final int count, final com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean giftConfig, final long giftId, final GiftBagBean giftBag) throws Exception {
        return UserRepository.getInstance()
                .fetchUserWithFallback(userId)
                .observeOn(SchedulerProvider.get())
                .map(user -> sendGiftNotify(giftBag, count, giftConfig, giftId, user));
    }

    /**
     * Same as sendGiftNotify, but the amount and source gift id come from params instead of
     * separate arguments.
     */
    private GiftShopBean sendGiftShopItem(GiftShopBean shopItem, GiftParams params, final com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean giftConfig, TUser user) throws Exception {
        TUser selfUser = UserSession.getInstance().getSelfUser();
        if (selfUser != null) {
            final RoomSendGiftNotify notify = new RoomSendGiftNotify();
            notify.setType(4000);
            notify.setTime(AppConfigLoader.getInstance().getCachedTimestamp());
            RoomSendGiftNotify.RoomSendGiftData data = new RoomSendGiftNotify.RoomSendGiftData();
            data.setSender(selfUser);
            GiftBaseInfo gift = new GiftBaseInfo();
            gift.setId(shopItem.getGift().getId());
            data.setGift(gift);
            data.setAmount(params.getNum());
            data.setReceiver(user);
            data.setPrice(shopItem.getGift().getPrice());
            data.setLottery(shopItem.getLottery());
            // Type 2 uses params.getGiftId() as the source gift.
            if (giftConfig.getType() == 2) {
                GiftBaseInfo srcGift = new GiftBaseInfo();
                srcGift.setId(params.getGiftId());
                data.setSrcGift(srcGift);
            }
            notify.setData(data);
            postGiftNotify(notify, false);
        }
        return shopItem;
    }

    /**
     * The receiver is taken from params.getUserId(), and the notify is posted on the
     * SchedulerProvider scheduler.
     */
    private PromiseSource sendGiftShopByParams(GiftParams params, final com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean giftConfig, final GiftShopBean shopItem) throws Exception {
        return UserRepository.getInstance()
                .fetchUserWithFallback(params.getUserId())
                .observeOn(SchedulerProvider.get())
                .map(user -> sendGiftShopItem(shopItem, params, giftConfig, user));
    }

    /**
     * Returns whatever addQuickWord reports, so the result comes from the store and not from a
     * check of the content.
     */
    public boolean isValid(String content) {
        return UserSettingStore.getInstance().addQuickWord(content);
    }

    private void postLevelChanged(PelteLorMQTTLevelChangedNotify notify) throws Exception {
        getBus().post(notify);
    }

    public static void logLevelUpdateError(Throwable error) throws Exception {
        Log.e(TAG, "update self userInfo exception", error);
    }

    private void postCharmLevelChanged(PelteLorMQTTCharmLevelChangedNotify notify) throws Exception {
        getBus().post(notify);
    }

    public static void logCharmUpdateError(Throwable error) throws Exception {
        Log.e(TAG, "update self userInfo exception", error);
    }

    // Always fails with error code -102.
    public static HeartbeatBean throwHeartbeatError(Boolean success) throws Exception {
        int code = -102;
        ApiErrorHandler.handle(code, null);
        String message = HttpResponseBaseBean.getCodeMessage(code);
        throw new DownloadException(code, message);
    }

    /**
     * Posts the family id as a LongValueB event, then passes the bean through unchanged.
     */
    private HeartbeatBean postHeartbeat(long familyId, HeartbeatBean bean) throws Exception {
        getBus().post(new LongValueB(familyId));
        return bean;
    }

    /**
     * Ranks are 1-based and follow the server's list order, e.g. the third pair gets rank 3. A
     * user id missing from users leaves user or target null in that entry. If users holds the same
     * id twice, the later one wins.
     */
    public static FriendPage buildIntimacyRankList(com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.RankListBean rankList, List<TUser> users) throws Exception {
        final Map<Long, TUser> userMap = new HashMap<>(users.size());
        for (TUser user : users) {
            userMap.put(user.getUserId(), user);
        }
        final List<FriendPage.Entry> entries = new ArrayList<>(rankList.getUsers().size());
        for (int i = 0, size = rankList.getUsers().size(); i < size; ++i) {
            com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.RankListBean.UserBean bean = rankList.getUsers().get(i);
            FriendPage.Entry entry = new FriendPage.Entry();
            entry.setRank(i + 1);
            entry.setUser(userMap.get(bean.getUserId1()));
            entry.setTarget(userMap.get(bean.getUserId2()));
            entry.setScore(bean.getIntimacy());
            entries.add(entry);
        }
        FriendPage result = new FriendPage();
        result.setEntries(entries);
        return result;
    }

    /**
     * An empty rank list returns an empty page at once, without a user fetch.
     */
    public static PromiseSource loadIntimacyRank(final com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.RankListBean rankList) throws Exception {
        if (rankList.getUsers().isEmpty()) {
            FriendPage result = new FriendPage();
            result.setEntries(Collections.emptyList());
            return Promise.just(result);
        }
        // A set is used because one user can appear in several pairs or on both sides. Each id is
        // fetched only once.
        Set<Long> ids = new HashSet<>();
        for (com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.RankListBean.UserBean bean : rankList.getUsers()) {
            ids.add(bean.getUserId1());
            ids.add(bean.getUserId2());
        }
        return UserRepository.getInstance()
                .fetchUsersWithFallback(new ArrayList<>(ids))
                .map(users -> buildIntimacyRankList(rankList, users));
    }

    /**
     * With no data the tip counts as not closed.
     */
    public static Boolean isVideoTipClosed2(ApiResponse<TConversation> response) throws Exception {
        if (response.hasData()) {
            return response.getData().isVideoTipClosed();
        } else {
            return false;
        }
    }

    /**
     * The counter argument is not read; only count is posted.
     */
    private void postCountEvent(VisitorCounter counter, int count) {
        getBus().post(new IntValueG(count));
    }

    /**
     * Maps any response to true, whatever its content.
     */
    public static Boolean alwaysTrue(ApiResponse response) throws Exception {
        return true;
    }

    /**
     * The rangeKey only supplies the expiry time passed to loadRecentMessages.
     */
    public static PromiseSource loadConversationInfo(ExpiringRangeKey rangeKey, String conversationId) throws Exception {
        return ImConversationStrategy.loadRecentMessages(conversationId, rangeKey.getExpireAt());
    }

    /**
     * Only info beans with a non-null url are indexed, so users without a url get a notice with no
     * content. The notice type holds the 1-based rank and the time holds the rank entry's num. For
     * example, the first entry gets type 1.
     */
    public static NoticeList buildLevelRankList(final com.evdarex.datacenter.http.modules.base.user.level.beans.RankListBean rankList, InfoBean infoBean) throws Exception {
        final Map<Long, InfoBean.UserBean> userMap = new HashMap<>();
        for (InfoBean.UserBean bean : infoBean.getUsers()) {
            if (bean.getUrl() != null) {
                userMap.put(bean.getUserId(), bean);
            }
        }
        final List<NoticeList.Notice> notices = new ArrayList<>(rankList.getList().length);
        for (int i = 0, count = rankList.getList().length; i < count; ++i) {
            com.evdarex.datacenter.http.modules.base.user.level.beans.RankListBean.RankBean rankBean = rankList.getList()[i];
            NoticeList.Notice notice = new NoticeList.Notice();
            notice.setType(i + 1);
            notice.setUser(rankBean.getUser());
            notice.setTime(rankBean.getNum());
            // The rank entry's user must be non-null here, or getUserId throws.
            InfoBean.UserBean userBean = userMap.get(rankBean.getUser().getUserId());
            if (userBean != null) {
                NoticeList.Notice.NoticeContent contentBean = new NoticeList.Notice.NoticeContent();
                contentBean.setTitle(userBean.getUrl());
                contentBean.setCreateTime(userBean.getDuration());
                notice.setContent(contentBean);
            }
            notices.add(notice);
        }
        NoticeList noticeList = new NoticeList();
        noticeList.setNotices(notices);
        return noticeList;
    }

    /**
     * An empty list returns an empty notice list without a network call. Otherwise one id is
     * collected per rank entry, in order, without deduplication.
     */
    public static PromiseSource loadLevelRank(final com.evdarex.datacenter.http.modules.base.user.level.beans.RankListBean rankList) throws Exception {
        if (rankList.getList().length == 0) {
            NoticeList noticeList = new NoticeList();
            noticeList.setNotices(Collections.emptyList());
            return Promise.just(noticeList);
        } else {
            final List<Long> userIds = new ArrayList<>(rankList.getList().length);
            for (com.evdarex.datacenter.http.modules.base.user.level.beans.RankListBean.RankBean rankBean : rankList.getList()) {
                userIds.add(rankBean.getUser().getUserId());
            }
            return ShopDataRepository.getInstance()
                    .fetchUserInfos(userIds)
                    .map(infoBean -> buildLevelRankList(rankList, infoBean));
        }
    }

    @Override
    public void onResult(int type, StringPair data) {
        Log.d(TAG, "handleNotify: type:" + type + "  data:" + data.getSecond());
        switch (type) {
            // Gifts sent by this user are skipped because the local send path already posted them
            // through sendGiftNotify or sendGiftShopItem, so posting the server echo would show
            // them twice. If self info is not loaded, the sender cannot be compared and the notify
            // is always posted.
            case 4000: {
                final RoomSendGiftNotify notify = new JsonMapper().fromJson(data.getSecond(), RoomSendGiftNotify.class);
                SelfInfo.SelfUserInfo selfUser = UserSession.getInstance().getSelfInfo();
                if (selfUser == null || notify.getData().getSender().getUserId() != selfUser.getUserId()) {
                    postGiftNotify(notify, false);
                }
                break;
            }
            case 1001003: {
                final PelteLorMQTTLevelChangedNotify notify = new JsonMapper().fromJson(data.getSecond(), PelteLorMQTTLevelChangedNotify.class);
                final TUser selfUser = UserSession.getInstance().getSelfUser();
                if (selfUser != null) {
                    selfUser.setLevel(notify.getData().getLevel());
                    // The new level is written to the user cache before listeners hear of it, so
                    // anything reading the cache on the event sees the updated level. If the save
                    // fails, the error is only logged and the event is never posted.
                    disposables.add(UserCache.getInstance()
                            .saveUsers(Collections.singletonList(selfUser))
                            .doOnComplete(() -> postLevelChanged(notify))
                            .subscribe(ActionUtil.empty(), UserListBuilder::logLevelUpdateError));
                } else {
                    // With no self user there is nothing to update, so the notify is passed on
                    // unchanged.
                    getBus().post(notify);
                }
                break;
            }
            case 1001004: {
                final PelteLorMQTTCharmLevelChangedNotify notify = new JsonMapper().fromJson(data.getSecond(), PelteLorMQTTCharmLevelChangedNotify.class);
                final TUser selfUser = UserSession.getInstance().getSelfUser();
                if (selfUser != null) {
                    selfUser.setCharmLvl(notify.getData().getCharmLevel());
                    // Same order as the level case: save the charm level first, post only after
                    // the save completes, and on failure log without posting.
                    disposables.add(UserCache.getInstance()
                            .saveUsers(Collections.singletonList(selfUser))
                            .doOnComplete(() -> postCharmLevelChanged(notify))
                            .subscribe(ActionUtil.empty(), UserListBuilder::logCharmUpdateError));
                } else {
                    getBus().post(notify);
                }
                break;
            }
            case 1001005: {
                final PelteLorMQTTInvitationRewardNotify notify = new JsonMapper().fromJson(data.getSecond(), PelteLorMQTTInvitationRewardNotify.class);
                getBus().post(notify);
                break;
            }
            case 1001006: {
                final PelteLorMQTTMedalGottenNotify notify = new JsonMapper().fromJson(data.getSecond(), PelteLorMQTTMedalGottenNotify.class);
                // A medal id missing from the local medal config is dropped silently, and no event
                // is posted.
                com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.Medal medal = getMedalConfig().getMedalById(notify.getData().getId());
                if (medal != null) {
                    getBus().post(new MedalResult(medal));
                }
                break;
            }
            case 1001024:
                // The current time is posted in whole seconds, not milliseconds. For example,
                // 1700000000123 ms becomes 1700000000.
                getBus().post(new LongHolder(System.currentTimeMillis() / 1000));
                break;
            case 2001014:
                handleTypeNotify(data);
                break;
            case 2001015:
                postPayload(data);
                break;
            case 2001016:
                handleIntimacyChange(data);
                break;
            case 2001017:
                handleChatNotify(data);
                break;
        }
    }

    public Promise<ApiResponse<MemberAddManagerBean>> addFamilyManager(long familyId, long userId) {
        return FamilyApi.addManager(familyId, userId);
    }

    public Promise<Boolean> fetchAccountFlag() {
        return AccountApi.fetchFlag();
    }

    public Promise<ApiResponse<ApplyJoinBean>> applyJoinFamily(long familyId, String content) {
        return FamilyApi.applyJoin(familyId, content);
    }

    public Promise<BanStateBean> getBanStates(List<Long> userIds) {
        return UserModerationApi.getBanStates(userIds);
    }

    public Promise<Boolean> submitAccountInfo(Integer type, String first, String second) {
        // The raw response is reduced to a Boolean by mapInfoResult.
        return AccountApi.submitInfo(type, first, second).map(response -> mapInfoResult(response));
    }

    public Promise<Boolean> submitAccountText(String text) {
        return AccountApi.submitText(text).map(response -> mapTextResult(response));
    }

    public Promise<Boolean> submitOrder(long id) {
        // The order is always submitted with the fixed arguments 1 and null. Only the success flag
        // from isOrderSubmitted reaches the caller.
        return OrderApi.submit(id, 1, null).map(bean -> isOrderSubmitted(bean));
    }

    public Promise<CharmRankList> getCharmRankList(int type) {
        // The rank list is built on the SchedulerProvider scheduler, because loadCharmRank may
        // start further requests.
        return CharmApi.getRankList(type).observeOn(SchedulerProvider.get()).flatMap(bean -> loadCharmRank(bean));
    }

    public Promise<Boolean> fetchStatus() {
        // The fetch is subscribed on the SchedulerProvider scheduler, and mapStatus can turn the
        // response into another async step.
        return StatusApi.fetch().subscribeOn(SchedulerProvider.get()).flatMap(response -> mapStatus(response));
    }

    public void startTasks() {
        TaskCenter.getInstance().start();
    }

    public Promise<Boolean> updateConversationFlag(long userId) {
        // The conversation id is derived from the user id, and the flag is always set to true.
        return ConversationRepository.getInstance().updateFlag(ImKeys.conversationIdOf(userId), true);
    }

    public void stopTasks() {
        TaskCenter.getInstance().stop();
    }

    public Promise<CreateBean> createFamily(String name, UploadItem item) {
        // The image is uploaded first. The family is created only with the returned url, so if the
        // upload fails no family is created.
        return ServiceLocator.get(FileUploader.class).upload(item, null).observeOn(SchedulerProvider.get())
                .flatMap(url -> requestCreateFamily(name, url)).map(bean -> onFamilyCreated(bean));
    }

    public Promise<Boolean> deleteMessage(MessageDelete delete) {
        return ConversationStore.getInstance().deleteMessage(delete);
    }

    public Promise<Boolean> clearConversation(long id) {
        return ConversationStore.getInstance().clearConversation(id);
    }

    public Promise<Boolean> queryConversation(String conversationId) {
        return ImConversationStrategy.query(conversationId);
    }

    public Promise<ApiResponse<DisbandBean>> disbandFamily(long familyId) {
        return FamilyApi.disband(familyId);
    }

    public Promise<ApiResponse<JoinBean>> joinWorld() {
        return WorldChannelApi.join();
    }

    public Promise<ApiResponse<ApplyAgreeBean>> agreeFamilyApply(long familyId, List<Long> userIds) {
        return FamilyApi.applyAgree(familyId, userIds);
    }

    public Promise<ApiResponse<ApplyIgnoreBean>> ignoreFamilyApply(long familyId, List<Long> userIds) {
        return FamilyApi.applyIgnore(familyId, userIds);
    }

    public Promise<ApiResponse<GiftBean>> sendFamilyGift(long familyId, List<Long> userIds, long giftId, long count) {
        return FamilyApi.sendGift(familyId, userIds, giftId, count);
    }
}
