package app.peltelor.repository;

import com.blankj.utilcode.util.BpZ7jMF_2;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans.SubmitOrderBean;
import com.evdarex.datacenter.http.modules.base.user.bags.beans.ItemsNumBean;
import com.evdarex.datacenter.http.modules.base.user.charmLevel.beans.RankListBean;
import com.evdarex.datacenter.http.modules.base.user.voice.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.DicsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.BaseInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.CreateBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.mine.beans.RatingBean;
import com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.bootstrap2.ResourceIds;

import app.event.FamilyListResult;
import app.event.IntValue;
import app.event.ListResult;
import app.event.ListResultB;
import app.event.ListResultC;
import app.event.ListResultD;
import app.event.ListResultE;
import app.event.ListResultF;
import app.event.TaskGroupsResult;
import app.event.ValueHolderA;
import app.event.ValueHolderB;

import s2.CJPfP;
import s2.Cgn_2;

import w2.A9P7_2;

import app.banner.Account;
import app.banner.Badge;
import app.banner.Metrics;
import app.banner.ServerSession;
import app.banner.TaskCenter;
import app.banner.TaskGroups;
import app.banner.UserStatus;

import app.cache2.AppInfoHolder;
import app.cache2.ChatSettingHolder;
import app.cache2.DicsConfigHolder;
import app.cache2.PelteLorConfigHolder;
import app.cache2.QuickWordsManager;
import app.cache2.SessionState;
import app.cache2.VisitorCounter;

import app.cache.ConversationStore;

import app.beans.ChatMessageInfo;
import app.beans.GiftRecord;
import app.beans.RankList2;
import app.beans.RoomUserList;

import app.family.FamilyApi;
import app.bag.BagApi;
import app.user.moderation.UserModerationApi;
import response.ApiResponse;
import neg0.AppUtils;

public class UserListBuilder extends BaseEventHub implements ResultListener {
    public static volatile UserListBuilder INSTANCE;
    public static final String TAG = "c26JXkII";
    public boolean enabled = false;
    public A9P7_2 disposables = new A9P7_2();
    public boolean paused = false;

    public static UserListBuilder getInstance() {
        return INSTANCE;
    }

    public static UserListBuilder initInstance() {
        // This is double-checked locking on a volatile field, so the conversation listener is
        // attached only once, by the thread that creates the instance.
        if (INSTANCE == null) {
            synchronized (UserListBuilder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserListBuilder();
                    ConversationStore.getInstance().setListener(new ConversationStore.ConversationListener() {
                        @Override
                        public void onIntimacyUpdated(ConversationStore store, List<ChatMessageInfo> conversations) {
                            // These callbacks go through getInstance, which relies on INSTANCE
                            // being set before setListener is called above.
                            UserListBuilder.getInstance().getBus().post(new ListResultD(conversations));
                        }

                        @Override
                        public void onUnreadCountChanged(ConversationStore store, int count) {
                            UserListBuilder.getInstance().getBus().post(new IntValue(count));
                        }

                        @Override
                        public void onDaShanUpdated(ConversationStore store, List<ChatMessageInfo> conversations) {
                            UserListBuilder.getInstance().getBus().post(new ListResultB(conversations));
                        }

                        @Override
                        public void onConversationsUpdated(ConversationStore store, List<ChatMessageInfo> conversations) {
                            UserListBuilder.getInstance().getBus().post(new ListResult(conversations));
                        }

                        @Override
                        public void onGroupUpdated(ConversationStore store, List<ChatMessageInfo> conversations) {
                            UserListBuilder.getInstance().getBus().post(new ListResultC(conversations));
                        }
                    });
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The constructor subscribes this object to several buses and listeners. Creating more than
     * one instance would register each of them again.
     */
    public UserListBuilder() {
        super();
        QuickWordsManager.getBus();
        AppInfoHolder.getInstance().getBus().register(this);
        PelteLorConfigHolder.getInstance().getBus().register(this);
        DicsConfigHolder.getInstance().getBus().register(this);
        VisitorCounter.getInstance().setListener((counter, pendingCount) -> postCountEvent(counter, pendingCount));

        MqttSessionManager.getInstance().addListener(this);

        // Each task-center callback is re-posted on this object's bus, wrapped in its own result
        // type. Reward notices are posted unwrapped.
        TaskCenter.getInstance().addListener(new TaskCenter.TaskListener() {
            @Override
            public void onActivitiesChanged(List<ServerSession> items) {
                getBus().post(new ListResultE(items));
            }

            @Override
            public void onRewardNotice(Account data) {
                getBus().post(data);
            }

            @Override
            public void onDailyStateChanged(UserStatus state) {
                getBus().post(new ValueHolderB(state));
            }

            @Override
            public void onTaskSnapshotChanged(TaskGroups groups) {
                getBus().post(new TaskGroupsResult(groups));
            }

            @Override
            public void onTodoChanged(List<Badge> items) {
                getBus().post(new ListResultF(items));
            }

            @Override
            public void onCurrentTaskChanged(Metrics task) {
                getBus().post(new ValueHolderA(task));
            }
        });
        MqttSessionManager.getInstance().getBus().register(this);
    }

    public static Boolean mapToTrue(ApiResponse response) throws Exception {
        return true;
    }

    public static Boolean mapResponseToTrue(ApiResponse response) throws Exception {
        return true;
    }

    public static Boolean mapOrderToTrue(SubmitOrderBean order) throws Exception {
        return true;
    }

    public static RoomUserList buildRoomUserList(RankListBean rb, InfoBean ib) throws Exception {
        Map<Long, InfoBean.UserBean> usersById = new HashMap<>();
        // Users without a url are left out of the lookup, so their rank entries get no detail.
        for (InfoBean.UserBean e : ib.getUsers()) {
            if (e.getUrl() != null) {
                usersById.put(e.getUserId(), e);
            }
        }
        // Entries keep the rank list order, and indexes start at 1, so the first ranked user gets
        // index 1.
        List<RoomUserList.UserEntry> entries = new ArrayList<>(rb.getList().length);
        for (int i = 0; i < rb.getList().length; ++i) {
            RankListBean.RankBean re = rb.getList()[i];
            RoomUserList.UserEntry entry = new RoomUserList.UserEntry();
            entry.setIndex(i + 1);
            entry.setUser(re.getUser());
            entry.setTime(re.getNum());
            // A ranked user missing from the info response still gets an entry, just without a
            // detail.
            InfoBean.UserBean userInfo = usersById.get(re.getUser().getUserId());
            if(userInfo != null) {
                RoomUserList.UserEntry.UserDetail details = new RoomUserList.UserEntry.UserDetail();
                details.setLabel(userInfo.getUrl());
                details.setValue(userInfo.getDuration());
                entry.setDetail(details);
            }
            entries.add(entry);
        }
        RoomUserList ul = new RoomUserList();
        ul.setEntries(entries);
        return ul;
    }

    public static Cgn_2 loadRoomUserList(RankListBean rb) throws Exception {
        // An empty rank list returns an empty result directly and does not request user infos.
        if (rb.getList().length == 0) {
            RoomUserList ul = new RoomUserList();
            ul.setEntries(Collections.emptyList());
            return CJPfP.CC7(ul);
        } else {
            List<Long> userIds = new ArrayList<>(rb.getList().length);
            for (RankListBean.RankBean x : rb.getList()) {
                userIds.add(x.getUser().getUserId());
            }
            return ShopDataRepository.getInstance().fetchUserInfos(userIds).CE67eWA(info -> buildRoomUserList(rb, info));
        }
    }

    public static Cgn_2 logoutAfter(ApiResponse p) throws Exception {
        return MqttSessionManager.getInstance().logout();
    }

    public static Cgn_2 createFamily(String name, String avatar) throws Exception {
        return FamilyApi.createFamily(name, avatar);
    }

    public static CreateBean saveCreatedFamily(CreateBean ss) throws Exception {
        // The new family id is stored in the session before the bean continues down the chain.
        SessionState.getInstance().setFamilyId(ss.getId());
        return ss;
    }

    public static Cgn_2 updateFamilySetting(long familyId, String firstText, String secondText, String thirdText, Boolean firstFlag, Boolean secondFlag, Boolean thirdFlag, String lastText) throws Exception {
        // lastText is passed as the second argument to updateSetting, ahead of the other texts, in
        // the order that call takes.
        return FamilyApi.updateSetting(familyId, firstText, lastText, secondText, thirdText, firstFlag, secondFlag, thirdFlag);
    }

    private ApiResponse postFamilies(ApiResponse p, BaseInfoBean bib) throws Exception {
        // An empty family list posts nothing. The response is always passed through unchanged.
        if (!bib.getFamilies().isEmpty())
            getBus().post(new FamilyListResult(bib.getFamilies()));
        return p;
    }

    private Cgn_2 loadFamilyInfo(long familyId, ApiResponse p) throws Exception {
        return FamilyApi.getBaseInfos(Collections.singletonList(familyId)).CE7s(v2.A9P7_2.A9P7()).CE67eWA(info -> postFamilies(p, info));
    }

    private ApiResponse postFirstFamily(ApiResponse p, BaseInfoBean bib) throws Exception {
        // Only the first family is posted, even when the response holds several.
        if (!bib.getFamilies().isEmpty())
            getBus().post(new FamilyListResult(Collections.singletonList(bib.getFamilies().get(0))));
        return p;
    }

    private Cgn_2 loadFirstFamilyInfo(String value, long familyId, ApiResponse response) throws Exception {
        // A null value skips the family lookup and passes the response through unchanged.
        if (value == null)
            return CJPfP.CC7(response);
        else
            return FamilyApi.getBaseInfos(Collections.singletonList(familyId)).CE7s(v2.A9P7_2.A9P7()).CE67eWA(info -> postFirstFamily(response, info));
    }

    public static Cgn_2 submitFeedback(int type, String content, String extra, List<String> pictures) throws Exception {
        return UserModerationApi.submitFeedback(type, content, pictures, extra);
    }

    public static Object[] combineConfigs(ConfigBean c, com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean c2) throws Exception {
        return new Object[]{c, c2};
    }

    public static Object[] combineConfigsWithItems(ConfigBean c, com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean c2, ItemsNumBean n) throws Exception {
        // The item array is wrapped as a list so it matches the list slot used when the bag
        // request is skipped.
        return new Object[]{c, c2, Arrays.asList(n.getItems())};
    }

    public static Cgn_2 loadItemCounts(Object[] p) throws Exception {
        ConfigBean c = (ConfigBean) p[0];
        com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean c2 = (com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean) p[1];
        // Hammer ids come first, then gift ids. Capacity is sized to hold both.
        List<Long> itemIds = new ArrayList<>(c.getHammers().length + c2.getGifts().length);
        for (ConfigBean.HammerBean h : c.getHammers()) {
            itemIds.add(h.getId());
        }
        for (com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean g : c2.getGifts()) {
            itemIds.add(g.getGiftId());
        }
        // When there are no ids, the bag request is skipped. An empty third slot keeps the array
        // shape that buildGiftRecords expects.
        if (itemIds.size() == 0) {
            return CJPfP.CC7(new Object[]{c, c2, new ArrayList<ItemsNumBean.ItemNumBean>()});
        } else {
            return BagApi.itemsNum(itemIds).CE67eWA(n -> combineConfigsWithItems(c, c2, n));
        }
    }

    public static List<GiftRecord> buildGiftRecords(Object[] p) throws Exception {
        ConfigBean c = (ConfigBean) p[0];
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean c2 = (com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean) p[1];
        // p must be the three-slot array built by loadItemCounts or combineConfigsWithItems, with
        // the item counts in slot 2.
        List<ItemsNumBean.ItemNumBean> is = (List<ItemsNumBean.ItemNumBean>) p[2];

        Map<Long, ConfigBean.HammerBean> hammerById = new HashMap<>(c.getHammers().length);
        for (ConfigBean.HammerBean h : c.getHammers()) {
            hammerById.put(h.getId(), h);
        }
        List<GiftRecord> giftItems = new ArrayList<>();
        for (ItemsNumBean.ItemNumBean i : is) {
            // Items with a zero or negative count are left out of the result.
            if (i.getNum() > 0) {
                GiftRecord item = new GiftRecord();
                item.setTime(i.getNum());
                // Hammer ids are checked before gift ids. If an id appears in both, the item is
                // treated as a hammer and gets a count from the hammer type, not a gift.
                ConfigBean.HammerBean hammer = hammerById.get(i.getId());
                if (hammer == null) {
                    com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean g = c2.getGiftById(i.getId());
                    // An item that is neither a hammer nor a known gift is logged and skipped, so
                    // the rest of the list still builds.
                    if (g == null) {
                        AppUtils.logError(BpZ7jMF_2.A9P7().getString(ResourceIds.resId2131822819));
                        continue;
                    }
                    item.setGift(g);
                } else {
                    item.setCount(hammer.getType());
                }
                giftItems.add(item);
            }
        }
        return giftItems;
    }

    public static Object[] zipPriceInputs(TUser user, com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean c, RatingBean rb) throws Exception {
        return new Object[]{user, c, rb};
    }

    private RankList2 buildPriceListWithTactics(Object[] p) throws Exception {
        TUser user = (TUser) p[0];
        RatingBean rb = (RatingBean) p[2];
        com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean c = (com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean) p[1];
        com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean.PriceBean at;
        // With no prices configured, an empty list with total 0 is returned before any matching is
        // tried.
        if (c.getPrices().isEmpty()) {
            RankList2 entity = new RankList2();
            entity.setEntries(Collections.emptyList());
            entity.setTotal(0);
            return entity;
        }
        at = null;
        // tactics 0 matches prices by charm level, otherwise by rating offset by 100000
        for (com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean.PriceBean e : c.getPrices()) {
            // The first price whose level matches wins, so duplicate levels after it are never
            // picked. With tactics 0 the level must equal the user's charm level. With any other
            // tactics value it must equal 100000 plus the rating, so a rating of 5 matches level
            // 100005.
            if (c.getTactics() == 0) {
                if (e.getLevel() == user.getCharmLvl()) {
                    at = e;
                    break;
                }
            } else {
                if (e.getLevel() == 100000 + rb.getRating()) {
                    at = e;
                    break;
                }
            }
        }
        // "at" stays null when no price matches, and buildPriceItems receives that null. Mode 0 is
        // passed here, while the Type1 and Type2 builders pass 1 and 2.
        List<RankList2.RankEntry> entries = buildPriceItems(c, at, rb, 0);
        RankList2 entity = new RankList2();
        entity.setEntries(entries);
        // Only this builder copies the tactics value into the total. The Type1 and Type2 builders
        // leave the total unset.
        entity.setTotal(c.getTactics());
        return entity;
    }

    public static Object[] zipPriceInputsForType2(TUser user, com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean c, RatingBean rb) throws Exception {
        return new Object[]{user, c, rb};
    }

    private RankList2 buildPriceListForType2(Object[] p) throws Exception {
        TUser user = (TUser) p[0];
        RatingBean rb = (RatingBean) p[2];
        com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean c = (com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean) p[1];
        com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean.PriceBean at;
        // The empty-price case returns an empty list. Unlike the tactics builder, it does not set
        // a total.
        if (c.getPrices().isEmpty()) {
            RankList2 entity = new RankList2();
            entity.setEntries(Collections.emptyList());
            return entity;
        }
        at = null;
        // This uses the same first-match rule as the tactics builder: charm level when tactics is
        // 0, otherwise 100000 plus the rating.
        for (com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean.PriceBean e : c.getPrices()) {
            if (c.getTactics() == 0) {
                if (e.getLevel() == user.getCharmLvl()) {
                    at = e;
                    break;
                }
            } else {
                if (e.getLevel() == 100000 + rb.getRating()) {
                    at = e;
                    break;
                }
            }
        }
        List<RankList2.RankEntry> entries = buildPriceItems(c, at, rb, 2);
        RankList2 entity = new RankList2();
        entity.setEntries(entries);
        return entity;
    }

    public static com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean experiment3Step(com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean c) throws Exception {
        ChatSettingHolder.getInstance().setConfig(c);
        return c;
    }

    public static Object[] zipPriceInputsForType1(TUser user, com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean c, RatingBean rb) throws Exception {
        return new Object[]{user, c, rb};
    }

    private RankList2 buildPriceListForType1(Object[] p) throws Exception {
        TUser user = (TUser) p[0];
        RatingBean rb = (RatingBean) p[2];
        com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean c = (com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean) p[1];
        com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean.PriceBean at;
        // The empty-price case returns an empty list without a total.
        if (c.getPrices().isEmpty()) {
            RankList2 entity = new RankList2();
            entity.setEntries(Collections.emptyList());
            return entity;
        }
        at = null;
        // This uses the same first-match rule, with charm level or 100000 plus the rating
        // depending on tactics.
        for (com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean.PriceBean e : c.getPrices()) {
            if (c.getTactics() == 0) {
                if (e.getLevel() == user.getCharmLvl()) {
                    at = e;
                    break;
                }
            } else {
                if (e.getLevel() == 100000 + rb.getRating()) {
                    at = e;
                    break;
                }
            }
        }
        List<RankList2.RankEntry> entries = buildPriceItems(c, at, rb, 1);
        RankList2 entity = new RankList2();
        entity.setEntries(entries);
        return entity;
    }

    public static com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean saveHallConfig(com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean c) throws Exception {
        PelteLorConfigHolder.getInstance().setConfig(c);
        return c;
    }

    public static void addToCount(AtomicInteger count, ChatMessageInfo item) {
        // The counter grows by each item's type value, not by one per item.
        count.addAndGet(item.getType());
    }

    public static DicsBean saveDics(DicsBean t) throws Exception {
        DicsConfigHolder.getInstance().setConfig(t);
        return t;
    }

}
