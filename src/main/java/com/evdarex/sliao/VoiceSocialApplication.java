/*
 * Process-wide startup. Unless a recent crash lock or the startup guard blocks it, onCreate
 * installs error handlers, registers core services in ServiceLocator, sets up caches, media, IM,
 * push and the many singleton managers, and registers lifecycle callbacks. SDK setup in initSdks
 * runs at once when AppConfigLoader reports ready. Otherwise the application subscribes to that
 * loader's event bus and runs it later. It is also registered on the MQTT session bus, and its
 * Subscribe methods react to login, logout, privacy-agreement and notice events on the main
 * thread.
 */
package com.evdarex.sliao;

import startup.StartupGuard;

import app.call.AppUpgradeManager;
import app.call.AutoGreetDialogManager;
import app.call.CallDialogManager;
import app.call.CallNotificationManager;
import app.call.CertifyDialogManager;
import app.call.ImLimitedSubscriber;
import app.call.NewUserTaskManager;
import app.call.IntimacySubscriber;
import app.call.InvitationRewardSubscriber;
import app.call.LoginController;
import app.call.MedalSubscriber;
import app.call.MessageNotifier;
import app.call.MqttPromptSubscriber;
import app.call.NotificationChannelManager;
import app.call.PaySuccessSubscriber;
import app.call.RechargeGuard;
import app.call.RecommendVideoCallSubscriber;
import app.call.RegisterSubscriber;
import app.call.TaskRewardManager;
import app.call.UserLevelNotifier;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.http.HttpResponseCache;
import android.util.Log;

import app.display.CostTimer;
import app.display.CrashHandler;
import app.display.GlideHelper;

import app.im.AgoraRtcManager;
import app.im.AppPreloader;
import app.im.ImMessageManager;

import app.config.ActivityNavigator;
import app.config.AppSettings;

import app.bootstrap2.AppInitializer;
import app.eventindex.AppSubscriberIndex;
import eventindex.SubscriberRegistrar;
import app.notice2.NoticeManager;
import app.push.OfflinePushManager;
import app.registry.ServiceRegistry;
import app.resources2.MessageApi;
import app.third.ThirdConfig;
import app.third.ThirdPartyManager;
import app.event.IntValueC;
import app.event.IndexedValue;
import app.event.Placeholder;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.SelfRepository;
import app.common.util.StringDefaults;
import chat.WorldChatManager;
import chat.topmessage.TopMessageManager;

import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.mmkv.MMKV;
import com.evdarex.centralhub.services.config.beans.LocalConfigBean;
import com.evdarex.datacenter.notify.SysCozyNoticeNotifyWrapper;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.sliao.ui.widget.SysCozyNoticeDialog;
import com.evdarex.sliao.util.ActivityLifecycleTracker;
import com.evdarex.sliao.util.BaseContextHelper;
import com.evdarex.sliao.util.ForegroundStateListener;
import com.evdarex.sliao.util.MessageSendChecker;

import monitor.AppMonitor;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import app.ui.sheet.ChatSdkHolder;
import app.ui.sheet.ChatUiConfig;
import app.ui.sheet.ItemListHolder;

import locator.ServiceLocator;

import errors.ErrorConsumer;
import app.services.ExceptionReporter;
import logging.Logger;
import services.NavigationHandler;

import app.config.AppConfig;

import neg0.AppUtils;
import neg0.StoragePaths;

import app.permission.PermissionManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

public class VoiceSocialApplication extends Application {
    public static final String TAG = "VoiceSocialApplication";

    /**
     * Created last in onCreate. It stays null when startup returns early.
     */
    public AppMonitor appWatcher;

    /**
     * Runs on the thread started by initSdksInBackground and uses the application context.
     */
    private void initAppSdk() {
        Context context = getApplicationContext();
        hashpuzzle.HashPuzzleManager.getInstance().init(context);
    }

    /**
     * Installed as the RxJava global error handler. Undeliverable errors are unwrapped to their
     * cause, printed and logged, and are not rethrown. All other errors go to
     * AppUtils.handleError.
     */
    public static void onUndeliverableError(Throwable err) throws Exception {
        if (err instanceof UndeliverableException) {
            err = err.getCause();
            err.printStackTrace();
            ServiceLocator.get(Logger.class).e(TAG, "Undeliverable exception received", err);
        } else {
            AppUtils.handleError(err);
        }
    }

    /**
     * Reads the local config from AppConfig, so it must run after onCreate registers AppConfig.
     * CostTimer brackets the third-party and chat setup, and the elapsed time is logged at the
     * end.
     */
    @SuppressLint("CheckResult")
    public final void initSdks() {
        LocalConfigBean localConfigBean = ServiceLocator.get(AppConfig.class).getLocalConfig();
        phoneauth.PhoneAuthManager.getInstance().setAppSecret(localConfigBean.getPhoneAuth().getAppSecret());
        CostTimer.getInstance().start();
        ThirdConfig config = new ThirdConfig();
        config.setAppId(localConfigBean.getWeChat().getAppId());
        config.setAppSecret(localConfigBean.getWeChat().getAppSecret());
        config.setRedirectUrl(localConfigBean.getQq().getAppId());
        ThirdPartyManager.getInstance().init(config);

        // 聊天相关设置
        ChatSdkHolder imKitConfigs = MessageApi.getConfig();
        // The holder is filled before initialize so the chat SDK receives a complete
        // configuration.
        imKitConfigs.setSdkConfig(new V2TIMSDKConfig());
        imKitConfigs.setItemList(new ItemListHolder());
        imKitConfigs.setUiConfig(new ChatUiConfig());
        MessageApi.initialize(com.blankj.utilcode.util.Utils.getApp(), localConfigBean.getTimsdk().getAppId(), imKitConfigs, ImMessageManager.getInstance());
        // The send interceptor is attached only after initialization.
        MessageApi.setSendInterceptor(MessageSendChecker.getInstance());

        ServiceLocator.get(Logger.class).v(TAG, "TUIKIT initialized cost: " + CostTimer.getInstance().stop());
        // Returns at once, because initAppSdk runs on its own thread alongside the rest of this
        // method.
        initSdksInBackground();
        hashpuzzle.HashPuzzleSettings.verifier = verifier.Verifiers.create(true);
    }

    public final void initSdksInBackground() {
        new Thread(this::initAppSdk).start();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate() {
        super.onCreate();

        // 锁文件在 4 秒内被修改过或不满足启动条件时不初始化
        if (System.currentTimeMillis() - new File(StoragePaths.getCrashLockPath()).lastModified() <= 4000 || !StartupGuard.shouldInitialize()) {
            // A lock file changed within the last 4000 ms means a very recent crash. For example,
            // 3000 ms ago gives 3000 <= 4000 and skips all setup. A missing file reports
            // lastModified 0, so the difference is huge and startup continues.
            return;
        }

        StringDefaults.empty = getApplicationContext().getPackageName();
        // Installed before any other setup so that failures later in onCreate reach CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        RxJavaPlugins.setErrorHandler(VoiceSocialApplication::onUndeliverableError);
        // These registrations must come before any ServiceLocator.get(AppConfig.class), which
        // happens later in this method and in initSdks.
        ServiceLocator.register(AppConfig.class, AppSettings.getInstance());
        ServiceLocator.register(NavigationHandler.class, ActivityNavigator.getInstance());
        MMKV.initialize(this);

        File httpCacheDir = new File(getCacheDir(), "http");
        // 128 * 1024 * 1024 = 134,217,728 bytes.
        long httpCacheSize = 128 * 1024 * 1024; // 128 MiB
        try {
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            // A failed install is only logged, and the app continues without an HTTP response
            // cache.
            Log.w(TAG, "HttpResponseCache.install exception!", e);
        }

        keepalive.KeepAliveManager.Companion.getInstance().init(this);
        ServiceLocator.register(PermissionManager.class, app.permission2.PermissionManager.getInstance());
        appinit.ApplicationBinder.getInstance().attach(this);
        AgoraRtcManager agoraRtcManager = AgoraRtcManager.getInstance();
        agoraRtcManager.initAppId(ServiceLocator.get(AppConfig.class).getLocalConfig().getAgora().getAppId());
        // The initializer receives its modules before the subscriber index is registered, and the
        // order is kept.
        AppInitializer.getInstance().initialize(Collections.singletonList(AppPreloader.getInstance()), agoraRtcManager, ImMessageManager.getInstance(), null);
        AppInitializer.getInstance().registerIndex(new AppSubscriberIndex());
        OfflinePushManager.getInstance().init();
        ServiceRegistry.getInstance().registerAll();
        audio.VoiceRecorder.getInstance().init(com.blankj.utilcode.util.Utils.getApp(), false);
        audio.VoiceRecorder.getInstance().setFormat(com.zlw.main.recorderlib.recorder.RecordConfig.RecordFormat.MP3);
        // setSampleRate changes the recorder's current config, which is then written back, giving
        // 44100 Hz MP3 recordings stored in the record directory.
        audio.VoiceRecorder.getInstance().setConfig(audio.VoiceRecorder.getInstance().getConfig().setSampleRate(44100));
        audio.VoiceRecorder.getInstance().setRecordDir(StoragePaths.getRecordDir());
        // The registration subscriber is set up only when tracking is enabled in the local config.
        if (ServiceLocator.get(AppConfig.class).getLocalConfig().getTrackingIO().isEnable()) {
            RegisterSubscriber.getInstance().init();
        }
        // 初始化 Notice管理器
        NoticeManager.getInstance();
        // 初始化 世界聊天管理器
        WorldChatManager.getInstance();

        // Each of these getInstance calls only creates the instance here at startup, and the
        // result is discarded.
        TopMessageManager.getInstance();
        MessageNotifier.getInstance();
        RechargeGuard.getInstance();
        // 实名认证弹窗
        CertifyDialogManager.getInstance();
        // App 更新监听
        AppUpgradeManager.getInstance();
        // 自动招呼
        AutoGreetDialogManager.getInstance();
        CallNotificationManager.getInstance();
        NotificationChannelManager.getInstance();
        // IM 限制监听
        ImLimitedSubscriber.getInstance();
        SubscriberRegistrar.init();
        // 初始化登录登出监听
        LoginController.getInstance();
        // Each registered object receives activity lifecycle callbacks for every activity in the
        // process.
        registerActivityLifecycleCallbacks(CallDialogManager.getInstance());
        registerActivityLifecycleCallbacks(RecommendVideoCallSubscriber.getInstance());
        registerActivityLifecycleCallbacks(TaskRewardManager.getInstance());// 任务奖励管理器
        registerActivityLifecycleCallbacks(PaySuccessSubscriber.getInstance());// 充值成功监听器
        registerActivityLifecycleCallbacks(UserLevelNotifier.getInstance());// 用户等级通知
        registerActivityLifecycleCallbacks(InvitationRewardSubscriber.getInstance());
        registerActivityLifecycleCallbacks(MedalSubscriber.getInstance());
        registerActivityLifecycleCallbacks(NewUserTaskManager.getInstance());
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());// 生命周期记录
        registerActivityLifecycleCallbacks(IntimacySubscriber.getInstance());// 亲密度监听
        registerActivityLifecycleCallbacks(MqttPromptSubscriber.getInstance());

        // 前后台监听
        com.blankj.utilcode.util.AppUtils.registerAppStatusChangedListener(ForegroundStateListener.getInstance());
        GlideHelper.getInstance().setPlaceholder(R.mipmap.app_tx_moren);
        // If config is not yet ready, this object subscribes to the loader's bus and initSdks is
        // deferred to an event handler.
        if (AppConfigLoader.getInstance().isAppReady()) {
            initSdks();
        } else {
            AppConfigLoader.getInstance().getEventBus().register(this);
        }
        // Registered in every case, unlike the conditional subscription above.
        MqttSessionManager.getInstance().getEventBus().register(this);
        BaseContextHelper.init(getBaseContext());
        appWatcher = new AppMonitor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(IntValueC event) {
        // The user id for exception reports is set only when self info is already available. A
        // null leaves it unchanged.
        SelfInfo.SelfUserInfo selfUserInfo = SelfRepository.getInstance().getSelfInfo();
        if (selfUserInfo != null) {
            ServiceLocator.get(ExceptionReporter.class).setUserId(String.valueOf(selfUserInfo.getUserId()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue loginEntity) {
        String msg = null;
        // Codes 1 and 2 produce the outdated-login message. For example, index 2 sets msg and
        // passes it to ErrorConsumer. Codes 0 and 3 are silent. Any other code, such as 5, is
        // logged and shows nothing, because msg stays null.
        switch (loginEntity.getIndex()) {
            case 1:
            case 2:
                msg = getString(R.string.app_login_tip_outdated);
                break;
            case 0:
            case 3:
                break;
            default:
                AppUtils.logError(
                        "unknown code: " + loginEntity.getIndex());
                break;
        }
        if (msg != null) {
            ServiceLocator.get(ErrorConsumer.class).accept(msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyAgreed(Placeholder event) {
        // Runs the same SDK setup that onCreate would have run if config had already been ready.
        initSdks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysCozyNotice(SysCozyNoticeNotifyWrapper wrapper) {
        // A null or empty item list shows no dialog.
        if (wrapper.getItems() == null || wrapper.getItems().isEmpty()) {
            return;
        }

        // Shown over whatever activity is on top, on the main thread as the subscription requires.
        SysCozyNoticeDialog dialog = new SysCozyNoticeDialog(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), wrapper);
        dialog.show();
    }
}
