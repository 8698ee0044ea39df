/*
 * Gathers user data for the app and exposes it as RxJava Singles or as immediate lists, taking it
 * from several in-memory caches, the cache2 stores and remote APIs. A single instance is built
 * lazily. Its constructor installs one listener per cache that turns cache callbacks into events
 * on this hub's own bus, and it subscribes to the buses of three stores so the handlers at the end
 * can re-post or convert their events. List lookups mostly ask a store first, request only the ids
 * it lacks, and put the results back at their original positions. Members for the signed-in user
 * are passed to SelfRepository.
 */
package app.peltelor.repository;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserDressInfo;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.base.user.baseinfo.beans.UsersInfoBean;
import com.evdarex.datacenter.http.modules.base.user.charmLevel.beans.InfoBean;
import com.evdarex.datacenter.http.modules.base.user.common.beans.DistanceBean;
import com.evdarex.datacenter.http.modules.base.user.common.beans.ReportUserBean;
import com.evdarex.datacenter.http.modules.base.user.common.beans.SearchBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.FansBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusInfoBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusesBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.baseinfo.beans.ExtendBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.charmLevel.beans.ConfigsBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.UserRemarkBean;
import com.evdarex.datacenter.manager.beans.RangeStats;
import com.evdarex.datacenter.http.modules.base.user.account.beans.CoinNumBean;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.CertifyTypeBean;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.IDBean;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.VerifyBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.IsFocusBean;
import com.evdarex.datacenter.http.modules.base.user.friend.beans.FriendsBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.BindTripartiteBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.VerifyPhoneBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.ExchangeLogsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.LogsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.WeChatBuLog;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import app.beans.GiftSlot;
import com.evdarex.datacenter.manager.beans.TimestampFlags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.event.DressInfo;
import app.event.ExtendInfoListEvent;
import app.event.ExtendInfoListEvent2;
import app.event.ManagerEvent;
import app.event.ManagerListEvent;
import app.event.ManagerListEvent2;
import app.event.RoomSnapshot;
import app.event.RoomSnapshot2;
import app.event.UserListEvent;
import app.event.UserListEvent2;

import app.download.error.DownloadException;

import org.greenrobot.eventbus.Subscribe;

import userinfo.UserInfoApi;

import app.charm.CharmApi;

import app.upload.FileUploader;
import app.upload.UploadItem;

import app.cache.DressInfoCache;
import app.cache.IntimacyCache;
import app.cache.OnlineStatusManager;
import app.cache.UserExtendInfoCache;
import app.cache.UserInfoCache;

import app.cache2.LocalStore;
import app.cache2.UserExtendInfoRepository;

import app.bootstrap2.ResourceIds;

import app.beans.GiftPack;
import app.beans.StatsRecord;
import app.beans.TimedDress;

import app.user.vip.VipApi;

import response.ApiResponse;

import neg0.AppUtils;

import follow.FollowApi;

import user.UserApi;


import level.LevelApi;

import prinolia.PrinoLiaApi;

import locator.ServiceLocator;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserRepository extends BaseEventHub {

    /**
     * Shared instance, assigned once inside getInstance. It is volatile so that a thread taking
     * the unlocked null check sees a fully constructed object.
     */
    public static volatile UserRepository instance;

    /**
     * Uses double-checked locking, so the constructor and the five cache registrations run only on
     * the first call that finds no instance. The constructor runs before the registrations, so
     * every cache listener is already installed when the caches join their buses.
     */
    public static UserRepository getInstance() {
        if (instance == null) {
            synchronized (UserRepository.class) {
                if (instance == null) {
                    instance = new UserRepository();
                    UserInfoCache.getInstance().registerEventBus();
                    UserExtendInfoCache.getInstance().registerEventBus();
                    DressInfoCache.getInstance().registerEvents();
                    OnlineStatusManager.getInstance().registerBus();
                    IntimacyCache.getInstance().registerListeners();
                }
            }
        }
        return instance;
    }

    /**
     * Each cache callback is wrapped into an event object and posted on getBus() from
     * BaseEventHub, so subscribers only need this hub's bus and not each cache.
     */
    public UserRepository() {
        UserInfoCache.getInstance().setListener((userInfoCache, userInfo) -> getBus().post(new UserListEvent2(userInfo)));
        UserExtendInfoCache.getInstance().setListener((userExtendInfoCache, userExtendInfos) -> getBus().post(new ExtendInfoListEvent2(userExtendInfos)));
        OnlineStatusManager.getInstance().setListener((cache, relations) -> getBus().post(new ManagerListEvent2(relations)));
        // IntimacyCache reports changes in two forms: a whole-list update posts ManagerListEvent,
        // and a single-record update posts ManagerEvent.
        IntimacyCache.getInstance().setListener(new IntimacyCache.IntimacyListener() {
            @Override
            public void onListUpdated(IntimacyCache cache, List<RangeStats> records) {
                getBus().post(new ManagerListEvent(records));
            }

            @Override
            public void onItemUpdated(IntimacyCache cache, RangeStats record) {
                getBus().post(new ManagerEvent(record));
            }
        });
        DressInfoCache.getInstance().setListener((dressInfoCache, userId, level, dressInfo) -> getBus().post(new RoomSnapshot2(userId, level, dressInfo)));
        // These three registrations are what feed the @Subscribe handlers at the end of the class.
        // Removing any of them stops that bus's events from being forwarded or converted here.
        app.cache2.UserRepository.getInstance().getBus().register(this);
        UserExtendInfoRepository.getInstance().getBus().register(this);
        LocalStore.getInstance().getBus().register(this);
    }

    /**
     * Loads one page of fan ids, with cursor and count passed through unchanged, and then resolves
     * the ids to users through fetchUsersWithFallback, which keeps the page order.
     */
    public Single<List<TUser>> getFans(long userId, Long cursor, int count) {
        return FollowApi.fetchFans(userId, cursor, count)
                .flatMap(fans -> toFanUsers(fans));
    }

    /**
     * An empty fan page becomes an empty list and no user lookup is made.
     */
    private SingleSource toFanUsers(FansBean fans) throws Exception {
        if (fans.getFans().length > 0) {
            return fetchUsersWithFallback(Arrays.asList(fans.getFans()));
        } else {
            return Single.just(new ArrayList<>());
        }
    }

    public Single<FocusInfoBean> getFocusInfo(long userId) {
        return FollowApi.fetchFocusInfo(userId);
    }

    /**
     * Works like getFans, but for the accounts this user follows.
     */
    public Single<List<TUser>> getFollows(long userId, Long cursor, int count) {
        return FollowApi.fetchFocuses(userId, cursor, count)
                .flatMap(focuses -> toFocusUsers(focuses));
    }

    /**
     * An empty page of followed ids becomes an empty list and no user lookup is made.
     */
    private SingleSource toFocusUsers(FocusesBean focuses) throws Exception {
        if (focuses.getFocuses().length > 0) {
            return fetchUsersWithFallback(Arrays.asList(focuses.getFocuses()));
        } else {
            return Single.just(new ArrayList<>());
        }
    }

    /**
     * Works like getFans, but for the friend list. Each friend entry is reduced to its user id
     * before the users are looked up.
     */
    public Single<List<TUser>> getFriends(Long userId, Long cursor, int count) {
        return FollowApi.fetchFriends(userId, cursor, count)
                .flatMap(friends -> toFriendUsers(friends));
    }

    // Same as toFanUsers, for the ids of the friend list.
    private SingleSource toFriendUsers(FriendsBean friends) throws Exception {
        List<Long> userIds = new ArrayList<>();
        // A null friend array is treated the same as an empty page.
        if (friends.getFriends() != null) {
            for (FriendsBean.FriendBean friend : friends.getFriends()) {
                userIds.add(friend.getUserId());
            }
        }
        if (userIds.isEmpty()) {
            return Single.just(new ArrayList<>());
        }
        return fetchUsersWithFallback(userIds);
    }

    /**
     * fetchUser, getUser and loadUser all return the same thing: the store result first, then the
     * remote lookup.
     */
    public Single<TUser> fetchUser(long userId) {
        return fetchUserWithFallback(userId);
    }

    public Single<TUser> getUser(long userId) {
        return fetchUserWithFallback(userId);
    }

    public Single<TUser> loadUser(long userId) {
        return fetchUserWithFallback(userId);
    }

    /**
     * Despite its name, this returns the RangeStats records held by IntimacyCache for the given
     * ids.
     */
    public Single<List<RangeStats>> getUserInfos(List<Long> userIds) {
        return fetchRecords(userIds);
    }

    /**
     * Returns the charm-based detail built by loadUserDetail.
     */
    public Single<StatsRecord> fetchLevelDetail(long userId) {
        return loadUserDetail(userId);
    }

    /**
     * Returns synchronously whatever IntimacyCache already holds or fetches for these ids.
     * includeSelf is passed through.
     */
    public List<RangeStats> getRangeStats(Set<Long> userIds, boolean includeSelf) {
        return getRecordsNow(userIds, includeSelf);
    }

    // The members below are the signed-in user's own, kept by SelfRepository; callers reach them here too.

    public SelfInfo.SelfUserInfo getSelfInfo() {
        return SelfRepository.getInstance().getSelfInfo();
    }

    public Single<SelfInfo.SelfUserInfo> getSelfInfoObservable() {
        return SelfRepository.getInstance().getSelfInfoOrFetch();
    }

    public Single<TUser> fetchSelfUser() {
        return SelfRepository.getInstance().fetchSelfUser();
    }

    public long getSelfLevel() {
        return SelfRepository.getInstance().getSelfLevel();
    }

    public Single<FocusInfoBean> getFocusInfo() {
        return SelfRepository.getInstance().getFocusInfo();
    }

    public Single<Boolean> followUser(long userId, int type) {
        return SelfRepository.getInstance().followUser(userId, type);
    }

    /**
     * Returns the follow status of each given id, taken from SelfRepository.checkFollowStatus, and
     * not user objects.
     */
    public Single<IsFocusBean> getUsersByIds(List<Long> userIds) {
        return SelfRepository.getInstance().checkFollowStatus(userIds);
    }

    public Single<List<GiftSlot>> getGiftList() {
        return SelfRepository.getInstance().getGiftList();
    }

    public Single<CoinNumBean> getCoinNum(int coinId) {
        return SelfRepository.getInstance().getCoinNum(coinId);
    }

    public Single<ExchangeLogsBean> getExchangeLogs(Long lastId, int pageSize) {
        return SelfRepository.getInstance().getExchangeLogs(lastId, pageSize);
    }

    public Single<LogsBean> getLogs(Long lastId) {
        return SelfRepository.getInstance().getLogs(lastId);
    }

    public Single<WeChatBuLog> getWeChatLog(Long sessionId) {
        return SelfRepository.getInstance().getWeChatLog(sessionId);
    }

    public Single<Boolean> updateHometownAndAttributes(String hometown, List<Long> attributes) {
        return SelfRepository.getInstance().updateHometownAndAttributes(hometown, attributes);
    }

    public Single<Boolean> updateUserProfile(String nickName, String portrait, Integer gender, String sign, String region, Long birthday, String job, Integer star) {
        return SelfRepository.getInstance().updateUserProfile(nickName, portrait, gender, sign, region, birthday, job, star);
    }

    /**
     * Passes the phone and code to SelfRepository.bindPhone.
     */
    public Single<Boolean> loginByPhone(String phone, String code) {
        return SelfRepository.getInstance().bindPhone(phone, code);
    }

    /**
     * Passes the phone and code to SelfRepository.verifyPhone.
     */
    public Single<VerifyPhoneBean> bindPhone(String phone, String code) {
        return SelfRepository.getInstance().verifyPhone(phone, code);
    }

    /**
     * Passes phone, code and token to SelfRepository.changePhone.
     */
    public Single<Boolean> updatePassword(String phone, String code, String token) {
        return SelfRepository.getInstance().changePhone(phone, code, token);
    }

    /**
     * Passes the password to SelfRepository.setPassword.
     */
    public Single<Boolean> checkPassword(String password) {
        return SelfRepository.getInstance().setPassword(password);
    }

    /**
     * Passes the old and new passwords to SelfRepository.changePassword.
     */
    public Single<Boolean> checkAccount(String oldPassword, String newPassword) {
        return SelfRepository.getInstance().changePassword(oldPassword, newPassword);
    }

    public Single<ApiResponse<BindTripartiteBean>> bindTripartite(int thirdType, String openId, String accessToken) {
        return SelfRepository.getInstance().bindThirdParty(thirdType, openId, accessToken);
    }

    public Single<CertifyTypeBean> getCertifyType(int type) {
        return SelfRepository.getInstance().getCertifyType(type);
    }

    public Single<IDBean> getCertifyToken(String realName, String idNumber, String certType, String bizCode) {
        return SelfRepository.getInstance().submitCertify(realName, idNumber, certType, bizCode);
    }

    public Single<ApiResponse<VerifyBean>> verifyCertifyFace(String realName, String idNumber, String certType, String bizCode, boolean confirm) {
        return SelfRepository.getInstance().startCertifyVerify(realName, idNumber, certType, bizCode, confirm);
    }

    public Single<List<String>> getUploadUrls(List<UploadItem> uploadItems, FileUploader.ProgressCallback callback) {
        return SelfRepository.getInstance().getUploadUrls(uploadItems, callback);
    }

    /**
     * Wraps each path in an UploadItem in the same order and hands the list to getUploadUrls. The
     * list is presized to the path count.
     */
    public Single<List<String>> uploadUrls(List<String> paths, FileUploader.ProgressCallback callback) {
        List<UploadItem> uploadItems = new ArrayList<>(paths.size());
        for (String path : paths) {
            uploadItems.add(new UploadItem(path));
        }
        return getUploadUrls(uploadItems, callback);
    }

    /**
     * Returns the map that UserInfoApi.isDeviceWhite returns for the key.
     */
    public Single<HashMap> fetchHashMapByKey(String key) {
        return UserInfoApi.isDeviceWhite(key);
    }

    /**
     * Zips three requests: charm info, charm level config and the user. The result is emitted only
     * after all three succeed, and an error from any of them fails the whole Single. The level and
     * exp of the charm info fill count and total, and the config entries for this level and the
     * next supply the progress fields.
     */
    public Single<StatsRecord> loadUserDetail(long userId) {
        // Calls fetchUserWithFallback on the shared instance from getInstance(), not on this
        // object.
        return Single.zip(
                CharmApi.fetchCharmInfo(userId),
                AppConfigLoader.getInstance().getCharmLevelConfig(),
                getInstance().fetchUserWithFallback(userId),
                (infoBean, configsBean, user) -> new Object[]{infoBean, configsBean, user}
        ).map(o -> {
            InfoBean infoBean = (InfoBean) o[0];
            ConfigsBean configsBean = (ConfigsBean) o[1];
            TUser user = (TUser) o[2];
            StatsRecord education = new StatsRecord();
            int level = infoBean.getLevel();
            education.setCount(level);
            education.setTotal(infoBean.getExp());
            ConfigsBean.ExpBean curExpBean = null;
            ConfigsBean.ExpBean nextExpBean = null;
            // Scans the config for the entries at level and level + 1. It stops as soon as both
            // are found, so when entries repeat, the first match wins.
            for (ConfigsBean.ExpBean expBean : configsBean.getExps()) {
                if (expBean.getLevel() == level) {
                    curExpBean = expBean;
                } else if (expBean.getLevel() == level + 1) {
                    nextExpBean = expBean;
                }
                if (curExpBean != null && nextExpBean != null) {
                    break;
                }
            }
            // Progress between the current and the next level; a missing next level counts as complete
            if (curExpBean != null && nextExpBean != null) {
                education.setLimit(nextExpBean.getLevel());
                education.setSize(nextExpBean.getExp() - infoBean.getExp());
                // The 1.0f forces float division. For example, current-level exp 100, next-level
                // exp 300 and user exp 150 give limit = next level, size = 150 and ratio = 50 /
                // 200 = 0.25.
                education.setRatio(1.0f * (infoBean.getExp() - curExpBean.getExp()) / (nextExpBean.getExp() - curExpBean.getExp()));
            } else {
                education.setLimit(level);
                education.setSize(0L);
                education.setRatio(1.0f);
            }
            // The title comes from a separate lookup by level. If there is no config for the
            // level, the label is left unset.
            ConfigsBean.ExpBean levelConfig = configsBean.getLevelConfig(level);
            if (levelConfig != null) {
                // Gender 0 selects the woman title. Every other gender value uses the general
                // title.
                if (user.getGender() == 0) {
                    education.setLabel(levelConfig.getWomanTitle());
                } else {
                    education.setLabel(levelConfig.getTitle());
                }
            }
            return education;
        });
    }

    /**
     * Returns the distance data from UserApi for the ids, unchanged.
     */
    public Single<DistanceBean> fetchDistances(List<Long> userIds) {
        return UserApi.fetchDistances(userIds);
    }


    /**
     * Reads extend info synchronously from UserExtendInfoCache, with no request.
     */
    public List<TUserExtendInfo> getExtendInfosNow(List<Long> userIds) {
        return UserExtendInfoCache.getInstance().getUserExtendInfos(userIds);
    }

    /**
     * An empty id list returns an empty list without touching the store. Otherwise the store's
     * list is returned, and its slots may be null, which fillMissingExtendInfos relies on.
     */
    public Single<List<TUserExtendInfo>> fetchExtendInfos(List<Long> userIds) {
        if (userIds.isEmpty()) {
            return Single.just(Collections.emptyList());
        }
        return UserExtendInfoRepository.getInstance().getExtendInfosAsync(userIds);
    }

    /**
     * Remote lookup that returns a list aligned with userIds. An id absent from the response
     * leaves null at its position, and when the response repeats an id, the later entry wins.
     * Example: ids [5, 6, 7] with a response holding 7 and 5 give [info5, null, info7].
     */
    public Single<List<TUserExtendInfo>> fetchExtendInfoList(List<Long> userIds) {
        if (userIds.isEmpty()) {
            return Single.just(Collections.emptyList());
        }
        return UserInfoApi.fetchExtendInfo(userIds).map(extendBean -> {
            Map<Long, TUserExtendInfo> userExtendInfoMap = new HashMap<>();
            for (ExtendBean.UserBean userBean : extendBean.getUsers()) {
                userExtendInfoMap.put(userBean.getUserId(), userBean.toExtendInfo());
            }
            List<TUserExtendInfo> userExtendInfos = new ArrayList<>(userIds.size());
            for (Long userId : userIds) {
                userExtendInfos.add(userExtendInfoMap.get(userId));
            }
            return userExtendInfos;
        });
    }

    // Requests only the entries missing from the stored list and puts them back at their positions
    private SingleSource fillMissingExtendInfos(List userIds, List cached) throws Exception {
        if (cached.size() != 0) {
            List<Long> missingUserIds = new ArrayList<>();
            List<Integer> missingPositions = new ArrayList<>();
            int totalCount = userIds.size();
            for (int index = 0; index < totalCount; index++) {
                if (cached.get(index) == null) {
                    missingUserIds.add((Long) userIds.get(index));
                    missingPositions.add(index);
                }
            }
            if (missingUserIds.size() != 0) {
                // fetchExtendInfoList returns its results in the order of missingUserIds, so
                // fetched index i belongs to missingPositions index i. A null result leaves that
                // slot null.
                return fetchExtendInfoList(missingUserIds).map(fetched -> {
                    int fetchedCount = fetched.size();
                    for (int i = 0; i < fetchedCount; i++) {
                        TUserExtendInfo extendInfo = (TUserExtendInfo) fetched.get(i);
                        if (extendInfo != null) {
                            cached.set((Integer) missingPositions.get(i), extendInfo);
                        }
                    }
                    return cached;
                });
            } else {
                return Single.just(cached);
            }
        } else {
            return fetchExtendInfoList(userIds);
        }
    }

    /**
     * Store lookup followed by a remote fill of any gaps. An empty input short-circuits to an
     * empty list before either lookup runs.
     */
    public Single<List<TUserExtendInfo>> fetchExtendInfosWithFallback(List<Long> userIds) {
        if (userIds.isEmpty()) {
            return Single.just(Collections.emptyList());
        }
        return fetchExtendInfos(userIds)
                .flatMap(cached -> {
                    return fillMissingExtendInfos(userIds, cached);
                });
    }

    /**
     * Looks the user up in the cache2 store and returns it wrapped in an ApiResponse, so callers
     * can test isSuccess before using the data.
     */
    public Single<ApiResponse<TUser>> fetchUserResult(long userId) {
        return app.cache2.UserRepository.getInstance().getUserAsync(userId);
    }

    /**
     * Requests a single user remotely and reads only the first element of the response. Status is
     * checked before code: status 1 and status 2 each throw a DownloadException with its own fixed
     * message, and code 1 throws with the user_not_exist string. An empty users array makes the
     * index throw, and map turns that into an error.
     */
    public Single<TUser> fetchUserById(long userId) {
        return UserInfoApi.getUserInfo(Collections.singletonList(userId))
                .map(usersInfoBean -> {
                    UsersInfoBean.UserInfoBean userInfoBean = usersInfoBean.getUsers()[0];
                    if (userInfoBean.getStatus() == 1) {
                        throw new DownloadException(1, "该用户已封禁！");
                    } else if (userInfoBean.getStatus() == 2) {
                        throw new DownloadException(1, "该用户已注销！");
                    } else if (userInfoBean.getCode() == 1) {
                        throw new DownloadException(1, Utils.getApp().getString(ResourceIds.user_not_exist));
                    } else {
                        return userInfoBean.toUser();
                    }
                });
    }

    /**
     * A failed store response falls back to fetchUserById. An error raised by the store Single
     * itself is not caught here and reaches the caller.
     */
    public Single<TUser> fetchUserWithFallback(long userId) {
        return fetchUserResult(userId)
                .flatMap(tUserApiResponse -> {
                    if (tUserApiResponse.isSuccess()) {
                        return Single.just(tUserApiResponse.getData());
                    }
                    return fetchUserById(userId);
                });
    }

    /**
     * Keeps only entries with code 0, keyed by user id, and returns them in request order. Any
     * requested id left without a user fails the whole call, so the result is either complete and
     * aligned or an error. Example: request [1, 2, 3] with 2 missing gives two users, which is not
     * three, so it throws user_count_mismatch. A repeated id in the request adds the same user
     * twice.
     */
    public Single<List<TUser>> fetchUsersByIds(List<Long> userIds) {
        return UserInfoApi.getUserInfo(userIds)
                .map(usersInfoBean -> {
                    Map<Long, TUser> userMap = new HashMap();
                    for (UsersInfoBean.UserInfoBean userInfoBean : usersInfoBean.getUsers()) {
                        if (userInfoBean.getCode() == 0) {
                            TUser user = userInfoBean.toUser();
                            userMap.put(user.getUserId(), user);
                        }
                    }
                    List<TUser> users = new ArrayList<>(userMap.size());
                    for (Long userId : userIds) {
                        TUser user = userMap.get(userId);
                        if (user != null) {
                            users.add(user);
                        }
                    }
                    if (users.size() != userIds.size()) {
                        throw new DownloadException(1, Utils.getApp().getString(ResourceIds.user_count_mismatch));
                    }
                    return users;
                });
    }

    /**
     * Looks users up by code strings. The result follows HashMap iteration order, not the order of
     * userCodes. Entries with a nonzero code are dropped without any count check.
     */
    public Single<List<TUser>> fetchUsersByCodes(List<String> userCodes) {
        return UserInfoApi.getUserInfoByName(userCodes)
                .map(usersInfoBean -> {
                    Map<Long, TUser> userMap = new HashMap();
                    for (UsersInfoBean.UserInfoBean userInfoBean : usersInfoBean.getUsers()) {
                        if (userInfoBean.getCode() == 0) {
                            TUser user = userInfoBean.toUser();
                            userMap.put(user.getUserId(), user);
                        }
                    }
                    List<TUser> users = new ArrayList<>(userMap.size());
                    for (TUser user : userMap.values()) {
                        if (user != null) {
                            users.add(user);
                        }
                    }
                    return users;
                });
    }

    /**
     * Reads synchronously from UserInfoCache, with no request.
     */
    public List<TUser> getUsersNow(List<Long> userIds) {
        return UserInfoCache.getInstance().getUserInfos(userIds);
    }

    public TUser getSelfUser() {
        return SelfRepository.getInstance().getSelfUser();
    }

    public boolean isVip() {
        return SelfRepository.getInstance().isVip();
    }

    /**
     * Asynchronous lookup in the cache2 user store. fetchUsersWithFallback expects its slots to
     * line up with userIds and to hold null where a user is absent.
     */
    public Single<List<TUser>> fetchUsersFromCache(List<Long> userIds) {
        return app.cache2.UserRepository.getInstance().getUsersAsync(userIds);
    }

    /**
     * Like fetchUsersByIds, but it never fails on gaps: the result always has one slot per
     * requested id, with null for ids that are absent or have a nonzero code.
     */
    public Single<List<TUser>> fetchUsersInOrder(List<Long> userIds) {
        return UserInfoApi.getUserInfo(userIds)
                .map(usersInfoBean -> {
                    Map<Long, TUser> userMap = new HashMap();
                    for (UsersInfoBean.UserInfoBean userInfoBean : usersInfoBean.getUsers()) {
                        if (userInfoBean.getCode() == 0) {
                            TUser user = userInfoBean.toUser();
                            userMap.put(user.getUserId(), user);
                        }
                    }
                    List<TUser> users = new ArrayList<>(userIds.size());
                    for (Long userId : userIds) {
                        users.add(userMap.get(userId));
                    }
                    return users;
                });
    }

    /**
     * An empty store result means nothing was stored, so all ids are requested in one call, which
     * fails if any user is missing. Otherwise the store list is assumed to match userIds index by
     * index.
     */
    public Single<List<TUser>> fetchUsersWithFallback(List<Long> userIds) {
        return fetchUsersFromCache(userIds)
                .flatMap(cached -> {
                    if (cached.size() == 0) {
                        return fetchUsersByIds(userIds);
                    }
                    // Only users missing from the store are requested; results go back to their positions
                    List<Long> missingIds = new ArrayList<>();
                    List<Integer> missingIndices = new ArrayList<>();
                    int size = userIds.size();
                    for (int i = 0; i < size; i++) {
                        if (cached.get(i) == null) {
                            missingIds.add(userIds.get(i));
                            missingIndices.add(i);
                        }
                    }
                    if (missingIds.size() == 0) {
                        return Single.just(cached);
                    }
                    // fetchUsersByIds either returns every missing user in order or fails. So a
                    // single id the server does not return makes the whole call fail, even if the
                    // other users were stored. Example: ids [1, 2, 3] and cached [U1, null, U3]
                    // request only [2], and the result is written back at index 1.
                    return fetchUsersByIds(missingIds)
                            .map(fetched -> {
                                int size2 = fetched.size();
                                for (int i = 0; i < size2; i++) {
                                    TUser user = fetched.get(i);
                                    if (user != null) {
                                        // Writes into the store's list in place, using the saved
                                        // index. fetched index i corresponds to missingIndices
                                        // index i.
                                        cached.set(missingIndices.get(i), user);
                                    }
                                }
                                return cached;
                            });
                });
    }

    /**
     * Asynchronous RangeStats lookup in IntimacyCache.
     */
    public Single<List<RangeStats>> fetchRecords(List<Long> userIds) {
        return IntimacyCache.getInstance().getIntimacies(userIds);
    }

    /**
     * Synchronous variant that returns what IntimacyCache.getOrFetch yields. includeSelf is passed
     * through.
     */
    public List<RangeStats> getRecordsNow(Set<Long> userIds, boolean includeSelf) {
        return IntimacyCache.getInstance().getOrFetch(userIds, includeSelf);
    }

    /**
     * Same progress calculation as loadUserDetail, but it uses the level API and level config and
     * fetches no user, so the label is always the general title. Example: level 3 with exp 250,
     * where level 3 needs 200 and level 4 needs 400, gives limit 4, size 150 and ratio 50 / 200 =
     * 0.25.
     */
    public Single<StatsRecord> fetchLevelInfo(long userId) {
        return Single.zip(
                LevelApi.fetchInfo(userId),
                AppConfigLoader.getInstance().getLevelConfig(),
                (infoBean, configsBean) -> new Object[]{infoBean, configsBean}
        ).map(o -> {
            com.evdarex.datacenter.http.modules.base.user.level.beans.InfoBean infoBean = (com.evdarex.datacenter.http.modules.base.user.level.beans.InfoBean) o[0];
            com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean configsBean = (com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean) o[1];
            StatsRecord education = new StatsRecord();
            int level = infoBean.getLevel();
            education.setCount(level);
            education.setTotal(infoBean.getExp());
            com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean.ExpBean curExpBean = null;
            com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean.ExpBean nextExpBean = null;
            for (com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean.ExpBean expBean : configsBean.getExps()) {
                if (expBean.getLevel() == level) {
                    curExpBean = expBean;
                } else if (expBean.getLevel() == level + 1) {
                    nextExpBean = expBean;
                }
                if (curExpBean != null && nextExpBean != null) {
                    break;
                }
            }

            // With no entry for level + 1, as at the top level, or no entry for the current level,
            // the progress is reported as complete: limit = level, size 0, ratio 1.
            if (curExpBean != null && nextExpBean != null) {
                education.setLimit(nextExpBean.getLevel());
                education.setSize(nextExpBean.getExp() - infoBean.getExp());
                education.setRatio(1.0f * (infoBean.getExp() - curExpBean.getExp()) / (nextExpBean.getExp() - curExpBean.getExp()));
            } else {
                education.setLimit(level);
                education.setSize(0L);
                education.setRatio(1.0f);
            }

            com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean.ExpBean levelConfig = configsBean.getLevelConfig(level);
            if (levelConfig != null) {
                education.setLabel(levelConfig.getTitle());
            }
            return education;
        });
    }

    /**
     * Synchronous read of the TimestampFlags that OnlineStatusManager holds for the ids.
     */
    public List<TimestampFlags> getRelationsNow(Set<Long> userIds, boolean includeSelf) {
        return OnlineStatusManager.getInstance().getStatuses(userIds, includeSelf);
    }

    public Single<UserRemarkBean> fetchRemark(long userId) {
        return UserApi.fetchRemark(userId);
    }

    /**
     * Fetches VIP info and then the stored user. If the user is found, the user's vip field is set
     * from the VIP data, or set to null when the VIP response failed, and the user is saved back.
     * The caller always receives the original VIP response. Both Singles are subscribed on the
     * Android main thread. An error from VipApi itself is not caught.
     */
    public Single<ApiResponse<com.evdarex.datacenter.http.modules.base.user.vip.beans.InfoBean>> fetchVipInfo(long userId) {
        return VipApi.getVipInfo(userId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(apiResponse -> {
                    return app.cache2.UserRepository.getInstance()
                            .getUserAsync(userId)
                            .onErrorReturn(throwable -> ApiResponse.empty())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .flatMap(apiResponse1 -> {
                                if (apiResponse1.isSuccess()) {
                                    TUser user = apiResponse1.getData();
                                    if (apiResponse.isSuccess()) {
                                        user.setVip(apiResponse.getData().getVip());
                                    } else {
                                        user.setVip(null);
                                    }
                                    return app.cache2.UserRepository.getInstance()
                                            .saveUsersAsync(Collections.singletonList(user))
                                            .onErrorReturn(throwable -> true)
                                            .map(it -> apiResponse);
                                } else {
                                    return Single.just(apiResponse);
                                }
                            });
                });
    }

    /**
     * With no attachments, the report is sent directly with null in their place. Otherwise every
     * item is uploaded first, with no progress callback, and the report is sent with the upload
     * results. If the upload fails, no report is sent.
     */
    public Single<ApiResponse<ReportUserBean>> submitReport(long userId, String content, String otherText, List<UploadItem> uploadItems) {
        if (uploadItems == null || uploadItems.size() == 0) {
            return UserApi.submitReport(userId, content, otherText, null);
        }
        return ServiceLocator.get(FileUploader.class)
                .uploadAll(uploadItems, null)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(uploadResults -> UserApi.submitReport(userId, content, otherText, uploadResults));
    }

    public Single<SearchBean> searchUsers(String key, int sort, int order, String baseFrame, String baseDress) {
        return UserApi.searchUsers(key, sort, order, baseFrame, baseDress);
    }

    /**
     * Returns whatever UserInfoApi.compensation emits.
     */
    public Single<Object> fetchNothing() {
        return UserInfoApi.compensation();
    }

    /**
     * Passes the user id and date string to UserApi and returns its map unchanged.
     */
    public Single<HashMap> fetchUserInfoMap(long userId, String date) {
        return UserApi.fetchUserInfoMap(userId, date);
    }

    /**
     * Zips the user's gift info with the shop config. Each gift id is resolved against that
     * config, and a gift the config lacks is logged and skipped. Gifts with a positive quantity
     * come first, followed by those with zero or less, and each group keeps the server order.
     * Example: A(2), B(0), C(5) become A, C, B.
     */
    public Single<GiftPack> fetchPrinoLia(long userId) {
        return Single.zip(
                        PrinoLiaApi.fetchInfo(userId),
                        ShopDataRepository.getInstance().fetchShopConfig(),
                (prinoLia, hallConfig) -> new Object[]{prinoLia, hallConfig}
        ).map(o -> {
            com.evdarex.datacenter.http.modules.base.user.prinolia.beans.InfoBean prinoLia = (com.evdarex.datacenter.http.modules.base.user.prinolia.beans.InfoBean) o[0];
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean hallConfig = (com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean) o[1];
            List<GiftPack.GiftSlot> ownedSlots = new ArrayList<>();
            List<GiftPack.GiftSlot> emptySlots = new ArrayList<>();
            for (com.evdarex.datacenter.http.modules.base.user.prinolia.beans.InfoBean.GiftBean giftBean : prinoLia.getGifts()) {
                com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift = hallConfig.getGiftById(giftBean.getId());
                if (gift == null) {
                    AppUtils.logError(Utils.getApp().getString(ResourceIds.gift_not_exist));
                    continue;
                }
                GiftPack.GiftSlot slot = new GiftPack.GiftSlot();
                slot.setGift(gift);
                slot.setQuantity(giftBean.getNum());
                if (giftBean.getNum() > 0) {
                    ownedSlots.add(slot);
                } else {
                    emptySlots.add(slot);
                }
            }
            List<GiftPack.GiftSlot> slots = new ArrayList<>(ownedSlots);
            slots.addAll(emptySlots);
            GiftPack giftPack = new GiftPack();
            giftPack.setSlots(slots);
            return giftPack;
        });
    }

    /**
     * Re-posts the same event object on this hub's bus, so listeners here get user-list changes
     * from the registered stores.
     */
    @Subscribe
    public void onUserInfoChanged(UserListEvent event) {
        getBus().post(event);
    }

    /**
     * Re-posts extend-info changes from the registered stores onto this bus unchanged.
     */
    @Subscribe
    public void onUserExtendInfoChanged(ExtendInfoListEvent event) {
        getBus().post(event);
    }

    /**
     * Converts raw dress records into RoomSnapshot events that carry config dress objects. An
     * empty dress list posts an empty snapshot without reading the hall config.
     */
    @Subscribe
    public void onUserTUserDressInfoChanged(DressInfo event) {
        if (event.getDresses().isEmpty()) {
            getBus().post(new RoomSnapshot(event.getUserId(), event.getLevel(), Collections.emptyList()));
            return;
        }
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
        List<TimedDress> dresses = new ArrayList<>(event.getDresses().size());
        // Each dress id is resolved through the hall config from UserListBuilder. Unknown ids are
        // logged and dropped, so the snapshot can be shorter than the event's list, or empty. Each
        // kept dress carries its end time.
        for (TUserDressInfo dressInfo : event.getDresses()) {
            com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.DressBean dressBean = hallConfig.getDressById(dressInfo.getDressId());
            if (dressBean == null) {
                AppUtils.logError(Utils.getApp().getString(ResourceIds.dress_not_exist));
                continue;
            }
            dresses.add(new TimedDress(dressBean, dressInfo.getDressEndTime()));
        }
        getBus().post(new RoomSnapshot(event.getUserId(), event.getLevel(), dresses));
    }
}
