/*
 * Builds a fixed lookup table that tells EventBus, for each subscriber class, which of its methods
 * handle which event type and on which thread, so registering a class does not need a reflective
 * scan of its methods. The static block fills SUBSCRIBER_INDEX once, through putIndex, when the
 * class is first initialized. After that, getSubscriberInfo reads the table whenever EventBus
 * registers an object and asks about its class. Many event types fan out to several classes:
 * logout reaches fourteen of them, and the cached-user-info event reaches ten. The table only
 * takes effect once an instance is handed to the EventBus builder as an index.
 */
package app.eventindex;

import call.CallTimerPresenter;
import call.FloatingCallTimer;

import chat.WorldChatManager;

import com.evdarex.datacenter.event.BlackOPTEvent;
import com.evdarex.datacenter.notify.ClubCreatedNotify;
import com.evdarex.datacenter.notify.CycleSystemNoticeChangedNotify;
import com.evdarex.datacenter.notify.EggRewardNotify;
import com.evdarex.datacenter.notify.GameBoxCreatedNotify;
import com.evdarex.datacenter.notify.LuckyGiftPondRewardNotify;
import com.evdarex.datacenter.notify.LuckyGiftRewardNotify;
import com.evdarex.datacenter.notify.PelteLorCallConsumerNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.PelteLorCallConsumerWillNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.PelteLorCallCountStartedNotify;
import com.evdarex.datacenter.notify.PelteLorCallOtherCloseRoomNotify;
import com.evdarex.datacenter.notify.PelteLorCallOtherJoinRoomFailedNotify;
import com.evdarex.datacenter.notify.PelteLorCallRefusedNotify;
import com.evdarex.datacenter.notify.PelteLorCallRoomAdminCloseNotify;
import com.evdarex.datacenter.notify.PelteLorCallRoomClosedNotify;
import com.evdarex.datacenter.notify.PelteLorCallRoomPornNotify;
import com.evdarex.datacenter.notify.PelteLorCallSuccessNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTCallTimeoutNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTCharmLevelChangedNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTInvitationRewardNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTLevelChangedNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTMatchTimeoutNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTPromptNotify;
import com.evdarex.datacenter.notify.RoomGiftSentNotify;
import com.evdarex.datacenter.notify.RoomUserEnterLeaveNotify;
import com.evdarex.datacenter.notify.SysCozyNoticeNotifyWrapper;
import com.evdarex.datacenter.notify.SystemNoticeNotify;
import com.evdarex.sliao.VoiceSocialApplication;
import com.evdarex.sliao.ui.call.dialog.RecommendVideoApplyDialog;
import com.evdarex.sliao.ui.call.dialog.RecommendVideoCallDialog;
import com.evdarex.sliao.ui.call.dialog.VideoAndVoiceApplyDialog;
import com.evdarex.sliao.ui.call.model.CallDirectVideoRoomViewModel;
import com.evdarex.sliao.ui.call.model.CallDirectLantaRenViewModel;
import com.evdarex.sliao.ui.call.model.CallMatchViewModel;
import com.evdarex.sliao.ui.call.model.CallRobotDirectVideoRoomViewModel;
import com.evdarex.sliao.ui.call.model.CallRobotDirectLantaRenViewModel;
import com.evdarex.sliao.ui.call.model.CallRoomViewModel;
import com.evdarex.sliao.ui.call.model.CallVideoRoomViewModel;
import com.evdarex.sliao.ui.call.model.CallLantaRenViewModel;
import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;
import com.evdarex.sliao.ui.home.userTask.UserTaskActivity;
import com.evdarex.sliao.ui.main.ExitUnreadDialog;
import com.evdarex.sliao.ui.main.ExitUserDialog;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.message.ConversationListController;
import com.evdarex.sliao.ui.message.IntimacyMessageFragment;
import com.evdarex.sliao.ui.message.MessageListFragment;
import com.evdarex.sliao.ui.message.MessageFragment;
import com.evdarex.sliao.ui.message.PrivateChatActivity;
import com.evdarex.sliao.ui.message.family.FamilyChatActivity;
import com.evdarex.sliao.ui.message.family.HomeFamilyActivity;
import com.evdarex.sliao.ui.message.widget.HeartTitleHelper;
import com.evdarex.sliao.ui.message.widget.UserIntimacyInfoDialog;
import com.evdarex.sliao.ui.mine.AccountSettingsActivity;
import com.evdarex.sliao.ui.mine.EditInformationActivity;
import com.evdarex.sliao.ui.mine.MyVisitorListActivity;
import com.evdarex.sliao.ui.mine.widget.LimitedTimeOfferRechargeDialog;
import com.evdarex.sliao.ui.user.UserHomeActivity;
import com.evdarex.sliao.ui.user.widget.IntimacyLevelUpDialog;
import com.evdarex.sliao.ui.widget.FirstRechargeDiscountCountdownView;
import com.evdarex.sliao.ui.widget.SysCozyNoticeDialog;


import app.dynamic.DynamicTabFragment;

import app.event.BooleanHolder;
import app.event.FamilyHolder;
import app.event.FamilyIdEvent;
import app.event.FamilyListResult;
import app.event.EmptyHolderC;
import app.event.EmptyHolderA;
import app.event.IndexedValue;
import app.event.IntCode;
import app.event.IntHolder;
import app.event.IntKey;
import app.event.IntValue;
import app.event.IntWrapper;
import event.InteractiveUnreadNumEvent;
import app.event.ListResult;
import app.event.IntValueC;
import app.event.LongEvent;
import app.event.LongHolder;
import app.event.LongRange;
import app.event.LongValue;
import app.event.ManagerEvent;
import app.event.ManagerListEvent;
import event.MatchStateEvent;
import app.event.MedalResult;
import app.event.ListResultE;
import app.event.EmptyHolderF;
import app.event.EmptyHolderG;
import event.NewVisitorNumEvent;
import app.event.NullableBoolean;
import app.event.NullableLong;
import app.event.PagedResult;
import app.event.PairEvent;
import app.event.Placeholder;
import event.VisitorNumEvent;
import app.event.ValueHolderB;
import app.event.ValueHolderA;
import app.event.NamedTimeSpanEvent;
import app.event.UserListEvent2;
import app.event.NewGiftEvent;
import app.event.ManagerListEvent2;
import app.event.LongValueC;
import app.event.LongValueB;
import app.event.LongHolder2;
import app.event.ListResultF;
import app.event.ListResultD;
import app.event.ListResultC;
import app.event.ListResultB;
import app.event.IntValueF;
import app.event.IntValueE;
import app.event.IntValueD;
import app.event.IntCodeB;
import app.event.ExtendInfoListEvent2;
import app.event.EmptyHolderH;
import app.event.ProfileHolder;
import app.event.ReplyDetailHolder;
import app.event.SelfInfoEvent;
import app.event.SendGiftEvent;
import app.event.SourceHolder;
import app.event.StringResult;
import event.SystemNotifyUnreadNumEvent;
import app.event.TaskGroupsResult;
import app.event.TimedFlag;
import app.event.TimedPage;
import app.event.TripleLongHolder;
import app.event.UserHolder;
import event.UserInfoCacheChangedEvent;
import app.event.EmptyHolderB;
import app.event.EmptyHolderD;
import app.event.VipInfoHolder;
import event.VoiceRoomJoinedEvent;
import app.event.EmptyHolderE;

import app.ui.GiftDiscountController;

import app.greet.ui.GreetCard;
import app.greet.ui.RecommendCityFragment;

import app.chat.GroupGiftProvider;

import java.util.HashMap;
import java.util.Map;


import app.call.AppUpgradeManager;
import app.call.AutoGreetDialogManager;
import app.call.CallDialogManager;
import app.call.CallNotificationManager;
import app.call.CertifyDialogManager;
import app.call.ImLimitedSubscriber;
import app.call.IntimacySubscriber;
import app.call.InvitationRewardSubscriber;
import app.call.LoginController;
import app.call.MedalSubscriber;
import app.call.MessageNotifier;
import app.call.MqttPromptSubscriber;
import app.call.PaySuccessSubscriber;
import app.call.RechargeGuard;
import app.call.RecommendVideoCallSubscriber;
import app.call.RegisterSubscriber;
import app.call.RoomUserEnterLeaveSubscriber;
import app.call.TaskRewardManager;
import app.call.UserLevelNotifier;

import app.ui.listener.MineFragment;

import app.dynamic.list.DynamicListController;
import app.dynamic.list.MomentListHandler;

import app.notice.NoticeQueue;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import app.notice2.NoticeManager;

import app.banner.Account;

import chat.topmessage.TopMessageManager;

import app.chat.clicks.VisitorListFragment;

/** EventBus subscriber index: maps each subscriber class to its subscriber methods. */
public class AppSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber Class, not by any superclass or interface. It is public and
     * can be changed, but it is only written in the static block and through putIndex, and only
     * read in getSubscriberInfo.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Created before any putIndex call in this block, because putIndex writes straight into
        // it. Entries are independent, so the order of the calls below does not change any lookup.
        // A second put for the same class would replace the first; no class in this table is
        // listed twice.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each entry has the same shape. The subscriber class comes first. The flag true tells
        // EventBus to go on to the superclass after this class and look it up as well. Last comes
        // one SubscriberMethodInfo per handler. With ThreadMode.MAIN, EventBus calls the handler
        // on the Android main thread at priority 0, not sticky. ValueHolderB is handled only here.
        putIndex(new SimpleSubscriberInfo(RecommendCityFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorHomeTaskChangedEvent", ValueHolderB.class, ThreadMode.MAIN),
        }));

        // UserListEvent2, always under the name onUserInfoMemoryCacheChanged, goes to ten classes
        // in this table, mostly dialogs that show user data. A change to that event type reaches
        // every one of them.
        putIndex(new SimpleSubscriberInfo(IntimacyLevelUpDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserListEvent2.class, ThreadMode.MAIN),
        }));

        // LongEvent, under onQmdEvent, also reaches MainActivity and MessageFragment, so one post
        // updates all three screens.
        putIndex(new SimpleSubscriberInfo(IntimacyMessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onQmdEvent", LongEvent.class, ThreadMode.MAIN),
        }));

        // UserHolder, under onSelfUserInfoChanged, is shared by seven classes here, including
        // CallMatchViewModel and MineFragment.
        putIndex(new SimpleSubscriberInfo(MyVisitorListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelfUserInfoChanged", UserHolder.class, ThreadMode.MAIN),
        }));

        // RoomUserEnterLeaveNotify has no other subscriber in this table, so this class is the
        // only indexed receiver of room enter and leave events.
        putIndex(new SimpleSubscriberInfo(RoomUserEnterLeaveSubscriber.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRoomUserEnterLeaveNotify", RoomUserEnterLeaveNotify.class, ThreadMode.MAIN),
        }));

        // A single entry can mix event types from different packages: IndexedValue from the app's
        // event classes sits beside datacenter notify types and BlackOPTEvent. Apart from the
        // shared IndexedValue, none of these eight event types is handled by any other class in
        // this table.
        putIndex(new SimpleSubscriberInfo(NoticeQueue.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGameReward", EggRewardNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClubCreated", ClubCreatedNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLuckyGiftReward", LuckyGiftRewardNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLuckyGiftPondReward", LuckyGiftPondRewardNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGameBoxCreated", GameBoxCreatedNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRoomGiftSent", RoomGiftSentNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInBlack", BlackOPTEvent.class, ThreadMode.MAIN),
        }));

        // The same three handlers, with the same names and types, appear for
        // CallDirectVideoRoomViewModel. IntKey also reaches CallNotificationManager, so one
        // call-state change is seen by the view model and by the manager.
        putIndex(new SimpleSubscriberInfo(CallDirectLantaRenViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorCallStateChanged", IntKey.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallRefused", PelteLorCallRefusedNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorMQTTCallTimeout", PelteLorMQTTCallTimeoutNotify.class, ThreadMode.MAIN),
        }));

        // These four handlers also appear, with identical names and types, in MessageFragment,
        // which adds three more. A post of any of these four types therefore reaches both
        // fragments when both are registered.
        putIndex(new SimpleSubscriberInfo(MessageListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSystemNotifyUnreadNumChanged", SystemNotifyUnreadNumEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorMessageTasksChangedEvent", ListResultE.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNewVisitorNumChanged", NewVisitorNumEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBannerChangedEvent", LongHolder.class, ThreadMode.MAIN),
        }));

        // The only indexed subscriber for ManagerListEvent2 and ManagerListEvent. It also takes
        // the two user-info events that many dialogs listen to.
        putIndex(new SimpleSubscriberInfo(HeartTitleHelper.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelfUserInfoChanged", UserHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserListEvent2.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserOnlineInfoMemoryCacheChanged", ManagerListEvent2.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserIntimacyInfoMemoryCacheChanged", ManagerListEvent.class, ThreadMode.MAIN),
        }));

        // ManagerEvent is handled only here. IndexedValue is the logout event shared with thirteen
        // other classes.
        putIndex(new SimpleSubscriberInfo(IntimacySubscriber.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserIntimacyLevelUp", ManagerEvent.class, ThreadMode.MAIN),
        }));

        // This handler has no ThreadMode, so the two-argument constructor gives it
        // ThreadMode.POSTING: EventBus runs it on whatever thread posts LongValue.
        // FirstRechargeDiscountCountdownView takes the same event type on MAIN, so a single post
        // from a background thread reaches the two on different threads.
        putIndex(new SimpleSubscriberInfo(LimitedTimeOfferRechargeDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFirstRechargeDiscountDeadlineChanged", LongValue.class),
        }));

        // FamilyHolder under onMomentCreated is handled only here. LongValueC under
        // onMomentDeleted also goes to DynamicListController, DynamicDetailActivity and
        // MomentListHandler.
        putIndex(new SimpleSubscriberInfo(UserHomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMomentCreated", FamilyHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMomentDeleted", LongValueC.class, ThreadMode.MAIN),
        }));

        // The widest UI subscriber in the table. PairEvent, StringResult and ProfileHolder are
        // handled only here. InteractiveUnreadNumEvent is shared with DynamicTabFragment, and
        // IntValue with MessageFragment.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInteractiveUnreadNumChanged", InteractiveUnreadNumEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSystemNotifyUnreadNumChanged", SystemNotifyUnreadNumEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConversationTotalUnreadNumChanged", IntValue.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNewVisitorNumChanged", NewVisitorNumEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQmdEvent", LongEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserOnlineEvent", PairEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCheckUpdEvent", StringResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDanmakuEvent", ProfileHolder.class, ThreadMode.MAIN),
        }));

        // NullableLong has no other indexed handler, so this class is the only indexed receiver of
        // it.
        putIndex(new SimpleSubscriberInfo(RechargeGuard.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNotEnoughMoney", NullableLong.class, ThreadMode.MAIN),
        }));

        // Takes only the shared logout event, IndexedValue.
        putIndex(new SimpleSubscriberInfo(TopMessageManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        // IntValueE is handled only here.
        putIndex(new SimpleSubscriberInfo(RecommendVideoCallSubscriber.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorRecommendVideoCallStateChanged", IntValueE.class, ThreadMode.MAIN),
        }));

        // ListResultF is handled only here.
        putIndex(new SimpleSubscriberInfo(EditInformationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorUserInfoTasksChanged", ListResultF.class, ThreadMode.MAIN),
        }));

        // FamilyIdEvent is handled only here.
        putIndex(new SimpleSubscriberInfo(HomeFamilyActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelfFamilyIdChanged", FamilyIdEvent.class, ThreadMode.MAIN),
        }));

        // PelteLorMQTTMatchTimeoutNotify is handled only here. IntValueD is also taken by
        // CallNotificationManager under the same name. PelteLorCallSuccessNotify also reaches the
        // two robot direct-call view models.
        putIndex(new SimpleSubscriberInfo(CallMatchViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelfUserInfoChanged", UserHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorMatchStateChanged", IntValueD.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallSuccess", PelteLorCallSuccessNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorMQTTMatchTimeout", PelteLorMQTTMatchTimeoutNotify.class, ThreadMode.MAIN),
        }));

        // Takes only the shared UserListEvent2.
        putIndex(new SimpleSubscriberInfo(ExitUnreadDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserListEvent2.class, ThreadMode.MAIN),
        }));

        // Takes both of the two most widely shared user events, UserHolder and UserListEvent2, as
        // RecommendVideoApplyDialog does.
        putIndex(new SimpleSubscriberInfo(UserIntimacyInfoDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelfUserInfoChanged", UserHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserListEvent2.class, ThreadMode.MAIN),
        }));

        // Same pair of handlers as UserIntimacyInfoDialog, with the same names and types.
        putIndex(new SimpleSubscriberInfo(RecommendVideoApplyDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelfUserInfoChanged", UserHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserListEvent2.class, ThreadMode.MAIN),
        }));

        // Matches CallDirectLantaRenViewModel entry for entry. Changing a handler name in one of
        // these two classes means changing only that class's entry here.
        putIndex(new SimpleSubscriberInfo(CallDirectVideoRoomViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorCallStateChanged", IntKey.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallRefused", PelteLorCallRefusedNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorMQTTCallTimeout", PelteLorMQTTCallTimeoutNotify.class, ThreadMode.MAIN),
        }));

        // SelfInfoEvent is handled only here. It is a different type from UserHolder, which other
        // classes take under onSelfUserInfoChanged.
        putIndex(new SimpleSubscriberInfo(AccountSettingsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelfInfoChanged", SelfInfoEvent.class, ThreadMode.MAIN),
        }));

        // Placeholder goes to both this class and RegisterSubscriber through onPrivacyAgreed.
        // IntValueC goes to several managers through onLogin.
        putIndex(new SimpleSubscriberInfo(VoiceSocialApplication.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPrivacyAgreed", Placeholder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogin", IntValueC.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSysCozyNotice", SysCozyNoticeNotifyWrapper.class, ThreadMode.MAIN),
        }));

        // Takes UserListEvent2 and ExtendInfoListEvent2. ExitUserDialog and
        // VideoAndVoiceApplyDialog take exactly the same pair under the same names.
        putIndex(new SimpleSubscriberInfo(RecommendVideoCallDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserListEvent2.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserExtendInfoMemoryCacheChanged", ExtendInfoListEvent2.class, ThreadMode.MAIN),
        }));

        // DynamicListController, MomentListHandler and DynamicDetailActivity share the moment,
        // comment and reply event types. Only the first two also take LongValueB (the heartbeat).
        putIndex(new SimpleSubscriberInfo(DynamicListController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMomentDeleted", LongValueC.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMomentLike", TimedFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommentCreated", TimedPage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommentDeleted", LongRange.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReplyCreated", ReplyDetailHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReplyDeleted", TripleLongHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHeartbeat", LongValueB.class, ThreadMode.MAIN),
        }));

        // NullableBoolean and EmptyHolderF are each handled only here.
        putIndex(new SimpleSubscriberInfo(CertifyDialogManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNeedCertify", NullableBoolean.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNeedRealPerson", EmptyHolderF.class, ThreadMode.MAIN),
        }));

        // Takes only PelteLorCallSuccessNotify, like CallRobotDirectLantaRenViewModel.
        // CallMatchViewModel also takes it, so one success post reaches all three when they are
        // registered.
        putIndex(new SimpleSubscriberInfo(CallRobotDirectVideoRoomViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorCallSuccess", PelteLorCallSuccessNotify.class, ThreadMode.MAIN),
        }));

        // EmptyHolderG is handled only here.
        putIndex(new SimpleSubscriberInfo(AppUpgradeManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNeedUpgrade", EmptyHolderG.class, ThreadMode.MAIN),
        }));

        // Takes the shared login (IntValueC) and logout (IndexedValue) pair, as
        // CallNotificationManager and NoticeManager do.
        putIndex(new SimpleSubscriberInfo(WorldChatManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", IntValueC.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        // Takes only the shared UserHolder.
        putIndex(new SimpleSubscriberInfo(VisitorListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelfUserInfoChanged", UserHolder.class, ThreadMode.MAIN),
        }));

        // Same single handler as CallRobotDirectVideoRoomViewModel.
        putIndex(new SimpleSubscriberInfo(CallRobotDirectLantaRenViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorCallSuccess", PelteLorCallSuccessNotify.class, ThreadMode.MAIN),
        }));

        // PelteLorMQTTInvitationRewardNotify is handled only here.
        putIndex(new SimpleSubscriberInfo(InvitationRewardSubscriber.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorMQTTInvitationReward", PelteLorMQTTInvitationRewardNotify.class, ThreadMode.MAIN),
        }));

        // NamedTimeSpanEvent is handled only here.
        putIndex(new SimpleSubscriberInfo(MessageNotifier.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onResolvedSystemNotifyAdded", NamedTimeSpanEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        // ListResult, ListResultC and ListResultD are handled only here. ListResultB also reaches
        // MessageFragment, which gives it a different method name,
        // onCustomConversationsChangedEventUnreadNumChanged.
        putIndex(new SimpleSubscriberInfo(ConversationListController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConversationsChanged", ListResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGreetConversationsChanged", ListResultC.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCustomConversationsChanged", ListResultB.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onIntimacyConversationsChanged", ListResultD.class, ThreadMode.MAIN),
        }));

        // IntHolder is handled only here.
        putIndex(new SimpleSubscriberInfo(SysCozyNoticeDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onActionResultEvent", IntHolder.class, ThreadMode.MAIN),
        }));

        // Both of its event types also reach MainActivity or the message fragments.
        // InteractiveUnreadNumEvent goes to MainActivity too. LongHolder goes to both message
        // fragments too.
        putIndex(new SimpleSubscriberInfo(DynamicTabFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInteractiveUnreadNumChanged", InteractiveUnreadNumEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBannerChangedEvent", LongHolder.class, ThreadMode.MAIN),
        }));

        // FloatingCallTimer's refusal method is named onPelteLorCallRefusedNotify. The call room
        // view models use onPelteLorCallRefused for the same event type. The names must match each
        // class's own method, not one another.
        putIndex(new SimpleSubscriberInfo(FloatingCallTimer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorCallCountStarted", PelteLorCallCountStartedNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallOtherCloseRoomNotify", PelteLorCallOtherCloseRoomNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallRoomAdminCloseNotify", PelteLorCallRoomAdminCloseNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallRoomClosedNotify", PelteLorCallRoomClosedNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallRefusedNotify", PelteLorCallRefusedNotify.class, ThreadMode.MAIN),
        }));

        // PelteLorCallOtherCloseRoomNotify appears twice here, under two method names. When both
        // methods exist, both are invoked for each such event.
        putIndex(new SimpleSubscriberInfo(CallTimerPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorCallOtherCloseRoom", PelteLorCallOtherCloseRoomNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallRoomPorn", PelteLorCallRoomPornNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallOtherCloseRoomNotify", PelteLorCallOtherCloseRoomNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallRoomAdminCloseNotify", PelteLorCallRoomAdminCloseNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallConsumerNotEnoughMoney", PelteLorCallConsumerNotEnoughMoneyNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallCountStarted", PelteLorCallCountStartedNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallOtherJoinRoomFailed", PelteLorCallOtherJoinRoomFailedNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallRoomClosedNotify", PelteLorCallRoomClosedNotify.class, ThreadMode.MAIN),
        }));

        // SendGiftEvent is handled only here.
        putIndex(new SimpleSubscriberInfo(CallRoomViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLantaRenGiftSent", SendGiftEvent.class, ThreadMode.MAIN),
        }));

        // SourceHolder, EmptyHolderA and EmptyHolderB are each handled only here, one handler per
        // type.
        putIndex(new SimpleSubscriberInfo(ImLimitedSubscriber.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIMUnreadLimited", SourceHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onIMGreetLimited", EmptyHolderA.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onIMVideoCallRefusedLimited", EmptyHolderB.class, ThreadMode.MAIN),
        }));

        // EmptyHolderH is handled only here.
        putIndex(new SimpleSubscriberInfo(PaySuccessSubscriber.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPaySuccess", EmptyHolderH.class, ThreadMode.MAIN),
        }));

        // Same six moment, comment and reply handlers as DynamicListController and
        // MomentListHandler. It has no onHeartbeat.
        putIndex(new SimpleSubscriberInfo(DynamicDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMomentDeleted", LongValueC.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMomentLike", TimedFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommentCreated", TimedPage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommentDeleted", LongRange.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReplyCreated", ReplyDetailHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReplyDeleted", TripleLongHolder.class, ThreadMode.MAIN),
        }));

        // IntCode is also taken by CallNotificationManager, through
        // onPelteLorCallVideoRoomStateChanged. That name differs from the one here,
        // onPelteLorCallVideoRoomStateChange.
        putIndex(new SimpleSubscriberInfo(CallVideoRoomViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorCallVideoRoomStateChange", IntCode.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallVideoRoomFirstRemoteVideoDecoded", EmptyHolderC.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallVideoRoomOtherJoined", EmptyHolderD.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallCountStarted", PelteLorCallCountStartedNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallConsumerWillNotEnoughMoney", PelteLorCallConsumerWillNotEnoughMoneyNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallOtherJoinRoomFailed", PelteLorCallOtherJoinRoomFailedNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallConsumerNotEnoughMoney", PelteLorCallConsumerNotEnoughMoneyNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallOtherCloseRoom", PelteLorCallOtherCloseRoomNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallRoomPorn", PelteLorCallRoomPornNotify.class, ThreadMode.MAIN),
        }));

        // Takes only the shared logout event, IndexedValue.
        putIndex(new SimpleSubscriberInfo(LoginController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        // TaskGroupsResult is handled only here.
        putIndex(new SimpleSubscriberInfo(UserTaskActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorTaskListChanged", TaskGroupsResult.class, ThreadMode.MAIN),
        }));

        // This manager takes nine event types. Among them are MatchStateEvent, shared with
        // CallMatchViewModel, and IntCodeB, shared with CallLantaRenViewModel.
        putIndex(new SimpleSubscriberInfo(CallNotificationManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", IntValueC.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAlwaysServiceOpenedChanged", BooleanHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLantaRenJoined", VoiceRoomJoinedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLantaRenLeaved", IntWrapper.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallStateChanged", IntKey.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorMatchStateChanged", IntValueD.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallLantaRenStateChanged", IntCodeB.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallVideoRoomStateChanged", IntCode.class, ThreadMode.MAIN),
        }));

        // NewGiftEvent is handled only here.
        putIndex(new SimpleSubscriberInfo(GiftDiscountController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIsNewGiftChanged", NewGiftEvent.class, ThreadMode.MAIN),
        }));

        // ValueHolderA is handled only here. UserListEvent2 is the widely shared user-info event.
        putIndex(new SimpleSubscriberInfo(PrivateChatActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorChatTaskChanged", ValueHolderA.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserListEvent2.class, ThreadMode.MAIN),
        }));

        // PagedResult is also taken by GreetCard under the same name, so an auto-greet state post
        // reaches both.
        putIndex(new SimpleSubscriberInfo(AutoGreetDialogManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAutoGreetStateChanged", PagedResult.class, ThreadMode.MAIN),
        }));

        // Uses the name onNewVisitorNumChanged with VisitorNumEvent, while MainActivity and the
        // message fragments use that name with NewVisitorNumEvent. EventBus routes by event type,
        // so posts of one type never reach the handlers of the other. VipInfoHolder is handled
        // only here.
        putIndex(new SimpleSubscriberInfo(MineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelfUserInfoChanged", UserHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNewVisitorNumChanged", VisitorNumEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVipChanged", VipInfoHolder.class, ThreadMode.MAIN),
        }));

        // MedalResult is handled only here.
        putIndex(new SimpleSubscriberInfo(MedalSubscriber.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorMedalGotten", MedalResult.class, ThreadMode.MAIN),
        }));

        // Entry for entry the same list as DynamicListController, heartbeat included.
        putIndex(new SimpleSubscriberInfo(MomentListHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMomentDeleted", LongValueC.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMomentLike", TimedFlag.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommentCreated", TimedPage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommentDeleted", LongRange.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReplyCreated", ReplyDetailHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReplyDeleted", TripleLongHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHeartbeat", LongValueB.class, ThreadMode.MAIN),
        }));

        // Shares IntCodeB with CallNotificationManager. It also shares the count-started, money
        // and join-failed notifies with CallVideoRoomViewModel. EmptyHolderE is handled only here.
        putIndex(new SimpleSubscriberInfo(CallLantaRenViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorCallLantaRenStateChanged", IntCodeB.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallLantaRenOtherJoined", EmptyHolderE.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallCountStarted", PelteLorCallCountStartedNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallConsumerWillNotEnoughMoney", PelteLorCallConsumerWillNotEnoughMoneyNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallOtherJoinRoomFailed", PelteLorCallOtherJoinRoomFailedNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallConsumerNotEnoughMoney", PelteLorCallConsumerNotEnoughMoneyNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorCallOtherCloseRoom", PelteLorCallOtherCloseRoomNotify.class, ThreadMode.MAIN),
        }));

        // Same two handlers as RecommendVideoCallDialog and VideoAndVoiceApplyDialog.
        putIndex(new SimpleSubscriberInfo(ExitUserDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserListEvent2.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserExtendInfoMemoryCacheChanged", ExtendInfoListEvent2.class, ThreadMode.MAIN),
        }));

        // PelteLorMQTTPromptNotify is handled only here. The order of handlers inside an entry
        // does not matter; logout is listed second here and first in most other entries.
        putIndex(new SimpleSubscriberInfo(MqttPromptSubscriber.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorMQTTPrompt", PelteLorMQTTPromptNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        // A superset of MessageListFragment's four handlers, plus IntValue (shared with
        // MainActivity), ListResultB (shared with ConversationListController) and LongEvent
        // (shared with MainActivity and IntimacyMessageFragment).
        putIndex(new SimpleSubscriberInfo(MessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSystemNotifyUnreadNumChanged", SystemNotifyUnreadNumEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPelteLorMessageTasksChangedEvent", ListResultE.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNewVisitorNumChanged", NewVisitorNumEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBannerChangedEvent", LongHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConversationTotalUnreadNumChanged", IntValue.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCustomConversationsChangedEventUnreadNumChanged", ListResultB.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQmdEvent", LongEvent.class, ThreadMode.MAIN),
        }));

        // The level and charm-level notifies are handled only here, next to the shared logout
        // handler.
        putIndex(new SimpleSubscriberInfo(UserLevelNotifier.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLevelChanged", PelteLorMQTTLevelChangedNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCharmLevelChanged", PelteLorMQTTCharmLevelChangedNotify.class, ThreadMode.MAIN),
        }));

        // IntValueF is handled only here.
        putIndex(new SimpleSubscriberInfo(CallDialogManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorServerStateChanged", IntValueF.class, ThreadMode.MAIN),
        }));

        // LongHolder2 is handled only here. Placeholder and IntValueC are shared with
        // VoiceSocialApplication, so privacy and login events reach this class as well as the
        // application.
        putIndex(new SimpleSubscriberInfo(RegisterSubscriber.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPrivacyAgreed", Placeholder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRegister", LongHolder2.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogin", IntValueC.class, ThreadMode.MAIN),
        }));

        // FamilyListResult is handled only here.
        putIndex(new SimpleSubscriberInfo(FamilyChatActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPelteLorFamilyInfoChanged", FamilyListResult.class, ThreadMode.MAIN),
        }));

        // SystemNoticeNotify and CycleSystemNoticeChangedNotify are handled only here, next to the
        // shared login and logout handlers.
        putIndex(new SimpleSubscriberInfo(NoticeManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", IntValueC.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSystemNotice", SystemNoticeNotify.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCycleSystemNoticeChanged", CycleSystemNoticeChangedNotify.class, ThreadMode.MAIN),
        }));

        // The event type here is Account, under onUserTaskCompleted. That handler is listed only
        // for this class.
        putIndex(new SimpleSubscriberInfo(TaskRewardManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserTaskCompleted", Account.class, ThreadMode.MAIN),
        }));

        // Takes only the shared UserListEvent2.
        putIndex(new SimpleSubscriberInfo(GroupGiftProvider.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserListEvent2.class, ThreadMode.MAIN),
        }));

        // The main-thread counterpart of LimitedTimeOfferRechargeDialog's LongValue handler. This
        // one always runs on the main thread, wherever the event is posted from.
        putIndex(new SimpleSubscriberInfo(FirstRechargeDiscountCountdownView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFirstRechargeDiscountDeadlineChanged", LongValue.class, ThreadMode.MAIN),
        }));

        // Same two handlers as RecommendVideoCallDialog and ExitUserDialog.
        putIndex(new SimpleSubscriberInfo(VideoAndVoiceApplyDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserListEvent2.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUserExtendInfoMemoryCacheChanged", ExtendInfoListEvent2.class, ThreadMode.MAIN),
        }));

        // Shares PagedResult with AutoGreetDialogManager under the same method name.
        putIndex(new SimpleSubscriberInfo(GreetCard.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAutoGreetStateChanged", PagedResult.class, ThreadMode.MAIN),
        }));
    }

    /**
     * Stores one entry under the class that the SubscriberInfo itself reports, so a caller cannot
     * file it under a different key. It is public and static, so it can be called from outside the
     * static block; a repeated class replaces the entry stored before.
     */
    public static void putIndex(SubscriberInfo info) {
        // HashMap.put returns the previous entry for the key, and it is discarded here, so a
        // replacement happens without any notice.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus for each class it examines during registration, including superclasses
     * when an entry's flag allows it. The lookup is by exact class, so a subclass with no entry of
     * its own gets no match here.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Costs one hash lookup. A null key is allowed by HashMap and simply finds nothing, since
        // every key stored here is a real Class.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches give the same result as returning info directly: the stored entry, or
        // null.
        if (info != null) {
            // The returned SubscriberInfo is the same object stored by putIndex, shared by every
            // registration of that class.
            return info;
        } else {
            // A null tells EventBus this index knows nothing about the class, so EventBus falls
            // back to finding that class's handlers by reflection.
            return null;
        }
    }
}
