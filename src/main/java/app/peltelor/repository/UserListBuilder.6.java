package app.peltelor.repository;

import android.os.Build;
import banner.ImAccount;
import app.banner.LabelPair;
import app.banner.ServerSession;
import app.banner.TaskCenter;
import app.base.BaseApi;
import app.cache2.ChatSettingHolder;
import cache.DicsConfigHolder;
import app.cache2.FamilyLevelConfigHolder;
import app.cache2.IntimacyLevelConfigHolder;
import app.cache2.MedalConfigHolder;
import app.cache2.PelteLorConfigHolder;
import app.cache2.VisitorCounter;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.DicsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.LevelConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.RoleBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.SettingBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.SignBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.BanListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.BlockListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.FeedbackBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.BindCodeListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.MyBean;
import com.evdarex.datacenter.repository.beans.PelteLorInvitationIncomeDetailBean;
import app.cache.ConversationStore;
import app.family.FamilyApi;
import familyrecord.FamilyRecordApi;
import app.hall.HallApi;
import app.intimacy.IntimacyApi;
import app.invitation.InvitationApi;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import app.medal.MedalApi;
import app.beans.ChatMessageInfo;
import app.beans.ExchangeShopItem;
import app.beans.FamilyDetail;
import app.beans.FamilyList;
import model.GuardPage;
import model.HallUser;
import app.beans.MemberList;
import app.beans.NamedCount;
import app.beans.RangeKey;
import app.beans.RankBoard;
import app.beans.RankList;
import app.beans.RankList2;
import app.beans.RoomMemberList;
import app.beans.TimeRangePage;
import app.beans.UserInfo;
import app.beans.UserListResponse;
import app.beans.UserListResult;
import app.beans.UserPage;
import app.beans.UserProfile;
import app.user.moderation.UserModerationApi;
import response.ApiResponse;
import reactive.Promise;
import schedulers.SchedulerProvider;
import locator.ServiceLocator;
import chat.setting.SettingApi;
import app.upload.FileUploader;
import app.upload.UploadItem;
import util.ListUtils;
import video.VideoApi;
import family.visitor.FamilyVisitorApi;

/**
 * Facade over the family, hall, invitation, intimacy, medal and settings APIs and their config
 * holders; most methods return a Promise, and the mapping steps are inherited from AutoGreetBase.
 */
public class UserListBuilder extends BaseEventHub implements ResultListener {
    public boolean enabled = false;

    /**
     * When rangeKey is non-null it is uploaded first and the returned file id is sent with the
     * update. Otherwise the update goes out with a null file argument, so the server receives no
     * new file.
     */
    public Promise<ApiResponse<SettingBean>> loadSettingList(
        long familyId, String familyName,
        RangeKey rangeKey, String description, String notices,
        Boolean allow, Boolean joinCheck, Boolean inviteApproval) {
        if (rangeKey != null) {
            // Both branches switch to the io scheduler before the follow-up flatMap, so the
            // chained request and its mapping never run on the thread that delivered the upload
            // result.
            return ServiceLocator.get(FileUploader.class)
                .upload(rangeKey, null)
                .observeOn(SchedulerProvider.io())
                .flatMap(fileId -> updateProfile(familyId, familyName, description, notices, allow, joinCheck, inviteApproval, fileId))
                .flatMap(resp -> loadFamilyThenPost(familyId, resp));
        } else {
            // In this branch the follow-up load goes through loadFamilyIfNamed, which is given
            // familyName as well as the response.
            return FamilyApi.updateSetting(familyId, familyName, null, description, notices, allow, joinCheck, inviteApproval)
                .observeOn(SchedulerProvider.io())
                .flatMap(resp -> loadFamilyIfNamed(familyName, familyId, resp));
        }
    }

    public Promise<ApiResponse<SignBean>> getSignBean(long familyId) {
        return FamilyApi.sign(familyId);
    }

    public Promise<ApiResponse<FeedbackBean>> submitFeedback(
        int type, String content, List<UploadItem> imageUrls, String phone) {

        // A null or empty image list skips the upload step and submits with null images; only a
        // non-empty list is uploaded, and its file ids are passed on.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            return ServiceLocator.get(FileUploader.class)
                .uploadAll(imageUrls, null)
                .observeOn(SchedulerProvider.io())
                .flatMap(fileIds -> fetchRoomStatus(type, content, phone, fileIds));
        } else {
            return UserModerationApi.submitFeedback(type, content, null, phone);
        }
    }

    public Promise<List<RankList2>> loadChannelList() {
        // Both configs must resolve before the zip emits; if either fails, the whole chain fails
        // and no list is built.
        return Promise.zip(ConfigRepository.getInstance().getLantaRenConfig(),
                ConfigRepository.getInstance().getHallCommonConfig(),
                (roomConfig, hallConfig) -> packConfigs(roomConfig, hallConfig))
            .flatMap(configs -> resolveHammerGifts(configs))
            .map(configs -> buildItemNums(configs));
    }

    public Promise<BanListBean> getBanList(int page, int pageSize) {
        return UserModerationApi.fetchBanList(page, pageSize);
    }

    public Promise<BindCodeListBean> getBindCodeList(int page, int pageSize) {
        return InvitationApi.listBindCodes(page, pageSize);
    }

    public Promise<BlockListBean> getBlockList(int page, int pageSize) {
        return UserModerationApi.fetchBlockList(page, pageSize);
    }

    public Promise<LabelPair> getRoomState() {
        return TaskCenter.getInstance().getRoomConfig();
    }

    public Promise<UserProfile> loadUserProfile() {
        // Self user, IM setting config and rating are fetched together. The config comes from the
        // cache when present, so only a cold cache adds a network call.
        return Promise.combine(ProfileRepository.getInstance().fetchSelfUser(), getImSettingConfigOrFetch(),
                ProfileRepository.getInstance().getRating(),
                (user, config, rating) -> packUserRating(user, config, rating))
            .map(results -> buildPriceTable(results));
    }

    public Promise<UserProfile> loadUserConfigInfo() {
        return Promise.combine(ProfileRepository.getInstance().fetchSelfUser(), getImSettingConfigOrFetch(),
                ProfileRepository.getInstance().getRating(),
                (user, config, rating) -> packUserRatingAlt(user, config, rating))
            .map(results -> buildPriceListNoTactics(results));
    }

    public final com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean getImSettingConfig() {
        return ChatSettingHolder.getInstance().getConfig();
    }

    public final Promise<com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean> fetchImSettingConfig() {
        return SettingApi.getConfig()
            .observeOn(SchedulerProvider.io())
            .map(bean -> cacheRoomConfig(bean));
    }

    /**
     * Cache-or-fetch: returns the held config without a request when one exists. A fetch goes
     * through fetchImSettingConfig, which passes the bean to cacheRoomConfig, so later calls can
     * use the cache.
     */
    public final Promise<com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean> getImSettingConfigOrFetch() {
        com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean cached = getImSettingConfig();
        return cached == null ? fetchImSettingConfig() : Promise.just(cached);
    }

    public Promise<com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.InfoBean> getImSettingInfo() {
        return SettingApi.getInfo();
    }

    public ImAccount getImAccount() {
        return TaskCenter.getInstance().getCurrentTask();
    }

    public Promise<UserProfile> loadRoomUserInfo() {
        return Promise.combine(ProfileRepository.getInstance().fetchSelfUser(), getImSettingConfigOrFetch(),
                ProfileRepository.getInstance().getRating(),
                (user, config, rating) -> packUserRatingThird(user, config, rating))
            .map(results -> buildPriceListThird(results));
    }

    public com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean getHallConfig() {
        return PelteLorConfigHolder.getInstance().getConfig();
    }

    public Promise<com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean> fetchHallConfig() {
        return HallApi.getHallConfig()
            .map(bean -> cacheHallConfig(bean));
    }

    /**
     * Same cache-or-fetch rule as the IM setting config. Unlike it, fetchHallConfig does not
     * switch to the io scheduler before cacheHallConfig.
     */
    public Promise<com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean> getHallConfigOrFetch() {
        com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean cached = getHallConfig();
        return cached == null ? fetchHallConfig() : Promise.just(cached);
    }

    public int getUnreadCount() {
        return ConversationStore.getInstance().getUnreadCount();
    }

    public List<ChatMessageInfo> getAllMessages() {
        return ConversationStore.getInstance().getAllConversations();
    }

    public List<ChatMessageInfo> getRecentMessages() {
        return ConversationStore.getInstance().getDaShanConversations();
    }

    /**
     * Returns a summary text plus a total count over the recent conversations. An empty or null
     * list returns the default text with a count of 0.
     */
    public NamedCount getLatestMessageSummary() {
        List<ChatMessageInfo> itemList = getRecentMessages();
        if (ListUtils.isEmpty(itemList) || itemList.size() == 0) {
            return new NamedCount("暂无更多搭讪消息", 0);
        }

        // AtomicInteger keeps the sum correct when the parallel stream below adds from several
        // threads.
        AtomicInteger totalCount = new AtomicInteger(0);

        // parallelStream exists only from API level N. Older devices fall back to a plain loop
        // that adds each item's getType() value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            itemList.parallelStream().forEach(item -> sumCounts(totalCount, item));
        } else {
            for (ChatMessageInfo msg : itemList) {
                totalCount.addAndGet(msg.getType());
            }
        }

        // Stays at the default text when no conversation has a positive getType() and a non-null
        // raw message.
        String summaryText = "暂无更多搭讪消息";

        // The summary describes the first conversation that has a positive count and a last message
        for (ChatMessageInfo item : itemList) {
            // Only the first matching conversation sets the text; the break below stops the scan,
            // so list order decides which message is shown.
            if (item.getType() > 0) {
                V2TIMMessage v2Msg = item.getRaw();
                if (v2Msg == null) continue;
                CharSequence originContent = item.getText();
                // Square brackets are stripped from the item text because the formats below wrap
                // it in their own brackets. For example, "[图片]" becomes "图片", giving "[收到图片消息]".
                String displayText = originContent != null ? ("" + originContent).replace("[", "").replace("]", "") : "";

                // Element type 1 shows the message's own text element unchanged. Types 3 and 4,
                // type 2, and all other types each use their own bracketed template around the
                // stripped item text.
                if (v2Msg.getElemType() == 1) {
                    summaryText = v2Msg.getTextElem().getText();
                } else if (v2Msg.getElemType() == 3 || v2Msg.getElemType() == 4) {
                    summaryText = "[收到" + displayText + "消息]";
                } else if (v2Msg.getElemType() == 2) {
                    summaryText = "[您有新的搭讪消息:" + displayText + "]";
                } else {
                    summaryText = "[您有新的" + displayText + "搭讪消息]";
                }
                break;
            }
        }

        return new NamedCount(summaryText, totalCount.get());
    }

    public DicsBean getDicsConfig() {
        return DicsConfigHolder.getInstance().getConfig();
    }

    public Promise<DicsBean> fetchDicsConfig() {
        return BaseApi.getDics()
            .map(bean -> cacheDics(bean));
    }

    /**
     * Cache-or-fetch for the dictionary config. As with the hall config, no scheduler switch
     * happens before caching.
     */
    public Promise<DicsBean> getDicsConfigOrFetch() {
        DicsBean cached = getDicsConfig();
        return cached == null ? fetchDicsConfig() : Promise.just(cached);
    }

    public Promise<List<ExchangeShopItem>> loadFeatureList() {
        return getHallConfigOrFetch()
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadExchangeShopGoods(bean));
    }

    public Promise<UserListResponse> loadRecordList(long id, Long startTime, int limit) {
        return FamilyApi.listApplies(id, startTime, limit)
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadApplyList(bean));
    }

    public Promise<MemberList> loadUserPage(long familyId, int page, int pageSize) {
        return FamilyRecordApi.getDetail(familyId, page, pageSize)
            .observeOn(SchedulerProvider.io())
            .flatMap(memberListResp -> loadCharmRank(page, pageSize, memberListResp));
    }

    public Promise<FamilyDetail> loadLevelDetail(long familyId) {
        return FamilyApi.getDetail(familyId)
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadFamilyDetail(bean));
    }

    public Promise<RankList> loadPagedList(long blogId, int page, int pageSize) {
        return FamilyRecordApi.listVisitors(blogId, page, pageSize)
            .observeOn(SchedulerProvider.io())
            .flatMap(blogIconResp -> loadIntimacyRank(page, pageSize, blogIconResp));
    }

    public LevelConfigBean getLevelConfig() {
        return FamilyLevelConfigHolder.getInstance().getConfig();
    }

    public Promise<LevelConfigBean> fetchLevelConfig() {
        return FamilyApi.getLevelConfig()
            .observeOn(SchedulerProvider.io())
            .map(bean -> cacheLevelConfig(bean));
    }

    /**
     * Cache-or-fetch for the family level config; a fetched bean passes through cacheLevelConfig.
     */
    public Promise<LevelConfigBean> getLevelConfigOrFetch() {
        LevelConfigBean cached = getLevelConfig();
        return cached == null ? fetchLevelConfig() : Promise.just(cached);
    }

    public Promise<FamilyList> loadRankList(int page, int pageSize) {
        return FamilyApi.listFamilies(page, pageSize)
            .observeOn(SchedulerProvider.io())
            .map(bean -> buildFamilyList(bean));
    }

    public Promise<RoomMemberList> loadGiftRecords(long familyId, int page, int pageSize, int type) {
        return FamilyApi.listMembers(familyId, page, pageSize, type)
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadMemberList(bean));
    }

    public Promise<RoleBean> getRoleInfo(long familyId) {
        return FamilyApi.getRole(familyId);
    }

    /**
     * Three requests run in order: the family detail, then the unhandled applies for that family,
     * then the caller's own family info using that number. A failure at any step fails the result.
     */
    public Promise<UserInfo> loadMemberStatus(long familyId) {
        return FamilyApi.getDetail(familyId)
            .observeOn(SchedulerProvider.io())
            .flatMap(familyDetail -> loadUnhandledApplies(familyId, familyDetail))
            .flatMap(uNum -> loadSelfFamilyInfo(familyId, uNum));
    }

    public Promise<UserListResult> loadFamilyMembers(long familyId, int page, int pageSize) {
        return FamilyVisitorApi.listVisitors(familyId, page, pageSize)
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadVisitorList(bean));
    }

    public Promise<UserPage> loadFamilyDetails(long familyId, int page, int pageSize) {
        return FamilyRecordApi.listMembers(familyId, page, pageSize)
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadWealthRank(page, pageSize, bean));
    }

    public Promise<List<String>> loadRoomUserIds(long anchorId, int limit) {
        // When isHiddenForFemale() is false, this returns an empty list at once without a network
        // request; only otherwise is the interaction status requested.
        if (!isHiddenForFemale()) {
            return Promise.just(Collections.emptyList());
        }
        return HallApi.getInteractionStatus(anchorId)
            .observeOn(SchedulerProvider.io())
            .map(bean -> getRecommendedUsers(limit, bean));
    }

    public List<ChatMessageInfo> getPendingMessages() {
        return ConversationStore.getInstance().getGroupConversations();
    }

    /**
     * The payout is requested for userId only; depth is used afterwards, in getRemainingPayout, to
     * derive the returned number.
     */
    public Promise<Long> loadCount(long userId, long depth) {
        return IntimacyApi.getPayout(userId)
            .map(payout -> getRemainingPayout(depth, payout));
    }

    public Promise<Long> loadUserIdByUser(long userId) {
        return UserRepository.getInstance().fetchUserById(userId)
            .observeOn(SchedulerProvider.io())
            .flatMap(user -> loadIntimacyConfig(user));
    }

    public Promise<GuardPage> loadFamilySigns(long familyId, int page, int pageSize) {
        return IntimacyApi.listGuardSelf(familyId, page, pageSize)
            .observeOn(SchedulerProvider.io())
            .flatMap(guardSelfBeanPage -> loadGuardPage(page, pageSize, guardSelfBeanPage));
    }

    public List<ChatMessageInfo> getHistoryMessages() {
        return ConversationStore.getInstance().getIntimacyConversations();
    }

    public com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean getIntimacyLevelConfig() {
        return IntimacyLevelConfigHolder.getInstance().getConfig();
    }

    public Promise<com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean> fetchIntimacyLevelConfig() {
        return IntimacyApi.getLevelConfig()
            .observeOn(SchedulerProvider.io())
            .map(levelConfigBean -> cacheLevelConfig2(levelConfigBean));
    }

    /**
     * Cache-or-fetch for the intimacy level config. It is a different bean type from the family
     * level config and has its own holder and cacheLevelConfig2.
     */
    public Promise<com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean> getIntimacyLevelConfigOrFetch() {
        com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean cached = getIntimacyLevelConfig();
        return cached == null ? fetchIntimacyLevelConfig() : Promise.just(cached);
    }

    public Promise<com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.InfoBean> getInvitationInfo() {
        return InvitationApi.getInfo();
    }

    public Promise<PelteLorInvitationIncomeDetailBean> loadInvitationIncome(int page, int pageSize) {
        return InvitationApi.getIncomeDetail(page, pageSize)
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadIncomeDetail(bean));
    }

    public Promise<RankBoard> loadInvitationRecords(int page, int pageSize) {
        return InvitationApi.listRewardRank(page, pageSize)
            .observeOn(SchedulerProvider.io())
            .map(bean -> buildRewardRank(page, pageSize, bean));
    }

    /**
     * Loads the self user info, then maps it to a single string through getInviteUrl.
     */
    public Promise<String> loadCurrentUserTip() {
        return loadSelfUserInfo()
            .observeOn(SchedulerProvider.io())
            .map(bean -> getInviteUrl(bean));
    }

    /**
     * lastId is nullable and is passed through unchanged as the paging cursor, unlike the
     * page-number methods.
     */
    public Promise<TimeRangePage> loadBadgeList(Long lastId, int pageSize) {
        return InvitationApi.listUsers(lastId, pageSize)
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadInvitedUsers(bean));
    }

    public Promise<Boolean> checkFeatureEnabled() {
        return SettingApi.openGreet()
            .map(map -> isOpen(map));
    }

    public com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean getMedalConfig() {
        return MedalConfigHolder.getInstance().getConfig();
    }

    public Promise<com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean> fetchMedalConfig() {
        return MedalApi.getConfig()
            .observeOn(SchedulerProvider.io())
            .map(bean -> cacheMedalConfig(bean));
    }

    /**
     * Cache-or-fetch for the medal config; a fetched bean passes through cacheMedalConfig.
     */
    public Promise<com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean> getMedalConfigOrFetch() {
        com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean cached = getMedalConfig();
        return cached == null ? fetchMedalConfig() : Promise.just(cached);
    }

    public List<ServerSession> getCurrentAccounts() {
        return TaskCenter.getInstance().getActivityItems();
    }

    public Promise<MyBean> loadMyVideoInfo() {
        return VideoApi.getMyVideoInfo();
    }

    public Promise<List<HallUser>> loadNearbyListByGender(
        Boolean online,
        Integer gender,
        Integer minAge,
        String maxAge,
        String region,
        int page,
        int pageSize, Boolean all) {
        // The self user is read from the local holder, not fetched. With no user the gender counts
        // as 0.
        TUser user = ProfileRepository.getInstance().getSelfUser();
        int value = user == null ? 0 : user.getGender();
        // The gender value sent is the opposite flag of the caller's: 0 maps to 1, and any other
        // value, including none, maps to 0. For example, a self gender of 2 sends 0. The caller's
        // gender filter is passed separately.
        int genderValue = value == 0 ? 1 : 0;

        return HallApi.getNearby(genderValue, online, gender, minAge, maxAge, region, page, pageSize, all)
            .flatMap(bean -> loadNearbyUsers(bean));
    }

    public Promise<List<HallUser>> loadNewComerList(
        Boolean online,
        Integer gender,
        Integer minAge,
        String maxAge,
        String region,
        int page,
        int pageSize, Boolean all) {
        // Same rule as the nearby list: a missing self user counts as 0, and the gender value sent
        // is 1 only when that gender is 0.
        TUser selfUser = ProfileRepository.getInstance().getSelfUser();
        int genderValue = selfUser == null ? 0 : selfUser.getGender();
        int queryGender = genderValue == 0 ? 1 : 0;

        return HallApi.getNewComer(queryGender, online, gender, minAge, maxAge, region, page, pageSize, all)
            .flatMap(bean -> loadNewComerUsers(bean));
    }

    public int getOnlineCount() {
        return VisitorCounter.getInstance().getCount();
    }
}
