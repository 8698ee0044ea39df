package app.peltelor.repository;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.RandomNicknameBean;
import com.evdarex.datacenter.http.modules.base.user.sign.bean.SignInBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.HeartbeatBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.LikeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.KickOutBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.MemberRemoveManagerBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.QuitBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ShutUpBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.TransferBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.GeneralPriceBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.MatchBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.VideoPriceBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.VoicePriceBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans.BagGiftBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans.MessageHistoryBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.UploadBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ResetNewVisitorsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.TimeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.VisitBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.HaveBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.InviteBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.PurchaseBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.ViewBean;
import com.evdarex.datacenter.proxy.beans.PelteLorUserTagsBean;
import java.util.List;

import app.event.DicsResult;
import app.event.LongEvent;
import app.event.PairEvent;
import app.event.StringPair;
import app.event.StringResult;
import app.event.ProfileHolder;
import app.event.BooleanHolder;
import app.event.NewGiftEvent;
import app.event.IndexedValue;
import app.event.ConfigPair;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import reactive.Promise;

import io.reactivex.disposables.CompositeDisposable;

import app.banner.TaskCenter;
import app.banner.Measurement;

import app.cache2.AppInfoHolder;
import app.cache2.QuickWordsManager;
import app.cache2.UserSettingStore;
import app.cache2.ConversationRepository;
import app.cache2.UserTagsManager;
import app.cache.ConversationStore;
import app.beans.FriendPage;
import app.beans.NoticeList;
import app.beans.ExpiringRangeKey;
import app.common.util.ImKeys;
import app.dispatch.DispatchProvider;
import schedulers.SchedulerProvider;
import app.http.HttpRequest;
import app.http.StringResultParser;
import app.upload.FileUploader;
import locator.ServiceLocator;
import response.ApiResponse;
import app.util.StringHelper;
import app.time.Interval;
import json.JsonParser;
import api.heartbeat.HeartbeatApi;
import api.like.LikeApi;
import app.family.FamilyApi;
import family.visitor.FamilyVisitorApi;
import chat.setting.SettingApi;
import world.channel.WorldChannelApi;
import app.invitation.InvitationApi;
import app.invitation.parent.InvitationParent;
import app.screenshot.ScreenshotApi;
import app.user.setting.UserSettingApi;
import app.wechat.api.WechatApi;
import app.intimacy.IntimacyApi;
import app.level.LevelApi;
import app.visitor.VisitorApi;
import app.nickname.NicknameApi;

/**
 * Facade over heartbeat, family, settings, visitor and WeChat APIs and local flag stores; it also
 * republishes several bus events through getBus().
 */
public class UserListBuilder extends BaseEventHub implements ResultListener {
    public static final String TAG = "UserListBuilder";
    public boolean enabled = false;
    public CompositeDisposable disposables = new CompositeDisposable();
    public boolean paused = false;

    /**
     * Chooses between a local skip and a real heartbeat request. The skip branch never reaches the
     * server, so its result comes only from skipHeartbeat on the default dispatcher, while the
     * server branch hands the response to handleHeartbeat on the main scheduler.
     */
    public Promise<HeartbeatBean> sendHeartbeat(long duration) {
        TUser selfUser = UserRepository.getInstance().getSelfUser();
        ConfigBean pelteLorConfig = getHallConfig();
        // A female user whose unread messages reach the configured limit does not send the heartbeat
        if (null != selfUser && selfUser.getGender() == 0 && pelteLorConfig != null && pelteLorConfig.getUnreadMessageCount() > 0
                && getUnreadCount() >= pelteLorConfig.getUnreadMessageCount()) {
            // The condition needs a known self user, gender 0, a config present and a positive
            // limit. A limit of 0 or less turns the check off, so the heartbeat is always sent.
            // For example, with a limit of 5 and 5 unread, the call is skipped; with 4 unread, it
            // is sent.
            return Promise.just(true)
                    .observeOn(DispatchProvider.getDefaultDispatcher())
                    .map(b -> skipHeartbeat(b));
        } else {
            return HeartbeatApi.getHeartbeat(duration)
                    .observeOn(SchedulerProvider.main())
                    .map(heartbeatBean -> handleHeartbeat(duration, heartbeatBean));
        }
    }

    public Promise<ApiResponse<com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.GiftBean>> fetchGifts(long receiverId,
            long giftId) {
        return HeartbeatApi.sendHeartbeatGift(receiverId, giftId);
    }

    public Promise<FriendPage> fetchRankByType(int type) {
        // The rank list is turned into a FriendPage on the main scheduler by loadIntimacyRank.
        return IntimacyApi.listRank(type)
                .observeOn(SchedulerProvider.main())
                .flatMap(rankListBean -> {
                    return loadIntimacyRank(rankListBean);
                });
    }

    public boolean isCacheEmpty() {
        return AppInfoHolder.getInstance().isFlagOne();
    }

    public boolean hasCachedKey(String messageId) {
        return AppInfoHolder.getInstance().hasEntryA(messageId);
    }

    public Promise<Boolean> checkBlockedUser(long userId) {
        // Observes the C2C conversation for this user and maps each emission through
        // isVideoTipClosed2.
        return ConversationRepository.getInstance()
                .observeConversation(ImKeys.buildC2cTopic(userId))
                .map(response -> isVideoTipClosed2(response));
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Gender 0 is passed as isMale. Without a self user, the answer is always false.
     */
    public boolean isHiddenForFemale() {
        TUser selfUser = UserRepository.getInstance().getSelfUser();
        if (null == selfUser) {
            return false;
        }
        boolean isMale = (selfUser.getGender() == 0);
        return QuickWordsManager.getInstance().hasShortWords(isMale);
    }

    public boolean isNotificationEnabled() {
        return UserSettingStore.getInstance().isIntimacyGuideShown();
    }

    /**
     * One-shot read: it returns true at most once for each setPendingFlag(true) and clears the
     * flag as it reads.
     */
    public boolean consumePendingFlag() {
        if (enabled) {
            enabled = false;
            return true;
        }
        return false;
    }

    public boolean hasCachedUser() {
        return AppInfoHolder.getInstance().isFlagThree();
    }

    public boolean containsKey(String messageId) {
        return AppInfoHolder.getInstance().hasEntryB(messageId);
    }

    /**
     * Same gender rule and null-user fallback as isHiddenForFemale, but it checks hasWords instead
     * of hasShortWords.
     */
    public boolean isHiddenForMale() {
        TUser selfUser = UserRepository.getInstance().getSelfUser();
        if (null == selfUser) {
            return false;
        }
        boolean isMale = (selfUser.getGender() == 0);
        return QuickWordsManager.getInstance().hasWords(isMale);
    }

    public boolean isVoiceEnabled() {
        return UserSettingStore.getInstance().isRecommendEnabled();
    }

    public boolean hasCachedData() {
        return AppInfoHolder.getInstance().isFlagFive();
    }

    public Promise<Boolean> fetchSignStatus() {
        return TaskCenter.getInstance().observeTodoDone();
    }

    public Promise<ApiResponse<com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.JoinBean>> fetchFamilyJoinList(long familyId) {
        return FamilyApi.join(familyId);
    }

    public Promise<ApiResponse<KickOutBean>> fetchKickOutList(long familyId, long memberId) {
        return FamilyApi.kickOut(familyId, memberId);
    }

    public Promise<ApiResponse<LikeBean>> fetchLikes(long level, int region, String key) {
        return LikeApi.sendLike(level, region, key);
    }

    public PelteLorUserTagsBean getUserTags() {
        return UserTagsManager.getInstance().getUserTags();
    }

    public Promise<MessageHistoryBean> fetchMessageHistory(Long roomId, int pageNumber) {
        return WorldChannelApi.getMessageHistory(roomId, pageNumber);
    }

    public void clearSession() {
        ConversationStore.getInstance().markAllRead();
    }

    public Promise<Boolean> setMuted(long peerId, boolean enabled) {
        return ConversationStore.getInstance().setC2CTop(peerId, enabled);
    }

    public Promise<Boolean> setNotify(long friendId, boolean enabled) {
        return ConversationStore.getInstance().setC2CNotify(friendId, enabled);
    }

    public Promise<Boolean> setVisible(long friendId, boolean isTop) {
        return ConversationStore.getInstance().setGroupTop(friendId, isTop);
    }

    /**
     * Only the second half of the pair is forwarded, wrapped in a StringResult.
     */
    public final void postPayload(StringPair event) {
        getBus().post(new StringResult(event.getSecond()));
    }

    /**
     * Only payloads whose "type" is 2001014 go on the bus as a ProfileHolder. Input that is not
     * JSON or has no integer "type" is logged and dropped, and a payload that fails to parse into
     * ProfileHolder is swallowed after its stack trace is printed.
     */
    public void handleTypeNotify(StringPair event) {
        int type = 0;
        try {
            JSONObject jsonObject = new JSONObject(event.getSecond());
            type = jsonObject.getInt("type");
        } catch (JSONException e) {
            Log.e("MAIN", "onMQTTTNotify exception", e);
            return;
        }
        if (type != 2001014) {
            return;
        }
        try {
            JsonParser jsonParser = new JsonParser();
            ProfileHolder userInfoBean = jsonParser.parse(event.getSecond(), ProfileHolder.class);
            getBus().post(userInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty payloads are ignored. There is no try/catch here, unlike handleChatNotify, so
     * a payload without a "data" object throws to the caller. If "target" is missing, a LongEvent
     * holding null is still posted.
     */
    public final void handleIntimacyChange(StringPair payload) {
        String jsonString = payload.getSecond();
        if (StringHelper.isEmpty(jsonString)) return;
        Long targetId = JSON.parseObject(jsonString).getJSONObject("data").getLong("target");
        Log.d(TAG, "onIntimacyChange: " + targetId);
        getBus().post(new LongEvent(targetId));
    }

    /**
     * The payload is parsed twice, once for each field. Any parse or structure failure is caught
     * and nothing is posted, but missing fields still post a PairEvent with null parts.
     */
    public final void handleChatNotify(StringPair payload) {
        String jsonString = payload.getSecond();
        if (StringHelper.isEmpty(jsonString)) return;
        try {
            Long userId = JSON.parseObject(jsonString).getJSONObject("data").getLong("userId");
            String chatContent = JSON.parseObject(jsonString).getJSONObject("data").getString("content");
            getBus().post(new PairEvent(userId, chatContent));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Promise<InvitationParent> fetchServerTime() {
        return InvitationApi.getParent();
    }

    public Promise<String> uploadText(String str, String str2) {
        // A null body is sent as an empty string so the request builder always gets a non-null
        // form body.
        return HttpRequest.create().setPath(str).setFormBody(null == str2 ? "" : str2).setConverter(new StringResultParser())
                .request(String.class);
    }

    public Promise<String> postFormParams(String str, String str2) {
        // Same null-to-empty rule as uploadText, but the text goes in a JSON body.
        return HttpRequest.create().setPath(str).setJsonBody(null == str2 ? "" : str2).setConverter(new StringResultParser())
                .request(String.class);
    }

    public Promise<String> reportAction(int type, long reportedId, long creativeId, String nickName) {
        return ScreenshotApi.reportScreenshot(type, reportedId, creativeId, nickName);
    }

    public Promise<ApiResponse<QuitBean>> fetchQuitList(long familyId) {
        return FamilyApi.quit(familyId);
    }

    public Promise<RandomNicknameBean> fetchRandomNickname(int gender) {
        return NicknameApi.getRandomNickname(gender);
    }

    public Promise<Measurement> fetchAuthStatus() {
        return TaskCenter.getInstance().observeRegisterAward();
    }

    public Promise<Measurement> fetchFriendStatus(long friendId) {
        return TaskCenter.getInstance().observeReward(friendId);
    }

    public Promise<Boolean> fetchSwitchState() {
        return ConversationStore.getInstance().refreshAll();
    }

    public boolean isTagEnabled(String str) {
        return UserSettingStore.getInstance().removeQuickWord(str);
    }

    public Promise<ApiResponse<MemberRemoveManagerBean>> fetchMemberRemoves(long familyId, long memberId) {
        return FamilyApi.removeManager(familyId, memberId);
    }

    public void refreshToken() {
        ConversationStore.getInstance().reportDeletedMessages();
    }

    public Promise<ApiResponse<ResetNewVisitorsBean>> fetchNewVisitors() {
        return VisitorApi.fetchNewVisitors();
    }

    public Promise<ApiResponse<BagGiftBean>> fetchBagGifts(List<Long> receiverIds, long bagId, long quantity) {
        return WorldChannelApi.sendBagGift(receiverIds, bagId, quantity);
    }

    public Promise<ApiResponse<com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans.GiftBean>> fetchGiftsForUsers(List<Long> receiverIds,
                                                                                                                                     long giftId, long quantity) {
        return WorldChannelApi.sendGift(receiverIds, giftId, quantity);
    }

    public void putCache(String messageId) {
        AppInfoHolder.getInstance().addEntryA(messageId);
    }

    public Promise<ApiResponse<GeneralPriceBean>> fetchGeneralPrice(long generalPrice) {
        return SettingApi.setGeneralPrice(generalPrice);
    }

    public Promise<ApiResponse<MatchBean>> setMatchOpen(boolean z) {
        return SettingApi.setMatchOpen(z);
    }

    public Promise<ApiResponse<VideoPriceBean>> fetchVideoPrice(long videoPrice) {
        return SettingApi.setVideoPrice(videoPrice);
    }

    public Promise<ApiResponse<VoicePriceBean>> fetchVoicePrice(long voicePrice) {
        return SettingApi.setVoicePrice(voicePrice);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void resetNewGiftFlag() {
        UserSettingStore.getInstance().setIntimacyGuideShown(true);
    }

    public void setPendingFlag(boolean b) {
        enabled = b;
    }

    /**
     * Clears the flag that onPelteLorConfigChangedEvent sets when the gift version changes.
     */
    public void clearSettingFlag() {
        AppInfoHolder.getInstance().setFlagThree(false);
    }

    public void saveKey(String messageId) {
        AppInfoHolder.getInstance().addEntryB(messageId);
    }

    public void setFlagState(boolean isVoiceEnabled) {
        UserSettingStore.getInstance().setRecommendEnabled(isVoiceEnabled);
    }

    public Promise<ApiResponse<MatchBean>> fetchMatchRecords(boolean flag) {
        return SettingApi.resetMatch(flag);
    }

    public void enableCacheFlag() {
        AppInfoHolder.getInstance().setFlagFive(true);
    }

    public Promise<Boolean> fetchCheckState(boolean b) {
        // The raw response is reduced to a Boolean by handleShowGuardResponse.
        return UserSettingApi.setShowGuard(b)
                .map(response -> handleShowGuardResponse(response));
    }

    public Promise<ApiResponse<MatchBean>> setShowLevel(boolean z) {
        return UserSettingApi.setShowLevel(z);
    }

    public Promise<ApiResponse<MatchBean>> fetchMatchRequests(boolean z) {
        return UserSettingApi.setShowMedal(z);
    }

    public Promise<ApiResponse<MatchBean>> fetchMatchCount(boolean z) {
        return UserSettingApi.setPosition(z);
    }

    public void updateLastCheckTime() {
        UserSettingStore.getInstance().setLastShowSignTime(System.currentTimeMillis());
    }

    /**
     * Stores the cached config timestamp rather than System.currentTimeMillis(), so isCacheExpired
     * measures against the same time source.
     */
    public void updateLastSeen() {
        UserSettingStore.getInstance().setLastNotShowVipIntroTime(AppConfigLoader.getInstance().getCachedTimestamp());
    }

    /**
     * Stores the cached config timestamp for isLikeDue, for the same reason as updateLastSeen.
     */
    public void updateLastActive() {
        UserSettingStore.getInstance().setLastNotShowVideoCallRefuseTime(AppConfigLoader.getInstance().getCachedTimestamp());
    }

    /**
     * True once the current wall-clock time is no longer within the Interval of the last stored
     * sign time. It stays true until updateLastCheckTime stores a new time.
     */
    public boolean isHeartbeatDue() {
        return !Interval.isWithin(System.currentTimeMillis(), UserSettingStore.getInstance().getLastShowSignTime());
    }

    /**
     * Compares the cached config timestamp, not the device clock, against the time stored by
     * updateLastActive, so both sides use the same time source.
     */
    public boolean isLikeDue() {
        return !Interval.isWithin(AppConfigLoader.getInstance().getCachedTimestamp(), UserSettingStore.getInstance().getLastNotShowVideoCallRefuseTime());
    }

    /**
     * Same cached-timestamp comparison against the time stored by updateLastSeen.
     */
    public boolean isCacheExpired() {
        return !Interval.isWithin(AppConfigLoader.getInstance().getCachedTimestamp(), UserSettingStore.getInstance().getLastNotShowVipIntroTime());
    }

    public Promise<ApiResponse<ShutUpBean>> fetchShutUpList(long familyId, long memberId, long volume) {
        return FamilyApi.shutUp(familyId, memberId, volume);
    }

    public Promise<ApiResponse<SignInBean>> fetchSignIn() {
        return TaskCenter.getInstance().observeSignInList();
    }

    public Promise<ApiResponse<TransferBean>> fetchTransfers(long familyId, long memberId) {
        return FamilyApi.transfer(familyId, memberId);
    }

    public Promise<ApiResponse<UploadBean>> uploadVideo(ExpiringRangeKey conversationInfoBean, FileUploader.ProgressCallback callback) {
        // The upload result is passed on main to loadConversationInfo together with the original
        // key, so the follow-up request has both the key and the uploaded url.
        return ServiceLocator.getService(FileUploader.class).upload(conversationInfoBean, callback)
                .observeOn(SchedulerProvider.main())
                .flatMap(url -> loadConversationInfo(conversationInfoBean, url));
    }

    public Promise<ApiResponse<TimeBean>> fetchTimeRecords(long friendId, long type) {
        return VisitorApi.fetchTimes(friendId, type);
    }

    public Promise<ApiResponse<VisitBean>> fetchVisitors(long type) {
        return VisitorApi.fetchVisits(type);
    }

    public Promise<ApiResponse<com.evdarex.datacenter.http.modules.business.peltelor.im.familyvisitor.beans.JoinBean>> fetchVisitorJoins(long roomId) {
        return FamilyVisitorApi.joinFamily(roomId);
    }

    public Promise<NoticeList> fetchWeChatInfo(int type) {
        // The level rank list is turned into a NoticeList on the main scheduler by loadLevelRank.
        return LevelApi.listRank(type)
                .observeOn(SchedulerProvider.main())
                .flatMap(rankListBean -> {
                    return loadLevelRank(rankListBean);
                });
    }

    /**
     * Re-posts the event unchanged onto this class's own bus.
     */
    @Subscribe
    public void onAlwaysServiceOpenedChanged(BooleanHolder event) {
        getBus().post(event);
    }

    @Subscribe
    public void onIsNewGiftChanged(NewGiftEvent event) {
        getBus().post(event);
    }

    @Subscribe
    public void onLogout(IndexedValue event) {
        // Disposes all tracked subscriptions and swaps in a new container, because a disposed
        // CompositeDisposable would dispose anything added to it later. When it is already empty,
        // the same container is kept.
        if (disposables.size() > 0) {
            disposables.dispose();
            disposables = new CompositeDisposable();
        }
    }

    @Subscribe
    public void onPelteLorConfigChangedEvent(ConfigPair event) {
        // Sets flag three only when there is a previous config and its gift version differs from
        // the new one, so the very first config never sets it. The event is reposted either way.
        // getSecond() is dereferenced without a null check.
        if (event.getFirst() != null && event.getFirst().getGiftVersion() != event.getSecond().getGiftVersion()) {
            AppInfoHolder.getInstance().setFlagThree(true);
        }
        getBus().post(event);
    }

    @Subscribe
    public void onPelteLorDicsChangedEvent(DicsResult event) {
        getBus().post(event);
    }

    public Promise<com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.InfoBean> fetchWechatUserInfo() {
        return WechatApi.getWechatInfo();
    }

    public Promise<ApiResponse<InviteBean>> fetchInvites(long targetId) {
        return WechatApi.getInvites(targetId);
    }

    public Promise<HaveBean> fetchHaveWechat(long type) {
        return WechatApi.hasWechat(type);
    }

    public Promise<PurchaseBean> fetchPurchases(long type) {
        return WechatApi.getPurchases(type);
    }

    public Promise<ApiResponse<com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.SettingBean>> fetchWechatSettings(String key,
            long userId) {
        return WechatApi.updateSetting(key, userId);
    }

    public Promise<ViewBean> fetchWechatView(long type) {
        return WechatApi.getViews(type);
    }
}
