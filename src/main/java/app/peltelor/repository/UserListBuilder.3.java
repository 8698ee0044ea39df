package app.peltelor.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.base.user.voice.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.InteractionStatusBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.NearbyBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.NewComerBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.StatusBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.familyrank.beans.WealthBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.recharge.beans.HammerBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.charmLevel.beans.ConfigsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.GuardSelfBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.PayoutBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.IncomeDetailBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.RewardRankListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.UserInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.UsersBean;
import com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean;
import com.evdarex.datacenter.repository.beans.PelteLorInvitationIncomeDetailBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import resources.Strings;

import app.download.error.DownloadException;

import app.cache2.IntimacyLevelConfigHolder;
import app.cache2.MedalConfigHolder;
import app.cache2.QuickWordsManager;

import beans.GuardPage;
import app.beans.Paging;
import app.beans.RankBoard;
import app.beans.TimeRangePage;
import app.beans.Timeline;
import app.beans.Timeline.Record.RecordDetail;
import app.beans.UserPage;
import app.beans.UserProfile;
import app.beans.UserProfile.UserBadge;

import app.common.util.ImKeys;

import app.user.voice.VoiceApi;

import api.heartbeat.HeartbeatApi;

import response.ApiResponse;

import reactive.Promise;
import io.reactivex.SingleSource;

import schedulers.SchedulerProvider;

public class UserListBuilder extends BaseRepository implements IPelteLorRepository {

    @NonNull
    public static SingleSource<UserPage> loadWealthRank(int page, int pageSize, WealthBean bean) throws Exception {
        // An empty user list returns at once with no entries, so no user fetch is made for zero
        // ids.
        if (bean.getUsers().isEmpty()) {
            UserPage result = new UserPage();
            result.setEntries(Collections.emptyList());
            return Promise.just(result);
        }

        List<Long> userIds = new ArrayList<>(bean.getUsers().size());
        for (WealthBean.UserBean userBean : bean.getUsers()) {
            userIds.add(userBean.getUserId());
        }

        // The fetched users must come back in the order of userIds, because the builder pairs them
        // by position.
        return UserRepository.getInstance()
                .fetchUsersWithFallback(userIds)
                .map(u -> buildWealthRank(bean, page, pageSize, u));
    }

    @NonNull
    public static List getRecommendedUsers(int gender, @NonNull InteractionStatusBean interactionStatusBean) throws Exception {
        // Once an interaction has happened, no recommendations are given.
        if (interactionStatusBean.isInteracted()) {
            return Collections.emptyList();
        }
        TUser selfUser = SelfUserRepository.getInstance().getSelfUser();
        if (selfUser == null) {
            return Collections.emptyList();
        }
        // The second argument is true only when the signed-in user's gender is 0.
        return QuickWordsManager.getBus().randomShortWords(gender, selfUser.getGender() == 0);
    }

    @NonNull
    public static Long getRemainingPayout(long maxIntimacy, PayoutBean payoutBean) throws Exception {
        // The result is clamped at zero, so a payout above the maximum gives 0 instead of a
        // negative number.
        return Math.max(0L, maxIntimacy - payoutBean.getPayout());
    }

    @NonNull
    public static Long getCharmIntimacy(@NonNull TUser user, @NonNull ConfigsBean charmLevelConfig) throws Exception {
        ConfigsBean.ExpBean charmLevel = charmLevelConfig.getLevelConfig(user.getCharmLvl());
        // A charm level with no config entry fails the stream with the charm-level error instead
        // of returning null.
        if (charmLevel == null) {
            throw new DownloadException(1,
                    Utils.getApp().getString(Strings.charm_level_config_missing));
        }
        return charmLevel.getIntimacy();
    }

    @NonNull
    public static Long getLevelIntimacy(@NonNull TUser user, @NonNull com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean levelConfig) throws Exception {
        com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean.ExpBean userLevel = levelConfig.getLevelConfig(user.getLevel());
        // A user level with no config entry fails the stream with the level error.
        if (userLevel == null) {
            throw new DownloadException(1,
                    Utils.getApp().getString(Strings.level_config_missing));
        }
        return userLevel.getIntimacy();
    }

    public static SingleSource<Long> loadIntimacyConfig(TUser user) throws Exception {
        // Gender 0 reads intimacy from the charm-level config; any other value reads it from the
        // user-level config.
        if (user.getGender() == 0) {
            return AppConfigLoader.getInstance().getCharmLevelConfig().map(c -> getCharmIntimacy(user, c));
        } else {
            return AppConfigLoader.getInstance().getLevelConfig().map(c -> getLevelIntimacy(user, c));
        }
    }

    // Bundles the zipped sources into one array for the mapping step.
    @NonNull
    public static Object[] packGuardArgs(@NonNull com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean levelConfig,
                                         @NonNull List users,
                                         @NonNull com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean config) throws Exception {
        return new Object[] {levelConfig, users, config};
    }

    @NonNull
    public static GuardPage buildGuardPage(@NonNull GuardSelfBean bean, int page, int pageSize, @NonNull Object[] packedArgs) throws Exception {
        com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean levelConfig = (com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean) packedArgs[0];
        List<TUser> users = (List<TUser>) packedArgs[1];
        com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean) packedArgs[2];
        List<GuardPage.Entry> entries = new ArrayList<>(bean.getUsers().size());
        // Ranks continue across pages: page is 1-based, so page 3 with pageSize 20 gives bias 40
        // and the first entry gets rank 41.
        int bias = (page - 1) * pageSize;
        for (int i = 0; i < bean.getUsers().size(); ++i) {
            GuardSelfBean.UserBean userBean = bean.getUsers().get(i);
            GuardPage.Entry.IntimacyInfo intimacyInfo = new GuardPage.Entry.IntimacyInfo();
            intimacyInfo.setUpdateTime(userBean.getPayout());
            // Progress is the payout scaled by the configured ratio, so a payout of 50 with a
            // ratio of 2 gives progress 100.
            intimacyInfo.setProgress(userBean.getPayout() * config.getIntimacyRatio());
            intimacyInfo.setLevelId(userBean.getDays());
            // The level is looked up from the intimacy value, while the days count goes into
            // levelId and the payout into updateTime.
            intimacyInfo.setLevelConfig(levelConfig.getLevelByIntimacy(userBean.getIntimacy()));
            GuardPage.Entry entry = new GuardPage.Entry();
            entry.setRank(bias + i + 1);
            // The users list is read by position, so it must hold one user per bean entry, in the
            // same order as the ids passed to fetchUsersWithFallback; a shorter list throws
            // IndexOutOfBoundsException.
            entry.setUser(users.get(i));
            entry.setInfo(intimacyInfo);
            entries.add(entry);
        }
        GuardPage result = new GuardPage();
        result.setEntries(entries);
        return result;
    }

    @NonNull
    private SingleSource<GuardPage> loadGuardPage(int page, int pageSize, GuardSelfBean bean) throws Exception {
        // An empty guard list returns at once without loading the configs or the users.
        if (bean.getUsers().isEmpty()) {
            GuardPage result = new GuardPage();
            result.setEntries(Collections.emptyList());
            return Promise.just(result);
        }

        List<Long> userIds = new ArrayList<>(bean.getUsers().size());
        for (GuardSelfBean.UserBean userBean : bean.getUsers()) {
            userIds.add(userBean.getUserId());
        }

        Promise<com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean> levelConfig = getIntimacyLevelConfigOrFetch();
        Promise<List<TUser>> users = UserRepository.getInstance()
                .fetchUsersWithFallback(userIds);
        Promise<com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean> config = AppConfigLoader.getInstance()
                .getConfig();
        // All three sources must succeed before the page is built; the build then runs on the app
        // scheduler.
        return Promise
                .zip(levelConfig, users, config, UserListBuilder::packGuardArgs)
                .observeOn(SchedulerProvider.scheduler())
                .map(t2 -> buildGuardPage(bean, page, pageSize, t2));
    }

    @NonNull
    public static com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean cacheIntimacyLevelConfig(@NonNull com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean config) throws Exception {
        // The config is cached as a side effect and then passed on unchanged, so the caller can
        // chain on it.
        IntimacyLevelConfigHolder.getInstance().setConfig(config);
        return config;
    }

    @NonNull
    public static PelteLorInvitationIncomeDetailBean buildIncomeDetail(@NonNull IncomeDetailBean bean, @NonNull List users) throws Exception {
        List<PelteLorInvitationIncomeDetailBean.ItemBean> items = new ArrayList<>(bean.getUsers().size());
        for (int i = 0; i < bean.getUsers().size(); ++i) {
            PelteLorInvitationIncomeDetailBean.ItemBean item = new PelteLorInvitationIncomeDetailBean.ItemBean();
            // Users are matched to income rows by index, which relies on the fetched list keeping
            // the order of the requested ids.
            item.setUser((TUser) users.get(i));
            item.setAmount(bean.getUsers().get(i).getAmount());
            items.add(item);
        }
        PelteLorInvitationIncomeDetailBean result = new PelteLorInvitationIncomeDetailBean();
        result.setItems(items);
        return result;
    }

    @NonNull
    public static SingleSource<PelteLorInvitationIncomeDetailBean> loadIncomeDetail(IncomeDetailBean bean) throws Exception {
        if (bean.getUsers().isEmpty()) {
            PelteLorInvitationIncomeDetailBean result = new PelteLorInvitationIncomeDetailBean();
            result.setItems(Collections.emptyList());
            return Promise.just(result);
        }
        List<Long> userIds = new ArrayList<>(bean.getUsers().size());
        for (IncomeDetailBean.UserBean userBean : bean.getUsers()) {
            userIds.add(userBean.getUserId());
        }
        return UserRepository
                .getInstance()
                .fetchUsersWithFallback(userIds)
                .map(u -> buildIncomeDetail(bean, u));
    }

    @NonNull
    public static RankBoard buildRewardRank(int page, int pageSize, @NonNull RewardRankListBean bean) throws Exception {
        // An empty list gives a board with no rows; otherwise ranks are offset by page the same
        // way as in the guard page.
        if (bean.getUsers().isEmpty()) {
            RankBoard result = new RankBoard();
            result.setRows(Collections.emptyList());
            return result;
        }
        int bias = (page - 1) * pageSize;
        List<RankBoard.Row> rows = new ArrayList<>(bean.getUsers().size());
        for (int i = 0; i < bean.getUsers().size(); ++i) {
            RewardRankListBean.UserBean userBean = bean.getUsers().get(i);
            RankBoard.Row row = new RankBoard.Row();
            row.setRank(bias + i + 1);
            row.setNickname(userBean.getNickname());
            row.setPortrait(userBean.getPortrait());
            row.setAmount(bean.getUsers().get(i).getAmount());
            rows.add(row);
        }
        RankBoard result = new RankBoard();
        result.setRows(rows);
        return result;
    }

    // Appends the user's invitation code to the configured share URL.
    @NonNull
    public static String buildShareUrl(@NonNull UserInfoBean bean) throws Exception {
        // The code is appended with "?code=", which assumes the configured URL has no query string
        // of its own.
        return AppConfigLoader.getInstance().getInvitationConfigSync().getData().getShareUrl() + "?code=" + bean.getCode();
    }

    @NonNull
    public static TimeRangePage buildInvitedUsers(@NonNull UsersBean bean, @NonNull List users) throws Exception {
        List<TimeRangePage.TimeRange> entries = new ArrayList<>(bean.getUsers().size());
        for (int i = 0; i < bean.getUsers().size(); ++i) {
            UsersBean.UserBean userBean = bean.getUsers().get(i);
            TimeRangePage.TimeRange entry = new TimeRangePage.TimeRange();
            entry.setId(userBean.getId());
            // Invited users are paired with fetched users by index, so both lists must be the same
            // length and in the same order.
            entry.setUser((TUser) users.get(i));
            entry.setTime(userBean.getTime());
            entries.add(entry);
        }
        TimeRangePage timeRangePage = new TimeRangePage();
        timeRangePage.setEntries(entries);
        return timeRangePage;
    }

    public static SingleSource<TimeRangePage> loadInvitedUsers(UsersBean bean) throws Exception {
        if (bean.getUsers().isEmpty()) {
            TimeRangePage timeRangePage = new TimeRangePage();
            timeRangePage.setEntries(Collections.emptyList());
            return Promise.just(timeRangePage);
        }
        List<Long> userIds = new ArrayList<>(bean.getUsers().size());
        for (UsersBean.UserBean userBean : bean.getUsers()) {
            userIds.add(userBean.getUserId());
        }
        return UserRepository
                .getInstance()
                .fetchUsersWithFallback(userIds)
                .map(u -> buildInvitedUsers(bean, u));
    }

    @NonNull
    public static Boolean isOpen(@NonNull HashMap<String, Object> map) throws Exception {
        // Only a Boolean TRUE under "open" counts; a missing key, a string "true" or any other
        // value gives false.
        return Boolean.TRUE.equals(map.get("open"));
    }

    @NonNull
    public static com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean cacheMedalConfig(@NonNull com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean config) throws Exception {
        // The medal config is cached and then returned so the stream can go on with it.
        MedalConfigHolder.getInstance().setConfig(config);
        return config;
    }

    // Bundles the zipped sources into one array for the mapping step.
    @NonNull
    public static Object[] packNearbyArgs(@NonNull List<TUserExtendInfo> extendInfos,
                                          @NonNull StatusBean statusBean,
                                          @NonNull InfoBean infoBean,
                                          @NonNull Timeline timeline) throws Exception {
        return new Object[] {extendInfos, statusBean, infoBean, timeline};
    }

    @NonNull
    public static List<UserProfile> buildNearbyUsers(@NonNull NearbyBean bean, @NonNull Object[] packedArgs) throws Exception {
        List<TUserExtendInfo> extendInfos = (List<TUserExtendInfo>) packedArgs[0];
        StatusBean statusBean = (StatusBean) packedArgs[1];
        InfoBean infoBean = (InfoBean) packedArgs[2];
        Timeline timeline = (Timeline) packedArgs[3];
        // Set membership gives a constant-time online check for each listed user.
        Set<Long> statusUsers = new HashSet<>(statusBean.getUsers());
        Map<Long, InfoBean.UserBean> infoUsers = new HashMap<>(infoBean.getUsers().length);
        for (InfoBean.UserBean userBean : infoBean.getUsers()) {
            // If the voice info repeats a user id, the last entry wins.
            infoUsers.put(userBean.getUserId(), userBean);
        }
        // Only records that carry a detail are kept.
        Map<Long, RecordDetail> details = new HashMap<>();
        for (Timeline.Record record : timeline.getRecords()) {
            if (record.getDetail() != null) {
                // Records are keyed by timestamp and later looked up by user id, so a profile is
                // found only when a record's timestamp equals that id; a later record with the
                // same key replaces an earlier one.
                details.put(record.getTimestamp(), record.getDetail());
            }
        }

        List<UserProfile> users = new ArrayList<>(bean.getUsers().length);
        for (int i = 0; i < bean.getUsers().length; ++i) {
            NearbyBean.UserBean userBean = bean.getUsers()[i];
            long userId = userBean.getUser().getUserId();
            UserProfile user = new UserProfile();
            user.setUser(userBean.getUser());
            user.setVerified(userBean.getOnline());
            user.setScore(userBean.getDistance());
            user.setAdmin(userBean.getIsFocus());
            // Extend infos are read by position, so the fetched list must line up one to one with
            // bean.getUsers(); a shorter list throws IndexOutOfBoundsException.
            user.setExtInfo(extendInfos.get(i));
            user.setRemark(ImKeys.buildPlatformUserId(userId));
            user.setVip(userBean.getIsNewcomer());
            user.setOnline(statusUsers.contains(userId));
            InfoBean.UserBean infoBuckle = infoUsers.get(userId);
            // A voice entry with no URL counts the same as no entry at all, so the user gets no
            // badge.
            if (infoBuckle == null || TextUtils.isEmpty(infoBuckle.getUrl())) {
                user.setBadge(null);
            } else {
                UserBadge badge = new UserBadge();
                badge.setTitle(infoBuckle.getUrl());
                badge.setExpire(infoBuckle.getDuration());
                user.setBadge(badge);
            }
            // Users with no matching detail record get a null profile.
            user.setProfile(details.get(userId));
            users.add(user);
        }
        return users;
    }

    @NonNull
    private SingleSource<List<UserProfile>> loadNearbyUsers(NearbyBean bean) throws Exception {
        // An empty nearby list returns a new empty mutable list and skips all four lookups.
        if (bean.getUsers().length == 0) {
            return Promise.just(new ArrayList<>());
        } else {
            List<Long> userIds = new ArrayList<>(bean.getUsers().length);
            for (NearbyBean.UserBean userBean : bean.getUsers()) {
                userIds.add(userBean.getUser().getUserId());
            }
            // All four lookups must succeed for the list to be built; if any of them fails, the
            // whole result fails.
            return Promise.zip(UserRepository.getInstance().fetchExtendInfosWithFallback(userIds),
                    HeartbeatApi.getHeartbeatStatus(userIds),
                    VoiceApi.getVoiceInfo(userIds),
                    getGiftInfos(userIds),
                    UserListBuilder::packNearbyArgs)
                    .map(t4 -> buildNearbyUsers(bean, t4));
        }
    }

    // Bundles the zipped sources into one array for the mapping step.
    @NonNull
    public static Object[] packNewComerArgs(@NonNull List<TUserExtendInfo> extendInfos,
                                            @NonNull StatusBean statusBean,
                                            @NonNull InfoBean infoBean,
                                            @NonNull Timeline timeline) throws Exception {
        return new Object[] {extendInfos, statusBean, infoBean, timeline};
    }

    @NonNull
    public static List<UserProfile> buildNewComerUsers(@NonNull NewComerBean bean, @NonNull Object[] packedArgs) throws Exception {
        List<TUserExtendInfo> extendInfos = (List<TUserExtendInfo>) packedArgs[0];
        StatusBean statusBean = (StatusBean) packedArgs[1];
        InfoBean infoBean = (InfoBean) packedArgs[2];
        Timeline timeline = (Timeline) packedArgs[3];
        Set<Long> statusUsers = new HashSet<>(statusBean.getUsers());
        Map<Long, InfoBean.UserBean> infoUsers = new HashMap<>(infoBean.getUsers().length);
        for (InfoBean.UserBean userBean : infoBean.getUsers()) {
            infoUsers.put(userBean.getUserId(), userBean);
        }
        // Only records that carry a detail are kept.
        Map<Long, RecordDetail> details = new HashMap<>();
        for (Timeline.Record record : timeline.getRecords()) {
            if (record.getDetail() != null) {
                details.put(record.getTimestamp(), record.getDetail());
            }
        }

        List<UserProfile> users = new ArrayList<>(bean.getUsers().length);
        for (int i = 0; i < bean.getUsers().length; ++i) {
            NewComerBean.UserBean userBean = bean.getUsers()[i];
            long userId = userBean.getUser().getUserId();
            UserProfile user = new UserProfile();
            user.setUser(userBean.getUser());
            user.setVerified(userBean.getOnline());
            user.setScore(userBean.getDistance());
            user.setAdmin(userBean.getIsFocus());
            // Extend infos are matched to newcomer entries by index and must be in the same order
            // as the requested ids.
            user.setExtInfo(extendInfos.get(i));
            user.setRemark(ImKeys.buildPlatformUserId(userId));
            // Every user in the newcomer list is flagged this way, whatever the bean itself
            // reports.
            user.setVip(true);
            user.setOnline(statusUsers.contains(userId));
            InfoBean.UserBean infoBuckle = infoUsers.get(userId);
            if (infoBuckle == null || TextUtils.isEmpty(infoBuckle.getUrl())) {
                user.setBadge(null);
            } else {
                UserBadge badge = new UserBadge();
                badge.setTitle(infoBuckle.getUrl());
                badge.setExpire(infoBuckle.getDuration());
                user.setBadge(badge);
            }
            // Profiles come from timeline records keyed by timestamp, matched here against the
            // user id.
            user.setProfile(details.get(userId));
            users.add(user);
        }
        return users;
    }

    @NonNull
    private SingleSource<List<UserProfile>> loadNewComerUsers(NewComerBean bean) throws Exception {
        // An empty newcomer list returns at once without any lookups.
        if (bean.getUsers().length == 0) {
            return Promise.just(new ArrayList<>());
        } else {
            List<Long> userIds = new ArrayList<>(bean.getUsers().length);
            for (NewComerBean.UserBean userBean : bean.getUsers()) {
                userIds.add(userBean.getUser().getUserId());
            }
            // The four per-user lookups run together, and the packed results go to the builder in
            // a fixed slot order.
            return Promise.zip(UserRepository.getInstance().fetchExtendInfosWithFallback(userIds),
                    HeartbeatApi.getHeartbeatStatus(userIds),
                    VoiceApi.getVoiceInfo(userIds),
                    getGiftInfos(userIds),
                    UserListBuilder::packNewComerArgs)
                    .map(t4 -> buildNewComerUsers(bean, t4));
        }
    }

    // Bundles the zipped sources into one array for the mapping step.
    @NonNull
    public static Object[] packHammerArgs(@NonNull ConfigBean configBean,
                                          @NonNull HammerBean hammerBean) throws Exception {
        return new Object[] {configBean, hammerBean};
    }

    @NonNull
    public static ApiResponse<Paging> buildHammerResult(@NonNull Object[] packedArgs) throws Exception {
        ConfigBean configBean = (ConfigBean) packedArgs[0];
        HammerBean hammerBean = (HammerBean) packedArgs[1];
        // With no items there is nothing to page, so an empty response is returned instead of an
        // error.
        if (hammerBean.getItems().length == 0) {
            return ApiResponse.empty();
        }
        Paging paging = new Paging();
        // Only the first item is used: its count becomes the limit, and its id selects the
        // configured hammer whose type becomes the offset.
        paging.setLimit(hammerBean.getItems()[0].getNum());
        boolean founded = false;
        for (ConfigBean.HammerBean hammer : configBean.getHammers()) {
            if (hammerBean.getItems()[0].getId() == hammer.getId()) {
                paging.setOffset(hammer.getType());
                founded = true;
                break;
            }
        }
        // An item id that no configured hammer matches is treated as a missing config and fails
        // the stream.
        if (founded) {
            return ApiResponse.of(paging);
        } else {
            throw new DownloadException(1,
                    Utils.getApp().getString(Strings.hammer_config_missing));
        }
    }
}
