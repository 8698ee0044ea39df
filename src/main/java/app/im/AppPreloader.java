/*
 * Prepares the app's configuration caches and signs the IM client in and out, returning each step
 * as a Single<Boolean> from the overridden EventBusHost methods. Construction registers
 * ChatMessageManager and a connection listener that turns forced-offline and expired-session
 * callbacks into posted events. shouldShowPrivacy refreshes configs that are already cached in the
 * background, then zips eight config sources into a single true result. isPrivacyAgreed and
 * needsInit both put their work on the shared loader queue: the first fetches login info and
 * registers the IM handler, the second unregisters it, and each task runs the queue's runnable
 * when it ends.
 */
package app.im;

import android.annotation.SuppressLint;

import com.evdarex.datacenter.http.modules.business.im.iminfo.beans.LoginInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.DicsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.common.beans.StickersBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean;

import app.bootstrap2.EventBusHost;
import app.resources2.MessageApi;

import app.chat.ChatMessageManager;

import listener.ConversationListener;
import messaging.MessageRegistry;
import app.chat.base.MessageLoadCallback;

import locator.ServiceLocator;
import logging.Logger;

import neg0.TaskQueue;

import app.dispatch.DispatchProvider;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

import schedulers.SchedulerProvider;

import functions.ActionUtil;

import app.peltelor.repository.AutoGreetManager;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.ShopDataRepository;
import app.peltelor.repository.UserListBuilder;

/**
 * app初始化和数据缓存
 */
public final class AppPreloader extends EventBusHost {
    public static final String TAG = AppPreloader.class.getSimpleName();

    public static AppPreloader instance;

    /**
     * Creates the shared instance lazily on the first call and returns that same object
     * afterwards; the constructor is still public, and each object built with it registers its own
     * listener.
     */
    public static AppPreloader getInstance() {
        if (instance == null) {
            instance = new AppPreloader();
        }
        return instance;
    }

    /**
     * The login and logout paths share this queue: each enqueues a task that receives a Runnable
     * and runs it once its Single has ended.
     */
    public final TaskQueue loader = new TaskQueue();

    public AppPreloader() {

        MessageRegistry.get().register(ChatMessageManager.getInstance());

        // Each callback first runs the ConversationListener default, then posts event 2 for a
        // forced offline and event 1 for an expired session.
        MessageApi.addListener(new ConversationListener() {
            @Override
            public void onForcedOffline() {
                super.onForcedOffline();
                postEvent(2);
            }

            @Override
            public void onSessionExpired() {
                super.onSessionExpired();
                postEvent(1);
            }
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public Single<Boolean> shouldShowPrivacy() {
        // 先获取缓存的配置，如果没有缓存，则不用单独去获取;而最新的配置可以延后加载使用
        if (ShopDataRepository.getInstance().getCachedConfig() !=null){
            // The config is refreshed only when a cached value exists. The result is not awaited,
            // errors are only logged through the matching handler below, and the returned
            // disposable is dropped, which the CheckResult suppression allows.
            ShopDataRepository.getInstance().fetchLatestConfig().subscribe(ActionUtil.get(),AppPreloader::onConfigError);
        }
        if (ShopDataRepository.getInstance().getCachedRoomConfig() !=null){
            ShopDataRepository.getInstance().fetchRoomConfig().subscribe(ActionUtil.get(),AppPreloader::onRoomConfigError);
        }
        if (UserListBuilder.initInstance().getDicsConfig() !=null){
            UserListBuilder.initInstance().fetchDicsConfig().subscribe(ActionUtil.get(),AppPreloader::onDicsError);
        }
        if (UserListBuilder.initInstance().getMedalConfig() !=null){
            UserListBuilder.initInstance().fetchMedalConfig().subscribe(ActionUtil.get(),AppPreloader::onMedalConfigError);
        }
        if (UserListBuilder.initInstance().getIntimacyLevelConfig() !=null){
            UserListBuilder.initInstance().fetchIntimacyLevelConfig().subscribe(ActionUtil.get(),AppPreloader::onIntimacyConfigError);
        }
        if (UserListBuilder.initInstance().getCachedStickers() !=null){
            UserListBuilder.initInstance().loadStickers().subscribe(ActionUtil.get(),AppPreloader::onStickerSetsError);
        }
        if (UserListBuilder.initInstance().getLevelConfig() !=null){
            UserListBuilder.initInstance().fetchLevelConfig().subscribe(ActionUtil.get(),AppPreloader::onFamilyConfigError);
        }
        if (AutoGreetManager.getInstance().getCachedConfig() !=null){
            AutoGreetManager.getInstance().fetchConfig().subscribe(ActionUtil.get(),AppPreloader::onGreetConfigError);
        }
        // Zip waits for all eight sources and fails on the first error, so the returned Single
        // emits true only when every source succeeds; subscription happens on the default
        // dispatcher.
        return Single.zip(
            ShopDataRepository.getInstance().fetchShopConfig(),
            ShopDataRepository.getInstance().getRoomConfig(),
            UserListBuilder.initInstance().getDicsConfigOrFetch(),
            UserListBuilder.initInstance().getMedalConfigOrFetch(),
            UserListBuilder.initInstance().getIntimacyLevelConfigOrFetch(),
            UserListBuilder.initInstance().getStickers(),
            UserListBuilder.initInstance().getLevelConfigOrFetch(),
            AutoGreetManager.getInstance().getConfig(),
            AppPreloader::combineConfigs).subscribeOn(DispatchProvider.getDefaultDispatcher());

    }

    /**
     * Each of these handlers only logs the failure under TAG with the refresh name; the throws
     * clause lets them serve as RxJava error consumers.
     */
    public static void onConfigError(Throwable e) throws Exception {
        ServiceLocator.get(Logger.class).e(TAG, "getConfigFromServer exception", e);
    }
    public static void onRoomConfigError(Throwable e) throws Exception {
        ServiceLocator.get(Logger.class).e(TAG, "getRoomConfigFromServer exception", e);
    }
    public static void onDicsError(Throwable e) throws Exception {
        ServiceLocator.get(Logger.class).e(TAG, "getDicsFromServer exception", e);
    }
    public static void onMedalConfigError(Throwable e) throws Exception {
        ServiceLocator.get(Logger.class).e(TAG, "getMedalConfigFromServer exception", e);
    }
    public static void onIntimacyConfigError(Throwable e) throws Exception {
        ServiceLocator.get(Logger.class).e(TAG, "getIntimacyLevelConfigFromServer exception", e);
    }
    public static void onStickerSetsError(Throwable e) throws Exception {
        ServiceLocator.get(Logger.class).e(TAG, "getStickerSetsFromServer exception", e);
    }
    public static void onFamilyConfigError(Throwable e) throws Exception {
        ServiceLocator.get(Logger.class).e(TAG, "getFamilyLevelConfigFromServer exception", e);
    }
    public static void onGreetConfigError(Throwable e) throws Exception {
        ServiceLocator.get(Logger.class).e(TAG, "getGreetConfigFromServer exception", e);
    }

    /**
     * Ignores all eight values and returns true. It only gives Single.zip a combiner with the
     * right number of parameters, so the zip reports success or failure and carries no data.
     */
    public static Boolean combineConfigs(
        ConfigBean configBean,
        com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean lantaRenConfig,
        DicsBean dicsBean,
        com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean medalConfig,
        LevelConfigBean levelConfig,
        StickersBean stickersBean,
        com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.LevelConfigBean familyLevelConfig,
        com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.ConfigBean greetConfig) throws Exception {
        return true;
    }

    @Override
    public Single<Boolean> isPrivacyAgreed() {
        // Nothing runs until subscription; then startConfigLoad puts the login on the loader.
        return Single.<Boolean>create(this::startConfigLoad).subscribeOn(SchedulerProvider.get());
    }

    private void startConfigLoad(SingleEmitter callback) throws Exception {
        loader.enqueue(runnable -> dispatchConfigResult(callback, runnable));
    }

    /**
     * The emitter passed in comes from isPrivacyAgreed. doFinally runs the queue's runnable on
     * success, error or dispose, so the runnable runs whatever the login outcome.
     */
    private void dispatchConfigResult(SingleEmitter callback, Runnable runnable) {
        getLoginTask()
            .observeOn(SchedulerProvider.get())
            .doFinally(runnable::run)
            .subscribe(callback::onSuccess, callback::onError);
    }

    /**
     * Registers the IM handler with the chat id and password from the login info. On failure only
     * the error text is kept, wrapped in a plain Exception, and the key and errorCode are dropped;
     * on success the emitter gets true.
     */
    private void loginIm(LoginInfoBean loginInfoBean, SingleEmitter callback) throws Exception {
        MessageApi.registerHandler(
            loginInfoBean.getChatId(),
            loginInfoBean.getPassword(),
            new MessageLoadCallback() {
                @Override
                public void onError(String key, int errorCode, String error) {
                    callback.onError(new Exception(error));
                }

                @Override
                public void onSuccess(Object object) {
                    callback.onSuccess(true);
                }
            });
    }

    @Override
    public Single<Boolean> needsInit() {
        return Single.<Boolean>create(this::startLogoutTask).subscribeOn(SchedulerProvider.get());
    }

    public final Single<Boolean> getLoginTask() {
        // Login info is fetched first, and if that fails the chain ends before any IM call is
        // made.
        return SelfRepository.getInstance().getLoginInfo()
            .flatMap(this::createLoginTask);
    }

    private SingleSource createLoginTask(LoginInfoBean loginInfo) throws Exception {
        return Single.create(callback -> loginIm(loginInfo, callback)).subscribeOn(SchedulerProvider.get());
    }

    public final Single<Boolean> getLogoutTask() {
        // A direct call skips the loader; startLogoutTask is the queued route.
        return Single.<Boolean>create(this::logoutIm).subscribeOn(SchedulerProvider.get());
    }

    private void startLogoutTask(SingleEmitter callback) throws Exception {
        loader.enqueue(runnable -> dispatchLogoutResult(callback, runnable));
    }

    private void dispatchLogoutResult(SingleEmitter callback, Runnable runnable) {
        getLogoutTask()
            .observeOn(SchedulerProvider.get())
            .doFinally(runnable::run)
            .subscribe(callback::onSuccess, callback::onError);
    }

    /**
     * Only the success path calls MessageApi.reset before reporting true. The 6014 path reports
     * true without a reset, and any other code becomes a ServerException carrying that code.
     */
    private void logoutIm(SingleEmitter callback) throws Exception {
        MessageApi.unregisterHandler(new MessageLoadCallback() {
            @Override
            public void onError(String key, int errorCode, String error) {
                // 6014 is treated as an already finished logout
                if (errorCode == 6014) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(new ServerException(errorCode, error));
                }
            }

            @Override
            public void onSuccess(Object object) {
                MessageApi.reset();
                callback.onSuccess(true);
            }
        });
    }

    /**
     * Keeps the numeric error code alongside the message so that subscribers to the logout Single
     * can inspect it.
     */
    public static class ServerException extends Exception {
        public final int code;

        public ServerException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
