/*
 * Loads and caches app configuration, wraps assorted backend calls, and re-posts change events
 * from the config holders on its own event bus. Each config kind follows one pattern: a getCached*
 * method reads the holder, a fetch* method requests from the server and stores the result in that
 * holder, and a get* method returns the cached value or falls back to fetching. loadAllConfigs
 * first makes sure all four configs are present, then waits on every registered host's
 * shouldShowPrivacy. Update checking refreshes the server config, then asks the update host for
 * Android version info and reports whether an install is due; downloadApk and installApk carry out
 * the rest.
 */
package app.peltelor.repository;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.evdarex.centralhub.services.config.beans.AndroidBean;
import com.evdarex.centralhub.services.config.beans.ServerConfigBean;
import com.evdarex.datacenter.http.modules.base.base.common.beans.ActivateBean;
import com.evdarex.datacenter.http.modules.base.base.common.beans.BannersBean;
import com.evdarex.datacenter.http.modules.base.base.common.beans.CaptchaBean;
import com.evdarex.datacenter.http.modules.base.base.common.beans.CloseStateBean;
import com.evdarex.datacenter.http.modules.base.base.common.beans.LoginParam;
import com.evdarex.datacenter.http.modules.base.base.common.beans.SmsTzBean;
import com.evdarex.datacenter.http.modules.base.base.common.beans.WxPriceBean;
import com.evdarex.datacenter.http.modules.base.user.privilege.beans.ConfigsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.VerifyBean;
import com.evdarex.datacenter.proxy.beans.ProvinceCityBean;
import com.evdarex.datacenter.proxy.beans.SelfInfo;

import java.util.List;

import app.http.NetworkManager;
import app.http.ProgressResponseBody;
import app.download.FileDownloader;
import app.bootstrap2.AppInitializer;
import app.bootstrap2.EventBusHost;
import app.event.Placeholder;
import app.event.ConfigResult;
import app.event.ConfigsEvent;
import app.event.ServerConfigEvent;
import app.cache2.ApiConfigHolder;
import app.cache2.AppInfoHolder;
import app.cache2.CharmLevelConfigHolder;
import app.cache2.LevelConfigHolder;
import app.cache2.PrivilegeConfigManager;
import app.cache2.ProvinceCityManager;
import app.cache2.ServerConfigStore;
import app.cache2.TeenPasswordStore;
import app.model.tie.TieInfo;
import app.common.util.StringDefaults;
import app.common.util.FilePermissions;

import api.base.BaseApi;
import charm.CharmApi;
import app.level.LevelConfigApi;
import privilege.PrivilegeConfigApi;
import locator.ServiceLocator;
import downloadapi.DownloadApi;
import app.config.AppConfig;
import functions.ActionUtil;
import app.dispatch.DispatchProvider;
import schedulers.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import response.ApiResponse;

import org.greenrobot.eventbus.Subscribe;

public  class AppConfigLoader extends BaseEventHub{

    /**
     * Created lazily by getInstance. It is volatile so that the double-checked locking there
     * publishes a fully constructed object to other threads.
     */
    public static volatile AppConfigLoader instance;
    public static final String TAG = "G0VxUTU";

    public AppConfigLoader() {
        ServerConfigStore.getInstance().getEventBus().register(this);
        ApiConfigHolder.getInstance().getEventBus().register(this);
        PrivilegeConfigManager.getInstance().getEventBus().register(this);
        LevelConfigHolder.getInstance().getEventBus().register(this);
        CharmLevelConfigHolder.getInstance().getEventBus().register(this);
    }

    /**
     * The outer check skips the lock once the instance exists. The second check inside the lock
     * stops two threads that both saw null from each constructing one.
     */
    public static AppConfigLoader getInstance() {
        if (instance == null) {
            synchronized (AppConfigLoader.class) {
                if (instance == null) {
                    instance = new AppConfigLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Same result as getInstance; calling it forces construction, and with it the bus
     * registrations.
     */
    public static AppConfigLoader initInstance() {
        return getInstance();
    }

    /**
     * Emits TRUE only after fetchAllConfigs succeeds and then every registered host's
     * shouldShowPrivacy Single succeeds. The hosts' own boolean values are ignored, and any
     * failure propagates as an error.
     */
    public  Single<Boolean> loadAllConfigs(){
        return fetchAllConfigs()
                .flatMap(aBoolean -> {
                    List<EventBusHost> baseBaseApps = AppInitializer.getInstance().getBaseApps();
                    // With no hosts there is nothing to wait for, so the chain finishes with TRUE.
                    if (baseBaseApps == null || baseBaseApps.size() == 0) {
                        return Single.just(Boolean.TRUE);
                    }
                    // Chains the hosts pairwise with zipWith. For example, hosts A, B and C give
                    // A.zipWith(B).zipWith(C), which succeeds only when all three succeed and
                    // always maps to TRUE.
                    Single<Boolean> promise = null;
                    for (EventBusHost app : baseBaseApps) {
                        if (promise == null) {
                            promise = app.shouldShowPrivacy();
                        } else {
                            promise = promise.zipWith(app.shouldShowPrivacy(),
                                    (success, aBoolean1) -> Boolean.TRUE);
                        }
                    }
                    return promise;
                });
    }

    /**
     * For each config that is already cached, this starts a background refresh whose value is
     * dropped and whose error is only logged; these refreshes are not part of the returned Single.
     * The returned Single zips the four get* calls, so it succeeds once all four configs are
     * available and fails if any needed fetch fails.
     */
    @SuppressLint("CheckResult")
    public final Single<Boolean> fetchAllConfigs() {
        // Cached already: refresh it on the side. The matching get* call below then returns a
        // cached copy without waiting for this request.
        if (ApiConfigHolder.getInstance().getConfig() != null) {
            fetchConfig().subscribe(
                    ActionUtil.emptyConsumer(),
                    throwable -> Log.e(TAG, "getApiConfig exception", throwable));
        }
        if (PrivilegeConfigManager.getInstance().getConfig() != null) {
            fetchPrivilegeConfig().subscribe(
                    ActionUtil.emptyConsumer(),
                    throwable -> Log.e(TAG, "getPrivilegeConfigFromServer exception", throwable));
        }
        if (LevelConfigHolder.getInstance().getConfig() != null) {
            fetchLevelConfig().subscribe(
                    ActionUtil.emptyConsumer(),
                    throwable -> Log.e(TAG, "getLevelConfigFromServer exception", throwable));
        }

        if (CharmLevelConfigHolder.getInstance().getConfig() != null) {
            fetchCharmLevelConfig().subscribe(
                    ActionUtil.emptyConsumer(),
                    throwable -> Log.e(TAG, "getCharmLevelConfigFromServer exception", throwable));
        }

        // The zipped values are discarded. They matter only for their side effect of filling the
        // holders, so the result is true whenever all four succeed.
        return Single.zip(getConfig(), getPrivilegeConfig(), getLevelConfig(), getCharmLevelConfig(),
                (configBean, configsBean, configsBean2, configsBean3) -> true)
                .subscribeOn(DispatchProvider.getDefaultDispatcher());
    }

    /**
     * Returns a nested Single. The outer one refreshes the server config and yields, on the main
     * thread, an unsubscribed inner Single that queries update info; the caller must subscribe to
     * the inner one before any update request happens. A cached server config must exist, since
     * its data is read first.
     */
    public  Single<Single<ApiResponse<AndroidBean>>> checkForUpdate(AppConfig appConfig){
        ServerConfigBean serverConfig = getServerConfig();
        Log.d("\u4e3b\u9875", "\u5f00\u59cb\u68c0\u67e5\u7248\u672c----5555--->" + serverConfig.toString());
        // Sets the base URL from the cached config first, so requests made before the refresh
        // completes go to the cached API server.
        NetworkManager.getInstance().setBaseUrl(serverConfig.getData().getApiServer());
        // If the refresh fails, the cached config is used in its place, so the update query still
        // runs against the last known hosts.
        return fetchServerConfig(appConfig)
                .onErrorReturn(throwable -> serverConfig).observeOn(SchedulerProvider.mainThread())
                .map(serverConfigBean -> {
                    Single<ApiResponse<AndroidBean>> promise = requestUpdateInfo(appConfig, serverConfigBean);
                    return promise;
                });
    }

    /**
     * Builds the query URL as host plus path, appending ?userId= only when a self user is known.
     * For example, host "H", path "/u" and user 42 give "H/u?userId=42", while no user gives
     * "H/u".
     */
    private Single<ApiResponse<AndroidBean>> requestUpdateInfo(AppConfig appConfig, ServerConfigBean serverConfig) {
        String url = serverConfig.getData().getUpdateUrl();
        String host = serverConfig.getData().getUpdateHost();
        SelfInfo.SelfUserInfo selfInfo = SelfRepository.getInstance().getSelfInfo();
        // On success the base URL is set again to the API server of the config in use, which may
        // be the freshly downloaded one.
        Single<AndroidBean> promise = fetchAndroidInfo(selfInfo == null ? host + url : host + url + "?userId=" + selfInfo.getUserId(), appConfig)
                .observeOn(SchedulerProvider.mainThread())
                .onErrorReturn(throwable -> null)
                .doOnSuccess(value -> {
                    NetworkManager.getInstance().setBaseUrl(serverConfig.getData().getApiServer());
                });

        return promise.map(data -> {
            // No version data means there is nothing to offer, so the result is an empty response.
            if (data == null) {
                Log.d("\u7248\u672c", "\u83b7\u5f97\u7684\u7248\u672c\u4fe1\u606f\u4e3a\u7a7a\uff01");
                return ApiResponse.empty();
            }else{
                Log.d("\u7248\u672c\u5bf9\u6bd4", "\u672c\u5730:" + AppUtils.getAppVersionCode() + " \u7ebf\u4e0a:" + data.getVersionCode());
                // An update is offered when the server version code is higher, or when the server
                // names a non-empty package that differs from this app's. For example, local 120
                // against server 121 gives success; local 121 against server 121 with the same or
                // a blank package gives empty.
                if (AppUtils.getAppVersionCode() < data.getVersionCode() || (!TextUtils.isEmpty(data.getApkPackage()) && !AppUtils.getAppPackageName().equals(data.getApkPackage()))) {
                    return ApiResponse.success(data);
                }else{
                    return ApiResponse.empty();
                }
            }

        });
    }

    /**
     * Returns true when no token is stored, or when the given one equals the stored one, which is
     * then cleared. A mismatch keeps the token and returns false. token must be non-null whenever
     * a token is stored, because equals is called on it.
     */
    public  boolean revokeTokenIfMatches(String token){
        if (!hasToken()) {
            return true;
        }
        if (token.equals(TeenPasswordStore.getInstance().getTeenPassword())) {
            TeenPasswordStore.getInstance().setTeenPassword(null);
            return true;
        }
        return false;
    }


    /**
     * Wraps the callback-based download in a Single that emits the saved file path and fails with
     * the download's error.
     */
    public  Single<String> downloadApk(String url,
                                                      ProgressResponseBody.ProgressListener listener){
        return Single.<String>create(resultCallback -> downloadFile(url,listener,resultCallback)).subscribeOn(SchedulerProvider.mainThread());
    }

    private void downloadFile(String url, ProgressResponseBody.ProgressListener listener, SingleEmitter<String> resultCallback) {
        ServiceLocator.get(DownloadApi.class).enqueueWithoutSubdir(
                url,
                6,
                false,
                (task, progress, total) -> {
                    // The listener is optional, and progress stops reaching it once the subscriber
                    // has disposed.
                    if (!resultCallback.isDisposed() && listener != null) {
                        listener.onProgress(progress, total);
                    }
                },
                new DownloadApi.DownloadListener() {
                    @Override
                    public void onSuccess(DownloadApi downloadTask, String path) {
                        resultCallback.onSuccess(path);
                    }

                    @Override
                    public void onError(DownloadApi downloadTask, Throwable throwable) {
                        resultCallback.onError(throwable);
                    }
                });
    }


    public ConfigBean getCachedConfig() {
        return ApiConfigHolder.getInstance().getConfig();
    }

    /**
     * Stores the API config in ApiConfigHolder on the main thread before emitting it. The holder
     * changes only on success.
     */
    public Single<ConfigBean> fetchConfig() {
        return app.base.BaseApi.getConfig()
                .observeOn(SchedulerProvider.mainThread())
                .map(configBean -> {
                    ApiConfigHolder.getInstance().setConfig(configBean);
                    return configBean;
                });
    }

    /**
     * Cache-first: when a config is held, no request is made and the returned Single does not
     * refresh it.
     */
    public Single<ConfigBean> getConfig() {
        ConfigBean cached = getCachedConfig();
        if (cached == null) {
            return fetchConfig();
        }
        return Single.just(cached);
    }

    public Single<BannersBean> fetchBanners(int pos) {
        return BaseApi.getBanners(pos);
    }

    public Single<CaptchaBean> fetchCaptcha() {
        return BaseApi.getCaptcha();
    }

    public com.evdarex.datacenter.http.modules.business.peltelor.user.charmLevel.beans.ConfigsBean getCachedCharmLevelConfig() {
        return CharmLevelConfigHolder.getInstance().getConfig();
    }

    /**
     * Same store-then-emit pattern as fetchConfig, writing to CharmLevelConfigHolder on the main
     * thread.
     */
    public Single<com.evdarex.datacenter.http.modules.business.peltelor.user.charmLevel.beans.ConfigsBean> fetchCharmLevelConfig() {
        return CharmApi.fetchCharmConfigs()
                .observeOn(SchedulerProvider.mainThread())
                .map(configsBean -> {
                    CharmLevelConfigHolder.getInstance().setConfig(configsBean);
                    return configsBean;
                });
    }

    public Single<com.evdarex.datacenter.http.modules.business.peltelor.user.charmLevel.beans.ConfigsBean> getCharmLevelConfig() {
        com.evdarex.datacenter.http.modules.business.peltelor.user.charmLevel.beans.ConfigsBean cached = getCachedCharmLevelConfig();
        if (cached == null) {
            return fetchCharmLevelConfig();
        }
        return Single.just(cached);
    }


    public com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean getCachedLevelConfig() {
        return LevelConfigHolder.getInstance().getConfig();
    }

    /**
     * Writes the level config into LevelConfigHolder on the main thread before emitting it.
     */
    public Single<com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean> fetchLevelConfig() {
        return LevelConfigApi.listConfigs()
                .observeOn(SchedulerProvider.mainThread())
                .map(configsBean -> {
                    LevelConfigHolder.getInstance().setConfig(configsBean);
                    return configsBean;
                });
    }

    public Single<com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean> getLevelConfig() {
        com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean cached = getCachedLevelConfig();
        if (cached == null) {
            return fetchLevelConfig();
        }
        return Single.just(cached);
    }



    public ConfigsBean getCachedPrivilegeConfig() {
        return PrivilegeConfigManager.getInstance().getConfig();
    }

    /**
     * No observeOn is applied here, so PrivilegeConfigManager is written on whatever thread the
     * API emits on.
     */
    public Single<ConfigsBean> fetchPrivilegeConfig() {
        return PrivilegeConfigApi.listConfigs().map(configsBean -> {
            PrivilegeConfigManager.getInstance().setConfig(configsBean);
            return configsBean;
        });
    }

    public Single<ConfigsBean> getPrivilegeConfig() {
        ConfigsBean cached = getCachedPrivilegeConfig();
        if (cached == null) {
            return fetchPrivilegeConfig();
        }
        return Single.just(cached);
    }



    /**
     * Read straight from ProvinceCityManager; no request is made here.
     */
    public List<ProvinceCityBean> getProvinceCities() {
        return ProvinceCityManager.getInstance().getProvinceCities();
    }


    public ServerConfigBean getServerConfig() {
        return ServerConfigStore.getInstance().getConfig();
    }

    /**
     * Stores the downloaded server config in ServerConfigStore on the main thread. checkForUpdate
     * relies on this to replace the cached copy.
     */
    public Single<ServerConfigBean> fetchServerConfig(AppConfig appConfig) {
        return FileDownloader.fetchServerConfig(appConfig)
                .observeOn(SchedulerProvider.mainThread())
                .map(serverConfigBean -> {
                    ServerConfigStore.getInstance().setConfig(serverConfigBean);
                    return serverConfigBean;
                });
    }

    /**
     * Delegates to NetworkManager's server time.
     */
    public long getCachedTimestamp() {
        return NetworkManager.getInstance().getServerTime();
    }

    /**
     * The three handlers re-post holder events unchanged on this hub's bus, so its subscribers
     * receive them without registering with each holder.
     */
    @Subscribe
    public void onServerConfigChanged(ServerConfigEvent serverConfigEvent) {
        getEventBus().post(serverConfigEvent);
    }

    @Subscribe
    public void onApiConfigChanged(ConfigResult configResult) {
        getEventBus().post(configResult);
    }

    @Subscribe
    public void onPrivilegeConfigChanged(ConfigsEvent configsEvent) {
        getEventBus().post(configsEvent);
    }


    public Single<SmsTzBean> fetchSmsConfig(){
        return BaseApi.getSmsNotification();
    }

    public Single<TieInfo> fetchProtocol(){
        return BaseApi.getTie();
    }

    /**
     * The identity map only follows the thread switch; the bean passes through unchanged.
     */
    public Single<AndroidBean> fetchAndroidInfo(String url, AppConfig appConfig){
        return FileDownloader.fetchAndroidConfig(url, appConfig).observeOn(SchedulerProvider.mainThread())
                .map(androidBean -> androidBean);
    }

    public Single<CloseStateBean> getCloseState(LoginParam param){
        return BaseApi.closeState(param);
    }

    /**
     * Sends an empty first argument, the captcha values, and the channel code from the AppConfig
     * registered in ServiceLocator.
     */
    public Single<VerifyBean> verifyCaptcha(String openId, String ticket, String randstr){
        return app.base.BaseApi.verifyPhone(
                StringDefaults.empty,
                openId,
                ticket,
                randstr,
                ServiceLocator.get(AppConfig.class).getChannel().getChannelCode()
        );
    }

    public Single<WxPriceBean> fetchWxPrice(){
        return BaseApi.getWxPrice();
    }


    /**
     * Sets mode 755 on the file, then installs at once if the app is in the foreground. Otherwise
     * the Single stays pending until the app next comes to the foreground. It emits true once
     * installApp has been called, not when installation finishes.
     */
    public Single<Boolean> installApk(String path) {
        FilePermissions.changeFileMode(755, path);
        Single<Boolean> promise;
        if (AppUtils.isAppForeground()) {
            AppUtils.installApp(path);
            promise = Single.just(true);
        } else {
            promise = Single.<Boolean>create(resultCallback -> runWhenForeground(path, resultCallback))
                    .subscribeOn(SchedulerProvider.mainThread());
        }
        return promise;
    }

    // Installs once the app comes to the foreground, then stops listening.
    private void runWhenForeground(String path, SingleEmitter<Boolean> resultCallback) {
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                // Unregistering first means a later foreground event cannot start a second install
                // or emit a second time.
                AppUtils.unregisterAppStatusChangedListener(this);
                AppUtils.installApp(path);
                resultCallback.onSuccess(true);
            }

            @Override
            public void onBackground(Activity activity) {
            }
        });
    }

    /**
     * Readiness is only the stored flag in AppInfoHolder; isPrivacyAgreed reads it and logout
     * writes it.
     */
    public boolean isAppReady() {
        return AppInfoHolder.getInstance().isFlagFour();
    }

    // The privacy agreement is what makes the app ready (the start code waits for it the same way).
    public boolean isPrivacyAgreed() {
        return isAppReady();
    }



    /**
     * A non-null stored teen password counts as a token. saveToken and revokeTokenIfMatches use
     * this as the set or unset state.
     */
    public boolean hasToken() {
        return TeenPasswordStore.getInstance().getTeenPassword() != null;
    }

    /**
     * Refuses to overwrite: when a value is already stored, it is kept and false is returned.
     */
    public boolean saveToken(String teenPassword) {
        if (hasToken()) {
            return false;
        }
        TeenPasswordStore.getInstance().setTeenPassword(teenPassword);
        return true;
    }

    public Single<SmsTzBean> fetchSmsTz(Long userId){
        return BaseApi.sendSmsNotification(userId);
    }

    /**
     * 退出
     */
    public  void logout(){
        // The flag is set before the post, so handlers of the Placeholder event already see
        // isAppReady() return true. Third-party initialisation then runs with a null argument.
        AppInfoHolder.getInstance().setFlagFour(true);
        getEventBus().post(new Placeholder());
        AppInitializer.getInstance().initThirdPartyAfterPrivacy(null);
    }

    /**
     * Passed straight through from BaseApi with no caching or thread switch.
     */
    public  Single<ApiResponse<ActivateBean>> fetchActivateState(){
        return BaseApi.activate();
    }
}
