package app.peltelor.repository;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ApplyListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ApplyUnhandledNumBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.BaseInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.LevelConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.MemberListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.familyrank.beans.CharmBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.familyrank.beans.IntimacyBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.familyrank.beans.WealthBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import async.AsyncSource;
import reactive.Promise;

import app.beans.ExchangeShopItem;
import app.beans.FamilyDetail;
import app.beans.FamilyList;
import beans.MemberList;
import app.beans.RankList;
import app.beans.RoomMemberList;
import app.beans.UserInfo;
import app.beans.UserListResponse;
import app.beans.UserListResult;
import app.beans.UserPage;
import app.cache2.FamilyLevelConfigHolder;
import app.cache.ConversationStore;
import app.event.FamilyListResult;
import app.family.FamilyApi;
import schedulers.SchedulerProvider;
import shop.ShopGoodsApi;

public class UserListBuilder extends BaseEventHub implements ResultListener {
    public boolean paused = false;

    public static List toGoodsList(GoodsBean goodsBean) throws Exception {
        // The list is presized to the goods array length, and the output keeps the same order as
        // the array.
        List exchangeShopItems = new ArrayList(goodsBean.getGoods().length);
        for (GoodsInfoBean goods : goodsBean.getGoods()) {
            ExchangeShopItem exchangeShopItem = new ExchangeShopItem();
            exchangeShopItem.setId(goods.getId());
            exchangeShopItem.setName(goods.getName());
            exchangeShopItem.setIcon(goods.getIcon());
            exchangeShopItem.setDesc(goods.getDesc());
            // The price is cast to long before it is stored on the shop item.
            exchangeShopItem.setPrice((long) goods.getPrice());
            exchangeShopItems.add(exchangeShopItem);
        }
        return exchangeShopItems;
    }


    public static AsyncSource loadExchangeShopGoods(
            com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean configBean)
            throws Exception {
        // Only the single shop ID from the config is requested. The goods bean is then mapped into
        // shop items.
        return ShopGoodsApi.loadGoods(Collections.singletonList(configBean.getExchangeShopId())).map(bean -> toGoodsList(bean));
    }

    public static UserListResponse buildApplyList(ApplyListBean applyListBean, List tUsers) throws Exception {
        // Users are keyed by ID. An apply whose user did not come back gets a null user rather
        // than being dropped. If IDs repeat, the last TUser wins.
        Map userMap = new HashMap(tUsers.size());
        for (TUser tUser : (List<TUser>) tUsers) {
            userMap.put(tUser.getUserId(), tUser);
        }

        List arrayList = new ArrayList(applyListBean.getApplies().size());
        for (ApplyListBean.ApplyBean applyBean : applyListBean.getApplies()) {
            UserListResponse.UserItem userItem = new UserListResponse.UserItem();
            userItem.setId(applyBean.getId());
            // An apply whose user was not returned keeps a null user.
            userItem.setUser((TUser) userMap.get(applyBean.getUserId()));
            userItem.setName(applyBean.getContent());
            userItem.setTime(applyBean.getTime());
            userItem.setLevel(applyBean.getState());
            arrayList.add(userItem);
        }

        UserListResponse response = new UserListResponse();
        response.setItems(arrayList);
        return response;
    }


    public static AsyncSource loadApplyList(ApplyListBean applyListBean) throws Exception {
        // An empty apply list resolves at once with an empty result and makes no user request.
        if (applyListBean.getApplies().isEmpty()) {
            UserListResponse response = new UserListResponse();
            response.setItems(Collections.emptyList());
            return Promise.just(response);
        }
        // A user can apply more than once, so IDs are deduplicated before the fetch. The output
        // still has one item per apply.
        Set uniqueIds = new HashSet();
        for (ApplyListBean.ApplyBean applyBean : applyListBean.getApplies()) {
            uniqueIds.add(applyBean.getUserId());
        }

        return UserRepository.getInstance()
            .fetchUsersWithFallback(new ArrayList(uniqueIds))
            .map(
                users ->
                    buildApplyList(applyListBean, users));
    }

    public static MemberList buildCharmRank(CharmBean bean, int page, int pageSize, List tUsers)
            throws Exception {
        Map userMap = new HashMap(tUsers.size());
        for (TUser tUser : (List<TUser>) tUsers) {
            userMap.put(tUser.getUserId(), tUser);
        }

        List arrayList = new ArrayList(bean.getUsers().size());
        // Ranks are 1-based and continue across pages, which assumes page is 1-based. Page 3 with
        // pageSize 20 starts at 41. Entry i gets startRole + i, so the order of bean.getUsers() is
        // the rank order.
        int startRole = (page - 1) * pageSize + 1;
        for (int i = 0; i < bean.getUsers().size(); i++) {
            CharmBean.UserBean userBean = (CharmBean.UserBean) bean.getUsers().get(i);
            MemberList.MemberRef member = new MemberList.MemberRef();
            member.setRole(startRole + i);
            member.setUser((TUser) userMap.get(userBean.getUserId()));
            member.setJoinTime(userBean.getExp());
            arrayList.add(member);
        }

        MemberList memberList = new MemberList();
        memberList.setMembers(arrayList);
        return memberList;
    }

    public static AsyncSource loadCharmRank(int page, int pageSize, CharmBean charmBean)
            throws Exception {
        // An empty rank page resolves at once, with no user fetch.
        if (charmBean.getUsers().isEmpty()) {
            MemberList memberList = new MemberList();
            memberList.setMembers(Collections.emptyList());
            return Promise.just(memberList);
        }
        // Charm rank entries are expected to hold distinct users, so the IDs are not deduplicated
        // here.
        List userIds = new ArrayList(charmBean.getUsers().size());
        for (CharmBean.UserBean userBean : charmBean.getUsers()) {
            userIds.add(userBean.getUserId());
        }

        return UserRepository.getInstance()
            .fetchUsersWithFallback(userIds)
            .map(
                users ->
                    buildCharmRank(charmBean, page, pageSize, users));
    }

    private FamilyDetail buildFamilyDetail(DetailBean familyDetailBean, List tUsers)
            throws Exception {
        Map userMap = new HashMap(tUsers.size());
        for (TUser tUser : (List<TUser>) tUsers) {
            userMap.put(tUser.getUserId(), tUser);
        }

        List members = new ArrayList(familyDetailBean.getMembers().size());
        for (DetailBean.MemberBean memberBean : familyDetailBean.getMembers()) {
            FamilyDetail.FamilyMember familyMember = new FamilyDetail.FamilyMember();
            // A member whose user was not fetched keeps a null user but is still listed with its
            // role.
            familyMember.setUser((TUser) userMap.get(memberBean.getUserId()));
            familyMember.setRole(memberBean.getRole());
            members.add(familyMember);
        }

        FamilyDetail.FamilyStats stats = new FamilyDetail.FamilyStats();
        stats.setExp(familyDetailBean.getExp());
        LevelConfigBean levelConfig = getLevelConfig();
        // Progress within the current level; at the top level the bar is shown full.
        if (levelConfig.getLevels().size() > 1) {
            LevelConfigBean.LevelBean lastLevel =
                (LevelConfigBean.LevelBean)
                    levelConfig.getLevels().get(levelConfig.getLevels().size() - 1);
            if (lastLevel.getExp() > familyDetailBean.getExp()) {
                int levelCount = levelConfig.getLevels().size();
                for (int i = 1; i < levelCount; i++) {
                    LevelConfigBean.LevelBean currentLevel =
                        (LevelConfigBean.LevelBean) levelConfig.getLevels().get(i);
                    if (currentLevel.getExp() > familyDetailBean.getExp()) {
                        LevelConfigBean.LevelBean previousLevel =
                            (LevelConfigBean.LevelBean) levelConfig.getLevels().get(i - 1);
                        // Worked example with level thresholds 0, 100 and 300 and exp 150. The
                        // first threshold above exp is 300 at i = 2, so the previous level is 100.
                        // That gives todayScore 50 (progress into the level), weekScore 200 (the
                        // level's span), level = previous level's number and rank = next level's
                        // number. The loop assumes the levels are ordered by ascending exp.
                        stats.setTodayScore(familyDetailBean.getExp() - previousLevel.getExp());
                        stats.setWeekScore(currentLevel.getExp() - previousLevel.getExp());
                        stats.setLevel(previousLevel.getLevel());
                        stats.setRank(currentLevel.getLevel());
                        break;
                    }
                }
            } else {
                // At or past the last threshold, both scores are the last span, so the bar reads
                // full. With thresholds 0, 100 and 300 and exp 350, both are 300 - 100 = 200.
                // Reading index size - 2 is why the size > 1 guard above is required.
                LevelConfigBean.LevelBean nextLevel =
                    (LevelConfigBean.LevelBean)
                        levelConfig.getLevels().get(levelConfig.getLevels().size() - 2);
                stats.setTodayScore(lastLevel.getExp() - nextLevel.getExp());
                stats.setWeekScore(lastLevel.getExp() - nextLevel.getExp());
                stats.setLevel(lastLevel.getLevel());
                stats.setRank(lastLevel.getLevel());
            }
        }

        FamilyDetail familyDetail = new FamilyDetail();
        familyDetail.setId(familyDetailBean.getId());
        familyDetail.setDescription(familyDetailBean.getImId());
        // The owner is looked up in the same map, which is why the owner's ID was added to the
        // fetch set.
        familyDetail.setOwner((TUser) userMap.get(familyDetailBean.getOwnerId()));
        familyDetail.setLeader(familyDetailBean.getName());
        familyDetail.setNotice(familyDetailBean.getPortrait());
        familyDetail.setName(familyDetailBean.getDesc());
        familyDetail.setStats(stats);
        familyDetail.setOpen(familyDetailBean.isPublic());
        familyDetail.setJoined(familyDetailBean.isFreeJoin());
        familyDetail.setHidden(familyDetailBean.isShutUpVisitor());
        familyDetail.setRank(familyDetailBean.getMaxMemberNum());
        familyDetail.setMemberCount(familyDetailBean.getMemberNum());
        familyDetail.setMembers(members);
        familyDetail.setSigned(familyDetailBean.isSigned());
        familyDetail.setSelfInfo(familyDetailBean.getSelfInfo());
        return familyDetail;
    }

    private AsyncSource loadFamilyDetail(DetailBean familyDetailBean) throws Exception {
        BaseInfoBean.FamilyBean family = new BaseInfoBean.FamilyBean();
        family.setId(familyDetailBean.getId());
        family.setName(familyDetailBean.getName());
        family.setPortrait(familyDetailBean.getPortrait());
        // Basic family info (id, name, portrait) is posted on the bus before the user fetch
        // starts, so listeners get it even if that fetch fails.
        getBus().post(new FamilyListResult(Collections.singletonList(family)));

        // The owner is added on top of the members, because the owner may not be in the member
        // list. Sizing the set at members + 1 allows for that. The set removes duplicate IDs, so
        // each user is requested once.
        Set uniqueIds = new HashSet(familyDetailBean.getMembers().size() + 1);
        uniqueIds.add(familyDetailBean.getOwnerId());
        for (DetailBean.MemberBean memberBean : familyDetailBean.getMembers()) {
            uniqueIds.add(memberBean.getUserId());
        }

        return UserRepository.getInstance()
            .fetchUsersWithFallback(new ArrayList(uniqueIds))
            .map(
                users -> buildFamilyDetail(familyDetailBean, users));
    }

    public static RankList buildIntimacyRank(
            IntimacyBean intimacyBean, int page, int pageSize, List tUsers) throws Exception {
        Map userMap = new HashMap(tUsers.size());
        for (TUser tUser : (List<TUser>) tUsers) {
            userMap.put(tUser.getUserId(), tUser);
        }

        List arrayList = new ArrayList(intimacyBean.getUsers().size());
        // Same 1-based cross-page numbering as the charm rank. Page 2 with pageSize 10 gives ranks
        // 11, 12 and so on.
        int startRole = (page - 1) * pageSize + 1;
        for (int i = 0; i < intimacyBean.getUsers().size(); i++) {
            IntimacyBean.UserBean userBean = (IntimacyBean.UserBean) intimacyBean.getUsers().get(i);
            RankList.RankEntry rankEntry = new RankList.RankEntry();
            rankEntry.setRank(startRole + i);
            // Either side of a pair may be null if that user was not returned by the fetch.
            rankEntry.setUser((TUser) userMap.get(userBean.getUserId1()));
            rankEntry.setTarget((TUser) userMap.get(userBean.getUserId2()));
            rankEntry.setName(userBean.getIntimacy());
            arrayList.add(rankEntry);
        }

        RankList rankList = new RankList();
        rankList.setEntries(arrayList);
        return rankList;
    }

    public static AsyncSource loadIntimacyRank(int page, int pageSize, IntimacyBean intimacyBean)
            throws Exception {
        // No pairs means no fetch. The result is an empty entry list.
        if (intimacyBean.getUsers().isEmpty()) {
            RankList rankList = new RankList();
            rankList.setEntries(Collections.emptyList());
            return Promise.just(rankList);
        }
        // Each entry names two users, and one user can appear in several pairs, so both IDs are
        // collected into one set.
        Set uniqueIds = new HashSet();
        for (IntimacyBean.UserBean userBean : intimacyBean.getUsers()) {
            uniqueIds.add(userBean.getUserId1());
            uniqueIds.add(userBean.getUserId2());
        }

        return UserRepository.getInstance()
            .fetchUsersWithFallback(new ArrayList(uniqueIds))
            .map(
                users ->
                    buildIntimacyRank(intimacyBean, page, pageSize, users));
    }

    /**
     * Stores the config in the shared holder and returns it unchanged, so it can sit inside a map
     * step of a load chain.
     */
    public static LevelConfigBean cacheLevelConfig(LevelConfigBean levelConfigBean) throws Exception {
        FamilyLevelConfigHolder.getInstance().setConfig(levelConfigBean);
        return levelConfigBean;
    }

    private FamilyList buildFamilyList(ListBean listBean) throws Exception {
        if (listBean.getFamilies().isEmpty()) {
            FamilyList familyList = new FamilyList();
            familyList.setFamilies(Collections.emptyList());
            return familyList;
        }

        LevelConfigBean levelConfig = getLevelConfig();
        List familyItems = new ArrayList(listBean.getFamilies().size());
        List familyBeans = new ArrayList(listBean.getFamilies().size());

        for (ListBean.FamilyBean familyBean : listBean.getFamilies()) {
            // Each family's level is derived from its exp through the cached level config. That
            // config needs to be loaded first, for example via cacheLevelConfig.
            familyItems.add(new FamilyList.FamilyItem(
                familyBean, levelConfig.getLevelByExp(familyBean.getExp()).getLevel()));
            BaseInfoBean.FamilyBean baseInfoFamily = new BaseInfoBean.FamilyBean();
            baseInfoFamily.setId(familyBean.getId());
            baseInfoFamily.setName(familyBean.getName());
            baseInfoFamily.setPortrait(familyBean.getPortrait());
            familyBeans.add(baseInfoFamily);
        }

        // Listeners only hear about families when the list is non-empty. The empty branch above
        // returns without posting.
        getBus().post(new FamilyListResult(familyBeans));

        FamilyList familyList = new FamilyList();
        familyList.setFamilies(familyItems);
        return familyList;
    }

    public static AsyncSource loadMemberList(MemberListBean memberListBean) throws Exception {
        // An empty member list resolves at once. Otherwise the users are fetched by ID, without
        // the fallback used by the other loaders.
        if (memberListBean.getMembers().isEmpty()) {
            RoomMemberList roomMemberList = new RoomMemberList();
            roomMemberList.setMembers(Collections.emptyList());
            return Promise.just(roomMemberList);
        }
        List userIds = new ArrayList(memberListBean.getMembers().size());
        for (MemberListBean.MemberBean memberBean : memberListBean.getMembers()) {
            userIds.add(memberBean.getUserId());
        }

        return UserRepository.getInstance()
            .fetchUsersByIds(userIds)
            .observeOn(SchedulerProvider.scheduler())
            .map(
                users -> buildMemberList(memberListBean, users));
    }

    public static RoomMemberList buildMemberList(MemberListBean memberListBean, List tUsers)
            throws Exception {
        Map userMap = new HashMap(tUsers.size());
        for (TUser tUser : (List<TUser>) tUsers) {
            userMap.put(tUser.getUserId(), tUser);
        }

        List memberItems = new ArrayList(memberListBean.getMembers().size());
        // The cached timestamp is read once per build, so every member is compared against the
        // same instant.
        long serverTime =
            AppConfigLoader.getInstance().getCachedTimestamp();

        for (MemberListBean.MemberBean memberBean : memberListBean.getMembers()) {
            RoomMemberList.MemberItem memberItem = new RoomMemberList.MemberItem();
            // Members missing from the fetch result keep a null user.
            memberItem.setUser((TUser) userMap.get(memberBean.getUserId()));
            memberItem.setRole(memberBean.getRole());
            memberItem.setJoinTime(memberBean.getExp());
            // A member counts as muted only while the shut-up time is strictly after that
            // timestamp. Equal means not muted.
            memberItem.setMuted(memberBean.getShutUpTime() > serverTime);
            memberItems.add(memberItem);
        }

        RoomMemberList roomMemberList = new RoomMemberList();
        roomMemberList.setMembers(memberItems);
        return roomMemberList;
    }

    public static Object[] pairWithUnhandledNum(
            DetailBean detailBean, ApplyUnhandledNumBean unhandledNumBean) throws Exception {
        // The array order {detail, count} must match what readers of this pair expect, since they
        // index it by position.
        return new Object[] {detailBean, unhandledNumBean.getNum()};
    }

    public static AsyncSource loadUnhandledApplies(long familyId, DetailBean detailBean)
            throws Exception {
        // Only roles 0 and 1 ask the server for the unhandled-apply count. No self info, or any
        // other role, yields a count of 0 without a request. Either way the result is an Object[]
        // of {DetailBean, Integer}.
        if (detailBean.getSelfInfo() == null
                || (detailBean.getSelfInfo().getRole() != 0
                        && detailBean.getSelfInfo().getRole() != 1)) {
            return Promise.just(new Object[] {detailBean, 0});
        }
        return FamilyApi.getUnhandledApplyNum(familyId)
            .map(
                unhandledNumBean -> pairWithUnhandledNum(detailBean, unhandledNumBean));
    }

    public static Object[] packVisitorFlags(TUser tUser, Boolean isFriend, Boolean isBlocked)
            throws Exception {
        // The positions here (user, friend, blocked) are read back by index in
        // buildSelfFamilyInfo. Reordering one side breaks the other.
        return new Object[] {tUser, isFriend, isBlocked};
    }

    public static UserInfo buildSelfFamilyInfo(
            DetailBean detailBean, int gender, Object[] visitorFlags) throws Exception {
        TUser tUser = (TUser) visitorFlags[0];
        // Unboxing throws if either flag arrived as null.
        boolean isFriend = (Boolean) visitorFlags[1];
        boolean isBlocked = (Boolean) visitorFlags[2];
        UserInfo userInfo = new UserInfo();
        // Without self info the age field is left at its default.
        if (detailBean.getSelfInfo() != null) {
            userInfo.setAge(detailBean.getSelfInfo().getRole());
        }
        userInfo.setUser(tUser);
        userInfo.setGender(gender);
        userInfo.setNickname(detailBean.getName());
        userInfo.setAvatar(detailBean.getDesc());
        userInfo.setSignature(detailBean.getPortrait());
        userInfo.setCity(detailBean.getNotice());
        userInfo.setOnline(detailBean.isPublic());
        userInfo.setVip(detailBean.isShutUpVisitor());
        userInfo.setFollowed(detailBean.isFreeJoin());
        userInfo.setFriend(isFriend);
        userInfo.setBlocked(isBlocked);
        return userInfo;
    }

    public static AsyncSource loadSelfFamilyInfo(long familyId, Object[] detailWithGender)
            throws Exception {
        // Callers must pass {DetailBean, Integer gender} in that order. A different element type
        // fails the cast here.
        DetailBean detailBean = (DetailBean) detailWithGender[0];
        int gender = (Integer) detailWithGender[1];
        // All three lookups must complete before the flags are packed. The owner is fetched by
        // ownerId, while the friend and block checks use familyId.
        return Promise.zip(
                UserRepository.getInstance().fetchUser(detailBean.getOwnerId()),
                ConversationStore.getInstance().isFriend(familyId),
                ConversationStore.getInstance().isBlocked(familyId),
                (tUser, isFriend, isBlocked) ->
                    packVisitorFlags(tUser, isFriend, isBlocked))
            .map(
                visitorFlags ->
                    buildSelfFamilyInfo(detailBean, gender, visitorFlags));
    }

    public static UserListResult buildVisitorList(
            com.evdarex.datacenter.http.modules.business.peltelor.im.familyvisitor.beans.ListBean listBean,
            List tUsers)
            throws Exception {
        Map userMap = new HashMap(tUsers.size());
        for (TUser tUser : (List<TUser>) tUsers) {
            userMap.put(tUser.getUserId(), tUser);
        }

        List userItems = new ArrayList(listBean.getVisitors().size());
        long serverTime =
            AppConfigLoader.getInstance().getCachedTimestamp();

        for (com.evdarex.datacenter.http.modules.business.peltelor.im.familyvisitor.beans.ListBean.VisitorBean
                visitorBean : listBean.getVisitors()) {
            UserListResult.UserWrapper userWrapper = new UserListResult.UserWrapper();
            userWrapper.setUser((TUser) userMap.get(visitorBean.getUserId()));
            // A visitor is marked selected while its shut-up time is strictly after the cached
            // timestamp read once above.
            userWrapper.setSelected(visitorBean.getShutUpTime() > serverTime);
            userItems.add(userWrapper);
        }

        UserListResult userListResult = new UserListResult();
        userListResult.setItems(userItems);
        return userListResult;
    }

    public static AsyncSource loadVisitorList(
            com.evdarex.datacenter.http.modules.business.peltelor.im.familyvisitor.beans.ListBean listBean)
            throws Exception {
        // No visitors means no user request and an empty item list.
        if (listBean.getVisitors().isEmpty()) {
            UserListResult userListResult = new UserListResult();
            userListResult.setItems(Collections.emptyList());
            return Promise.just(userListResult);
        }
        List userIds = new ArrayList(listBean.getVisitors().size());
        for (com.evdarex.datacenter.http.modules.business.peltelor.im.familyvisitor.beans.ListBean.VisitorBean
                visitorBean : listBean.getVisitors()) {
            userIds.add(visitorBean.getUserId());
        }

        return UserRepository.getInstance()
            .fetchUsersWithFallback(userIds)
            .observeOn(SchedulerProvider.scheduler())
            .map(
                users -> buildVisitorList(listBean, users));
    }

    public static UserPage buildWealthRank(WealthBean familyWealthRankBean, int page, int pageSize, List tUsers)
            throws Exception {
        Map userMap = new HashMap(tUsers.size());
        for (TUser tUser : (List<TUser>) tUsers) {
            userMap.put(tUser.getUserId(), tUser);
        }

        List entries = new ArrayList(familyWealthRankBean.getUsers().size());
        // Same 1-based cross-page numbering as the other ranks. Page 1 starts at 1.
        int start = (page - 1) * pageSize + 1;
        for (int i = 0; i < familyWealthRankBean.getUsers().size(); i++) {
            WealthBean.UserBean userBean =
                (WealthBean.UserBean) familyWealthRankBean.getUsers().get(i);
            UserPage.Entry entry = new UserPage.Entry();
            entry.setRank(start + i);
            entry.setUser((TUser) userMap.get(userBean.getUserId()));
            entry.setScore(userBean.getExp());
            entries.add(entry);
        }

        UserPage userPage = new UserPage();
        userPage.setEntries(entries);
        return userPage;
    }

}
