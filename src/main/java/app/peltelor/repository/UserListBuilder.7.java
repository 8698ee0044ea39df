package app.peltelor.repository;
import com.blankj.utilcode.util.BpZ7jMF_2;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.GiftBagBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.GiftShopBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.CountBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.StatusBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusParamBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.PriceBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.RandomVideoMatchUserBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.common.beans.StickersBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ResetPriceConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.withdraw.beans.StateBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.baseinfo.beans.TypeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.BlockListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.ShowGuardBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.UserInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.mine.beans.RatingBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.taskv2.beans.ListV2Bean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.vip.beans.PrivilegesBean;
import com.evdarex.datacenter.notify.BaseNotify;
import com.evdarex.datacenter.notify.RoomSendGiftNotify;
import com.evdarex.datacenter.notify.base.GiftBaseInfo;
import com.evdarex.datacenter.repository.beans.GiftParams;
import com.evdarex.datacenter.repository.beans.PelteLorGetResLikeStatusParamBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.bootstrap2.ResourceIds;
import app.event.SendGiftEvent;

import app.hall.HallApi;

import io.reactivex.disposables.CompositeDisposable;
import task.ActivityInfo;
import app.banner.Badge;
import app.banner.ServerSession;
import app.banner.TaskCenter;
import app.banner.TaskGroups;

import app.cache2.QuickWordsManager;
import app.cache2.StickersManager;
import app.cache2.UserSettingStore;
import app.cache2.UserTagsManager;
import app.cache2.VisitorCounter;

import model.GuardRankPage;
import model.HammerInfo;
import model.MedalInfo;
import model.NewVisitorsInfo;
import app.beans.RankList2;
import model.RecommendUser;
import model.SignInInfo;
import app.beans.SwitchList;
import model.UserMedalInfo;
import app.beans.UserProfile;
import model.VideoUserList;
import model.VisitPage;

import response.ApiResponse;

import api.call.CallApi;
import api.like.LikeApi;
import api.heartbeat.HeartbeatApi;
import chat.setting.SettingApi;
import recharge.hammer.HammerApi;
import app.sticker.StickerApi;
import app.intimacy.IntimacyApi;
import app.invitation.InvitationApi;
import app.medal.MedalApi;
import app.user.moderation.UserModerationApi;
import world.channel.WorldChannelApi;
import visit.VisitorApi;
import userinfo.UserInfoApi;
import giftinfo.GiftInfoApi;
import vip.VipApi;
import withdraw.WithdrawApi;
import neg0.CountFormatter;

import reactive.Promise;
import schedulers.SchedulerProvider;

public class UserListBuilder extends BaseEventHub implements ResultListener {
    public CompositeDisposable disposables = new CompositeDisposable();
    public boolean paused = false;
    public boolean enabled = false;

    /**
     * Returns at most i quick-word switches. When isHiddenForMale() is false an empty list is
     * returned at once.
     */
    public Promise<SwitchList> getQuickWords(int i) {
        if (!isHiddenForMale()) {
            SwitchList emptyList = new SwitchList();
            emptyList.setEntries(Collections.<SwitchList.Switch>emptyList());
            return Promise.just(emptyList);
        }
        List<String> quickWords = UserSettingStore.getInstance().getQuickWords();
        // i3 is how many entries the user's stored words fall short of i; for example i = 5 with 3
        // stored words gives i3 = 2.
        int i3 = i - quickWords.size();
        List<SwitchList.Switch> arrayList = new ArrayList<>(i);
        int i4 = 0;
        // With enough stored words only the first i are used, all enabled.
        if (i3 <= 0) {
            while (i4 < i) {
                SwitchList.Switch r8 = new SwitchList.Switch();
                r8.setTitle(quickWords.get(i4));
                r8.setEnabled(true);
                arrayList.add(r8);
                i4++;
            }
        } else {
            for (String str : quickWords) {
                SwitchList.Switch r4 = new SwitchList.Switch();
                r4.setTitle(str);
                r4.setEnabled(true);
                arrayList.add(r4);
            }
            TUser selfUser = SelfUserRepository.getInstance().getSelfUser();
            if (selfUser != null) {
                // The shortfall is filled with random words that are shown disabled, chosen for
                // gender 0 when the user's own gender is 0. Without a self user no filler is added
                // and the list can be shorter than i.
                List<String> randomWords = QuickWordsManager.getBus().randomWords(i3, selfUser.getGender() == 0);
                for (String str2 : randomWords) {
                    SwitchList.Switch r5 = new SwitchList.Switch();
                    r5.setTitle(str2);
                    r5.setEnabled(false);
                    arrayList.add(r5);
                }
            }
        }
        SwitchList entries = new SwitchList();
        entries.setEntries(arrayList);
        return Promise.just(entries);
    }

    public Promise<RandomVideoMatchUserBean> getRandomVideoMatchUser() {
        return CallApi.getRandomVideoMatchUser();
    }

    public Promise<ApiResponse<HammerInfo>> loadMedalList() {
        return Promise.zip(ShopDataRepository.getInstance().getRoomConfig(), HammerApi.getHammer(),
                (config, hammer) -> packHammerArgs(config, hammer))
                .map(args -> buildHammerResult(args));
    }

    public Promise<List<RecommendUser>> searchRecommendUsers(Boolean bool, Integer num, Integer num2, String str, String str2, int i, int i2, Boolean bool2) {
        TUser selfUser = SelfUserRepository.getInstance().getSelfUser();
        // The search targets the opposite gender: gender 0 asks for 1, anything else asks for 0,
        // and a missing self user counts as gender 0, so the search asks for 1.
        int targetGender = (selfUser == null ? 0 : selfUser.getGender()) == 0 ? 1 : 0;
        return HallApi.getRecommend(targetGender, bool, num, num2, str, str2, i, i2, bool2)
                .flatMap(bean -> toRecommendUsers(bean));
    }

    public Promise<ApiResponse<ActivityInfo>> getRoomList() {
        return TaskCenter.getInstance().observeRegisterActivity();
    }

    public Promise<com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusBean> getLikeStatus(List<PelteLorGetResLikeStatusParamBean> list) {
        List arrayList = new ArrayList<>(list.size());
        int size = list.size();
        // Each request item gets its list index as id, so the reply can be matched back to the
        // caller's list order in mapLikeStatus.
        for (int i = 0; i < size; i++) {
            PelteLorGetResLikeStatusParamBean pelteLorGetResLikeStatusParamBean = list.get(i);
            StatusParamBean statusParamBean = new StatusParamBean();
            statusParamBean.setId(i);
            statusParamBean.setUserId(pelteLorGetResLikeStatusParamBean.getUserId());
            statusParamBean.setType(pelteLorGetResLikeStatusParamBean.getType());
            statusParamBean.setUrl(pelteLorGetResLikeStatusParamBean.getUrl());
            arrayList.add(statusParamBean);
        }
        return LikeApi.getStatus(arrayList).observeOn(SchedulerProvider.io()).map(bean -> mapLikeStatus(list, bean));
    }

    public Promise<GuardRankPage> getRankList(int pageId, int pageSize) {
        return IntimacyApi.getGuardOthers(pageId, pageSize).observeOn(SchedulerProvider.io())
                .flatMap(bean -> convertGuardOthers(pageId, pageSize, bean));
    }

    public Promise<UserInfoBean> getInvitationInfo2() {
        return InvitationApi.getUserInfo();
    }

    public Promise<NewVisitorsInfo> getNewVisitors() {
        return VisitorCounter.getInstance().observeCount().observeOn(SchedulerProvider.io())
                .flatMap(bean -> convertNewVisitors(bean));
    }

    public Promise<com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.InfoBean> getVisitInfo() {
        return VisitorApi.getInfo();
    }

    /**
     * Builds the price options for one call kind: i is 0 for general, 1 for voice, 2 for video,
     * and any other value yields an empty list. The last entry of configBean.getPrices() is taken
     * as the full set of offered prices, so prices must be non-empty or get(size - 1) throws.
     */
    public final List<RankList2.RankEntry> buildPriceItems(ConfigBean configBean, ConfigBean.PriceBean priceBean, RatingBean ratingBean, int i) {
        List<ConfigBean.PriceBean> prices = configBean.getPrices();
        List arrayList = new ArrayList<>();
        if (i == 0) {
            arrayList = prices.get(prices.size() - 1).getGeneral();
        } else if (i == 1) {
            arrayList = prices.get(prices.size() - 1).getVoice();
        } else if (i != 2) {
            return new ArrayList<>();
        } else {
            arrayList = prices.get(prices.size() - 1).getVideo();
        }
        // Prices the user may pick come from priceBean, so priceBean must be non-null for i in
        // 0..2 even though later lines test it for null.
        List<Long> arrayList2 = new ArrayList<>();
        if (i == 0) {
            arrayList2 = priceBean.getGeneral();
        } else if (i == 1) {
            arrayList2 = priceBean.getVoice();
        } else if (i == 2) {
            arrayList2 = priceBean.getVideo();
        }
        // The capacity is sized from the voice list of the last price tier whatever i is; it is
        // only a hint and does not cap the result.
        List<RankList2.RankEntry> rankItems = new ArrayList<>(configBean.getPrices().get(configBean.getPrices().size() - 1).getVoice().size());
        // Selectable prices come first, in priceBean order, each titled with the zero-price string
        // for 0 or the formatted amount otherwise.
        for (Long l : arrayList2) {
            RankList2.RankEntry rankItem = new RankList2.RankEntry();
            rankItem.setScore(l);
            if (priceBean == null) {
                rankItem.setVisible(false);
            } else {
                rankItem.setVisible(true);
            }
            if (l.longValue() == 0) {
                rankItem.setTitle(BpZ7jMF_2.A9P7().getString(ResourceIds.resId2131822776));
            } else {
                rankItem.setTitle(CountFormatter.formatLocalized(BpZ7jMF_2.A9P7().getString(ResourceIds.resId2131822777), l));
            }
            rankItems.add(rankItem);
        }
        // The remainder is every offered price the user may not pick yet. removeAll drops all
        // equal Long values, so a price present in both lists never appears twice. For example,
        // offered [0, 10, 20, 30] with allowed [0, 10] leaves [20, 30] to be shown as locked or
        // flagged.
        List arrayList3 = new ArrayList(arrayList);
        arrayList3.removeAll(arrayList2);
        if (!arrayList3.isEmpty()) {
            Iterator it = arrayList3.iterator();
            while (it.hasNext()) {
                Long valueOf = (Long) it.next();
                RankList2.RankEntry rankItem2 = new RankList2.RankEntry();
                rankItem2.setScore(valueOf);
                // This is a default for prices found in no tier; a matching tier below overwrites
                // it.
                rankItem2.setFlagged(Integer.valueOf(1).equals(configBean.getTactics()));
                if (priceBean == null) {
                    rankItem2.setVisible(false);
                } else {
                    rankItem2.setVisible(true);
                }
                String format;
                if (valueOf.longValue() == 0) {
                    format = BpZ7jMF_2.A9P7().getString(ResourceIds.resId2131822776);
                } else {
                    format = CountFormatter.formatLocalized(BpZ7jMF_2.A9P7().getString(ResourceIds.resId2131822777), valueOf);
                }
                // Only the first tier, in getPrices() order, whose list for this call kind holds
                // the price decides the title; the break stops the search. If no tier holds it,
                // the entry keeps the plain amount title, which is never set here, so its title
                // stays unset.
                Iterator<ConfigBean.PriceBean> it2 = prices.iterator();
                while (it2.hasNext()) {
                    ConfigBean.PriceBean next = it2.next();
                    List<Long> arrayList4 = new ArrayList<>();
                    if (i == 0) {
                        arrayList4 = next.getGeneral();
                    } else if (i == 1) {
                        arrayList4 = next.getVoice();
                    } else if (i == 2) {
                        arrayList4 = next.getVideo();
                    }
                    if (!arrayList4.contains(valueOf)) {
                        continue;
                    }
                    // Tactics 2 marks the entry locked. getTactics() is unboxed by equals here, so
                    // a null tactics value throws, unlike the null-tolerant check above.
                    rankItem2.setLocked(configBean.getTactics().equals(2));
                    if (!configBean.getTactics().equals(0)) {
                        // For any non-zero tactics the entry is flagged right before the test
                        // below, so the flagged branch always runs and the grade suffix is never
                        // appended.
                        rankItem2.setFlagged(Boolean.TRUE);
                        // grade letter for the required level
                        String str = "C";
                        int level = next.getLevel();
                        if (level == 100002) {
                            str = "B";
                        } else if (level == 100003) {
                            str = "A";
                        } else if (level == 100004) {
                            str = "S";
                        } else if (level == 111111) {
                            str = "\u4e0b\u7ea7";
                        }
                        rankItem2.setVisible(false);
                        if (Boolean.TRUE.equals(rankItem2.getFlagged())) {
                            rankItem2.setTitle(format);
                        } else {
                            rankItem2.setTitle(format + CountFormatter.formatLocalized(BpZ7jMF_2.A9P7().getString(ResourceIds.resId2131822779), str));
                        }
                    } else {
                        rankItem2.setFlagged(Boolean.FALSE);
                        // With tactics 0 the title is a format of the amount text and the raw tier
                        // level number.
                        rankItem2.setTitle(CountFormatter.formatLocalized(BpZ7jMF_2.A9P7().getString(ResourceIds.resId2131822778), format, next.getLevel()));
                        rankItem2.setVisible(false);
                    }
                    break;
                }
                rankItems.add(rankItem2);
            }
        }
        return rankItems;
    }

    public Promise<SignInInfo> getActivityList() {
        return TaskCenter.getInstance().observeSignIn();
    }

    public StickersBean getCachedStickers() {
        return StickersManager.getInstance().getStickers();
    }

    public Promise<StickersBean> loadStickers() {
        return StickerApi.getStickers().observeOn(SchedulerProvider.io()).map(bean -> cacheStickers(bean));
    }

    /**
     * The cached stickers win over a network load; only a null cache triggers loadStickers.
     */
    public Promise<StickersBean> getStickers() {
        StickersBean cachedStickers = getCachedStickers();
        return cachedStickers != null ? Promise.just(cachedStickers) : loadStickers();
    }

    public Promise<ListV2Bean.TaskBean> getTaskById(long taskId) {
        return TaskCenter.getInstance().observeTask(taskId);
    }

    public TaskGroups getVipConfig() {
        return TaskCenter.getInstance().getTaskSnapshot();
    }

    public ServerSession getWithdrawConfig() {
        return TaskCenter.getInstance().getPopupTip();
    }

    public Promise<PriceBean> getCallPrice(long userId) {
        return CallApi.getVoicePrice(userId);
    }

    public Promise<PriceBean> getVideoCallPrice(long userId) {
        return CallApi.getVideoPrice(userId);
    }

    public Promise<com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.IntimacyBean> getIntimacy(long j) {
        return CallApi.getIntimacy(j);
    }

    public Promise<CountBean> getHeartbeatCount(long j) {
        return HeartbeatApi.getCount(j);
    }

    public Promise<StatusBean> getHeartbeatStatus(List<Long> list) {
        return HeartbeatApi.getStatus(list);
    }

    public Promise<MedalInfo> getMedalInfo(long j) {
        return Promise.zip(getMedalConfigOrFetch(), MedalApi.getOwned(j), (config, owned) -> packMedalArgs(config, owned))
                .observeOn(SchedulerProvider.io()).map(args -> buildMedalInfo(args));
    }

    public List<Badge> getNotificationList() {
        return TaskCenter.getInstance().getTodoItems();
    }

    public Promise<UserProfile> getUserDetail(long j) {
        // All three sources must succeed for the zip to emit; the user list holds only j.
        return Promise.zip(UserRepository.getInstance().getUserInfos(Collections.singletonList(j)).map(list -> pickUserResult(list)),
                getIntimacy(j), getIntimacyLevelConfigOrFetch(),
                (users, intimacy, levelConfig) -> packUserDetailArgs(users, intimacy, levelConfig))
                .map(args -> buildUserDetail(args));
    }

    public Promise<com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.CountBean> getLikeCount(long j) {
        return LikeApi.getCount(j);
    }

    public Promise<UserMedalInfo> getVideoInfo(long j) {
        return Promise.zip(getMedalConfigOrFetch(), MedalApi.getOwned(j), UserRepository.getInstance().getUser(j),
                (config, owned, user) -> packUserMedalArgs(config, owned, user))
                .observeOn(SchedulerProvider.io()).map(args -> buildUserMedalInfo(args));
    }

    public Promise<ResetPriceConfigBean> getResetPriceConfig(long j) {
        return SettingApi.getResetPriceConfig(j).observeOn(SchedulerProvider.io()).map(bean -> cacheResetPriceConfig(bean));
    }

    public Promise<ShowGuardBean> getGuardInfo(long j) {
        return IntimacyApi.getShowGuard(j);
    }

    public String formatText(String str) {
        return UserTagsManager.getInstance().getTagColor(str);
    }

    public Promise<TypeBean> getUserTypes(List<Long> list) {
        return UserInfoApi.fetchUserTypes(list);
    }

    public Promise<VideoUserList> getGiftInfos(List<Long> list) {
        return GiftInfoApi.fetchGiftInfos(list).map(bean -> buildVideoUsers(list, bean));
    }

    public Promise<PrivilegesBean> getVipPrivileges() {
        return VipApi.getPrivileges();
    }

    public Promise<VisitPage> getVisitList(int pageId, int pageSize) {
        return VisitorApi.getList(pageId, pageSize).observeOn(SchedulerProvider.io()).flatMap(bean -> convertVisitList(bean));
    }

    public Promise<StateBean> getWithdrawState() {
        return WithdrawApi.fetchWithdrawState();
    }

    public Promise<List<TUser>> getNearbyUsers(int i, int i2, int i3) {
        return WorldChannelApi.getUsers(i, i2, i3).observeOn(SchedulerProvider.io()).flatMap(bean -> convertWorldUsers(bean));
    }

    public Promise<BlockListBean> getBlockList(int pageId, int pageSize, long userId) {
        return UserModerationApi.fetchBlockList(pageId, pageSize, userId);
    }

    public Promise<GiftBagBean> getGiftBag(long userId, long giftId, int num, int type) {
        // Validation runs synchronously, so an unknown gift or a bad count throws an Error to the
        // caller instead of failing the returned Promise. getHallConfig() is used without a null
        // check here, unlike in postGiftNotify.
        final com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean giftById = getHallConfig()
                .getGiftById(giftId);
        if (giftById == null) {
            throw new Error(BpZ7jMF_2.A9P7().getString(ResourceIds.resId2131822819));
        }
        // Gifts of type 2 may only be sent one at a time.
        if (giftById.getType() == 2 && num != 1) {
            throw new Error(BpZ7jMF_2.A9P7().getString(ResourceIds.resId2131822725));
        }
        return HallApi.getGiftBag(userId, giftId, num, type).observeOn(SchedulerProvider.io())
                .flatMap(bagBean -> sendGiftBag(userId, num, giftById, giftId, bagBean));
    }

    public Promise<GiftShopBean> sendGift(GiftParams params) {
        final com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean giftById = getHallConfig()
                .getGiftById(params.getGiftId());
        if (giftById == null) {
            throw new Error(BpZ7jMF_2.A9P7().getString(ResourceIds.resId2131822819));
        }
        if (giftById.getType() == 2 && params.getNum() != 1) {
            throw new Error(BpZ7jMF_2.A9P7().getString(ResourceIds.resId2131822725));
        }
        return HallApi.getGiftShop(params).observeOn(SchedulerProvider.io())
                .flatMap(shopBean -> sendGiftShopByParams(params, giftById, shopBean));
    }

    /**
     * Turns a room gift notice into a SendGiftEvent and posts it. The notice is dropped silently
     * when the hall config is missing, or when the gift or its source gift is unknown to that
     * config, so listeners only get gifts they can resolve.
     */
    public final void postGiftNotify(RoomSendGiftNotify roomSendGiftNotify, boolean flag) {
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean hallConfig = getHallConfig();
        if (hallConfig == null) {
            return;
        }
        if (hallConfig.getGiftById(roomSendGiftNotify.getData().getGift().getId()) == null) {
            return;
        }
        GiftBaseInfo srcGift = roomSendGiftNotify.getData().getSrcGift();
        if (srcGift != null && hallConfig.getGiftById(srcGift.getId()) == null) {
            return;
        }
        SendGiftEvent.SendGiftData sendGiftData = new SendGiftEvent.SendGiftData();
        sendGiftData.setSender(roomSendGiftNotify.getData().getSender());
        sendGiftData.setGift(roomSendGiftNotify.getData().getGift());
        sendGiftData.setAmount(roomSendGiftNotify.getData().getAmount());
        sendGiftData.setReceiver(roomSendGiftNotify.getData().getReceiver());
        sendGiftData.setPrice(roomSendGiftNotify.getData().getPrice());
        sendGiftData.setLottery(roomSendGiftNotify.getData().getLottery());
        sendGiftData.setSrcGift(roomSendGiftNotify.getData().getSrcGift());
        // The user id is cleared on purpose for events built from room notices; flag is passed
        // through unchanged.
        sendGiftData.setUserId(null);
        sendGiftData.setFlag(flag);
        BaseNotify<SendGiftEvent.SendGiftData> sendGiftEvent = new SendGiftEvent();
        sendGiftEvent.setTime(roomSendGiftNotify.getTime());
        sendGiftEvent.setType(roomSendGiftNotify.getType());
        sendGiftEvent.setData(sendGiftData);
        getEventBus().post(sendGiftEvent);
    }

}
