package app.peltelor.repository;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.base.user.voice.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.RecommendBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.StatusBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.common.beans.StickersBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ResetPriceConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.GuardOthersBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.OwnedBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.NewVisitorsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import beans.GuardRanking;
import beans.IntimacyDetail;
import app.beans.MedalPage;
import app.beans.MedalWall;
import beans.NewVisitorList;
import beans.RecommendUser;
import beans.UserVideoList;
import beans.VisitorList;
import app.cache2.StickersManager;
import errors.ApiException;
import api.heartbeat.HeartbeatApi;
import reactive.Single;
import io.reactivex.SingleSource;
import app.bootstrap2.ResourceIds;
import schedulers.Schedulers;
import userstate.UserStateCache;
import app.user.voice.VoiceApi;

public class UserListBuilder extends BaseEventHub implements ResultListener {

    // Packs the zipped recommend-list sources into one array.
    public static Object[] combineRecommendResults(List extendInfos, StatusBean heartbeatStatus, InfoBean voiceInfo,
            UserVideoList userVideos) throws Exception {
        return new Object[]{extendInfos, heartbeatStatus, voiceInfo, userVideos};
    }

    public static List buildRecommendUsers(RecommendBean bean, Object[] results) throws Exception {
        int i = 0;
        List extendInfos = (List) results[0];
        StatusBean heartbeatStatus = (StatusBean) results[1];
        InfoBean voiceInfo = (InfoBean) results[2];
        UserVideoList userVideos = (UserVideoList) results[3];
        // A set gives constant-time membership checks for each recommended user.
        Set heartbeatUserIds = new HashSet<>(heartbeatStatus.getUsers());
        Map voicesByUserId = new HashMap<>(voiceInfo.getUsers().length);
        for (InfoBean.UserBean voiceUser : voiceInfo.getUsers()) {
            voicesByUserId.put(voiceUser.getUserId(), voiceUser);
        }
        Map videosByUserId = new HashMap<>();
        for (UserVideoList.UserVideo userVideo : userVideos.getUsers()) {
            if (userVideo.getVideo() != null) {
                videosByUserId.put(userVideo.getUserId(), userVideo.getVideo());
            }
        }
        List recommendUsers = new ArrayList<>(bean.getUsers().length);
        int length = bean.getUsers().length;
        for (; i < length; i++) {
            RecommendBean.UserBean userBean = bean.getUsers()[i];
            long userId = userBean.getUser().getUserId();
            RecommendUser recommendUser = new RecommendUser();
            recommendUser.setUser(userBean.getUser());
            recommendUser.setOnline(userBean.getOnline());
            recommendUser.setDistance(userBean.getDistance());
            recommendUser.setFocus(userBean.getIsFocus());
            // The extend infos are read by position, so the list must hold one entry per
            // recommended user, in the order of bean.getUsers(); a shorter list throws
            // IndexOutOfBoundsException.
            recommendUser.setExtendInfo((TUserExtendInfo) extendInfos.get(i));
            recommendUser.setUserState(UserStateCache.get(userId));
            recommendUser.setNewcomer(userBean.getIsNewcomer());
            recommendUser.setInHeartbeat(heartbeatUserIds.contains(userId));
            InfoBean.UserBean voiceUser = (InfoBean.UserBean) voicesByUserId.get(userId);
            // A voice entry with an empty url is treated the same as having no voice.
            if (voiceUser != null && !TextUtils.isEmpty(voiceUser.getUrl())) {
                RecommendUser.Voice voice = new RecommendUser.Voice();
                voice.setUrl(voiceUser.getUrl());
                voice.setDuration(voiceUser.getDuration());
                recommendUser.setVoice(voice);
            } else {
                recommendUser.setVoice(null);
            }
            // Users without a video stay with a null video, because buildUserVideos leaves the
            // video unset when the server has no entry.
            recommendUser.setVideo((UserVideoList.UserVideo.Video) videosByUserId.get(userId));
            recommendUsers.add(recommendUser);
        }
        return recommendUsers;
    }

    private SingleSource loadRecommendUsers(RecommendBean bean) throws Exception {
        // With no users, the method returns early and makes no network calls, and the result is an
        // empty list.
        if (bean.getUsers().length == 0) {
            return Single.just(new ArrayList<>());
        }
        List userIds = new ArrayList<>(bean.getUsers().length);
        RecommendBean.UserBean[] users = bean.getUsers();
        for (RecommendBean.UserBean userBean : users) {
            userIds.add(Long.valueOf(userBean.getUser().getUserId()));
        }
        // All four requests run together and fail together. Any single error fails the whole
        // recommend list.
        return Single.zip(UserRepository.getInstance().fetchExtendInfosWithFallback(userIds), HeartbeatApi.getStatus(userIds), VoiceApi.getInfo(userIds),
                getUserVideos(userIds), (extendInfos, heartbeatStatus, voiceInfo, userVideos) -> combineRecommendResults(extendInfos, heartbeatStatus, voiceInfo, userVideos))
                .map(results -> buildRecommendUsers(bean, results));
    }

    public static int compareLikeResults(com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusBean.ResultBean result,
            com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusBean.ResultBean other) {
        // Subtracting two ids can overflow the int cast when they are far apart, so this ordering
        // holds only while the ids differ by less than the int range.
        return (int) (result.getId() - other.getId());
    }

    // Fails when the server did not answer for every requested user, otherwise sorts the results by id.
    public static com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusBean checkLikeStatus(List userIds,
            com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusBean status) throws Exception {
        // A size mismatch is treated as an API error rather than a partial result, so callers can
        // pair results with ids after sorting.
        if (status.getResults().size() != userIds.size()) {
            throw new ApiException(1, Utils.getApp().getString(ResourceIds.RESULT_COUNT_MISMATCH));
        }
        // This sorts the server's result list in place and returns that same object.
        Collections.sort(status.getResults(), (result, other) -> compareLikeResults(result, other));
        return status;
    }

    public static Object[] combineGuardResults(com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean levelConfig,
            List users, com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean config)
            throws Exception {
        return new Object[]{levelConfig, users, config};
    }

    public static GuardRanking buildGuardRanking(GuardOthersBean bean, int page, int pageSize, Object[] results) throws Exception {
        com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean levelConfig = (com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean) results[0];
        List users = (List) results[1];
        com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean) results[2];
        List<GuardRanking.Entry> entries = new ArrayList<>(bean.getUsers().size());
        int offset = (page - 1) * pageSize;
        int size = bean.getUsers().size();
        for (int index = 0; index < size; index++) {
            GuardOthersBean.UserBean userBean = (GuardOthersBean.UserBean) bean.getUsers().get(index);
            GuardRanking.Entry.GuardInfo guardInfo = new GuardRanking.Entry.GuardInfo();
            guardInfo.setPayout(userBean.getPayout());
            // The displayed intimacy is derived from payout times the configured ratio, while the
            // level below uses the server's own intimacy value, so the two can disagree.
            guardInfo.setIntimacy(userBean.getPayout() * config.getIntimacyRatio());
            guardInfo.setDays(userBean.getDays());
            guardInfo.setLevel(levelConfig.getLevelByIntimacy(userBean.getIntimacy()));
            GuardRanking.Entry entry = new GuardRanking.Entry();
            // Ranks continue across pages: page 2 with pageSize 20 gives offset 20, so the first
            // entry is rank 21. Pages count from 1.
            entry.setRank(offset + index + 1);
            // Users are read by index, so the fetched list must match bean.getUsers() in length
            // and order.
            entry.setUser((TUser) users.get(index));
            entry.setGuardInfo(guardInfo);
            entries.add(entry);
        }
        GuardRanking ranking = new GuardRanking();
        ranking.setUsers(entries);
        return ranking;
    }

    private SingleSource loadGuardRanking(int page, int pageSize, GuardOthersBean bean) throws Exception {
        // An empty page skips the config and user lookups entirely.
        if (bean.getUsers().isEmpty()) {
            GuardRanking ranking = new GuardRanking();
            ranking.setUsers(Collections.emptyList());
            return Single.just(ranking);
        }
        List userIds = new ArrayList<>(bean.getUsers().size());
        for (GuardOthersBean.UserBean userBean : bean.getUsers()) {
            userIds.add(Long.valueOf(userBean.getUserId()));
        }
        return Single.zip(getIntimacyLevelConfig(), UserRepository.getInstance().fetchUsersWithFallback(userIds), CommonConfigRepository.getInstance().getConfig(),
                (levelConfig, users, config) -> combineGuardResults(levelConfig, users, config)).subscribeOn(Schedulers.io())
                .map(results -> buildGuardRanking(bean, page, pageSize, results));
    }

    public static NewVisitorList toNewVisitorList(List users) throws Exception {
        NewVisitorList visitorList = new NewVisitorList();
        visitorList.setUsers(users);
        return visitorList;
    }

    public static SingleSource loadNewVisitors(NewVisitorsBean bean) throws Exception {
        if (bean.getUsers().isEmpty()) {
            NewVisitorList visitorList = new NewVisitorList();
            visitorList.setUsers(Collections.emptyList());
            return Single.just(visitorList);
        }
        // Only the first three new visitors are loaded.
        List userIds = bean.getUsers().size() > 3 ? bean.getUsers().subList(0, 3) : bean.getUsers();
        return UserRepository.getInstance().fetchUsersWithFallback(userIds).map(users -> toNewVisitorList(users));
    }

    public static StickersBean saveStickers(StickersBean bean) throws Exception {
        // Saving to the stickers manager is a side effect, and the bean is passed on unchanged.
        StickersManager.getInstance().setStickers(bean);
        return bean;
    }

    public static Object[] combineMedalWallResults(com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean config,
            OwnedBean owned) throws Exception {
        return new Object[]{config, owned};
    }

    public static int compareMedalsBySort(com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.MedalBean medal,
            com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.MedalBean other) {
        // Descending by sort value. Sort values of 2 and 5 put the 5 first.
        return other.getSort() - medal.getSort();
    }

    // Without owned medals the wall shows the displayed medals as not owned.
    public static MedalWall buildMedalWall(Object[] results) throws Exception {
        int ownedCount = 0;
        com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean) results[0];
        OwnedBean owned = (OwnedBean) results[1];
        List<MedalWall.Item> items;
        // When nothing is owned, the wall lists the displayed medals. Otherwise it lists only
        // owned medals whose id is still in the config, so unknown ids are dropped and do not
        // count.
        if (owned.getMedals().isEmpty()) {
            List displayedMedals = new ArrayList<>();
            for (com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.MedalBean medal : config.getMedals()) {
                if (medal.isDisplayed()) {
                    displayedMedals.add(medal);
                }
            }
            Collections.sort(displayedMedals, (medal, other) -> compareMedalsBySort(medal, other));
            items = new ArrayList<>(displayedMedals.size());
            for (com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.MedalBean medal : (List<com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.MedalBean>) displayedMedals) {
                MedalWall.Item item = new MedalWall.Item();
                item.setMedal(medal);
                item.setOwned(false);
                items.add(item);
            }
        } else {
            items = new ArrayList<>(owned.getMedals().size());
            for (Long medalId : owned.getMedals()) {
                com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.MedalBean medalById = config.getMedalById(medalId);
                if (medalById != null) {
                    ownedCount++;
                    MedalWall.Item item = new MedalWall.Item();
                    item.setMedal(medalById);
                    item.setOwned(true);
                    items.add(item);
                }
            }
        }
        MedalWall medalWall = new MedalWall();
        medalWall.setOwnedCount(ownedCount);
        medalWall.setMedals(items);
        return medalWall;
    }

    public static com.evdarex.datacenter.manager.beans.UserIntimacy firstIntimacy(List list) throws Exception {
        // Takes only the first element, so an empty list throws IndexOutOfBoundsException.
        return (com.evdarex.datacenter.manager.beans.UserIntimacy) list.get(0);
    }

    public static Object[] combineIntimacyResults(com.evdarex.datacenter.manager.beans.UserIntimacy userIntimacy,
            com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.IntimacyBean callIntimacy,
            com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean levelConfig) throws Exception {
        return new Object[]{userIntimacy, callIntimacy, levelConfig};
    }

    public static IntimacyDetail buildIntimacyDetail(Object[] results) throws Exception {
        com.evdarex.datacenter.manager.beans.UserIntimacy userIntimacy = (com.evdarex.datacenter.manager.beans.UserIntimacy) results[0];
        com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.IntimacyBean callIntimacy = (com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.IntimacyBean) results[1];
        com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean levelConfig = (com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean) results[2];
        double intimacy = userIntimacy.getIntimacy();
        IntimacyDetail detail = new IntimacyDetail();
        detail.setIntimacy(intimacy);
        detail.setLevel(levelConfig.getLevelByIntimacy(intimacy));
        com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean.LevelBean nextLevelByIntimacy = levelConfig.getNextLevelByIntimacy(intimacy);
        detail.setNextLevel(nextLevelByIntimacy);
        if (nextLevelByIntimacy != null) {
            // Remaining intimacy to reach the next level, for example 500 needed minus 320 held
            // gives 180. It stays unset at the top level, where there is no next level.
            detail.setIntimacyToNextLevel(nextLevelByIntimacy.getIntimacy() - intimacy);
        }
        detail.setCallIntimacy(callIntimacy.getIntimacy());
        detail.setLevels(levelConfig.getLevels());
        return detail;
    }

    public static Object[] combineMedalPageResults(com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean config,
            OwnedBean owned, TUser user) throws Exception {
        return new Object[]{config, owned, user};
    }

    // Owned medals first, then by sort value, highest first.
    public static int compareMedalPageItems(MedalPage.Item item, MedalPage.Item other) {
        if (item.isOwned() == other.isOwned()) {
            // Within the same owned state, items sort by descending sort value.
            return other.getMedal().getSort() - item.getMedal().getSort();
        }
        if (item.isOwned()) {
            return -1;
        }
        return 1;
    }

    public static MedalPage buildMedalPage(Object[] results) throws Exception {
        com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean) results[0];
        OwnedBean owned = (OwnedBean) results[1];
        TUser user = (TUser) results[2];
        List items = new ArrayList<>();
        int totalCount = 0;
        int ownedCount = 0;
        for (com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.MedalBean medal : config.getMedals()) {
            // Skip medals meant for the other gender.
            if (medal.getGender() == 1 && user.getGender() != 1 || medal.getGender() == 0 && user.getGender() != 0) {
                continue;
            }
            totalCount++;
            MedalPage.Item item = new MedalPage.Item();
            item.setMedal(medal);
            // This is a contains check on the owned list, so a medal id listed twice still counts
            // once.
            if (owned.getMedals().contains(medal.getId())) {
                ownedCount++;
                item.setOwned(true);
            } else {
                item.setOwned(false);
            }
            items.add(item);
        }
        Collections.sort(items, (item, other) -> compareMedalPageItems(item, other));
        MedalPage medalPage = new MedalPage();
        medalPage.setTotalCount(totalCount);
        medalPage.setOwnedCount(ownedCount);
        medalPage.setMedals(items);
        return medalPage;
    }

    public static ResetPriceConfigBean passResetPriceConfig(ResetPriceConfigBean bean) throws Exception {
        return bean;
    }

    public static UserVideoList buildUserVideos(List userIds,
            com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.InfoBean bean) throws Exception {
        Map videosByUserId = new HashMap<>(bean.getUsers().size());
        for (com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.InfoBean.UserBean videoUser : bean.getUsers()) {
            videosByUserId.put(videoUser.getUserId(), videoUser);
        }
        List<UserVideoList.UserVideo> userVideos = new ArrayList<>(userIds.size());
        // The output follows the requested id order and has one entry per id, even for users the
        // server did not return.
        for (Long userId : (List<Long>) userIds) {
            UserVideoList.UserVideo userVideo = new UserVideoList.UserVideo();
            userVideo.setUserId(userId);
            com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.InfoBean.UserBean videoUser = (com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.InfoBean.UserBean) videosByUserId.get(userId);
            if (videoUser != null) {
                UserVideoList.UserVideo.Video video = new UserVideoList.UserVideo.Video();
                video.setUrl(videoUser.getUrl());
                video.setDuration(videoUser.getDuration());
                userVideo.setVideo(video);
            }
            userVideos.add(userVideo);
        }
        UserVideoList userVideoList = new UserVideoList();
        userVideoList.setUsers(userVideos);
        return userVideoList;
    }

    public static VisitorList buildVisitorList(com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ListBean bean,
            List extendInfos) throws Exception {
        List<VisitorList.Visitor> visitors = new ArrayList<>(bean.getUsers().length);
        int length = bean.getUsers().length;
        for (int i = 0; i < length; i++) {
            com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ListBean.UserBean userBean = bean.getUsers()[i];
            VisitorList.Visitor visitor = new VisitorList.Visitor();
            visitor.setUser(userBean.getUser());
            // The extend infos are matched to visitors by position, so the list must align with
            // bean.getUsers() one to one.
            visitor.setExtendInfo((TUserExtendInfo) extendInfos.get(i));
            visitor.setLastVisitTime(userBean.getLastVisitTime());
            visitor.setVisitCount(userBean.getVisitCount());
            visitors.add(visitor);
        }
        VisitorList visitorList = new VisitorList();
        visitorList.setUsers(visitors);
        return visitorList;
    }

    public static SingleSource loadVisitors(com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ListBean bean)
            throws Exception {
        // When there are no visitors, the method returns early and skips the extend info lookup.
        if (bean.getUsers().length == 0) {
            VisitorList visitorList = new VisitorList();
            visitorList.setUsers(Collections.emptyList());
            return Single.just(visitorList);
        }
        List userIds = new ArrayList<>();
        com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ListBean.UserBean[] users = bean.getUsers();
        for (com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ListBean.UserBean userBean : users) {
            userIds.add(Long.valueOf(userBean.getUser().getUserId()));
        }
        return UserRepository.getInstance().fetchExtendInfosWithFallback(userIds).map(extendInfos -> buildVisitorList(bean, extendInfos));
    }

    public static SingleSource loadWorldUsers(com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans.UsersBean bean)
            throws Exception {
        if (bean.getUsers().isEmpty()) {
            return Single.just(Collections.emptyList());
        }
        return UserRepository.getInstance().fetchUsersWithFallback(bean.getUsers());
    }
}
