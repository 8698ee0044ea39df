/*
 * Sets up the app's shared services at startup and delays the face-recognition SDK until the user
 * accepts the privacy agreement. initialize registers one generated subscriber index both globally
 * and with each EventBusHost, and stores the session controller and dispatcher. It then binds the
 * download and upload implementations in ServiceLocator, creates each repository singleton and
 * hooks four call managers to the event bus. initThirdPartyAfterPrivacy, also reached from the
 * Placeholder event handler, runs ThirdPartyInitTask. That task checks IPv6 on a background
 * thread, installs ZIMFacade on the main thread, raises the static ready flag and notifies the
 * stored InitCallback.
 */
package app.bootstrap2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alipay.face.api.ZIMFacade;
import com.blankj.utilcode.util.Utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.event.Placeholder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

import app.cache.NeteaseSecurity;

import app.peltelor.repository.AutoGreetManager;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.AppRelay;
import app.peltelor.repository.PelteLorCallManager;
import app.peltelor.repository.MatchCallManager;
import app.peltelor.repository.RecommendCallManager;
import app.peltelor.repository.RoomManager;
import app.peltelor.repository.CallOrderManager;
import app.peltelor.repository.MomentManager;
import app.peltelor.repository.NotifyManager;
import app.peltelor.repository.SearchHistoryManager;
import app.cache2.SlotManager;
import app.peltelor.repository.GoodsRepository;
import app.peltelor.repository.UserRepository;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.RoomMatchManager;
import app.peltelor.repository.RoomMatchCloser;
import app.peltelor.repository.ShopDataRepository;
import app.peltelor.repository.RoomGuessManager;
import app.peltelor.repository.SingLikeController;

import app.upload2.UploadService;

import app.common.util.EventBusHolder;
import app.common.util.NetworkUtils;
import app.common.util.SensitiveWordFilter;

import app.upload.FileUploader;

import downloadapi.DownloadApi;

import app.download2.DownloadManager;

import locator.ServiceLocator;

/**
 * 应用初始化入口
 */
public class AppInitializer
{
    /**
     * Created lazily by getInstance; volatile so the double-checked lock there never hands out a
     * half-built object.
     */
    public static volatile AppInitializer instance;
    /**
     * Only ThirdPartyInitTask.onPostExecute sets this to true, through setThirdPartyReady.
     */
    public static boolean thirdPartyReady         = false;

    /**
     * Assigned by initialize; this field and the next three stay null until it runs, and the
     * getters return them as they are.
     */
    public MessageDispatcher sdkCallback;
    public List<EventBusHost> baseApps;
    public InitCallback initCallback;
    public SessionController config;
    /**
     * ConcurrentHashMap rejects null keys and values, so putParam with a null key or val throws
     * NullPointerException.
     */
    public final Map<String, String> params = new ConcurrentHashMap<>();

    public AppInitializer() {
    }

    public interface InitCallback {
        void onReady();
    }

    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    public void registerIndex(SubscriberInfoIndex idx) {
        EventBusHolder.addSubscriberIndex(idx);
    }

    /**
     * Always returns null here.
     */
    public AbstractBase getStartupHook() {
        return null;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public MessageDispatcher getSdkCallback() {
        return sdkCallback;
    }

    public List<EventBusHost> getBaseApps() {
        return baseApps;
    }

    public SessionController getConfig() {
        return config;
    }

    /**
     * 应用初始化入口
     */
    public void initialize(List<EventBusHost> apps, SessionController sessionController, MessageDispatcher callback, AbstractBase startupHook) {
        // The same index object goes to the global holder and to every host. A host's bus only
        // picks it up if it is added before that host first calls getEventBus.
        AppSubscriberIndex appIdx=new AppSubscriberIndex();
        registerIndex(appIdx);
        baseApps = apps;

        config = sessionController;
        sdkCallback = callback;

        // A null or empty list skips the loop, and the global index is still registered.
        if(apps!=null&&apps.size()>0){
            for(EventBusHost item:apps){
                item.addSubscriberIndex(appIdx);
            }
        }

        ServiceLocator.register(DownloadApi.class, DownloadManager.getInstance());
        ServiceLocator.register(FileUploader.class, UploadService.getInstance());

        // ── repositories ──────────────────────────────────────────────────────
        // 启动时依次创建各单例
        AppConfigLoader.getInstance();
        AppRelay.getInstance();
        NotifyManager.getInstance();
        SearchHistoryManager.getInstance();
        SlotManager.getInstance();
        UserRepository.getInstance();
        MqttSessionManager.getInstance();
        RoomMatchManager.getInstance();
        RoomMatchCloser.getInstance();
        ShopDataRepository.getInstance();
        RoomManager.getInstance();
        SingLikeController.getInstance();
        RoomGuessManager.getInstance();
        MomentManager.getInstance();
        AutoGreetManager.getInstance();
        PelteLorCallManager.getInstance();
        MatchCallManager.getInstance();
        RecommendCallManager.getInstance();
        CallOrderManager.getInstance();
        GoodsRepository.getInstance();

        // Runs only after every singleton above exists, so each of these managers is already built
        // when it registers.
        PelteLorCallManager.getInstance().registerEventBus();
        MatchCallManager.getInstance().registerBus();
        RecommendCallManager.getInstance().registerBus();
        CallOrderManager.getInstance().registerBus();

        NeteaseSecurity.getInstance();
        SensitiveWordFilter.getInstance();
    }

    /**
     * 初始化第三方SDK（人脸识别），在用户同意隐私协议后调用。
     */
    public void initThirdPartyAfterPrivacy(InitCallback callback) {
        Log.i("初始化","initThirdAfterPrivacyAgreed ing");
        // Once setup is done the method returns early, and a supplied callback is notified at
        // once.
        if (thirdPartyReady) {
            if (callback != null) {
                callback.onReady();
            }
            return;
        }

        // A later call with a callback overwrites this field, so only the most recent callback is
        // notified when the task finishes.
        if (callback != null) {
            this.initCallback = callback;
        }

        // Each call that gets here while the flag is still false starts a new task.
        // AsyncTask.execute must be called on the main thread, and the task gets the application
        // Context.
        new ThirdPartyInitTask(null).execute(Utils.getApp());
    }

    public void putParam(final String key, String val) {
        this.params.put(key, val);
    }

    public class ThirdPartyInitTask extends AsyncTask<Context, Void, Boolean[]>
    {
        public ThirdPartyInitTask(InitTaskToken token) {
            // The token is not stored; this only delegates to the no-argument constructor.
            this();
        }

        @Override
        public Boolean[] doInBackground(Context... contexts) {
            // execute above passes exactly one Context, so index 0 is the only one read.
            Context ctx = contexts[0];
            boolean hasIpv6     = NetworkUtils.hasIpv6Connectivity(ctx);
            boolean isIpv6Only  = NetworkUtils.isIpv6Only(ctx);

            // Positions matter: index 0 is any IPv6 connectivity and index 1 is IPv6-only, and
            // onPostExecute reads them by these positions.
            return new Boolean[]{hasIpv6, isIpv6Only};
        }

        @Override
        public void onPostExecute(Boolean[] results) {
            super.onPostExecute(results);

            boolean hasIpv6   = results[0];
            boolean onlyIpv6  = results[1];

            // Only hasIpv6 picks the install path: true calls installIPv6 and false calls install.
            if (hasIpv6) {
                ZIMFacade.installIPv6(Utils.getApp());
            } else {
                ZIMFacade.install(Utils.getApp());
            }

            // The flag is set before onReady, so a call to initThirdPartyAfterPrivacy from inside
            // the callback returns early and notifies its own callback at once.
            setThirdPartyReady(true);
            if (getInitCallback(AppInitializer.this) != null) {
                getInitCallback(AppInitializer.this).onReady();
            }
        }

        public ThirdPartyInitTask() {
        }
    }

    /**
     * 隐私协议同意后触发第三方初始化。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyAgreed(Placeholder msg) {
        // Passing null leaves any callback stored by an earlier call in place, so that callback is
        // still notified.
        initThirdPartyAfterPrivacy(null);
    }

    // ======================== 静态访问器 ========================

    public static InitCallback getInitCallback(AppInitializer ai) {
        // ai must not be null; this reads the instance field directly.
        return ai.initCallback;
    }

    public static void setThirdPartyReady(boolean val) {
        thirdPartyReady = val;
    }
}
