/*
 * Builds a lookup table that EventBus consults instead of scanning subscriber classes by
 * reflection. The static block runs once when the class loads. For each subscriber class it
 * records the handler method names, their event parameter types and, where given, the thread each
 * handler runs on. EventBus calls getSubscriberInfo with a class being registered and gets back
 * its entry, or null when the class has none. Entries with no thread mode get the library default,
 * POSTING, so those handlers run synchronously on whichever thread posted the event.
 */
package app.bootstrap2;

import com.evdarex.datacenter.notify.RoomSeatStandUpNotify;

import java.util.HashMap;
import java.util.Map;

import app.event.ConfigPair;
import app.event.ArtListEvent;
import app.event.ArtEvent;
import app.event.ArtEvent2;
import app.event.ArtEvent3;
import app.event.BooleanHolder;
import app.event.BooleanHolder2;
import app.event.BooleanWrapper;
import app.event.ConfigResult;
import app.event.ConfigsEvent;
import app.event.DicsResult;
import app.event.EmptyHolderA;
import app.event.EmptyHolderB;
import app.event.EmptyHolderF;
import app.event.EmptyHolderG;
import app.event.ExtendInfoHolder;
import app.event.ExtendInfoListEvent;
import app.event.ExtendInfoListEvent2;
import app.event.FamilyIdEvent;
import app.event.FamilyListResult;
import app.event.GroupListResult;
import app.event.HallConfigEvent;
import app.event.LantaRenRefreshedEvent;
import app.event.IndexedValue;
import app.event.IntHolder2;
import app.event.IntHolderB;
import app.event.IntKey;
import app.event.IntValue;
import app.event.IntValueB;
import app.event.IntValueC;
import app.event.IntValueD;
import app.event.IntValueE;
import app.event.IntValueF;
import app.event.IntWrapper;
import app.event.InteractiveResult;
import app.event.LongField;
import app.event.LongValue;
import app.event.ManagerListEvent;
import app.event.ManagerListEvent2;
import app.event.Marker2;
import app.event.MusicListEvent;
import app.event.NewGiftEvent;
import app.event.NotifyEvent;
import app.event.NullableBoolean;
import app.event.NullableLong;
import app.event.Placeholder;
import app.event.RoomConfigEvent;
import app.event.RoomSnapshot;
import app.event.SelfInfoEvent;
import app.event.ServerConfigEvent;
import app.event.SourceHolder;
import app.event.StringHolder;
import app.event.StringPair;
import app.event.TemplatesResult;
import app.event.UserHolder;
import app.event.UserListEvent;
import app.event.UserListEvent2;
import app.event.DressInfo;
import app.event.VipInfoHolder;
import app.event.SearchHistoryChangedEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import app.cache.ConversationStore;
import app.cache.DressInfoCache;
import app.cache.IntimacyCache;
import app.cache.NeteaseSecurity;
import app.cache.OnlineStatusManager;
import app.cache.OperationIntervalGuard;
import app.cache.UserExtendInfoCache;
import app.cache.UserInfoCache;

import app.cache2.QuickWordsManager;
import app.cache2.SystemNoticeManager;
import app.cache2.VisitorCounter;

import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.AutoGreetManager;
import app.peltelor.repository.CallController;
import app.peltelor.repository.CallManager;
import app.peltelor.repository.CallOrderManager;
import app.peltelor.repository.GroupInfoRelay;
import app.peltelor.repository.MatchCallManager;
import app.peltelor.repository.PelteLorCallManager;
import app.peltelor.repository.MomentManager;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.NotifyManager;
import app.peltelor.repository.RecommendCallManager;
import app.peltelor.repository.RoomManager;
import app.peltelor.repository.RoomMatchCloser;
import app.peltelor.repository.RoomMatchManager;
import app.peltelor.repository.SearchHistoryManager;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.ShopDataRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import app.common.util.MusicPlayer;
import app.common.util.SensitiveWordFilter;

import app.banner.TaskCenter;

/**
 * EventBus consults this table only when an instance is added to its builder as an index; the data
 * is static, so every instance reads the same map.
 */
public class AppSubscriberIndex implements SubscriberInfoIndex {

    /**
     * Keyed by the exact subscriber Class object, so a subclass is not found under its parent's
     * key. The map is filled by the static initializer, but it is public and mutable, and putIndex
     * can still add to it afterwards.
     */
    public static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<>();

    static {
        // Each method name and parameter type must match a method declared on that class. When the
        // class registers, the library resolves the entry with getDeclaredMethod and throws if
        // nothing matches, so renaming a handler or changing its parameter type needs this entry
        // updated too. The true argument is the library's check-superclass flag.
        putIndex(new SimpleSubscriberInfo(MatchCallManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onPelteLorCallStateChanged", IntKey.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPelteLorRecommendVideoCallStateChanged", IntValueE.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPelteLorServerStateChanged", IntValueF.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        // Every onLogout entry in this table takes IndexedValue and every onLogin entry takes
        // IntValueC, so one post of either event reaches every registered class that declares it.
        // Most run on MAIN; UserListBuilder, RoomManager and RoomMatchManager handle onLogout on
        // the posting thread, and RoomMatchManager handles onLogin there too.
        putIndex(new SimpleSubscriberInfo(ConversationStore.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLogin", IntValueC.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserInfoMemoryCacheChanged", UserListEvent2.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserExtendInfoMemoryCacheChanged", ExtendInfoListEvent2.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserOnlineInfoMemoryCacheChanged", ManagerListEvent2.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserIntimacyInfoMemoryCacheChanged", ManagerListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPelteLorFamilyInfoChanged", FamilyListResult.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(QuickWordsManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onServerConfigChanged", ServerConfigEvent.class, ThreadMode.MAIN),
        }));

        // With no thread mode this handler defaults to POSTING and runs inside the post call, on
        // the caller's thread.
        putIndex(new SimpleSubscriberInfo(SearchHistoryManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onSearchHistoryChanged", SearchHistoryChangedEvent.class),
        }));

        // RoomSeatStandUpNotify comes from a package outside app.event; any class can serve as an
        // event type, because delivery is chosen by the posted object's type.
        putIndex(new SimpleSubscriberInfo(MusicPlayer.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onSelfMusicListChanged", MusicListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRoomSeatStandUp", RoomSeatStandUpNotify.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLantaRenRefreshed", LantaRenRefreshedEvent.class, ThreadMode.MAIN),
        }));

        // AppInitializer sits in this package, so it needs no import. NeteaseSecurity also handles
        // Placeholder through onPrivacyAgreed, so a single post reaches both classes.
        putIndex(new SimpleSubscriberInfo(AppInitializer.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onPrivacyAgreed", Placeholder.class, ThreadMode.MAIN),
        }));

        // UserListEvent reaches three handlers named onUserInfoChanged: this one and
        // SelfRepository's on MAIN, and UserRepository's on the posting thread.
        // ExtendInfoListEvent is split the same way across UserExtendInfoCache, SelfRepository and
        // UserRepository.
        putIndex(new SimpleSubscriberInfo(UserInfoCache.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onUserInfoChanged", UserListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GroupInfoRelay.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onGroupInfoChanged", GroupListResult.class),
        }));

        putIndex(new SimpleSubscriberInfo(OperationIntervalGuard.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLogin", IntValueC.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        // SelfRepository mixes handlers with no thread mode, which run on the posting thread,
        // with MAIN handlers. Login, logout, room-leave and user-list updates are always handled
        // on the main thread. The self-info, diamond, VIP and tone events are handled on whatever
        // thread posts them, so those handlers cannot assume they are on the UI thread.
        putIndex(new SimpleSubscriberInfo(SelfRepository.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onSelfUserInfoChanged", UserHolder.class),
                new SubscriberMethodInfo("onSelfUserExtendInfoChanged", ExtendInfoHolder.class),
                new SubscriberMethodInfo("onSelfInfoChanged", SelfInfoEvent.class),
                new SubscriberMethodInfo("onSelfFamilyIdChanged", FamilyIdEvent.class),
                new SubscriberMethodInfo("onSelfDiamondChanged", LongField.class),
                new SubscriberMethodInfo("onFirstRechargeDiscountDeadlineChanged", LongValue.class),
                new SubscriberMethodInfo("onVipChanged", VipInfoHolder.class),
                new SubscriberMethodInfo("onToneSetted", ArtListEvent.class),
                new SubscriberMethodInfo("onToneAdded", ArtEvent.class),
                new SubscriberMethodInfo("onToneRemoved", ArtEvent2.class),
                new SubscriberMethodInfo("onToneUpdated", ArtEvent3.class),
                new SubscriberMethodInfo("onToneOpenedChanged", BooleanHolder2.class),
                new SubscriberMethodInfo("onLogin", IntValueC.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLantaRenLeaved", IntWrapper.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserInfoChanged", UserListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUserExtendInfoChanged", ExtendInfoListEvent.class, ThreadMode.MAIN),
        }));

        // This class takes RoomSnapshot through onUserDressInfoChanged, a different event type
        // from the DressInfo that UserRepository handles, so one post does not reach both.
        putIndex(new SimpleSubscriberInfo(DressInfoCache.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onUserDressInfoChanged", RoomSnapshot.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        // CallOrderManager, RecommendCallManager and MatchCallManager all take IntKey through
        // onPelteLorCallStateChanged, so one post of that event reaches registered instances of
        // all three. PelteLorCallManager, further down, has no IntKey handler.
        putIndex(new SimpleSubscriberInfo(CallOrderManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onPelteLorMatchStateChanged", IntValueD.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPelteLorCallStateChanged", IntKey.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPelteLorRecommendVideoCallStateChanged", IntValueE.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TaskCenter.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLogin", IntValueC.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RecommendCallManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onPelteLorMatchStateChanged", IntValueD.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPelteLorCallStateChanged", IntKey.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPelteLorServerStateChanged", IntValueF.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        // onReportSecurityTokenEvent with StringHolder is also registered for MqttSessionManager,
        // where it too runs on MAIN.
        putIndex(new SimpleSubscriberInfo(NeteaseSecurity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onPrivacyAgreed", Placeholder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onReportSecurityTokenEvent", StringHolder.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(VisitorCounter.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        // ServerConfigEvent has three subscribers with mixed modes. QuickWordsManager runs on
        // MAIN, while this class and AppConfigLoader use POSTING, so if the event comes from a
        // background thread those two handlers run there before post returns.
        putIndex(new SimpleSubscriberInfo(SensitiveWordFilter.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onServerConfigChanged", ServerConfigEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(CallManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        // None of these three handlers sets a thread mode. UserRepository therefore gets user and
        // extend-info updates on the posting thread, while the MAIN-mode caches get the same event
        // types on the main thread.
        putIndex(new SimpleSubscriberInfo(UserRepository.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onUserInfoChanged", UserListEvent.class),
                new SubscriberMethodInfo("onUserExtendInfoChanged", ExtendInfoListEvent.class),
                new SubscriberMethodInfo("onUserTUserDressInfoChanged", DressInfo.class),
        }));

        putIndex(new SimpleSubscriberInfo(RoomMatchCloser.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        // All five handlers here, onLogout included, run on the posting thread.
        putIndex(new SimpleSubscriberInfo(UserListBuilder.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onAlwaysServiceOpenedChanged", BooleanHolder.class),
                new SubscriberMethodInfo("onIsNewGiftChanged", NewGiftEvent.class),
                new SubscriberMethodInfo("onPelteLorConfigChangedEvent", ConfigPair.class),
                new SubscriberMethodInfo("onPelteLorDicsChangedEvent", DicsResult.class),
                new SubscriberMethodInfo("onLogout", IndexedValue.class),
        }));

        putIndex(new SimpleSubscriberInfo(CallController.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        // MAIN_ORDERED queues the StringPair event for the main thread even when it is posted from
        // the main thread. The poster never runs the handler inline, and events are handled in the
        // order they were posted. Only this entry and MqttSessionManager's onMQTTTNotify use this
        // mode.
        putIndex(new SimpleSubscriberInfo(RoomManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLogout", IndexedValue.class),
                new SubscriberMethodInfo("onMQTTTNotify", StringPair.class, ThreadMode.MAIN_ORDERED),
        }));

        putIndex(new SimpleSubscriberInfo(SystemNoticeManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLogin", IntValueC.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(IntimacyCache.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MomentManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onInteractiveUnreadNumChanged", IntValueB.class),
                new SubscriberMethodInfo("onInteractiveAdded", InteractiveResult.class),
        }));

        // Here onCallNotifyOpenChanged receives BooleanWrapper on the posting thread, while
        // AutoGreetManager's handler for the same event runs on MAIN.
        putIndex(new SimpleSubscriberInfo(NotifyManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onSystemNotifyUnreadNumChanged", IntHolder2.class),
                new SubscriberMethodInfo("onSystemNotifyAdded", NotifyEvent.class),
                new SubscriberMethodInfo("onCallNotifyOpenChanged", BooleanWrapper.class),
        }));

        putIndex(new SimpleSubscriberInfo(UserExtendInfoCache.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onUserExtendInfoChanged", ExtendInfoListEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(OnlineStatusManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PelteLorCallManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onPelteLorMatchStateChanged", IntValueD.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPelteLorRecommendVideoCallStateChanged", IntValueE.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPelteLorServerStateChanged", IntValueF.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
        }));

        // All eleven handlers run on the main thread. onMQTTTNotify is queued with MAIN_ORDERED.
        // The rest use MAIN, which calls the handler directly when the post happens on the main
        // thread and hands it to the main thread otherwise.
        putIndex(new SimpleSubscriberInfo(MqttSessionManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onTokenInvalid", Marker2.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNeedCertify", NullableBoolean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNeedRealPerson", EmptyHolderF.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNeedUpgrade", EmptyHolderG.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onNotEnoughMoney", NullableLong.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onIMUnreadLimited", SourceHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onIMGreetLimited", EmptyHolderA.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onIMVideoCallRefusedLimited", EmptyHolderB.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onReportSecurityTokenEvent", StringHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onModuleForceLogout", IntHolderB.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMQTTTNotify", StringPair.class, ThreadMode.MAIN_ORDERED),
        }));

        putIndex(new SimpleSubscriberInfo(AutoGreetManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLogin", IntValueC.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", IndexedValue.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onConversationTotalUnreadNumChanged", IntValue.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onCallNotifyOpenChanged", BooleanWrapper.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RoomMatchManager.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLogin", IntValueC.class),
                new SubscriberMethodInfo("onLogout", IndexedValue.class),
        }));

        // None of the three config handlers sets a thread mode, so each runs inside the post call
        // of whichever thread publishes that config.
        putIndex(new SimpleSubscriberInfo(AppConfigLoader.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onServerConfigChanged", ServerConfigEvent.class),
                new SubscriberMethodInfo("onApiConfigChanged", ConfigResult.class),
                new SubscriberMethodInfo("onPrivilegeConfigChanged", ConfigsEvent.class),
        }));

        // As with AppConfigLoader above, all three handlers run synchronously on the posting
        // thread.
        putIndex(new SimpleSubscriberInfo(ShopDataRepository.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onVoiceConfigChanged", HallConfigEvent.class),
                new SubscriberMethodInfo("onLantaRenConfigChanged", RoomConfigEvent.class),
                new SubscriberMethodInfo("onAdventureConfigChanged", TemplatesResult.class),
        }));
    }

    /**
     * Adds or replaces the entry for info's subscriber class. A second call for the same class
     * discards the earlier method list rather than merging with it.
     */
    public static void putIndex(SubscriberInfo info) {
        subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this for each class passed to register, and again for each superclass it
     * walks up to during the lookup.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not registered above, since the key is the exact Class
        // object; EventBus then falls back to reflection for that class.
        SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
        // Both branches return the map's result unchanged, so null still means this class has no
        // entry.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
