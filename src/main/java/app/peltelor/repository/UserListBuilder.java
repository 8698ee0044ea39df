/*
 * Turns server responses, local caches and MQTT payloads into view-ready lists and events for the
 * chat, family, hall, medal, intimacy and gift screens, and re-posts them on this hub's own bus.
 * Many public methods start an RxJava Single from an API class and pass the bean to a static load*
 * step. That step collects the user ids, fetches the users once and hands them to a build* step,
 * which joins them back to the bean by id or by list position. Configuration beans sit in
 * singleton holders behind get, fetch and getOrFetch methods; fetch stores the server copy before
 * passing it on. Notifications enter through onResult and the @Subscribe handlers; level changes
 * are saved to the user store before they are posted. initInstance must run before getInstance
 * returns anything but null.
 */
package app.peltelor.repository;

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



import app.banner.Account;
import app.banner.Badge;
import app.banner.Metrics;
import app.banner.ServerSession;
import app.banner.TextPair;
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
import app.beans.RoomMemberList2;
import app.beans.RoomUserList;

import app.family.FamilyApi;
import app.bag.BagApi;
import app.user.moderation.UserModerationApi;
import response.ApiResponse;
import neg0.AppUtils;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ApplyListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ApplyUnhandledNumBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.LevelConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.MemberListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.familyrank.beans.CharmBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.familyrank.beans.IntimacyBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.familyrank.beans.WealthBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.virtualmall.beans.GoodsInfoBean;
import java.util.HashSet;
import java.util.Set;
import app.beans.ExchangeShopItem;
import app.beans.FamilyDetail;
import app.beans.FamilyList;
import app.beans.MemberList;
import app.beans.RankList;
import app.beans.RoomMemberList;
import app.beans.UserInfo;
import app.beans.UserListResponse;
import app.beans.UserListResult;
import app.beans.UserPage;
import app.cache2.FamilyLevelConfigHolder;
import schedulers.SchedulerProvider;
import shop.ShopGoodsApi;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.InteractionStatusBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.NearbyBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.NewComerBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.StatusBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.recharge.beans.HammerBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.charmLevel.beans.ConfigsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.GuardSelfBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.PayoutBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.IncomeDetailBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.RewardRankListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.UserInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.UsersBean;
import com.evdarex.datacenter.repository.beans.PelteLorInvitationIncomeDetailBean;
import resources.Strings;
import app.download.error.DownloadException;
import app.cache2.IntimacyLevelConfigHolder;
import app.cache2.MedalConfigHolder;
import app.beans.IntimacyRankPage;
import app.beans.Paging;
import app.beans.RankBoard;
import app.beans.TimeRangePage;
import app.beans.Timeline;
import app.beans.Timeline.Record.RecordDetail;
import app.beans.UserList;
import app.beans.UserProfile;
import app.beans.UserProfile.UserBadge;
import app.common.util.ImKeys;
import app.user.voice.VoiceApi;
import api.heartbeat.HeartbeatApi;
import io.reactivex.SingleSource;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.RecommendBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.common.beans.StickersBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ResetPriceConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.GuardOthersBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.OwnedBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.NewVisitorsBean;
import app.beans.LevelSettings;
import app.beans.MedalPage;
import app.beans.MedalWall;
import app.cache2.StickersManager;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import android.util.Log;
import com.evdarex.datacenter.db.entity.TConversation;
import com.evdarex.datacenter.http.HttpResponseBaseBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.GiftBagBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.GiftShopBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.HeartbeatBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ApplyAgreeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ApplyIgnoreBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ApplyJoinBean;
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
import event.NewVisitorNumEvent;
import app.event.LongHolder;
import app.event.LongValueB;
import app.event.MedalResult;
import app.event.StringPair;
import functions.ActionUtil;
import app.cache2.ConversationRepository;
import app.cache2.UserSettingStore;
import app.beans.ExpiringRangeKey;
import app.beans.FriendPage;
import app.beans.NoticeList;
import app.upload.UploadItem;
import app.http.ResponseParser;
import account.AccountApi;
import app.shop.ShopApi;
import app.charm.CharmApi;
import app.passport.PassportApi;
import locator.ServiceLocator;
import app.upload.FileUploader;
import world.channel.WorldChannelApi;
import android.os.Build;
import app.banner.LabelPair;
import app.base.BaseApi;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.RoleBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.SettingBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.SignBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.BanListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.BlockListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.FeedbackBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.BindCodeListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.MyBean;
import familyrecord.FamilyRecordApi;
import app.hall.HallApi;
import app.intimacy.IntimacyApi;
import app.invitation.InvitationApi;
import app.medal.MedalApi;
import app.beans.NamedCount;
import app.beans.RangeKey;
import chat.setting.SettingApi;
import util.CollectionChecks;
import api.video.VideoApi;
import family.visitor.FamilyVisitorApi;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.CountBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusParamBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.PriceBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.RandomVideoMatchUserBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.withdraw.beans.StateBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.baseinfo.beans.TypeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.ShowGuardBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.taskv2.beans.ListV2Bean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.vip.beans.PrivilegesBean;
import com.evdarex.datacenter.notify.BaseNotify;
import com.evdarex.datacenter.repository.beans.PelteLorGetResLikeStatusParamBean;
import java.util.Iterator;
import app.event.SendGiftEvent;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.banner.Settings2;
import app.cache2.UserTagsManager;
import app.beans.ItemPage;
import app.beans.SwitchList;
import api.call.CallApi;
import api.like.LikeApi;
import recharge.hammer.HammerApi;
import app.sticker.StickerApi;
import api.visit.VisitApi;
import userinfo.UserInfoApi;
import api.vip.VipApi;
import withdraw.WithdrawApi;
import neg0.CountFormatter;
import com.alibaba.fastjson.JSON;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.RandomNicknameBean;
import com.evdarex.datacenter.http.modules.base.user.sign.bean.SignInBean;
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
import app.event.DicsResult;
import app.event.LongEvent;
import app.event.PairEvent;
import app.event.StringResult;
import app.event.ProfileHolder;
import app.event.BooleanHolder;
import app.event.NewGiftEvent;
import app.event.IndexedValue;
import app.event.ConfigPair;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import app.banner.Measurement;
import app.dispatch.DispatchProvider;
import app.http.HttpRequest;
import app.http.StringResultParser;
import app.time.Interval;
import com.google.gson.Gson;
import app.invitation.parent.InvitationParent;
import app.screenshot.ScreenshotApi;
import app.user.setting.UserSettingApi;
import app.wechat.api.WechatApi;
import level.LevelApi;
import mine.MineApi;

public class UserListBuilder extends BaseEventHub implements ResultListener {
    /**
     * Volatile so that the double-checked creation in initInstance hands other threads a fully
     * constructed object. It stays null until initInstance has run at least once.
     */
    public static volatile UserListBuilder INSTANCE;
    public static final String TAG = "c26JXkII";
    /**
     * One-shot flag: setPendingFlag and setCustomConversationsChanged set it, and
     * consumePendingFlag reads it and clears it in a single call.
     */
    public boolean enabled = false;
    /**
     * Holds the user-save subscriptions that onResult starts for level and charm-level changes.
     * onLogout disposes it and puts a fresh container in its place, so later notifications can
     * still be tracked.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Read and written only through isPaused and setPaused; no other method in this class branches
     * on it.
     */
    public boolean paused = false;

    /**
     * Returns null until initInstance has run. The ConversationStore callbacks registered in
     * initInstance call this method; that works because INSTANCE is assigned before the listener
     * is installed.
     */
    public static UserListBuilder getInstance() {
        return INSTANCE;
    }

    public static UserListBuilder initInstance() {
        // The outer check skips the lock once the instance exists, and the inner check under the
        // class lock stops two racing threads from both building one. The ConversationStore
        // listener is installed only in the branch that creates the instance.
        if (INSTANCE == null) {
            synchronized (UserListBuilder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserListBuilder();
                    // Each ConversationStore callback becomes its own event class on this hub's
                    // bus, so subscribers can tell the lists apart. Intimacy updates post
                    // ListResultD, unread changes post IntValue, DaShan updates post ListResultB,
                    // the full list posts ListResult and group updates post ListResultC.
                    ConversationStore.getInstance().setListener(new ConversationStore.ConversationListener() {
                        @Override
                        public void onIntimacyUpdated(ConversationStore store, List<ChatMessageInfo> conversations) {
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

    public UserListBuilder() {
        super();
        QuickWordsManager.getBus();
        AppInfoHolder.getInstance().getBus().register(this);
        PelteLorConfigHolder.getInstance().getBus().register(this);
        DicsConfigHolder.getInstance().getBus().register(this);
        // New-visitor counts reach subscribers as NewVisitorNumEvent through postCountEvent; the
        // counter argument itself is not used.
        VisitorCounter.getInstance().setListener((counter, pendingCount) -> postCountEvent(counter, pendingCount));

        // Being an MQTT listener is what routes typed payloads into onResult; registering on the
        // same manager's bus at the end of the constructor is a separate path that serves the
        // @Subscribe methods.
        MqttSessionManager.getInstance().addListener(this);

        // Each task-center change is wrapped in a distinct holder class before it is posted,
        // except the reward notice, which goes out as the Account object itself. Subscribers
        // therefore pick the change they want by event type.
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
        // With this registration, the @Subscribe methods of this instance also receive events
        // posted on the MQTT manager's bus, as well as those on the three buses joined above.
        MqttSessionManager.getInstance().getBus().register(this);
    }

    /**
     * These mappers ignore their argument and yield true. They sit at the end of a chain, and a
     * failed request errors the Single before map runs, so the caller sees true only for a request
     * that succeeded.
     */
    public static Boolean mapToTrue(ApiResponse response) throws Exception {
        return true;
    }

    public static Boolean mapResponseToTrue(ApiResponse response) throws Exception {
        return true;
    }

    public static Boolean mapOrderToTrue(SubmitOrderBean order) throws Exception {
        return true;
    }

    /**
     * Joins a rank list with the voice info fetched for the same users. Only voice entries with a
     * non-null URL are indexed, so a ranked user without one gets no detail. If the same user id
     * appears twice in the info, the later entry replaces the earlier one. The index is the
     * 1-based list position: the third rank bean gets index 3, and its num becomes the entry's
     * time.
     */
    public static RoomUserList buildRoomUserList(RankListBean rb, InfoBean ib) throws Exception {
        Map<Long, InfoBean.UserBean> usersById = new HashMap<>();
        for (InfoBean.UserBean e : ib.getUsers()) {
            if (e.getUrl() != null) {
                usersById.put(e.getUserId(), e);
            }
        }
        List<RoomUserList.UserEntry> entries = new ArrayList<>(rb.getList().length);
        for (int i = 0; i < rb.getList().length; ++i) {
            RankListBean.RankBean re = rb.getList()[i];
            RoomUserList.UserEntry entry = new RoomUserList.UserEntry();
            entry.setIndex(i + 1);
            entry.setUser(re.getUser());
            entry.setTime(re.getNum());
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

    /**
     * An empty rank list returns an empty RoomUserList at once, with no user-info request.
     * Otherwise the ids are collected in rank order, fetched in one call, and joined by
     * buildRoomUserList.
     */
    public static SingleSource loadRoomUserList(RankListBean rb) throws Exception {
        if (rb.getList().length == 0) {
            RoomUserList ul = new RoomUserList();
            ul.setEntries(Collections.emptyList());
            return Single.just(ul);
        } else {
            List<Long> userIds = new ArrayList<>(rb.getList().length);
            for (RankListBean.RankBean x : rb.getList()) {
                userIds.add(x.getUser().getUserId());
            }
            return ShopDataRepository.getInstance().fetchUserInfos(userIds).map(info -> buildRoomUserList(rb, info));
        }
    }

    /**
     * Runs after the close-account request has succeeded; the Boolean that the caller receives is
     * the result of the MQTT logout, not of the close request.
     */
    public static SingleSource logoutAfter(ApiResponse p) throws Exception {
        return MqttSessionManager.getInstance().logout();
    }

    public static Single<CreateBean> requestCreateFamily(String name, String avatar) throws Exception {
        return FamilyApi.createFamily(name, avatar);
    }

    /**
     * Stores the new family's id in the session as a side effect before passing the bean on. It
     * runs only when both the upload and the create call in createFamily succeed.
     */
    public static CreateBean onFamilyCreated(CreateBean ss) throws Exception {
        SessionState.getInstance().setFamilyId(ss.getId());
        return ss;
    }

    /**
     * Reorders its arguments for FamilyApi.updateSetting: lastText moves into the second position.
     * In loadSettingList, the uploaded file id arrives as lastText, so the call becomes
     * updateSetting(familyId, familyName, fileId, description, notices, and the three flags). This
     * matches the no-upload branch, which passes null in that slot.
     */
    public static Single<ApiResponse<SettingBean>> updateProfile(long familyId, String firstText, String secondText, String thirdText, Boolean firstFlag, Boolean secondFlag, Boolean thirdFlag, String lastText) throws Exception {
        return FamilyApi.updateSetting(familyId, firstText, lastText, secondText, thirdText, firstFlag, secondFlag, thirdFlag);
    }

    /**
     * Posts the whole base-info list only when it is non-empty, and returns the settings response
     * unchanged so that it stays the chain's result.
     */
    private ApiResponse postFamilies(ApiResponse p, BaseInfoBean bib) throws Exception {
        if (!bib.getFamilies().isEmpty())
            getBus().post(new FamilyListResult(bib.getFamilies()));
        return p;
    }

    /**
     * After a settings update that included an upload, reloads the base info for this one family
     * so subscribers see the new data; the response from the update is still what reaches the
     * caller.
     */
    private SingleSource loadFamilyThenPost(long familyId, ApiResponse p) throws Exception {
        return FamilyApi.getBaseInfos(Collections.singletonList(familyId)).subscribeOn(AndroidSchedulers.mainThread()).map(info -> postFamilies(p, info));
    }

    /**
     * Differs from postFamilies in that only the first family of the reply is posted.
     */
    private ApiResponse postFirstFamily(ApiResponse p, BaseInfoBean bib) throws Exception {
        if (!bib.getFamilies().isEmpty())
            getBus().post(new FamilyListResult(Collections.singletonList(bib.getFamilies().get(0))));
        return p;
    }

    /**
     * A null value, meaning loadSettingList was given no family name, skips the reload and passes
     * the response straight through. Otherwise the family is reloaded and its first entry posted.
     */
    private SingleSource loadFamilyIfNamed(String value, long familyId, ApiResponse response) throws Exception {
        if (value == null)
            return Single.just(response);
        else
            return FamilyApi.getBaseInfos(Collections.singletonList(familyId)).subscribeOn(AndroidSchedulers.mainThread()).map(info -> postFirstFamily(response, info));
    }

    /**
     * Used by submitFeedback once the images have uploaded. It moves extra, which holds the phone
     * text, to the last position and passes the uploaded file ids as the pictures argument.
     */
    public static SingleSource fetchRoomStatus(int type, String content, String extra, List<String> pictures) throws Exception {
        return UserModerationApi.submitFeedback(type, content, pictures, extra);
    }

    /**
     * Array layout read by loadItemCounts and buildGiftRecords: element 0 is the room config and
     * element 1 is the hall config.
     */
    public static Object[] combineConfigs(ConfigBean c, com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean c2) throws Exception {
        return new Object[]{c, c2};
    }

    /**
     * Keeps the two configs in slots 0 and 1 and adds the bag counts as slot 2, as a list view
     * over the items array.
     */
    public static Object[] combineConfigsWithItems(ConfigBean c, com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean c2, ItemsNumBean n) throws Exception {
        return new Object[]{c, c2, Arrays.asList(n.getItems())};
    }

    /**
     * Collects every hammer id from the room config and every gift id from the hall config into
     * one bag-count request. For example, 2 hammers and 3 gifts give 5 ids and one request. With
     * no ids at all, the request is skipped and an empty counts list is put in slot 2, so
     * buildGiftRecords returns an empty list.
     */
    public static Single<Object[]> loadItemCounts(Object[] p) throws Exception {
        ConfigBean c = (ConfigBean) p[0];
        com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean c2 = (com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean) p[1];
        List<Long> itemIds = new ArrayList<>(c.getHammers().length + c2.getGifts().length);
        for (ConfigBean.HammerBean h : c.getHammers()) {
            itemIds.add(h.getId());
        }
        for (com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean g : c2.getGifts()) {
            itemIds.add(g.getGiftId());
        }
        if (itemIds.size() == 0) {
            return Single.just(new Object[]{c, c2, new ArrayList<ItemsNumBean.ItemNumBean>()});
        } else {
            return BagApi.itemsNum(itemIds).map(n -> combineConfigsWithItems(c, c2, n));
        }
    }

    /**
     * Turns bag counts into gift records. Counts of zero or less are dropped. An id is looked up
     * among the hammers first, so an id present in both configs is treated as a hammer: its type
     * becomes the record's count. Otherwise the hall gift is attached. An id found in neither
     * config is logged and skipped rather than failing the list.
     */
    public static List<GiftRecord> buildGiftRecords(Object[] p) throws Exception {
        ConfigBean c = (ConfigBean) p[0];
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean c2 = (com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean) p[1];
        List<ItemsNumBean.ItemNumBean> is = (List<ItemsNumBean.ItemNumBean>) p[2];

        Map<Long, ConfigBean.HammerBean> hammerById = new HashMap<>(c.getHammers().length);
        for (ConfigBean.HammerBean h : c.getHammers()) {
            hammerById.put(h.getId(), h);
        }
        List<GiftRecord> giftItems = new ArrayList<>();
        for (ItemsNumBean.ItemNumBean i : is) {
            if (i.getNum() > 0) {
                GiftRecord item = new GiftRecord();
                item.setTime(i.getNum());
                ConfigBean.HammerBean hammer = hammerById.get(i.getId());
                if (hammer == null) {
                    com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean g = c2.getGiftById(i.getId());
                    if (g == null) {
                        AppUtils.logError(Utils.getApp().getString(ResourceIds.resId2131822819));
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

    /**
     * Array layout read by buildPriceListWithTactics: slot 0 is the user, slot 1 the chat-setting
     * config and slot 2 the rating.
     */
    public static Object[] zipPriceInputs(TUser user, com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean c, RatingBean rb) throws Exception {
        return new Object[]{user, c, rb};
    }

    /**
     * Builds the options for price category 0 (general) from the chat-setting config. With no
     * price tiers at all it returns an empty list with total 0. Otherwise total carries the
     * config's tactics value, which the type 1 and type 2 builders do not set.
     */
    private RankList2 buildPriceListWithTactics(Object[] p) throws Exception {
        TUser user = (TUser) p[0];
        RatingBean rb = (RatingBean) p[2];
        com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean c = (com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean) p[1];
        com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean.PriceBean at;
        if (c.getPrices().isEmpty()) {
            RankList2 entity = new RankList2();
            entity.setEntries(Collections.emptyList());
            entity.setTotal(0);
            return entity;
        }
        at = null;
        // tactics 0 matches prices by charm level, otherwise by rating offset by 100000
        for (com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean.PriceBean e : c.getPrices()) {
            // Worked case for the non-zero tactics branch: a rating of 3 matches the tier whose
            // level is 100003. The first matching tier wins, and if none matches, at stays null
            // and buildPriceItems receives null.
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
        // Category 0 selects the general price lists inside buildPriceItems.
        List<RankList2.RankEntry> entries = buildPriceItems(c, at, rb, 0);
        RankList2 entity = new RankList2();
        entity.setEntries(entries);
        entity.setTotal(c.getTactics());
        return entity;
    }

    /**
     * Same slot layout as zipPriceInputs, read by buildPriceListForType2.
     */
    public static Object[] zipPriceInputsForType2(TUser user, com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean c, RatingBean rb) throws Exception {
        return new Object[]{user, c, rb};
    }

    /**
     * Video counterpart of buildPriceListWithTactics: it uses the same tier selection but passes
     * category 2 and leaves total unset, including in the empty-tiers case.
     */
    private RankList2 buildPriceListForType2(Object[] p) throws Exception {
        TUser user = (TUser) p[0];
        RatingBean rb = (RatingBean) p[2];
        com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean c = (com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean) p[1];
        com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean.PriceBean at;
        if (c.getPrices().isEmpty()) {
            RankList2 entity = new RankList2();
            entity.setEntries(Collections.emptyList());
            return entity;
        }
        at = null;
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

    /**
     * Stores the chat-setting config so that getImSettingConfig returns it and the next
     * getImSettingConfigOrFetch skips the network.
     */
    public static com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean cacheRoomConfig(com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean c) throws Exception {
        ChatSettingHolder.getInstance().setConfig(c);
        return c;
    }

    /**
     * Same slot layout as zipPriceInputs, read by buildPriceListForType1.
     */
    public static Object[] zipPriceInputsForType1(TUser user, com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean c, RatingBean rb) throws Exception {
        return new Object[]{user, c, rb};
    }

    /**
     * Voice counterpart: it uses the same tier selection as the other two builders and passes
     * category 1 to buildPriceItems.
     */
    private RankList2 buildPriceListForType1(Object[] p) throws Exception {
        TUser user = (TUser) p[0];
        RatingBean rb = (RatingBean) p[2];
        com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean c = (com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean) p[1];
        com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean.PriceBean at;
        if (c.getPrices().isEmpty()) {
            RankList2 entity = new RankList2();
            entity.setEntries(Collections.emptyList());
            return entity;
        }
        at = null;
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

    /**
     * Stores the hall config, which postGiftNotify, sendBagGift, sendGift and sendHeartbeat all
     * read through getHallConfig.
     */
    public static com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean cacheHallConfig(com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean c) throws Exception {
        PelteLorConfigHolder.getInstance().setConfig(c);
        return c;
    }

    /**
     * Adds each conversation's getType value to the shared counter. getLatestMessageSummary may
     * call it from a parallel stream, which is why the total is an AtomicInteger and not a plain
     * int.
     */
    public static void sumCounts(AtomicInteger count, ChatMessageInfo item) {
        count.addAndGet(item.getType());
    }

    /**
     * Stores the dictionary config so getDicsConfig and getDicsConfigOrFetch can reuse it.
     */
    public static DicsBean cacheDics(DicsBean t) throws Exception {
        DicsConfigHolder.getInstance().setConfig(t);
        return t;
    }

    /**
     * Produces one ExchangeShopItem per goods entry, in response order, with the price converted
     * to long by a cast.
     */
    public static List toGoodsList(GoodsBean goodsBean) throws Exception {
        List exchangeShopItems = new ArrayList(goodsBean.getGoods().length);
        for (GoodsInfoBean goods : goodsBean.getGoods()) {
            ExchangeShopItem exchangeShopItem = new ExchangeShopItem();
            exchangeShopItem.setId(goods.getId());
            exchangeShopItem.setName(goods.getName());
            exchangeShopItem.setIcon(goods.getIcon());
            exchangeShopItem.setDesc(goods.getDesc());
            exchangeShopItem.setPrice((long) goods.getPrice());
            exchangeShopItems.add(exchangeShopItem);
        }
        return exchangeShopItems;
    }


    /**
     * Requests goods for exactly one shop: the exchange shop id configured in the hall config.
     */
    public static SingleSource loadExchangeShopGoods(
            com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean configBean)
            throws Exception {
        return ShopGoodsApi.loadGoods(Collections.singletonList(configBean.getExchangeShopId())).map(bean -> toGoodsList(bean));
    }

    /**
     * Joins applications with their users by id. An application whose user did not come back keeps
     * a null user. The apply content is stored as the item's name and the apply state as its
     * level.
     */
    public static UserListResponse buildApplyList(ApplyListBean applyListBean, List tUsers) throws Exception {
        Map userMap = new HashMap(tUsers.size());
        for (TUser tUser : (List<TUser>) tUsers) {
            userMap.put(tUser.getUserId(), tUser);
        }

        List arrayList = new ArrayList(applyListBean.getApplies().size());
        for (ApplyListBean.ApplyBean applyBean : applyListBean.getApplies()) {
            UserListResponse.UserItem userItem = new UserListResponse.UserItem();
            userItem.setId(applyBean.getId());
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


    /**
     * With no applications, returns an empty response without fetching anything. Ids go through a
     * HashSet, so three applications from two users fetch two users. The fetch order does not
     * matter, because buildApplyList joins by id.
     */
    public static SingleSource loadApplyList(ApplyListBean applyListBean) throws Exception {
        if (applyListBean.getApplies().isEmpty()) {
            UserListResponse response = new UserListResponse();
            response.setItems(Collections.emptyList());
            return Single.just(response);
        }
        Set uniqueIds = new HashSet();
        for (ApplyListBean.ApplyBean applyBean : applyListBean.getApplies()) {
            uniqueIds.add(applyBean.getUserId());
        }

        return UserRepository.getInstance()
            .fetchUsersWithFallback(new ArrayList<Long>(uniqueIds))
            .map(
                users ->
                    buildApplyList(applyListBean, users));
    }

    /**
     * Rank numbers continue across pages: the first rank is (page - 1) * pageSize + 1, so page 3
     * with a page size of 20 starts at 41. Each user's exp is stored in the member's joinTime, and
     * ids with no fetched user get a null user.
     */
    public static MemberList buildCharmRank(CharmBean bean, int page, int pageSize, List tUsers)
            throws Exception {
        Map userMap = new HashMap(tUsers.size());
        for (TUser tUser : (List<TUser>) tUsers) {
            userMap.put(tUser.getUserId(), tUser);
        }

        List arrayList = new ArrayList(bean.getUsers().size());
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

    /**
     * An empty charm page returns an empty MemberList; otherwise the ids are fetched in page order
     * and the page is built by buildCharmRank.
     */
    public static SingleSource loadCharmRank(int page, int pageSize, CharmBean charmBean)
            throws Exception {
        if (charmBean.getUsers().isEmpty()) {
            MemberList memberList = new MemberList();
            memberList.setMembers(Collections.emptyList());
            return Single.just(memberList);
        }
        List<Long> userIds = new ArrayList<>(charmBean.getUsers().size());
        for (CharmBean.UserBean userBean : charmBean.getUsers()) {
            userIds.add(userBean.getUserId());
        }

        return UserRepository.getInstance()
            .fetchUsersWithFallback(userIds)
            .map(
                users ->
                    buildCharmRank(charmBean, page, pageSize, users));
    }

    /**
     * Needs the family level config to be cached already, since getLevelConfig's result is
     * dereferenced here; loadLevelDetail does not fetch it. A member or owner whose user was not
     * fetched is left null.
     */
    private FamilyDetail buildFamilyDetail(DetailBean familyDetailBean, List tUsers)
            throws Exception {
        Map userMap = new HashMap(tUsers.size());
        for (TUser tUser : (List<TUser>) tUsers) {
            userMap.put(tUser.getUserId(), tUser);
        }

        List members = new ArrayList(familyDetailBean.getMembers().size());
        for (DetailBean.MemberBean memberBean : familyDetailBean.getMembers()) {
            FamilyDetail.FamilyMember familyMember = new FamilyDetail.FamilyMember();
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
            // Worked case with levels at exp 0, 100 and 300 and a family exp of 150: the loop
            // stops at i = 2, giving todayScore 50 (150 - 100), weekScore 200 (300 - 100), level
            // set to the 100-exp level and rank set to the 300-exp level. At exp 300 or more, both
            // scores are 200 and level and rank are both the last level. With one or no levels,
            // only exp is set.
            if (lastLevel.getExp() > familyDetailBean.getExp()) {
                int levelCount = levelConfig.getLevels().size();
                for (int i = 1; i < levelCount; i++) {
                    LevelConfigBean.LevelBean currentLevel =
                        (LevelConfigBean.LevelBean) levelConfig.getLevels().get(i);
                    if (currentLevel.getExp() > familyDetailBean.getExp()) {
                        LevelConfigBean.LevelBean previousLevel =
                            (LevelConfigBean.LevelBean) levelConfig.getLevels().get(i - 1);
                        stats.setTodayScore(familyDetailBean.getExp() - previousLevel.getExp());
                        stats.setWeekScore(currentLevel.getExp() - previousLevel.getExp());
                        stats.setLevel(previousLevel.getLevel());
                        stats.setRank(currentLevel.getLevel());
                        break;
                    }
                }
            } else {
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

    /**
     * Posts the family's id, name and portrait before the user fetch starts, so subscribers
     * receive them even if that fetch later fails. The owner's id is added to the id set even when
     * the owner is not in the member list, so that setOwner can find the owner.
     */
    private SingleSource loadFamilyDetail(DetailBean familyDetailBean) throws Exception {
        BaseInfoBean.FamilyBean family = new BaseInfoBean.FamilyBean();
        family.setId(familyDetailBean.getId());
        family.setName(familyDetailBean.getName());
        family.setPortrait(familyDetailBean.getPortrait());
        getBus().post(new FamilyListResult(Collections.singletonList(family)));

        Set uniqueIds = new HashSet(familyDetailBean.getMembers().size() + 1);
        uniqueIds.add(familyDetailBean.getOwnerId());
        for (DetailBean.MemberBean memberBean : familyDetailBean.getMembers()) {
            uniqueIds.add(memberBean.getUserId());
        }

        return UserRepository.getInstance()
            .fetchUsersWithFallback(new ArrayList<Long>(uniqueIds))
            .map(
                users -> buildFamilyDetail(familyDetailBean, users));
    }

    /**
     * Each entry is a pair of users: userId1 is looked up as the user and userId2 as the target.
     * The rank offset works as in buildCharmRank.
     */
    public static RankList buildIntimacyRank(
            IntimacyBean intimacyBean, int page, int pageSize, List tUsers) throws Exception {
        Map userMap = new HashMap(tUsers.size());
        for (TUser tUser : (List<TUser>) tUsers) {
            userMap.put(tUser.getUserId(), tUser);
        }

        List arrayList = new ArrayList(intimacyBean.getUsers().size());
        int startRole = (page - 1) * pageSize + 1;
        for (int i = 0; i < intimacyBean.getUsers().size(); i++) {
            IntimacyBean.UserBean userBean = (IntimacyBean.UserBean) intimacyBean.getUsers().get(i);
            RankList.RankEntry rankEntry = new RankList.RankEntry();
            rankEntry.setRank(startRole + i);
            rankEntry.setUser((TUser) userMap.get(userBean.getUserId1()));
            rankEntry.setTarget((TUser) userMap.get(userBean.getUserId2()));
            rankEntry.setScore(userBean.getIntimacy());
            arrayList.add(rankEntry);
        }

        RankList rankList = new RankList();
        rankList.setEntries(arrayList);
        return rankList;
    }

    /**
     * Both ids of every pair go into one deduplicated set, so a user who appears in several pairs
     * is fetched only once.
     */
    public static SingleSource loadIntimacyRank(int page, int pageSize, IntimacyBean intimacyBean)
            throws Exception {
        if (intimacyBean.getUsers().isEmpty()) {
            RankList rankList = new RankList();
            rankList.setEntries(Collections.emptyList());
            return Single.just(rankList);
        }
        Set uniqueIds = new HashSet();
        for (IntimacyBean.UserBean userBean : intimacyBean.getUsers()) {
            uniqueIds.add(userBean.getUserId1());
            uniqueIds.add(userBean.getUserId2());
        }

        return UserRepository.getInstance()
            .fetchUsersWithFallback(new ArrayList<Long>(uniqueIds))
            .map(
                users ->
                    buildIntimacyRank(intimacyBean, page, pageSize, users));
    }

    /**
     * Stores the family level config that buildFamilyDetail and buildFamilyList read through
     * getLevelConfig.
     */
    public static LevelConfigBean cacheLevelConfig(LevelConfigBean levelConfigBean) throws Exception {
        FamilyLevelConfigHolder.getInstance().setConfig(levelConfigBean);
        return levelConfigBean;
    }

    /**
     * An empty page returns before the level config is read and before anything is posted.
     * Otherwise each family's level comes from the cached level config by exp, and the id, name
     * and portrait of every family on the page are posted together as one FamilyListResult.
     */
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
            familyItems.add(new FamilyList.FamilyItem(
                familyBean, levelConfig.getLevelByExp(familyBean.getExp()).getLevel()));
            BaseInfoBean.FamilyBean baseInfoFamily = new BaseInfoBean.FamilyBean();
            baseInfoFamily.setId(familyBean.getId());
            baseInfoFamily.setName(familyBean.getName());
            baseInfoFamily.setPortrait(familyBean.getPortrait());
            familyBeans.add(baseInfoFamily);
        }

        getBus().post(new FamilyListResult(familyBeans));

        FamilyList familyList = new FamilyList();
        familyList.setFamilies(familyItems);
        return familyList;
    }

    /**
     * Uses fetchUsersByIds and not the with-fallback fetch that the other member lists use, and
     * moves the build onto SchedulerProvider.scheduler().
     */
    public static SingleSource loadMemberList(MemberListBean memberListBean) throws Exception {
        if (memberListBean.getMembers().isEmpty()) {
            RoomMemberList roomMemberList = new RoomMemberList();
            roomMemberList.setMembers(Collections.emptyList());
            return Single.just(roomMemberList);
        }
        List<Long> userIds = new ArrayList<>(memberListBean.getMembers().size());
        for (MemberListBean.MemberBean memberBean : memberListBean.getMembers()) {
            userIds.add(memberBean.getUserId());
        }

        return UserRepository.getInstance()
            .fetchUsersByIds(userIds)
            .observeOn(SchedulerProvider.scheduler())
            .map(
                users -> buildMemberList(memberListBean, users));
    }

    /**
     * A member counts as muted while its shut-up time is later than the cached server timestamp: a
     * shut-up time of 1000 against a server time of 900 is muted, and equal values are not.
     */
    public static RoomMemberList buildMemberList(MemberListBean memberListBean, List tUsers)
            throws Exception {
        Map userMap = new HashMap(tUsers.size());
        for (TUser tUser : (List<TUser>) tUsers) {
            userMap.put(tUser.getUserId(), tUser);
        }

        List memberItems = new ArrayList(memberListBean.getMembers().size());
        long serverTime =
            AppConfigLoader.getInstance().getCachedTimestamp();

        for (MemberListBean.MemberBean memberBean : memberListBean.getMembers()) {
            RoomMemberList.MemberItem memberItem = new RoomMemberList.MemberItem();
            memberItem.setUser((TUser) userMap.get(memberBean.getUserId()));
            memberItem.setRole(memberBean.getRole());
            memberItem.setJoinTime(memberBean.getExp());
            memberItem.setMuted(memberBean.getShutUpTime() > serverTime);
            memberItems.add(memberItem);
        }

        RoomMemberList roomMemberList = new RoomMemberList();
        roomMemberList.setMembers(memberItems);
        return roomMemberList;
    }

    /**
     * Slot 0 is the detail and slot 1 the unhandled application count; loadSelfFamilyInfo unpacks
     * this layout.
     */
    public static Object[] pairWithUnhandledNum(
            DetailBean detailBean, ApplyUnhandledNumBean unhandledNumBean) throws Exception {
        return new Object[] {detailBean, unhandledNumBean.getNum()};
    }

    /**
     * Only a self role of 0 or 1 asks the server for the unhandled-application count. A missing
     * self info or any other role pairs the detail with 0 and makes no request.
     */
    public static SingleSource<Object[]> loadUnhandledApplies(long familyId, DetailBean detailBean)
            throws Exception {
        if (detailBean.getSelfInfo() == null
                || (detailBean.getSelfInfo().getRole() != 0
                        && detailBean.getSelfInfo().getRole() != 1)) {
            return Single.just(new Object[] {detailBean, 0});
        }
        return FamilyApi.getUnhandledApplyNum(familyId)
            .map(
                unhandledNumBean -> pairWithUnhandledNum(detailBean, unhandledNumBean));
    }

    /**
     * Slot 0 is the owner user, slot 1 the friend flag and slot 2 the blocked flag;
     * buildSelfFamilyInfo unboxes them in that order.
     */
    public static Object[] packVisitorFlags(TUser tUser, Boolean isFriend, Boolean isBlocked)
            throws Exception {
        return new Object[] {tUser, isFriend, isBlocked};
    }

    /**
     * The self info's role is copied into age only when self info is present; otherwise age keeps
     * UserInfo's default. The detail's text and flag fields are copied into the setters as listed.
     */
    public static UserInfo buildSelfFamilyInfo(
            DetailBean detailBean, int gender, Object[] visitorFlags) throws Exception {
        TUser tUser = (TUser) visitorFlags[0];
        boolean isFriend = (Boolean) visitorFlags[1];
        boolean isBlocked = (Boolean) visitorFlags[2];
        UserInfo userInfo = new UserInfo();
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

    /**
     * Slot 1, the count paired in loadUnhandledApplies, is read here as the gender argument. The
     * owner fetch and the friend and block checks keyed by familyId run in parallel through zip,
     * and the whole result fails if any one of them fails.
     */
    public static SingleSource loadSelfFamilyInfo(long familyId, Object[] detailWithGender)
            throws Exception {
        DetailBean detailBean = (DetailBean) detailWithGender[0];
        int gender = (Integer) detailWithGender[1];
        return Single.zip(
                UserRepository.getInstance().fetchUser(detailBean.getOwnerId()),
                ConversationStore.getInstance().isFriend(familyId),
                ConversationStore.getInstance().isBlocked(familyId),
                (tUser, isFriend, isBlocked) ->
                    packVisitorFlags(tUser, isFriend, isBlocked))
            .map(
                visitorFlags ->
                    buildSelfFamilyInfo(detailBean, gender, visitorFlags));
    }

    /**
     * A visitor is marked selected while its shut-up time is later than the cached server
     * timestamp, using the same rule as muted members in buildMemberList.
     */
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
            userWrapper.setSelected(visitorBean.getShutUpTime() > serverTime);
            userItems.add(userWrapper);
        }

        UserListResult userListResult = new UserListResult();
        userListResult.setItems(userItems);
        return userListResult;
    }

    /**
     * An empty visitor page returns an empty result with no fetch; otherwise the users are fetched
     * in visitor order and the build runs on SchedulerProvider.scheduler().
     */
    public static SingleSource loadVisitorList(
            com.evdarex.datacenter.http.modules.business.peltelor.im.familyvisitor.beans.ListBean listBean)
            throws Exception {
        if (listBean.getVisitors().isEmpty()) {
            UserListResult userListResult = new UserListResult();
            userListResult.setItems(Collections.emptyList());
            return Single.just(userListResult);
        }
        List<Long> userIds = new ArrayList<>(listBean.getVisitors().size());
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

    /**
     * Wealth ranks use the same page offset as the other family ranks, with each user's exp shown
     * as the score.
     */
    public static UserPage buildWealthRank(WealthBean familyWealthRankBean, int page, int pageSize, List tUsers)
            throws Exception {
        Map userMap = new HashMap(tUsers.size());
        for (TUser tUser : (List<TUser>) tUsers) {
            userMap.put(tUser.getUserId(), tUser);
        }

        List entries = new ArrayList(familyWealthRankBean.getUsers().size());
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

    /**
     * Empty pages short-circuit; otherwise one fetch per page, joined by id in buildWealthRank.
     */
    @NonNull
    public static SingleSource<UserPage> loadWealthRank(int page, int pageSize, WealthBean bean) throws Exception {
        if (bean.getUsers().isEmpty()) {
            UserPage result = new UserPage();
            result.setEntries(Collections.emptyList());
            return Single.just(result);
        }

        List<Long> userIds = new ArrayList<>(bean.getUsers().size());
        for (WealthBean.UserBean userBean : bean.getUsers()) {
            userIds.add(userBean.getUserId());
        }

        return UserRepository.getInstance()
                .fetchUsersWithFallback(userIds)
                .map(u -> buildWealthRank(bean, page, pageSize, u));
    }

    /**
     * Returns an empty list when the two users have already interacted or when no self user is
     * cached. Otherwise the first argument goes unchanged to randomShortWords, together with
     * whether the self user's gender is 0.
     */
    @NonNull
    public static List getRecommendedUsers(int gender, @NonNull InteractionStatusBean interactionStatusBean) throws Exception {
        if (interactionStatusBean.isInteracted()) {
            return Collections.emptyList();
        }
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (selfUser == null) {
            return Collections.emptyList();
        }
        return QuickWordsManager.getBus().randomShortWords(gender, selfUser.getGender() == 0);
    }

    /**
     * Clamped at zero. With a maximum of 500, a payout of 120 leaves 380, while a payout of 620
     * gives 0 rather than -120.
     */
    @NonNull
    public static Long getRemainingPayout(long maxIntimacy, PayoutBean payoutBean) throws Exception {
        return Math.max(0L, maxIntimacy - payoutBean.getPayout());
    }

    /**
     * A charm level missing from the config fails the Single with a DownloadException of code 1,
     * instead of returning a default.
     */
    @NonNull
    public static Long getCharmIntimacy(@NonNull TUser user, @NonNull ConfigsBean charmLevelConfig) throws Exception {
        ConfigsBean.ExpBean charmLevel = charmLevelConfig.getLevelConfig(user.getCharmLvl());
        if (charmLevel == null) {
            throw new DownloadException(1,
                    Utils.getApp().getString(Strings.charm_level_config_missing));
        }
        return charmLevel.getIntimacy();
    }

    /**
     * Same rule as getCharmIntimacy, but looked up by the user's level in the user-level config.
     */
    @NonNull
    public static Long getLevelIntimacy(@NonNull TUser user, @NonNull com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean levelConfig) throws Exception {
        com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean.ExpBean userLevel = levelConfig.getLevelConfig(user.getLevel());
        if (userLevel == null) {
            throw new DownloadException(1,
                    Utils.getApp().getString(Strings.level_config_missing));
        }
        return userLevel.getIntimacy();
    }

    /**
     * Gender 0 reads the intimacy from the charm-level config; any other gender reads it from the
     * user-level config.
     */
    public static SingleSource<Long> loadIntimacyConfig(TUser user) throws Exception {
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

    /**
     * Users are paired with guard entries by position, not by id, so the fetched list must line up
     * with bean.getUsers(). Progress is payout times the config's intimacy ratio: a payout of 50
     * with a ratio of 2 gives 100. Ranks are offset by page as in the other ranked lists.
     */
    @NonNull
    public static IntimacyRankPage buildGuardPage(@NonNull GuardSelfBean bean, int page, int pageSize, @NonNull Object[] packedArgs) throws Exception {
        com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean levelConfig = (com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean) packedArgs[0];
        List<TUser> users = (List<TUser>) packedArgs[1];
        com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean) packedArgs[2];
        List<IntimacyRankPage.Entry> entries = new ArrayList<>(bean.getUsers().size());
        int bias = (page - 1) * pageSize;
        for (int i = 0; i < bean.getUsers().size(); ++i) {
            GuardSelfBean.UserBean userBean = bean.getUsers().get(i);
            IntimacyRankPage.Entry.IntimacyInfo intimacyInfo = new IntimacyRankPage.Entry.IntimacyInfo();
            intimacyInfo.setUpdateTime(userBean.getPayout());
            intimacyInfo.setProgress(userBean.getPayout() * config.getIntimacyRatio());
            intimacyInfo.setLevelId(userBean.getDays());
            intimacyInfo.setLevelConfig(levelConfig.getLevelByIntimacy(userBean.getIntimacy()));
            IntimacyRankPage.Entry entry = new IntimacyRankPage.Entry();
            entry.setRank(bias + i + 1);
            entry.setUser(users.get(i));
            entry.setInfo(intimacyInfo);
            entries.add(entry);
        }
        IntimacyRankPage result = new IntimacyRankPage();
        result.setEntries(entries);
        return result;
    }

    /**
     * The three sources are zipped, so the page appears only when the intimacy level config, the
     * users and the base config have all arrived; any one failure fails the page.
     */
    @NonNull
    private SingleSource<IntimacyRankPage> loadGuardPage(int page, int pageSize, GuardSelfBean bean) throws Exception {
        if (bean.getUsers().isEmpty()) {
            IntimacyRankPage result = new IntimacyRankPage();
            result.setEntries(Collections.emptyList());
            return Single.just(result);
        }

        List<Long> userIds = new ArrayList<>(bean.getUsers().size());
        for (GuardSelfBean.UserBean userBean : bean.getUsers()) {
            userIds.add(userBean.getUserId());
        }

        Single<com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean> levelConfig = getIntimacyLevelConfigOrFetch();
        Single<List<TUser>> users = UserRepository.getInstance()
                .fetchUsersWithFallback(userIds);
        Single<com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean> config = AppConfigLoader.getInstance()
                .getConfig();
        return Single
                .zip(levelConfig, users, config, UserListBuilder::packGuardArgs)
                .observeOn(SchedulerProvider.scheduler())
                .map(t2 -> buildGuardPage(bean, page, pageSize, t2));
    }

    /**
     * Stores the intimacy level config used by the guard pages and buildIntimacyDetail.
     */
    @NonNull
    public static com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean cacheLevelConfig2(@NonNull com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean config) throws Exception {
        IntimacyLevelConfigHolder.getInstance().setConfig(config);
        return config;
    }

    /**
     * Pairs users with income rows by position, so the user list must have one entry per row, in
     * the same order.
     */
    @NonNull
    public static PelteLorInvitationIncomeDetailBean buildIncomeDetail(@NonNull IncomeDetailBean bean, @NonNull List users) throws Exception {
        List<PelteLorInvitationIncomeDetailBean.ItemBean> items = new ArrayList<>(bean.getUsers().size());
        for (int i = 0; i < bean.getUsers().size(); ++i) {
            PelteLorInvitationIncomeDetailBean.ItemBean item = new PelteLorInvitationIncomeDetailBean.ItemBean();
            item.setUser((TUser) users.get(i));
            item.setAmount(bean.getUsers().get(i).getAmount());
            items.add(item);
        }
        PelteLorInvitationIncomeDetailBean result = new PelteLorInvitationIncomeDetailBean();
        result.setItems(items);
        return result;
    }

    /**
     * Empty income pages short-circuit; otherwise the user ids are fetched in row order for the
     * positional join.
     */
    @NonNull
    public static SingleSource<PelteLorInvitationIncomeDetailBean> loadIncomeDetail(IncomeDetailBean bean) throws Exception {
        if (bean.getUsers().isEmpty()) {
            PelteLorInvitationIncomeDetailBean result = new PelteLorInvitationIncomeDetailBean();
            result.setItems(Collections.emptyList());
            return Single.just(result);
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

    /**
     * Needs no user fetch, since the nickname and portrait come in the reward bean itself; the
     * ranks are offset by page.
     */
    @NonNull
    public static RankBoard buildRewardRank(int page, int pageSize, @NonNull RewardRankListBean bean) throws Exception {
        if (bean.getUsers().isEmpty()) {
            RankBoard result = new RankBoard();
            result.setEntries(Collections.emptyList());
            return result;
        }
        int bias = (page - 1) * pageSize;
        List<RankBoard.Row> rows = new ArrayList<>(bean.getUsers().size());
        for (int i = 0; i < bean.getUsers().size(); ++i) {
            RewardRankListBean.UserBean userBean = bean.getUsers().get(i);
            RankBoard.Row row = new RankBoard.Row();
            row.setRank(bias + i + 1);
            row.setName(userBean.getNickname());
            row.setAvatar(userBean.getPortrait());
            row.setAmount(bean.getUsers().get(i).getAmount());
            rows.add(row);
        }
        RankBoard result = new RankBoard();
        result.setEntries(rows);
        return result;
    }

    // Appends the user's invitation code to the configured share URL.
    @NonNull
    public static String getInviteUrl(@NonNull UserInfoBean bean) throws Exception {
        return AppConfigLoader.getInstance().getServerConfig().getData().getShareUrl() + "?code=" + bean.getCode();
    }

    /**
     * The invitation id is stored as startTime and the invite time as endTime, and users are
     * paired by position with the bean's users.
     */
    @NonNull
    public static TimeRangePage buildInvitedUsers(@NonNull UsersBean bean, @NonNull List users) throws Exception {
        List<TimeRangePage.TimeRange> entries = new ArrayList<>(bean.getUsers().size());
        for (int i = 0; i < bean.getUsers().size(); ++i) {
            UsersBean.UserBean userBean = bean.getUsers().get(i);
            TimeRangePage.TimeRange entry = new TimeRangePage.TimeRange();
            entry.setStartTime(userBean.getId());
            entry.setUser((TUser) users.get(i));
            entry.setEndTime(userBean.getTime());
            entries.add(entry);
        }
        TimeRangePage timeRangePage = new TimeRangePage();
        timeRangePage.setEntries(entries);
        return timeRangePage;
    }

    /**
     * Fetches users in invitation order, because buildInvitedUsers pairs them by index.
     */
    public static SingleSource<TimeRangePage> loadInvitedUsers(UsersBean bean) throws Exception {
        if (bean.getUsers().isEmpty()) {
            TimeRangePage timeRangePage = new TimeRangePage();
            timeRangePage.setEntries(Collections.emptyList());
            return Single.just(timeRangePage);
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

    /**
     * Only a Boolean TRUE stored under "open" counts as open. A missing key, null, or the string
     * "true" all give false.
     */
    @NonNull
    public static Boolean isOpen(@NonNull HashMap<String, Object> map) throws Exception {
        return Boolean.TRUE.equals(map.get("open"));
    }

    /**
     * Stores the medal config that onResult reads when a medal notification arrives.
     */
    @NonNull
    public static com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean cacheMedalConfig(@NonNull com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean config) throws Exception {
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

    /**
     * Joins four per-user sources onto the nearby list. Extend infos are taken by position. Online
     * status is whether the heartbeat reply lists the user. A voice badge is attached only when
     * the voice URL is non-empty. The video detail is keyed by user id, which buildUserVideos
     * stores in each record's timestamp field.
     */
    @NonNull
    public static List<UserProfile> buildNearbyUsers(@NonNull NearbyBean bean, @NonNull Object[] packedArgs) throws Exception {
        List<TUserExtendInfo> extendInfos = (List<TUserExtendInfo>) packedArgs[0];
        StatusBean statusBean = (StatusBean) packedArgs[1];
        InfoBean infoBean = (InfoBean) packedArgs[2];
        Timeline timeline = (Timeline) packedArgs[3];
        // The bean's own online flag goes to verified, while online comes from membership in this
        // heartbeat set.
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
            NearbyBean.UserBean userBean = bean.getUsers()[i];
            long userId = userBean.getUser().getUserId();
            UserProfile user = new UserProfile();
            user.setUser(userBean.getUser());
            user.setVerified(userBean.getOnline());
            user.setScore(userBean.getDistance());
            user.setAdmin(userBean.getIsFocus());
            user.setExtInfo(extendInfos.get(i));
            user.setRemark(ImKeys.buildPlatformUserId(userId));
            user.setVip(userBean.getIsNewcomer());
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
            user.setProfile(details.get(userId));
            users.add(user);
        }
        return users;
    }

    /**
     * The four requests for the same ids run in parallel through zip; an empty nearby page skips
     * them all and yields an empty list.
     */
    @NonNull
    private SingleSource<List<UserProfile>> loadNearbyUsers(NearbyBean bean) throws Exception {
        if (bean.getUsers().length == 0) {
            return Single.just(new ArrayList<>());
        } else {
            List<Long> userIds = new ArrayList<>(bean.getUsers().length);
            for (NearbyBean.UserBean userBean : bean.getUsers()) {
                userIds.add(userBean.getUser().getUserId());
            }
            return Single.zip(UserRepository.getInstance().fetchExtendInfosWithFallback(userIds),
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

    /**
     * Joins the same four sources as buildNearbyUsers; it differs only in how vip is set.
     */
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
            user.setExtInfo(extendInfos.get(i));
            user.setRemark(ImKeys.buildPlatformUserId(userId));
            // Every newcomer is marked vip, whatever the bean says, unlike nearby and recommended
            // users, which copy getIsNewcomer.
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
            user.setProfile(details.get(userId));
            users.add(user);
        }
        return users;
    }

    /**
     * Same zipped fetch as loadNearbyUsers, for the newcomer list.
     */
    @NonNull
    private SingleSource<List<UserProfile>> loadNewComerUsers(NewComerBean bean) throws Exception {
        if (bean.getUsers().length == 0) {
            return Single.just(new ArrayList<>());
        } else {
            List<Long> userIds = new ArrayList<>(bean.getUsers().length);
            for (NewComerBean.UserBean userBean : bean.getUsers()) {
                userIds.add(userBean.getUser().getUserId());
            }
            return Single.zip(UserRepository.getInstance().fetchExtendInfosWithFallback(userIds),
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

    /**
     * Reads only the first hammer item: its num becomes the limit, and the type of the configured
     * hammer with the same id becomes the offset. No items gives ApiResponse.empty(). An id
     * missing from the room config fails with a DownloadException of code 1.
     */
    @NonNull
    public static ApiResponse<Paging> buildHammerResult(@NonNull Object[] packedArgs) throws Exception {
        ConfigBean configBean = (ConfigBean) packedArgs[0];
        HammerBean hammerBean = (HammerBean) packedArgs[1];
        if (hammerBean.getItems().length == 0) {
            return ApiResponse.empty();
        }
        Paging paging = new Paging();
        paging.setLimit(hammerBean.getItems()[0].getNum());
        boolean founded = false;
        for (ConfigBean.HammerBean hammer : configBean.getHammers()) {
            if (hammerBean.getItems()[0].getId() == hammer.getId()) {
                paging.setOffset(hammer.getType());
                founded = true;
                break;
            }
        }
        if (founded) {
            return ApiResponse.of(paging);
        } else {
            throw new DownloadException(1,
                    Utils.getApp().getString(Strings.hammer_config_missing));
        }
    }

    // Packs the zipped recommend-list sources into one array.
    public static Object[] combineRecommendResults(List extendInfos, StatusBean heartbeatStatus, InfoBean voiceInfo,
            Timeline userVideos) throws Exception {
        return new Object[]{extendInfos, heartbeatStatus, voiceInfo, userVideos};
    }

    /**
     * Same join as buildNearbyUsers, applied to the recommend list, with extend infos taken by
     * position and voice and video data looked up by user id.
     */
    public static List buildRecommendUsers(RecommendBean bean, Object[] results) throws Exception {
        int i = 0;
        List extendInfos = (List) results[0];
        StatusBean heartbeatStatus = (StatusBean) results[1];
        InfoBean voiceInfo = (InfoBean) results[2];
        Timeline userVideos = (Timeline) results[3];
        Set heartbeatUserIds = new HashSet<>(heartbeatStatus.getUsers());
        Map voicesByUserId = new HashMap<>(voiceInfo.getUsers().length);
        for (InfoBean.UserBean voiceUser : voiceInfo.getUsers()) {
            voicesByUserId.put(voiceUser.getUserId(), voiceUser);
        }
        Map videosByUserId = new HashMap<>();
        for (Timeline.Record userVideo : userVideos.getRecords()) {
            if (userVideo.getDetail() != null) {
                videosByUserId.put(userVideo.getTimestamp(), userVideo.getDetail());
            }
        }
        List recommendUsers = new ArrayList<>(bean.getUsers().length);
        int length = bean.getUsers().length;
        for (; i < length; i++) {
            RecommendBean.UserBean userBean = bean.getUsers()[i];
            long userId = userBean.getUser().getUserId();
            UserProfile recommendUser = new UserProfile();
            recommendUser.setUser(userBean.getUser());
            recommendUser.setVerified(userBean.getOnline());
            recommendUser.setScore(userBean.getDistance());
            recommendUser.setAdmin(userBean.getIsFocus());
            recommendUser.setExtInfo((TUserExtendInfo) extendInfos.get(i));
            recommendUser.setRemark(ImKeys.buildPlatformUserId(userId));
            recommendUser.setVip(userBean.getIsNewcomer());
            recommendUser.setOnline(heartbeatUserIds.contains(userId));
            InfoBean.UserBean voiceUser = (InfoBean.UserBean) voicesByUserId.get(userId);
            if (voiceUser != null && !TextUtils.isEmpty(voiceUser.getUrl())) {
                UserBadge voice = new UserBadge();
                voice.setTitle(voiceUser.getUrl());
                voice.setExpire(voiceUser.getDuration());
                recommendUser.setBadge(voice);
            } else {
                recommendUser.setBadge(null);
            }
            recommendUser.setProfile((RecordDetail) videosByUserId.get(userId));
            recommendUsers.add(recommendUser);
        }
        return recommendUsers;
    }

    /**
     * Empty recommend pages yield an empty list; otherwise four parallel requests for the same ids
     * are zipped.
     */
    private SingleSource loadRecommendUsers(RecommendBean bean) throws Exception {
        if (bean.getUsers().length == 0) {
            return Single.just(new ArrayList<>());
        }
        List<Long> userIds = new ArrayList<>(bean.getUsers().length);
        RecommendBean.UserBean[] users = bean.getUsers();
        for (RecommendBean.UserBean userBean : users) {
            userIds.add(Long.valueOf(userBean.getUser().getUserId()));
        }
        return Single.zip(UserRepository.getInstance().fetchExtendInfosWithFallback(userIds), HeartbeatApi.getHeartbeatStatus(userIds), VoiceApi.getVoiceInfo(userIds),
                getGiftInfos(userIds), (extendInfos, heartbeatStatus, voiceInfo, userVideos) -> combineRecommendResults(extendInfos, heartbeatStatus, voiceInfo, userVideos))
                .map(results -> buildRecommendUsers(bean, results));
    }

    /**
     * Orders like results by ascending id, using the difference of the two ids cast to int.
     */
    public static int compareLikeResults(com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusBean.ResultBean result,
            com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusBean.ResultBean other) {
        return (int) (result.getId() - other.getId());
    }

    // Fails when the server did not answer for every requested user, otherwise sorts the results by id.
    public static com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusBean checkLikeStatus(List userIds,
            com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusBean status) throws Exception {
        if (status.getResults().size() != userIds.size()) {
            throw new DownloadException(1, Utils.getApp().getString(ResourceIds.RESULT_COUNT_MISMATCH));
        }
        // Because getLikeStatus used list indexes as ids, sorting puts result k next to request k:
        // replies with ids 2, 0 and 1 come out as 0, 1, 2.
        Collections.sort(status.getResults(), (result, other) -> compareLikeResults(result, other));
        return status;
    }

    /**
     * Slot layout read by buildGuardRanking: 0 is the level config, 1 the users and 2 the base
     * config.
     */
    public static Object[] combineGuardResults(com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean levelConfig,
            List users, com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean config)
            throws Exception {
        return new Object[]{levelConfig, users, config};
    }

    /**
     * Same positional pairing and progress rule as buildGuardPage, applied to the guards of
     * others.
     */
    public static IntimacyRankPage buildGuardRanking(GuardOthersBean bean, int page, int pageSize, Object[] results) throws Exception {
        com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean levelConfig = (com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean) results[0];
        List users = (List) results[1];
        com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean) results[2];
        List<IntimacyRankPage.Entry> entries = new ArrayList<>(bean.getUsers().size());
        int offset = (page - 1) * pageSize;
        int size = bean.getUsers().size();
        for (int index = 0; index < size; index++) {
            GuardOthersBean.UserBean userBean = (GuardOthersBean.UserBean) bean.getUsers().get(index);
            IntimacyRankPage.Entry.IntimacyInfo guardInfo = new IntimacyRankPage.Entry.IntimacyInfo();
            guardInfo.setUpdateTime(userBean.getPayout());
            guardInfo.setProgress(userBean.getPayout() * config.getIntimacyRatio());
            guardInfo.setLevelId(userBean.getDays());
            guardInfo.setLevelConfig(levelConfig.getLevelByIntimacy(userBean.getIntimacy()));
            IntimacyRankPage.Entry entry = new IntimacyRankPage.Entry();
            entry.setRank(offset + index + 1);
            entry.setUser((TUser) users.get(index));
            entry.setInfo(guardInfo);
            entries.add(entry);
        }
        IntimacyRankPage ranking = new IntimacyRankPage();
        ranking.setEntries(entries);
        return ranking;
    }

    /**
     * Unlike loadGuardPage, this subscribes the zipped sources on the io scheduler.
     */
    private SingleSource loadGuardRanking(int page, int pageSize, GuardOthersBean bean) throws Exception {
        if (bean.getUsers().isEmpty()) {
            IntimacyRankPage ranking = new IntimacyRankPage();
            ranking.setEntries(Collections.emptyList());
            return Single.just(ranking);
        }
        List<Long> userIds = new ArrayList<>(bean.getUsers().size());
        for (GuardOthersBean.UserBean userBean : bean.getUsers()) {
            userIds.add(Long.valueOf(userBean.getUserId()));
        }
        return Single.zip(getIntimacyLevelConfigOrFetch(), UserRepository.getInstance().fetchUsersWithFallback(userIds), AppConfigLoader.getInstance().getConfig(),
                (levelConfig, users, config) -> combineGuardResults(levelConfig, users, config)).subscribeOn(Schedulers.io())
                .map(results -> buildGuardRanking(bean, page, pageSize, results));
    }

    /**
     * Wraps the fetched users as they arrive; the caller receives at most three users because of
     * the limit in loadNewVisitors.
     */
    public static UserList toNewVisitorList(List users) throws Exception {
        UserList visitorList = new UserList();
        visitorList.setUsers(users);
        return visitorList;
    }

    public static SingleSource loadNewVisitors(NewVisitorsBean bean) throws Exception {
        if (bean.getUsers().isEmpty()) {
            UserList visitorList = new UserList();
            visitorList.setUsers(Collections.emptyList());
            return Single.just(visitorList);
        }
        // Only the first three new visitors are loaded.
        List<Long> userIds = bean.getUsers().size() > 3 ? bean.getUsers().subList(0, 3) : bean.getUsers();
        return UserRepository.getInstance().fetchUsersWithFallback(userIds).map(users -> toNewVisitorList(users));
    }

    /**
     * Stores the sticker set that getStickers returns without a request on later calls.
     */
    public static StickersBean cacheStickers(StickersBean bean) throws Exception {
        StickersManager.getInstance().setStickers(bean);
        return bean;
    }

    /**
     * Slot 0 is the medal config and slot 1 the owned list, read by buildMedalWall.
     */
    public static Object[] combineMedalWallResults(com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean config,
            OwnedBean owned) throws Exception {
        return new Object[]{config, owned};
    }

    /**
     * Sorts medals by descending sort value: of 5 and 9, the medal with 9 comes first.
     */
    public static int compareMedalsBySort(com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.Medal medal,
            com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.Medal other) {
        return other.getSort() - medal.getSort();
    }

    // Without owned medals the wall shows the displayed medals as not owned.
    public static MedalWall buildMedalWall(Object[] results) throws Exception {
        int ownedCount = 0;
        com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean) results[0];
        OwnedBean owned = (OwnedBean) results[1];
        List<MedalWall.MedalItem> items;
        if (owned.getMedals().isEmpty()) {
            List<com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.Medal> displayedMedals = new ArrayList<>();
            for (com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.Medal medal : config.getMedals()) {
                if (medal.isDisplayed()) {
                    displayedMedals.add(medal);
                }
            }
            Collections.sort(displayedMedals, (medal, other) -> compareMedalsBySort(medal, other));
            items = new ArrayList<>(displayedMedals.size());
            for (com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.Medal medal : (List<com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.Medal>) displayedMedals) {
                MedalWall.MedalItem item = new MedalWall.MedalItem();
                item.setMedal(medal);
                item.setWorn(false);
                items.add(item);
            }
        } else {
            items = new ArrayList<>(owned.getMedals().size());
            for (Long medalId : owned.getMedals()) {
                com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.Medal medalById = config.getMedalById(medalId);
                if (medalById != null) {
                    ownedCount++;
                    MedalWall.MedalItem item = new MedalWall.MedalItem();
                    item.setMedal(medalById);
                    item.setWorn(true);
                    items.add(item);
                }
            }
        }
        MedalWall medalWall = new MedalWall();
        medalWall.setOwnedCount(ownedCount);
        medalWall.setMedals(items);
        return medalWall;
    }

    /**
     * Takes the first element of the user-info list; an empty list throws
     * IndexOutOfBoundsException, which fails the zipped Single in getUserDetail.
     */
    public static com.evdarex.datacenter.manager.beans.RangeStats firstIntimacy(List list) throws Exception {
        return (com.evdarex.datacenter.manager.beans.RangeStats) list.get(0);
    }

    /**
     * Slot 0 is the user's range stats, slot 1 the call intimacy and slot 2 the level config.
     */
    public static Object[] combineIntimacyResults(com.evdarex.datacenter.manager.beans.RangeStats userIntimacy,
            com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.IntimacyBean callIntimacy,
            com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean levelConfig) throws Exception {
        return new Object[]{userIntimacy, callIntimacy, levelConfig};
    }

    /**
     * The ratio from the stats is used as the intimacy value. The gap to the next level is set
     * only when a next level exists: an intimacy of 80 with the next level at 100 gives 20; at the
     * top level the gap stays unset.
     */
    public static LevelSettings buildIntimacyDetail(Object[] results) throws Exception {
        com.evdarex.datacenter.manager.beans.RangeStats userIntimacy = (com.evdarex.datacenter.manager.beans.RangeStats) results[0];
        com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.IntimacyBean callIntimacy = (com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.IntimacyBean) results[1];
        com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean levelConfig = (com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean) results[2];
        double intimacy = userIntimacy.getRatio();
        LevelSettings detail = new LevelSettings();
        detail.setIntimacy(intimacy);
        detail.setLevel(levelConfig.getLevelByIntimacy(intimacy));
        com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean.LevelBean nextLevelByIntimacy = levelConfig.getNextLevelByIntimacy(intimacy);
        detail.setNextLevel(nextLevelByIntimacy);
        if (nextLevelByIntimacy != null) {
            detail.setIntimacyToNextLevel(nextLevelByIntimacy.getIntimacy() - intimacy);
        }
        detail.setCallIntimacy(callIntimacy.getIntimacy());
        detail.setLevels(levelConfig.getLevels());
        return detail;
    }

    /**
     * Slot 0 is the medal config, slot 1 the owned list and slot 2 the user whose gender filters
     * the medals.
     */
    public static Object[] combineMedalPageResults(com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean config,
            OwnedBean owned, TUser user) throws Exception {
        return new Object[]{config, owned, user};
    }

    // Owned medals first, then by sort value, highest first.
    public static int compareMedalPageItems(MedalPage.MedalSlot item, MedalPage.MedalSlot other) {
        if (item.getWorn() == other.getWorn()) {
            return other.getMedal().getSort() - item.getMedal().getSort();
        }
        if (item.getWorn()) {
            return -1;
        }
        return 1;
    }

    /**
     * Total counts the medals that pass the gender filter, and owned counts those among them that
     * the user holds. The final sort puts worn medals first, then orders by sort value.
     */
    public static MedalPage buildMedalPage(Object[] results) throws Exception {
        com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean config = (com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean) results[0];
        OwnedBean owned = (OwnedBean) results[1];
        TUser user = (TUser) results[2];
        List<MedalPage.MedalSlot> items = new ArrayList<>();
        int totalCount = 0;
        int ownedCount = 0;
        for (com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.Medal medal : config.getMedals()) {
            // Skip medals meant for the other gender.
            if (medal.getGender() == 1 && user.getGender() != 1 || medal.getGender() == 0 && user.getGender() != 0) {
                continue;
            }
            totalCount++;
            MedalPage.MedalSlot item = new MedalPage.MedalSlot();
            item.setMedal(medal);
            if (owned.getMedals().contains(medal.getId())) {
                ownedCount++;
                item.setWorn(true);
            } else {
                item.setWorn(false);
            }
            items.add(item);
        }
        Collections.sort(items, (item, other) -> compareMedalPageItems(item, other));
        MedalPage medalPage = new MedalPage();
        medalPage.setTotal(totalCount);
        medalPage.setOwnedCount(ownedCount);
        medalPage.setMedals(items);
        return medalPage;
    }

    /**
     * Identity mapper; the bean passes through unchanged after the observeOn in getPriceConfig.
     */
    public static ResetPriceConfigBean passResetPriceConfig(ResetPriceConfigBean bean) throws Exception {
        return bean;
    }

    /**
     * Emits one record per requested id, in request order, with the user id stored in the record's
     * timestamp field. A detail is attached only when the user has a video, and the recommend,
     * nearby and newcomer builders key the details by that timestamp.
     */
    public static Timeline buildUserVideos(List userIds,
            com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.InfoBean bean) throws Exception {
        Map videosByUserId = new HashMap<>(bean.getUsers().size());
        for (com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.InfoBean.UserBean videoUser : bean.getUsers()) {
            videosByUserId.put(videoUser.getUserId(), videoUser);
        }
        List<Timeline.Record> userVideos = new ArrayList<>(userIds.size());
        for (Long userId : (List<Long>) userIds) {
            Timeline.Record userVideo = new Timeline.Record();
            userVideo.setTimestamp(userId);
            com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.InfoBean.UserBean videoUser = (com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.InfoBean.UserBean) videosByUserId.get(userId);
            if (videoUser != null) {
                RecordDetail video = new RecordDetail();
                video.setText(videoUser.getUrl());
                video.setDuration(videoUser.getDuration());
                userVideo.setDetail(video);
            }
            userVideos.add(userVideo);
        }
        Timeline userVideoList = new Timeline();
        userVideoList.setRecords(userVideos);
        return userVideoList;
    }

    /**
     * Pairs extend infos with visitors by position. The last visit time becomes joinTime and the
     * visit count becomes level.
     */
    public static RoomMemberList2 buildVisitorList(com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ListBean bean,
            List extendInfos) throws Exception {
        List<RoomMemberList2.Member> visitors = new ArrayList<>(bean.getUsers().length);
        int length = bean.getUsers().length;
        for (int i = 0; i < length; i++) {
            com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ListBean.UserBean userBean = bean.getUsers()[i];
            RoomMemberList2.Member visitor = new RoomMemberList2.Member();
            visitor.setUser(userBean.getUser());
            visitor.setExtendInfo((TUserExtendInfo) extendInfos.get(i));
            visitor.setJoinTime(userBean.getLastVisitTime());
            visitor.setLevel(userBean.getVisitCount());
            visitors.add(visitor);
        }
        RoomMemberList2 visitorList = new RoomMemberList2();
        visitorList.setMembers(visitors);
        return visitorList;
    }

    /**
     * Empty visit pages short-circuit; otherwise the extend infos are fetched in visitor order for
     * the positional join.
     */
    public static SingleSource loadVisitors(com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ListBean bean)
            throws Exception {
        if (bean.getUsers().length == 0) {
            RoomMemberList2 visitorList = new RoomMemberList2();
            visitorList.setMembers(Collections.emptyList());
            return Single.just(visitorList);
        }
        List<Long> userIds = new ArrayList<>();
        com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ListBean.UserBean[] users = bean.getUsers();
        for (com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ListBean.UserBean userBean : users) {
            userIds.add(Long.valueOf(userBean.getUser().getUserId()));
        }
        return UserRepository.getInstance().fetchExtendInfosWithFallback(userIds).map(extendInfos -> buildVisitorList(bean, extendInfos));
    }

    /**
     * The bean already holds user ids, so the result is simply the fetched users, or an empty list
     * without a request.
     */
    public static SingleSource convertWorldUsers(com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans.UsersBean bean)
            throws Exception {
        if (bean.getUsers().isEmpty()) {
            return Single.just(Collections.emptyList());
        }
        return UserRepository.getInstance().fetchUsersWithFallback(bean.getUsers());
    }

    /**
     * Builds a notify of type 4000, the same shape onResult parses for incoming gifts, and posts
     * it locally. The source gift is attached only for gift type 2. Nothing is posted when no self
     * user is cached, but the bag bean is still returned.
     */
    private GiftBagBean sendGiftNotify(GiftBagBean giftBag, final int count, final com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean giftConfig, final long giftId, TUser user) throws Exception {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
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
     * The receiver is fetched only after the server has accepted the bag gift, and the local
     * notify is then built on SchedulerProvider.get().
     */
    private SingleSource sendGiftBag(long userId, final int count, final com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean giftConfig, final long giftId, final GiftBagBean giftBag) throws Exception {
        return UserRepository.getInstance()
                .fetchUserWithFallback(userId)
                .observeOn(SchedulerProvider.get())
                .map(user -> sendGiftNotify(giftBag, count, giftConfig, giftId, user));
    }

    /**
     * Shop-gift counterpart of sendGiftNotify: the amount and source gift id come from the request
     * params, and the price and lottery from the server reply.
     */
    private GiftShopBean sendGiftShopItem(GiftShopBean shopItem, GiftParams params, final com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean giftConfig, TUser user) throws Exception {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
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
     * Fetches the receiver named in the params after the shop-gift call has succeeded, then posts
     * the local notify.
     */
    private SingleSource sendGiftShopByParams(GiftParams params, final com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean giftConfig, final GiftShopBean shopItem) throws Exception {
        return UserRepository.getInstance()
                .fetchUserWithFallback(params.getUserId())
                .observeOn(SchedulerProvider.get())
                .map(user -> sendGiftShopItem(shopItem, params, giftConfig, user));
    }

    /**
     * Returns whatever addQuickWord reports for storing this content as a quick word.
     */
    public boolean isValid(String content) {
        return UserSettingStore.getInstance().addQuickWord(content);
    }

    /**
     * Called only after the self user's new level has been saved, so subscribers that read the
     * stored user see the update.
     */
    private void postLevelChanged(PelteLorMQTTLevelChangedNotify notify) throws Exception {
        getBus().post(notify);
    }

    public static void logLevelUpdateError(Throwable error) throws Exception {
        Log.e(TAG, "update self userInfo exception", error);
    }

    /**
     * Same save-then-post order as postLevelChanged, for charm level.
     */
    private void postCharmLevelChanged(PelteLorMQTTCharmLevelChangedNotify notify) throws Exception {
        getBus().post(notify);
    }

    public static void logCharmUpdateError(Throwable error) throws Exception {
        Log.e(TAG, "update self userInfo exception", error);
    }

    // Always fails with error code -102.
    public static HeartbeatBean skipHeartbeat(Boolean success) throws Exception {
        // ResponseParser gets the code before the exception is thrown, so any handling it applies
        // to -102 runs as well.
        int code = -102;
        ResponseParser.handleErrorCode(code, null);
        String message = HttpResponseBaseBean.getCodeMessage(code);
        throw new DownloadException(code, message);
    }

    /**
     * The long posted here is the duration that sendHeartbeat passed in.
     */
    private HeartbeatBean handleHeartbeat(long familyId, HeartbeatBean bean) throws Exception {
        getBus().post(new LongValueB(familyId));
        return bean;
    }

    /**
     * Ranks are 1-based list positions with no page offset. Both users of a pair are looked up by
     * id and may be null if they were not fetched.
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
     * Pair ids are deduplicated before the single fetch, as in the family intimacy rank.
     */
    public static SingleSource loadIntimacyRank(final com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.RankListBean rankList) throws Exception {
        if (rankList.getUsers().isEmpty()) {
            FriendPage result = new FriendPage();
            result.setEntries(Collections.emptyList());
            return Single.just(result);
        }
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
     * A response without data counts as not closed.
     */
    public static Boolean isVideoTipClosed2(ApiResponse<TConversation> response) throws Exception {
        if (response.hasData()) {
            return response.getData().isVideoTipClosed();
        } else {
            return false;
        }
    }

    private void postCountEvent(VisitorCounter counter, int count) {
        getBus().post(new NewVisitorNumEvent(count));
    }

    /**
     * Same success-to-true mapping as mapToTrue, used by fetchCheckState.
     */
    public static Boolean alwaysTrue(ApiResponse response) throws Exception {
        return true;
    }

    /**
     * The rangeKey only supplies the expiry time passed to VideoApi.upload as the duration.
     */
    public static SingleSource loadConversationInfo(ExpiringRangeKey rangeKey, String conversationId) throws Exception {
        return VideoApi.upload(conversationId, rangeKey.getExpireAt());
    }

    /**
     * Same join as buildRoomUserList, producing a NoticeList: the type holds the 1-based rank, and
     * content is set only for users whose voice entry has a non-null URL.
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
     * An empty level rank returns at once; otherwise user info for the ranked ids is fetched and
     * joined.
     */
    public static SingleSource loadLevelRank(final com.evdarex.datacenter.http.modules.base.user.level.beans.RankListBean rankList) throws Exception {
        if (rankList.getList().length == 0) {
            NoticeList noticeList = new NoticeList();
            noticeList.setNotices(Collections.emptyList());
            return Single.just(noticeList);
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

    /**
     * Dispatches MQTT payloads by numeric type. Each known type is parsed from the JSON payload
     * and re-posted on this hub's bus; unlisted types are only logged.
     */
    @Override
    public void onResult(int type, StringPair data) {
        Log.d(TAG, "handleNotify: type:" + type + "  data:" + data.getSecond());
        switch (type) {
            case 4000: {
                // Gifts whose sender is the current user are dropped here, because sendGiftNotify
                // and sendGiftShopItem post those locally. With no cached self info, every gift is
                // posted.
                final RoomSendGiftNotify notify = new Gson().fromJson(data.getSecond(), RoomSendGiftNotify.class);
                SelfInfo.SelfUserInfo selfUser = SelfRepository.getInstance().getSelfInfo();
                if (selfUser == null || notify.getData().getSender().getUserId() != selfUser.getUserId()) {
                    postGiftNotify(notify, false);
                }
                break;
            }
            case 1001003: {
                final PelteLorMQTTLevelChangedNotify notify = new Gson().fromJson(data.getSecond(), PelteLorMQTTLevelChangedNotify.class);
                final TUser selfUser = SelfRepository.getInstance().getSelfUser();
                if (selfUser != null) {
                    // The cached self user is changed in memory first, then saved; the notify is
                    // posted only after the save succeeds, and a failed save is logged and not
                    // posted.
                    selfUser.setLevel(notify.getData().getLevel());
                    // Added to disposables so that onLogout can cancel a save still pending at
                    // logout.
                    disposables.add(app.cache2.UserRepository.getInstance()
                            .saveUsersAsync(Collections.singletonList(selfUser))
                            .doOnSuccess(value -> postLevelChanged(notify))
                            .subscribe(ActionUtil.empty(), UserListBuilder::logLevelUpdateError));
                } else {
                    getBus().post(notify);
                }
                break;
            }
            case 1001004: {
                final PelteLorMQTTCharmLevelChangedNotify notify = new Gson().fromJson(data.getSecond(), PelteLorMQTTCharmLevelChangedNotify.class);
                final TUser selfUser = SelfRepository.getInstance().getSelfUser();
                if (selfUser != null) {
                    selfUser.setCharmLvl(notify.getData().getCharmLevel());
                    disposables.add(app.cache2.UserRepository.getInstance()
                            .saveUsersAsync(Collections.singletonList(selfUser))
                            .doOnSuccess(value -> postCharmLevelChanged(notify))
                            .subscribe(ActionUtil.empty(), UserListBuilder::logCharmUpdateError));
                } else {
                    getBus().post(notify);
                }
                break;
            }
            case 1001005: {
                final PelteLorMQTTInvitationRewardNotify notify = new Gson().fromJson(data.getSecond(), PelteLorMQTTInvitationRewardNotify.class);
                getBus().post(notify);
                break;
            }
            case 1001006: {
                final PelteLorMQTTMedalGottenNotify notify = new Gson().fromJson(data.getSecond(), PelteLorMQTTMedalGottenNotify.class);
                // Medals not found in the cached medal config are dropped without an event.
                com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean.Medal medal = getMedalConfig().getMedalById(notify.getData().getId());
                if (medal != null) {
                    getBus().post(new MedalResult(medal));
                }
                break;
            }
            case 1001024:
                // Posts the current device time in whole seconds.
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

    public Single<ApiResponse<MemberAddManagerBean>> getAddManagerList(long familyId, long userId) {
        return FamilyApi.addManager(familyId, userId);
    }

    public Single<Boolean> checkPermission() {
        return InvitationApi.isPayGroup();
    }

    public Single<ApiResponse<ApplyJoinBean>> requestJoinFamily(long familyId, String content) {
        return FamilyApi.applyJoin(familyId, content);
    }

    public Single<BanStateBean> getBanStates(List<Long> userIds) {
        return UserModerationApi.fetchBanStates(userIds);
    }

    /**
     * Existing note aside, a failed bind errors the Single, so true means the bind request
     * succeeded.
     */
    public Single<Boolean> submitVerification(Integer type, String first, String second) {
        // The raw response is reduced to a Boolean by mapToTrue.
        return InvitationApi.bind(type, first, second).map(response -> mapToTrue(response));
    }

    public Single<Boolean> verifyAccount(String text) {
        return InvitationApi.bindByCode(text).map(response -> mapResponseToTrue(response));
    }

    public Single<Boolean> submitOrder(long id) {
        // The order is always submitted with the fixed arguments 1 and null. Only the success flag
        // from mapOrderToTrue reaches the caller.
        return ShopApi.submitOrder(id, 1, null).map(bean -> mapOrderToTrue(bean));
    }

    /**
     * Fetches a charm rank list by type, then the voice info for its users; the join runs on
     * SchedulerProvider.get().
     */
    public Single<RoomUserList> loadCharmRank(int type) {
        return CharmApi.getRankList(type).observeOn(SchedulerProvider.get()).flatMap(bean -> loadRoomUserList(bean));
    }

    /**
     * Closes the account, then logs out of MQTT; the Boolean the caller sees comes from the
     * logout.
     */
    public Single<Boolean> loadSelfStatus() {
        return PassportApi.closeAccount().subscribeOn(SchedulerProvider.get()).flatMap(response -> logoutAfter(response));
    }

    public void resumeEngine() {
        TaskCenter.getInstance().clearActivities();
    }

    /**
     * The C2C topic built from the user id is the key for the stored conversation flag.
     */
    public Single<Boolean> closeVideoTip(long userId) {
        return ConversationRepository.getInstance().updateFlag(ImKeys.buildC2cTopic(userId), true);
    }

    public void closeTask() {
        TaskCenter.getInstance().pause();
    }

    /**
     * Uploads the avatar first and creates the family with the returned URL; the new id is stored
     * in the session by onFamilyCreated.
     */
    public Single<CreateBean> createFamily(String name, UploadItem item) {
        return ServiceLocator.get(FileUploader.class).upload(item, null).observeOn(SchedulerProvider.get())
                .flatMap(url -> requestCreateFamily(name, url)).map(bean -> onFamilyCreated(bean));
    }

    public Single<Boolean> deleteMessages(MessageDelete delete) {
        return ConversationStore.getInstance().deleteMessage(delete);
    }

    public Single<Boolean> deleteConversation(long id) {
        return ConversationStore.getInstance().clearConversation(id);
    }

    public Single<Boolean> queryConversation(String conversationId) {
        return VideoApi.delete(conversationId);
    }

    public Single<ApiResponse<DisbandBean>> disbandFamily(long familyId) {
        return FamilyApi.disband(familyId);
    }

    public Single<ApiResponse<JoinBean>> getWorldJoinList() {
        return WorldChannelApi.join();
    }

    public Single<ApiResponse<ApplyAgreeBean>> agreeFamilyApply(long familyId, List<Long> userIds) {
        return FamilyApi.agreeApplies(familyId, userIds);
    }

    public Single<ApiResponse<ApplyIgnoreBean>> ignoreFamilyApply(long familyId, List<Long> userIds) {
        return FamilyApi.ignoreApplies(familyId, userIds);
    }

    public Single<ApiResponse<GiftBean>> sendFamilyGift(long familyId, List<Long> userIds, long giftId, long count) {
        return FamilyApi.sendGift(familyId, userIds, giftId, count);
    }

    /**
     * With a rangeKey, the file is uploaded and its id passed through updateProfile; afterwards
     * the family info is reloaded and all of it posted. Without one, the update sends null for
     * that slot and reloads the family only when a name was given. Both paths return the settings
     * response.
     */
    public Single<ApiResponse<SettingBean>> loadSettingList(
        long familyId, String familyName,
        RangeKey rangeKey, String description, String notices,
        Boolean allow, Boolean joinCheck, Boolean inviteApproval) {
        if (rangeKey != null) {
            return ServiceLocator.get(FileUploader.class)
                .upload(rangeKey, null)
                .observeOn(SchedulerProvider.io())
                .flatMap(fileId -> updateProfile(familyId, familyName, description, notices, allow, joinCheck, inviteApproval, fileId))
                .flatMap(resp -> loadFamilyThenPost(familyId, resp));
        } else {
            return FamilyApi.updateSetting(familyId, familyName, null, description, notices, allow, joinCheck, inviteApproval)
                .observeOn(SchedulerProvider.io())
                .flatMap(resp -> loadFamilyIfNamed(familyName, familyId, resp));
        }
    }

    public Single<ApiResponse<SignBean>> signIn(long familyId) {
        return FamilyApi.sign(familyId);
    }

    /**
     * With images, they are uploaded first and their ids sent with the feedback; with null or no
     * images, the feedback goes out at once with null pictures.
     */
    public Single<ApiResponse<FeedbackBean>> submitFeedback(
        int type, String content, List<UploadItem> imageUrls, String phone) {

        if (imageUrls != null && !imageUrls.isEmpty()) {
            return ServiceLocator.get(FileUploader.class)
                .uploadAll(imageUrls, null)
                .observeOn(SchedulerProvider.io())
                .flatMap(fileIds -> fetchRoomStatus(type, content, phone, fileIds));
        } else {
            return UserModerationApi.submitFeedback(type, content, null, phone);
        }
    }

    /**
     * Room and hall configs are zipped, bag counts are fetched for every hammer and gift id they
     * hold, and gift records are built for the counts above zero.
     */
    public Single<List<GiftRecord>> loadChannelList() {
        return Single.zip(ShopDataRepository.getInstance().getRoomConfig(),
                getHallConfigOrFetch(),
                (roomConfig, hallConfig) -> combineConfigs(roomConfig, hallConfig))
            .flatMap(configs -> loadItemCounts(configs))
            .map(configs -> buildGiftRecords(configs));
    }

    public Single<BanListBean> getBanList(int page, int pageSize) {
        return UserModerationApi.fetchBanList(page, pageSize);
    }

    public Single<BindCodeListBean> getBindCodeList(int page, int pageSize) {
        return InvitationApi.listBindCodes(page, pageSize);
    }

    public Single<BlockListBean> getBlockList(int page, int pageSize) {
        return UserModerationApi.fetchBlockList(page, pageSize);
    }

    public Single<LabelPair> getRoomState() {
        return TaskCenter.getInstance().observeTaskItems();
    }

    /**
     * Zips the self user, the chat-setting config (cached or fetched) and the rating, then builds
     * the general price options.
     */
    public Single<RankList2> getLetterPriceOptions() {
        return Single.zip(SelfRepository.getInstance().fetchSelfUser(), getImSettingConfigOrFetch(),
                SelfRepository.getInstance().getRating(),
                (user, config, rating) -> zipPriceInputs(user, config, rating))
            .map(results -> buildPriceListWithTactics(results));
    }

    /**
     * Same inputs as getLetterPriceOptions, built for the video category.
     */
    public Single<RankList2> getVideoPriceOptions() {
        return Single.zip(SelfRepository.getInstance().fetchSelfUser(), getImSettingConfigOrFetch(),
                SelfRepository.getInstance().getRating(),
                (user, config, rating) -> zipPriceInputsForType2(user, config, rating))
            .map(results -> buildPriceListForType2(results));
    }

    public final com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean getImSettingConfig() {
        return ChatSettingHolder.getInstance().getConfig();
    }

    public final Single<com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean> fetchImSettingConfig() {
        return SettingApi.getConfig()
            .observeOn(SchedulerProvider.io())
            .map(bean -> cacheRoomConfig(bean));
    }

    /**
     * Cache-or-fetch: a cached config is returned without a request; otherwise
     * fetchImSettingConfig loads it and stores it for later calls.
     */
    public final Single<com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean> getImSettingConfigOrFetch() {
        com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean cached = getImSettingConfig();
        return cached == null ? fetchImSettingConfig() : Single.just(cached);
    }

    public Single<com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.InfoBean> getImSettingInfo() {
        return SettingApi.getInfo();
    }

    public Metrics getTaskInfo() {
        return TaskCenter.getInstance().getCurrentTask();
    }

    /**
     * Same inputs as getLetterPriceOptions, built for the voice category.
     */
    public Single<RankList2> getVoicePriceOptions() {
        return Single.zip(SelfRepository.getInstance().fetchSelfUser(), getImSettingConfigOrFetch(),
                SelfRepository.getInstance().getRating(),
                (user, config, rating) -> zipPriceInputsForType1(user, config, rating))
            .map(results -> buildPriceListForType1(results));
    }

    public com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean getHallConfig() {
        return PelteLorConfigHolder.getInstance().getConfig();
    }

    public Single<com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean> fetchHallConfig() {
        return HallApi.getHallConfig()
            .map(bean -> cacheHallConfig(bean));
    }

    /**
     * Cache-or-fetch for the hall config; fetchHallConfig stores what it loads.
     */
    public Single<com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean> getHallConfigOrFetch() {
        com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean cached = getHallConfig();
        return cached == null ? fetchHallConfig() : Single.just(cached);
    }

    public int getUnreadCount() {
        return ConversationStore.getInstance().getUnreadCount();
    }

    public List<ChatMessageInfo> getAllMessages() {
        return ConversationStore.getInstance().getAllConversations();
    }

    public List<ChatMessageInfo> getRecentMessages() {
        return ConversationStore.getInstance().getGreetConversations();
    }

    /**
     * The total is the sum of getType over the DaShan conversations. The text comes from the first
     * conversation with a positive type and a raw message: plain text uses the message text, while
     * other element types wrap the bracket-stripped display text in a fixed template. A null or
     * empty list returns the fixed placeholder with 0.
     */
    public NamedCount getLatestMessageSummary() {
        List<ChatMessageInfo> itemList = getRecentMessages();
        if (CollectionChecks.isEmpty(itemList) || itemList.size() == 0) {
            return new NamedCount("暂无更多搭讪消息", 0);
        }

        AtomicInteger totalCount = new AtomicInteger(0);

        // Parallel streams exist only from API level N (24); older devices sum in a plain loop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            itemList.parallelStream().forEach(item -> sumCounts(totalCount, item));
        } else {
            for (ChatMessageInfo msg : itemList) {
                totalCount.addAndGet(msg.getType());
            }
        }

        String summaryText = "暂无更多搭讪消息";

        // The summary describes the first conversation that has a positive count and a last message
        for (ChatMessageInfo item : itemList) {
            if (item.getType() > 0) {
                V2TIMMessage v2Msg = item.getRaw();
                if (v2Msg == null) continue;
                CharSequence originContent = item.getText();
                // Square brackets are removed from the display text before it is placed inside the
                // bracketed templates below.
                String displayText = originContent != null ? ("" + originContent).replace("[", "").replace("]", "") : "";

                // Element type 1 uses the text element; types 3 and 4 share one template, type 2
                // has its own, and every other type falls to the last template.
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

    public Single<DicsBean> fetchDicsConfig() {
        return BaseApi.getDics()
            .map(bean -> cacheDics(bean));
    }

    /**
     * Cache-or-fetch for the dictionary config; fetchDicsConfig stores what it loads.
     */
    public Single<DicsBean> getDicsConfigOrFetch() {
        DicsBean cached = getDicsConfig();
        return cached == null ? fetchDicsConfig() : Single.just(cached);
    }

    /**
     * Needs the hall config to find the exchange shop id, then loads that shop's goods.
     */
    public Single<List<ExchangeShopItem>> loadFeatureList() {
        return getHallConfigOrFetch()
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadExchangeShopGoods(bean));
    }

    /**
     * The startTime argument is passed to listApplies as given, with the limit as the page size;
     * the users are then joined by loadApplyList.
     */
    public Single<UserListResponse> loadRecordList(long id, Long startTime, int limit) {
        return FamilyApi.listApplies(id, startTime, limit)
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadApplyList(bean));
    }

    /**
     * Loads a page from FamilyRecordApi.getDetail and builds it as a charm rank with page-based
     * rank numbers.
     */
    public Single<MemberList> loadUserPage(long familyId, int page, int pageSize) {
        return FamilyRecordApi.getDetail(familyId, page, pageSize)
            .observeOn(SchedulerProvider.io())
            .flatMap(memberListResp -> loadCharmRank(page, pageSize, memberListResp));
    }

    /**
     * The detail build reads the cached family level config; call getLevelConfigOrFetch first if
     * it may not be loaded.
     */
    public Single<FamilyDetail> loadLevelDetail(long familyId) {
        return FamilyApi.getDetail(familyId)
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadFamilyDetail(bean));
    }

    /**
     * Loads a visitor page and builds it as an intimacy rank of user pairs.
     */
    public Single<RankList> loadPagedList(long blogId, int page, int pageSize) {
        return FamilyRecordApi.listVisitors(blogId, page, pageSize)
            .observeOn(SchedulerProvider.io())
            .flatMap(blogIconResp -> loadIntimacyRank(page, pageSize, blogIconResp));
    }

    public LevelConfigBean getLevelConfig() {
        return FamilyLevelConfigHolder.getInstance().getConfig();
    }

    public Single<LevelConfigBean> fetchLevelConfig() {
        return FamilyApi.getLevelConfig()
            .observeOn(SchedulerProvider.io())
            .map(bean -> cacheLevelConfig(bean));
    }

    /**
     * Cache-or-fetch for the family level config; fetchLevelConfig stores what it loads.
     */
    public Single<LevelConfigBean> getLevelConfigOrFetch() {
        LevelConfigBean cached = getLevelConfig();
        return cached == null ? fetchLevelConfig() : Single.just(cached);
    }

    /**
     * Also posts the families' base info as a side effect, through buildFamilyList.
     */
    public Single<FamilyList> loadRankList(int page, int pageSize) {
        return FamilyApi.listFamilies(page, pageSize)
            .observeOn(SchedulerProvider.io())
            .map(bean -> buildFamilyList(bean));
    }

    public Single<RoomMemberList> loadGiftRecords(long familyId, int page, int pageSize, int type) {
        return FamilyApi.listMembers(familyId, page, pageSize, type)
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadMemberList(bean));
    }

    public Single<RoleBean> getRoleInfo(long familyId) {
        return FamilyApi.getRole(familyId);
    }

    /**
     * Loads the detail, adds the unhandled-application count for roles 0 and 1, then fetches the
     * owner and the friend and block state to build a UserInfo.
     */
    public Single<UserInfo> loadMemberStatus(long familyId) {
        return FamilyApi.getDetail(familyId)
            .observeOn(SchedulerProvider.io())
            .flatMap(familyDetail -> loadUnhandledApplies(familyId, familyDetail))
            .flatMap(uNum -> loadSelfFamilyInfo(familyId, uNum));
    }

    public Single<UserListResult> loadFamilyMembers(long familyId, int page, int pageSize) {
        return FamilyVisitorApi.listVisitors(familyId, page, pageSize)
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadVisitorList(bean));
    }

    public Single<UserPage> loadFamilyDetails(long familyId, int page, int pageSize) {
        return FamilyRecordApi.listMembers(familyId, page, pageSize)
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadWealthRank(page, pageSize, bean));
    }

    /**
     * Returns an empty list without a request unless isHiddenForFemale is true; the limit is
     * passed on as getRecommendedUsers' first argument.
     */
    public Single<List<String>> loadRoomUserIds(long anchorId, int limit) {
        if (!isHiddenForFemale()) {
            return Single.just(Collections.emptyList());
        }
        return HallApi.getInteractionStatus(anchorId)
            .observeOn(SchedulerProvider.io())
            .map(bean -> getRecommendedUsers(limit, bean));
    }

    /** The private chat's quick words for a user it has not written to yet. */
    public Single<List<String>> getQuickWords(long userId, int count) {
        return loadRoomUserIds(userId, count);
    }

    public List<ChatMessageInfo> getPendingMessages() {
        return ConversationStore.getInstance().getGroupConversations();
    }

    /** The list of type 3 (the message tab's), whose updates come as ListResultB: the DaShan conversations. */
    public List<ChatMessageInfo> getCustomConversations() {
        return ConversationStore.getInstance().getDaShanConversations();
    }

    /**
     * Remaining amount for a user: the depth argument minus the payout, floored at 0 by
     * getRemainingPayout.
     */
    public Single<Long> loadCount(long userId, long depth) {
        return IntimacyApi.getPayout(userId)
            .map(payout -> getRemainingPayout(depth, payout));
    }

    /**
     * Fetches the user, then reads the intimacy value from the charm or the user-level config
     * depending on the user's gender.
     */
    public Single<Long> loadUserIdByUser(long userId) {
        return UserRepository.getInstance().fetchUserById(userId)
            .observeOn(SchedulerProvider.io())
            .flatMap(user -> loadIntimacyConfig(user));
    }

    public Single<IntimacyRankPage> loadFamilySigns(long familyId, int page, int pageSize) {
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

    public Single<com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean> fetchIntimacyLevelConfig() {
        return IntimacyApi.getLevelConfig()
            .observeOn(SchedulerProvider.io())
            .map(levelConfigBean -> cacheLevelConfig2(levelConfigBean));
    }

    /**
     * Cache-or-fetch for the intimacy level config; fetchIntimacyLevelConfig stores what it loads.
     */
    public Single<com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean> getIntimacyLevelConfigOrFetch() {
        com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean cached = getIntimacyLevelConfig();
        return cached == null ? fetchIntimacyLevelConfig() : Single.just(cached);
    }

    public Single<com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.InfoBean> getInvitationInfo() {
        return InvitationApi.getInfo();
    }

    public Single<PelteLorInvitationIncomeDetailBean> loadInvitationIncome(int page, int pageSize) {
        return InvitationApi.getIncomeDetail(page, pageSize)
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadIncomeDetail(bean));
    }

    public Single<RankBoard> loadInvitationRecords(int page, int pageSize) {
        return InvitationApi.listRewardRank(page, pageSize)
            .observeOn(SchedulerProvider.io())
            .map(bean -> buildRewardRank(page, pageSize, bean));
    }

    /**
     * Builds the share URL from the invitation user info; despite the method's name, the result is
     * that URL.
     */
    public Single<String> loadCurrentUserTip() {
        return getInvitationInfo2()
            .observeOn(SchedulerProvider.io())
            .map(bean -> getInviteUrl(bean));
    }

    /**
     * lastId is passed through as the paging cursor; the users are fetched in order for the
     * positional join.
     */
    public Single<TimeRangePage> loadBadgeList(Long lastId, int pageSize) {
        return InvitationApi.listUsers(lastId, pageSize)
            .observeOn(SchedulerProvider.io())
            .flatMap(bean -> loadInvitedUsers(bean));
    }

    public Single<Boolean> checkFeatureEnabled() {
        return SettingApi.openGreet()
            .map(map -> isOpen(map));
    }

    public com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean getMedalConfig() {
        return MedalConfigHolder.getInstance().getConfig();
    }

    public Single<com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean> fetchMedalConfig() {
        return MedalApi.getConfig()
            .observeOn(SchedulerProvider.io())
            .map(bean -> cacheMedalConfig(bean));
    }

    /**
     * Cache-or-fetch for the medal config; fetchMedalConfig stores what it loads.
     */
    public Single<com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean> getMedalConfigOrFetch() {
        com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean cached = getMedalConfig();
        return cached == null ? fetchMedalConfig() : Single.just(cached);
    }

    public List<ServerSession> getCurrentAccounts() {
        return TaskCenter.getInstance().getActivityItems();
    }

    public Single<MyBean> loadMyVideoInfo() {
        return VideoApi.getMyVideos();
    }

    public Single<List<UserProfile>> loadNearbyRankList(
        Boolean online,
        Integer gender,
        Integer minAge,
        String maxAge,
        String region,
        int page,
        int pageSize, Boolean all) {
        // The query's first gender is 1 when the self user's gender is 0 or no self user is
        // cached, and 0 otherwise; the optional filters pass through unchanged.
        TUser user = SelfRepository.getInstance().getSelfUser();
        int value = user == null ? 0 : user.getGender();
        int genderValue = value == 0 ? 1 : 0;

        return HallApi.getNearby(genderValue, online, gender, minAge, maxAge, region, page, pageSize, all)
            .flatMap(bean -> loadNearbyUsers(bean));
    }

    public Single<List<UserProfile>> loadRecommendList(
        Boolean online,
        Integer gender,
        Integer minAge,
        String maxAge,
        String region,
        int page,
        int pageSize, Boolean all) {
        // Same target-gender rule as loadNearbyRankList, applied to the newcomer query.
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        int genderValue = selfUser == null ? 0 : selfUser.getGender();
        int queryGender = genderValue == 0 ? 1 : 0;

        return HallApi.getNewComer(queryGender, online, gender, minAge, maxAge, region, page, pageSize, all)
            .flatMap(bean -> loadNewComerUsers(bean));
    }

    public int getOnlineCount() {
        return VisitorCounter.getInstance().getCount();
    }

    /**
     * Returns an empty list unless isHiddenForMale is true. If at least i stored quick words
     * exist, the first i are returned, all enabled. Otherwise all stored words are returned
     * enabled, plus random words, disabled, to make up the gap: with i = 5 and 2 stored words, 3
     * random ones are added. With no cached self user, only the stored words come back.
     */
    public Single<SwitchList> getQuickWords(int i) {
        if (!isHiddenForMale()) {
            SwitchList emptyList = new SwitchList();
            emptyList.setEntries(Collections.<SwitchList.Switch>emptyList());
            return Single.just(emptyList);
        }
        List<String> quickWords = UserSettingStore.getInstance().getQuickWords();
        int i3 = i - quickWords.size();
        List<SwitchList.Switch> arrayList = new ArrayList<>(i);
        int i4 = 0;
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
            TUser selfUser = SelfRepository.getInstance().getSelfUser();
            if (selfUser != null) {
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
        return Single.just(entries);
    }

    public Single<RandomVideoMatchUserBean> getRandomVideoMatchUser() {
        return CallApi.getRandomVideoMatchUser();
    }

    /**
     * Zips the room config with the hammer reply and reduces them to one Paging, or an empty
     * response when no hammer is held.
     */
    public Single<ApiResponse<Paging>> loadMedalList() {
        return Single.zip(ShopDataRepository.getInstance().getRoomConfig(), HammerApi.getHammer(),
                (config, hammer) -> packHammerArgs(config, hammer))
                .map(args -> buildHammerResult(args));
    }

    /**
     * Same target-gender rule as loadNearbyRankList, applied to the recommend query.
     */
    public Single<List<UserProfile>> searchRecommendUsers(Boolean bool, Integer num, Integer num2, String str, String str2, int i, int i2, Boolean bool2) {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        int targetGender = (selfUser == null ? 0 : selfUser.getGender()) == 0 ? 1 : 0;
        return HallApi.getRecommend(targetGender, bool, num, num2, str, str2, i, i2, bool2)
                .flatMap(bean -> loadRecommendUsers(bean));
    }

    public Single<ApiResponse<Settings2>> getRoomList() {
        return TaskCenter.getInstance().observeRegisterActivity();
    }

    public Single<com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusBean> getLikeStatus(List<PelteLorGetResLikeStatusParamBean> list) {
        List<StatusParamBean> arrayList = new ArrayList<>(list.size());
        int size = list.size();
        // Each request item gets its list index as id, so the reply can be matched back to the
        // caller's list order in checkLikeStatus.
        for (int i = 0; i < size; i++) {
            PelteLorGetResLikeStatusParamBean pelteLorGetResLikeStatusParamBean = list.get(i);
            StatusParamBean statusParamBean = new StatusParamBean();
            statusParamBean.setId(i);
            statusParamBean.setUserId(pelteLorGetResLikeStatusParamBean.getUserId());
            statusParamBean.setType(pelteLorGetResLikeStatusParamBean.getType());
            statusParamBean.setUrl(pelteLorGetResLikeStatusParamBean.getUrl());
            arrayList.add(statusParamBean);
        }
        // The original list goes along so that checkLikeStatus can reject a reply whose size
        // differs from the request.
        return LikeApi.getStatus(arrayList).observeOn(SchedulerProvider.io()).map(bean -> checkLikeStatus(list, bean));
    }

    public Single<IntimacyRankPage> getRankList(int pageId, int pageSize) {
        return IntimacyApi.listGuardOthers(pageId, pageSize).observeOn(SchedulerProvider.io())
                .flatMap(bean -> loadGuardRanking(pageId, pageSize, bean));
    }

    public Single<UserInfoBean> getInvitationInfo2() {
        return InvitationApi.getUserInfo();
    }

    public Single<UserList> getNewVisitors() {
        return VisitorCounter.getInstance().observeCount().observeOn(SchedulerProvider.io())
                .flatMap(bean -> loadNewVisitors(bean));
    }

    public Single<com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.InfoBean> getVisitInfo() {
        return VisitApi.getInfo();
    }

    /**
     * Builds the price options for one category (0 general, 1 voice, 2 video; anything else gives
     * an empty list). The full set of prices comes from the last tier in the config. Prices from
     * the selected tier come first, marked flagged. Every other price from the last tier follows,
     * labelled with the tier that first lists it. A zero price uses its own resource string, and
     * any other price is formatted into another.
     */
    public final List<RankList2.RankEntry> buildPriceItems(com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean configBean, com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean.PriceBean priceBean, RatingBean ratingBean, int i) {
        List<com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean.PriceBean> prices = configBean.getPrices();
        List arrayList = new ArrayList<>();
        // The category index chooses which list of the last tier is taken as the full price set.
        if (i == 0) {
            arrayList = prices.get(prices.size() - 1).getGeneral();
        } else if (i == 1) {
            arrayList = prices.get(prices.size() - 1).getVoice();
        } else if (i != 2) {
            return new ArrayList<>();
        } else {
            arrayList = prices.get(prices.size() - 1).getVideo();
        }
        // Prices the user may pick come from priceBean; a null priceBean leaves none selectable,
        // and later lines test it for null.
        List<Long> arrayList2 = new ArrayList<>();
        if (priceBean == null) {
            arrayList2 = new ArrayList<>();
        } else if (i == 0) {
            arrayList2 = priceBean.getGeneral();
        } else if (i == 1) {
            arrayList2 = priceBean.getVoice();
        } else if (i == 2) {
            arrayList2 = priceBean.getVideo();
        }
        List<RankList2.RankEntry> rankItems = new ArrayList<>(configBean.getPrices().get(configBean.getPrices().size() - 1).getVoice().size());
        for (Long l : arrayList2) {
            RankList2.RankEntry rankItem = new RankList2.RankEntry();
            rankItem.setScore(l);
            rankItem.setFlagged(true);
            if (priceBean == null) {
                rankItem.setVisible(false);
            } else {
                rankItem.setVisible(true);
            }
            if (l.longValue() == 0) {
                rankItem.setTitle(Utils.getApp().getString(ResourceIds.resId2131822776));
            } else {
                rankItem.setTitle(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.resId2131822777), l));
            }
            rankItems.add(rankItem);
        }
        // Prices of the full set that are not selectable; removeAll compares by equals, so every
        // copy of a selectable value is removed.
        List arrayList3 = new ArrayList(arrayList);
        arrayList3.removeAll(arrayList2);
        if (!arrayList3.isEmpty()) {
            Iterator it = arrayList3.iterator();
            while (it.hasNext()) {
                Long valueOf = (Long) it.next();
                RankList2.RankEntry rankItem2 = new RankList2.RankEntry();
                rankItem2.setScore(valueOf);
                // Starts flagged only when tactics is 1; the tier loop below may change this.
                rankItem2.setFlagged(Integer.valueOf(1).equals(configBean.getTactics()));
                if (priceBean == null) {
                    rankItem2.setVisible(false);
                } else {
                    rankItem2.setVisible(true);
                }
                String format;
                if (valueOf.longValue() == 0) {
                    format = Utils.getApp().getString(ResourceIds.resId2131822776);
                } else {
                    format = CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.resId2131822777), valueOf);
                }
                // Searches the tiers in config order for the first one whose list for this
                // category contains the price; that tier's level labels the option.
                Iterator<com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean.PriceBean> it2 = prices.iterator();
                while (it2.hasNext()) {
                    com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean.PriceBean next = it2.next();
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
                    // Locked only when tactics is 2.
                    rankItem2.setLocked(configBean.getTactics().equals(2));
                    // For a non-zero tactics, the option is flagged, hidden and titled with the
                    // formatted price; a tactics of 0 instead names the tier's level in the title.
                    if (!configBean.getTactics().equals(0)) {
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
                        if (Boolean.TRUE.equals(rankItem2.isFlagged())) {
                            rankItem2.setTitle(format);
                        } else {
                            rankItem2.setTitle(format + CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.resId2131822779), str));
                        }
                    } else {
                        // Tactics 0 case: the title combines the formatted price with the raw
                        // level number of the first tier that offers it, and the option is hidden.
                        rankItem2.setFlagged(Boolean.FALSE);
                        rankItem2.setTitle(CountFormatter.formatLocalized(Utils.getApp().getString(ResourceIds.resId2131822778), format, next.getLevel()));
                        rankItem2.setVisible(false);
                    }
                    break;
                }
                rankItems.add(rankItem2);
            }
        }
        return rankItems;
    }

    public Single<ItemPage> getActivityList() {
        return TaskCenter.getInstance().observeSignIn();
    }

    public StickersBean getCachedStickers() {
        return StickersManager.getInstance().getStickers();
    }

    public Single<StickersBean> loadStickers() {
        return StickerApi.getStickers().observeOn(SchedulerProvider.io()).map(bean -> cacheStickers(bean));
    }

    /**
     * Returns the cached stickers without a request; otherwise loadStickers fetches them and
     * caches them.
     */
    public Single<StickersBean> getStickers() {
        StickersBean cachedStickers = getCachedStickers();
        return cachedStickers != null ? Single.just(cachedStickers) : loadStickers();
    }

    public Single<ListV2Bean.TaskBean> getTaskById(long taskId) {
        return TaskCenter.getInstance().observeTask(taskId);
    }

    public TaskGroups getVipConfig() {
        return TaskCenter.getInstance().getTaskSnapshot();
    }

    public TextPair getWithdrawConfig() {
        return TaskCenter.getInstance().getPopupTip();
    }

    public Single<PriceBean> getCallPrice(long userId) {
        return CallApi.getCallPrice(userId);
    }

    public Single<PriceBean> getVideoCallPrice(long userId) {
        return CallApi.getCallPrice(userId);
    }

    public Single<com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.IntimacyBean> getIntimacy(long j) {
        return CallApi.getIntimacy(j);
    }

    public Single<CountBean> getHeartbeatCount(long j) {
        return HeartbeatApi.getCount(j);
    }

    public Single<StatusBean> getHeartbeatStatus(List<Long> list) {
        return HeartbeatApi.getHeartbeatStatus(list);
    }

    public Single<MedalWall> getMedalInfo(long j) {
        return Single.zip(getMedalConfigOrFetch(), MedalApi.listOwned(j), (config, owned) -> combineMedalWallResults(config, owned))
                .observeOn(SchedulerProvider.io()).map(args -> buildMedalWall(args));
    }

    public List<Badge> getNotificationList() {
        return TaskCenter.getInstance().getTodoItems();
    }

    /**
     * Zips the user's first range stats, the call intimacy and the intimacy level config into one
     * LevelSettings.
     */
    public Single<LevelSettings> getUserDetail(long j) {
        return Single.zip(UserRepository.getInstance().getUserInfos(Collections.singletonList(j)).map(list -> firstIntimacy(list)),
                getIntimacy(j), getIntimacyLevelConfigOrFetch(),
                (users, intimacy, levelConfig) -> combineIntimacyResults(users, intimacy, levelConfig))
                .map(args -> buildIntimacyDetail(args));
    }

    public Single<com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.CountBean> getLikeCount(long j) {
        return LikeApi.getCount(j);
    }

    /**
     * Zips the medal config, the owned list and the user, and builds a gender-filtered, sorted
     * medal page.
     */
    public Single<MedalPage> getMedals(long j) {
        return Single.zip(getMedalConfigOrFetch(), MedalApi.listOwned(j), UserRepository.getInstance().getUser(j),
                (config, owned, user) -> combineMedalPageResults(config, owned, user))
                .observeOn(SchedulerProvider.io()).map(args -> buildMedalPage(args));
    }

    public Single<ResetPriceConfigBean> getPriceConfig(long j) {
        return SettingApi.resetPriceConfig(j).observeOn(SchedulerProvider.io()).map(bean -> passResetPriceConfig(bean));
    }

    public Single<ShowGuardBean> getGuardInfo(long j) {
        return IntimacyApi.getShowGuard(j);
    }

    public String formatText(String str) {
        return UserTagsManager.getInstance().getTagColor(str);
    }

    public Single<TypeBean> getUserTypes(List<Long> list) {
        return UserInfoApi.fetchUserTypes(list);
    }

    /**
     * Despite the name, this returns the users' video info as a Timeline with one record per id,
     * in request order.
     */
    public Single<Timeline> getGiftInfos(List<Long> list) {
        return VideoApi.getInfo(list).map(bean -> buildUserVideos(list, bean));
    }

    public Single<PrivilegesBean> getVipPrivileges() {
        return VipApi.getPrivileges();
    }

    public Single<RoomMemberList2> getVisitList(int pageId, int pageSize) {
        return VisitApi.getList(pageId, pageSize).observeOn(SchedulerProvider.io()).flatMap(bean -> loadVisitors(bean));
    }

    public Single<StateBean> getWithdrawState() {
        return WithdrawApi.fetchWithdrawState();
    }

    public Single<List<TUser>> getNearbyUsers(int i, int i2, int i3) {
        return WorldChannelApi.getUsers(i, i2, i3).observeOn(SchedulerProvider.io()).flatMap(bean -> convertWorldUsers(bean));
    }

    public Single<BlockListBean> getBlockList(int pageId, int pageSize, long userId) {
        return UserModerationApi.fetchOnlineUsers(pageId, pageSize, userId);
    }

    /**
     * Checks the gift against the cached hall config before any request: an unknown gift, or a
     * count other than 1 for a type 2 gift, throws from this call itself rather than through the
     * returned Single. On success, a local gift notify is posted.
     */
    public Single<GiftBagBean> sendBagGift(long userId, long giftId, int num, int type) {
        final com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean giftById = getHallConfig()
                .getGiftById(giftId);
        if (giftById == null) {
            throw new Error(Utils.getApp().getString(ResourceIds.resId2131822819));
        }
        if (giftById.getType() == 2 && num != 1) {
            throw new Error(Utils.getApp().getString(ResourceIds.resId2131822725));
        }
        return HallApi.getGiftBag(userId, giftId, num, type).observeOn(SchedulerProvider.io())
                .flatMap(bagBean -> sendGiftBag(userId, num, giftById, giftId, bagBean));
    }

    /**
     * Same checks as sendBagGift on the params' gift id and count, then the shop-gift request and
     * a local notify.
     */
    public Single<GiftShopBean> sendGift(GiftParams params) {
        final com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean giftById = getHallConfig()
                .getGiftById(params.getGiftId());
        if (giftById == null) {
            throw new Error(Utils.getApp().getString(ResourceIds.resId2131822819));
        }
        if (giftById.getType() == 2 && params.getNum() != 1) {
            throw new Error(Utils.getApp().getString(ResourceIds.resId2131822725));
        }
        return HallApi.getGiftShop(params).observeOn(SchedulerProvider.io())
                .flatMap(shopBean -> sendGiftShopByParams(params, giftById, shopBean));
    }

    /**
     * Drops the notify when no hall config is cached, when its gift is not in that config, or when
     * it has a source gift that is not. Otherwise the data is copied into a SendGiftEvent with a
     * null user id and the given flag. That event is posted on getEventBus(), not on the getBus()
     * used elsewhere here.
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
        sendGiftData.setUserId(null);
        sendGiftData.setFlag(flag);
        BaseNotify<SendGiftEvent.SendGiftData> sendGiftEvent = new SendGiftEvent();
        sendGiftEvent.setTime(roomSendGiftNotify.getTime());
        sendGiftEvent.setType(roomSendGiftNotify.getType());
        sendGiftEvent.setData(sendGiftData);
        getEventBus().post(sendGiftEvent);
    }

    /**
     * With the self user's gender 0, a positive unread limit in the hall config and an unread
     * count at or above it, no request is sent and the caller gets error -102. Otherwise the
     * heartbeat is sent and the duration is posted on the main scheduler.
     */
    public Single<HeartbeatBean> sendHeartbeat(long duration) {
        TUser selfUser = UserRepository.getInstance().getSelfUser();
        com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean pelteLorConfig = getHallConfig();
        // A female user whose unread messages reach the configured limit does not send the heartbeat
        if (null != selfUser && selfUser.getGender() == 0 && pelteLorConfig != null && pelteLorConfig.getUnreadMessageCount() > 0
                && getUnreadCount() >= pelteLorConfig.getUnreadMessageCount()) {
            // Single.just(true) only carries the chain into skipHeartbeat on the default
            // dispatcher, where it becomes the error.
            return Single.just(true)
                    .observeOn(DispatchProvider.getDefaultDispatcher())
                    .map(b -> skipHeartbeat(b));
        } else {
            return HeartbeatApi.getHeartbeat(duration)
                    .observeOn(SchedulerProvider.main())
                    .map(heartbeatBean -> handleHeartbeat(duration, heartbeatBean));
        }
    }

    public Single<ApiResponse<com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.GiftBean>> fetchGifts(long receiverId,
            long giftId) {
        return HeartbeatApi.sendHeartbeatGift(receiverId, giftId);
    }

    /**
     * Fetches an intimacy rank by type and joins its user pairs; the join starts on the main
     * scheduler.
     */
    public Single<FriendPage> loadIntimacyRank(int type) {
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
        return AppInfoHolder.getInstance().hasName(messageId);
    }

    public Single<Boolean> isVideoTipClosed(long userId) {
        return ConversationRepository.getInstance()
                .observeConversation(ImKeys.buildC2cTopic(userId))
                .map(response -> isVideoTipClosed2(response));
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * False with no cached self user; otherwise asks QuickWordsManager whether short words exist,
     * passing whether the user's gender is 0.
     */
    public boolean isHiddenForFemale() {
        TUser selfUser = UserRepository.getInstance().getSelfUser();
        if (null == selfUser) {
            return false;
        }
        boolean isMale = (selfUser.getGender() == 0);
        return QuickWordsManager.getBus().hasShortWords(isMale);
    }

    public boolean isNotificationEnabled() {
        return UserSettingStore.getInstance().isIntimacyGuideShown();
    }

    /**
     * Read-and-clear: it returns true at most once per setPendingFlag(true), and later calls
     * return false until the flag is set again.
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
        return AppInfoHolder.getInstance().hasTag(messageId);
    }

    /**
     * Same shape as isHiddenForFemale, but asks whether words, not short words, exist;
     * getQuickWords(int) and isMessageManager depend on it.
     */
    public boolean isHiddenForMale() {
        TUser selfUser = UserRepository.getInstance().getSelfUser();
        if (null == selfUser) {
            return false;
        }
        boolean isMale = (selfUser.getGender() == 0);
        return QuickWordsManager.getBus().hasWords(isMale);
    }

    public boolean isVoiceEnabled() {
        return UserSettingStore.getInstance().isRecommendEnabled();
    }

    public boolean hasCachedData() {
        return AppInfoHolder.getInstance().isFlagFive();
    }

    public Single<Boolean> refreshHallState() {
        return TaskCenter.getInstance().observeTodoDone();
    }

    public Single<ApiResponse<com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.JoinBean>> joinFamily(long familyId) {
        return FamilyApi.join(familyId);
    }

    public Single<ApiResponse<KickOutBean>> fetchKickOutList(long familyId, long memberId) {
        return FamilyApi.kickOut(familyId, memberId);
    }

    public Single<ApiResponse<LikeBean>> fetchLikes(long level, int region, String key) {
        return LikeApi.sendLike(level, region, key);
    }

    public PelteLorUserTagsBean getUserTags() {
        return UserTagsManager.getInstance().getUserTags();
    }

    public Single<MessageHistoryBean> fetchHistory(Long roomId, int pageNumber) {
        return WorldChannelApi.getMessageHistory(roomId, pageNumber);
    }

    public void clearSession() {
        ConversationStore.getInstance().markAllRead();
    }

    /**
     * These three map to different store settings: setMuted sets the C2C top state, setMute the
     * C2C notify state, and setVisible the group top state; setTop and setFamilyTop below forward
     * to the first and last.
     */
    public Single<Boolean> setMuted(long peerId, boolean enabled) {
        return ConversationStore.getInstance().setC2CTop(peerId, enabled);
    }

    public Single<Boolean> setMute(long friendId, boolean enabled) {
        return ConversationStore.getInstance().setC2CNotify(friendId, enabled);
    }

    public Single<Boolean> setVisible(long friendId, boolean isTop) {
        return ConversationStore.getInstance().setGroupTop(friendId, isTop);
    }

    public final void postPayload(StringPair event) {
        getBus().post(new StringResult(event.getSecond()));
    }

    /**
     * Parses the type from the payload again and goes on only when it equals 2001014. A payload
     * that is not JSON is logged and ignored, and a Gson failure is printed without posting.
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
            Gson jsonParser = new Gson();
            ProfileHolder userInfoBean = jsonParser.fromJson(event.getSecond(), ProfileHolder.class);
            getBus().post(userInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty payload is ignored; otherwise the target id is read from the data object with
     * fastjson and posted as a LongEvent.
     */
    public final void handleIntimacyChange(StringPair payload) {
        String jsonString = payload.getSecond();
        if (TextUtils.isEmpty(jsonString)) return;
        Long targetId = JSON.parseObject(jsonString).getJSONObject("data").getLong("target");
        Log.d(TAG, "onIntimacyChange: " + targetId);
        getBus().post(new LongEvent(targetId));
    }

    /**
     * Reads the user id and content from the data object and posts them as a pair; any parse
     * failure is printed and nothing is posted.
     */
    public final void handleChatNotify(StringPair payload) {
        String jsonString = payload.getSecond();
        if (TextUtils.isEmpty(jsonString)) return;
        try {
            Long userId = JSON.parseObject(jsonString).getJSONObject("data").getLong("userId");
            String chatContent = JSON.parseObject(jsonString).getJSONObject("data").getString("content");
            getBus().post(new PairEvent(userId, chatContent));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Single<InvitationParent> fetchServerTime() {
        return InvitationApi.getParent();
    }

    /**
     * Posts the second string as a form body to the given path, with null sent as an empty body;
     * the reply is returned as raw text.
     */
    public Single<String> uploadText(String str, String str2) {
        return HttpRequest.create().setPath(str).setFormBody(null == str2 ? "" : str2).setConverter(new StringResultParser())
                .request(String.class);
    }

    /**
     * Sends the second string as a JSON body, not a form, with null sent as empty; postJsonParams
     * forwards here.
     */
    public Single<String> postFormParams(String str, String str2) {
        return HttpRequest.create().setPath(str).setJsonBody(null == str2 ? "" : str2).setConverter(new StringResultParser())
                .request(String.class);
    }

    public Single<String> reportAction(int type, long reportedId, long creativeId, String nickName) {
        return ScreenshotApi.reportScreenshot(type, reportedId, creativeId, nickName);
    }

    public Single<ApiResponse<QuitBean>> fetchQuitList(long familyId) {
        return FamilyApi.quit(familyId);
    }

    public Single<RandomNicknameBean> fetchRandomNickname(int gender) {
        return MineApi.getRandomNickname(gender);
    }

    public Single<Measurement> fetchAuthStatus() {
        return TaskCenter.getInstance().observeRegisterAward();
    }

    public Single<Measurement> fetchFriendStatus(long friendId) {
        return TaskCenter.getInstance().observeReward(friendId);
    }

    public Single<Boolean> fetchSwitchState() {
        return ConversationStore.getInstance().refreshAll();
    }

    public boolean isTagEnabled(String str) {
        return UserSettingStore.getInstance().removeQuickWord(str);
    }

    public Single<ApiResponse<MemberRemoveManagerBean>> fetchMemberRemoves(long familyId, long memberId) {
        return FamilyApi.removeManager(familyId, memberId);
    }

    public void refreshToken() {
        ConversationStore.getInstance().reportDeletedMessages();
    }

    public Single<ApiResponse<ResetNewVisitorsBean>> fetchNewVisitors() {
        return VisitApi.resetNewVisitors();
    }

    public Single<ApiResponse<BagGiftBean>> fetchBagGifts(List<Long> receiverIds, long bagId, long quantity) {
        return WorldChannelApi.sendBagGift(receiverIds, bagId, quantity);
    }

    public Single<ApiResponse<com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans.GiftBean>> fetchGiftsForUsers(List<Long> receiverIds,
                                                                                                                                     long giftId, long quantity) {
        return WorldChannelApi.sendGift(receiverIds, giftId, quantity);
    }

    public void putCache(String messageId) {
        AppInfoHolder.getInstance().addName(messageId);
    }

    public Single<ApiResponse<GeneralPriceBean>> fetchGeneralPrice(long generalPrice) {
        return SettingApi.setGeneralPrice(generalPrice);
    }

    public Single<ApiResponse<MatchBean>> updateMatch(boolean z) {
        return SettingApi.setMatchOpen(z);
    }

    public Single<ApiResponse<VideoPriceBean>> fetchVideoPrice(long videoPrice) {
        return SettingApi.setVideoPrice(videoPrice);
    }

    public Single<ApiResponse<VoicePriceBean>> fetchVoicePrice(long voicePrice) {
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
    public void clearNewGift() {
        AppInfoHolder.getInstance().setFlagThree(false);
    }

    public void saveKey(String messageId) {
        AppInfoHolder.getInstance().addTag(messageId);
    }

    public void setFlagState(boolean isVoiceEnabled) {
        UserSettingStore.getInstance().setRecommendEnabled(isVoiceEnabled);
    }

    public Single<ApiResponse<MatchBean>> updatePriceResetting(boolean flag) {
        return SettingApi.resetMatch(flag);
    }

    public void enableCacheFlag() {
        AppInfoHolder.getInstance().setFlagFive(true);
    }

    public Single<Boolean> fetchCheckState(boolean b) {
        // The raw response is reduced to a Boolean by alwaysTrue.
        return UserSettingApi.setShowGuard(b)
                .map(response -> alwaysTrue(response));
    }

    public Single<ApiResponse<MatchBean>> setShowLevel(boolean z) {
        return UserSettingApi.setShowLevel(z);
    }

    public Single<ApiResponse<MatchBean>> fetchMatchRequests(boolean z) {
        return UserSettingApi.setShowMedal(z);
    }

    public Single<ApiResponse<MatchBean>> fetchMatchCount(boolean z) {
        return UserSettingApi.setPosition(z);
    }

    /**
     * Stores the wall-clock time that isHeartbeatDue compares against.
     */
    public void updateLastCheckTime() {
        UserSettingStore.getInstance().setLastShowSignTime(System.currentTimeMillis());
    }

    /**
     * Stores the cached server timestamp that isCacheExpired compares against.
     */
    public void updateLastSeen() {
        UserSettingStore.getInstance().setLastNotShowVipIntroTime(AppConfigLoader.getInstance().getCachedTimestamp());
    }

    /**
     * Stores the cached server timestamp that isLikeDue compares against.
     */
    public void updateLastActive() {
        UserSettingStore.getInstance().setLastNotShowVideoCallRefuseTime(AppConfigLoader.getInstance().getCachedTimestamp());
    }

    /**
     * True when Interval.isWithin reports the current device time and the stored show-sign time as
     * not within its range.
     */
    public boolean isHeartbeatDue() {
        return !Interval.isWithin(System.currentTimeMillis(), UserSettingStore.getInstance().getLastShowSignTime());
    }

    /**
     * Uses the cached server timestamp, not the device clock, against the time stored by
     * updateLastActive.
     */
    public boolean isLikeDue() {
        return !Interval.isWithin(AppConfigLoader.getInstance().getCachedTimestamp(), UserSettingStore.getInstance().getLastNotShowVideoCallRefuseTime());
    }

    public boolean isCacheExpired() {
        return !Interval.isWithin(AppConfigLoader.getInstance().getCachedTimestamp(), UserSettingStore.getInstance().getLastNotShowVipIntroTime());
    }

    public Single<ApiResponse<ShutUpBean>> fetchShutUpList(long familyId, long memberId, long volume) {
        return FamilyApi.shutUp(familyId, memberId, volume);
    }

    public Single<ApiResponse<SignInBean>> fetchSignIn() {
        return TaskCenter.getInstance().observeSignInList();
    }

    public Single<ApiResponse<TransferBean>> fetchTransfers(long familyId, long memberId) {
        return FamilyApi.transfer(familyId, memberId);
    }

    /**
     * Uploads the file, then registers the returned URL through VideoApi.upload along with the
     * key's expiry time.
     */
    public Single<ApiResponse<UploadBean>> uploadVideo(ExpiringRangeKey conversationInfoBean, FileUploader.ProgressCallback callback) {
        return ServiceLocator.getService(FileUploader.class).upload(conversationInfoBean, callback)
                .observeOn(SchedulerProvider.main())
                .flatMap(url -> loadConversationInfo(conversationInfoBean, url));
    }

    public Single<ApiResponse<TimeBean>> fetchTimeRecords(long friendId, long type) {
        return VisitApi.reportTime(friendId, type);
    }

    public Single<ApiResponse<VisitBean>> fetchVisitors(long type) {
        return VisitApi.getVisits(type);
    }

    public Single<ApiResponse<com.evdarex.datacenter.http.modules.business.peltelor.im.familyvisitor.beans.JoinBean>> visitFamily(long roomId) {
        return FamilyVisitorApi.joinFamily(roomId);
    }

    /**
     * Fetches a level rank by type and joins voice info for its users; the join starts on the main
     * scheduler.
     */
    public Single<NoticeList> loadWealthRank(int type) {
        return LevelApi.getRankList(type)
                .observeOn(SchedulerProvider.main())
                .flatMap(rankListBean -> {
                    return loadLevelRank(rankListBean);
                });
    }

    @Subscribe
    public void onAlwaysServiceOpenedChanged(BooleanHolder event) {
        getBus().post(event);
    }

    @Subscribe
    public void onIsNewGiftChanged(NewGiftEvent event) {
        getBus().post(event);
    }

    /**
     * Disposes the pending save subscriptions and replaces the container, because a disposed
     * CompositeDisposable disposes anything added to it later. When nothing was ever added, the
     * old container is kept.
     */
    @Subscribe
    public void onLogout(IndexedValue event) {
        if (disposables.size() > 0) {
            disposables.dispose();
            disposables = new CompositeDisposable();
        }
    }

    /**
     * Sets the new-gift flag only when the first config exists and its gift version differs from
     * the second's; the event is forwarded either way.
     */
    @Subscribe
    public void onPelteLorConfigChangedEvent(ConfigPair event) {
        if (event.getFirst() != null && event.getFirst().getGiftVersion() != event.getSecond().getGiftVersion()) {
            AppInfoHolder.getInstance().setFlagThree(true);
        }
        getBus().post(event);
    }

    @Subscribe
    public void onPelteLorDicsChangedEvent(DicsResult event) {
        getBus().post(event);
    }

    public Single<com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.InfoBean> fetchWechatUserInfo() {
        return WechatApi.getWechatInfo();
    }

    public Single<ApiResponse<InviteBean>> fetchInvites(long targetId) {
        return WechatApi.getInvites(targetId);
    }

    public Single<HaveBean> getWechatHave(long type) {
        return WechatApi.hasWechat(type);
    }

    public Single<PurchaseBean> fetchPurchases(long type) {
        return WechatApi.getPurchases(type);
    }

    public Single<ApiResponse<com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.SettingBean>> fetchWechatSettings(String key,
            long userId) {
        return WechatApi.updateSetting(key, userId);
    }

    public Single<ViewBean> fetchWechatView(long type) {
        return WechatApi.getViews(type);
    }

    // The names the screens call these by.

    public Single<Boolean> clearBannedUser(long userId) {
        return deleteConversation(userId);
    }

    public Single<Boolean> deleteMessageById(long userId) {
        return deleteConversation(userId);
    }

    public Single<SwitchList> fetchSwitchList(int i) {
        return getQuickWords(i);
    }

    public com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean getCachedHallConfig() {
        return getHallConfig();
    }

    public List<ChatMessageInfo> getConversations() {
        return getAllMessages();
    }

    public List<ChatMessageInfo> getGreetConversations() {
        return getRecentMessages();
    }

    public List<ChatMessageInfo> getIntimacyConversations() {
        return getHistoryMessages();
    }

    public void clearAllConversations() {
        clearSession();
    }

    public void setCustomConversationsChanged(boolean changed) {
        setPendingFlag(changed);
    }

    public Single<Boolean> setTop(long peerId, boolean isTop) {
        return setMuted(peerId, isTop);
    }

    public Single<Boolean> setFamilyTop(long familyId, boolean isTop) {
        return setVisible(familyId, isTop);
    }

    public Single<Boolean> setFamilyNoDisturb(long familyId, boolean enabled) {
        return ConversationStore.getInstance().setGroupNotify(familyId, enabled);
    }

    public Single<IntimacyRankPage> getGuardians(long userId, int page, int pageSize) {
        return loadFamilySigns(userId, page, pageSize);
    }

    public Single<RoomMemberList2> getVisitors(int pageId, int pageSize) {
        return getVisitList(pageId, pageSize);
    }

    public Single<com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.InfoBean> getWechatInfo() {
        return fetchWechatUserInfo();
    }

    public Single<ViewBean> getWechatView(long type) {
        return fetchWechatView(type);
    }

    public Single<ApiResponse<GeneralPriceBean>> setLetterPrice(long price) {
        return fetchGeneralPrice(price);
    }

    public Single<ApiResponse<VideoPriceBean>> setVideoPrice(long price) {
        return fetchVideoPrice(price);
    }

    public Single<ApiResponse<VoicePriceBean>> setVoicePrice(long price) {
        return fetchVoicePrice(price);
    }

    public Single<Boolean> setMessageStorageSwitch() {
        return fetchSwitchState();
    }

    public Single<ApiResponse<ResetNewVisitorsBean>> markVisitorsRead() {
        return fetchNewVisitors();
    }

    public Single<String> postJsonParams(String path, String json) {
        return postFormParams(path, json);
    }

    public Single<String> reportScreenshot(int type, long reportedId, long creativeId, String nickName) {
        return reportAction(type, reportedId, creativeId, nickName);
    }

    public Single<GiftShopBean> sendGiftShop(GiftParams params) {
        return sendGift(params);
    }

    public Single<GiftShopBean> sendShopGift(GiftParams params) {
        return sendGift(params);
    }

    public Single<Boolean> submitOrderByUser(long id) {
        return submitOrder(id);
    }

    public Single<String> getShareLink() {
        return loadCurrentUserTip();
    }

    public boolean isMessageManager() {
        return isHiddenForMale();
    }

    /**
     * Same request as queryConversation: the string is passed to VideoApi.delete.
     */
    public Single<Boolean> submitCode(String url) {
        return VideoApi.delete(url);
    }

    public Single<GiftBagBean> sendGiftBag(long userId, long giftId, int num, int type) {
        return sendBagGift(userId, giftId, num, type);
    }
}
