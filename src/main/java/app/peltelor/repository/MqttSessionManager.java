/*
 * Runs the signed-in session: each login flow stores a token, then loginWithType loads the
 * profile, opens the per-user database, creates two MQTT clients and subscribes them to topics.
 * Logout and forced logout tear the clients and stored state back down. Two TaskQueues keep this
 * work in order: connectQueue for client creation, disconnect and subscription, and heartbeatQueue
 * for logout runs. Events from the response-parser bus, each app host's bus and each MQTT client's
 * bus are handled here, and most are re-posted on this hub's own bus. MQTT payloads are dispatched
 * by their numeric "type". The loggedIn flag is set by a successful login and cleared by logout,
 * and only that clearing posts the logout event.
 */
package app.peltelor.repository;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.event.BlackOPTEvent;
import com.evdarex.datacenter.http.exceptions.LoginForbiddenException;
import com.evdarex.datacenter.http.modules.base.user.account.beans.CoinNumBean;
import com.evdarex.datacenter.http.modules.base.user.common.beans.MQTTBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.UserInfoBean;
import com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans.IsTokenValidBean;
import com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans.LoginByDypnsBean;
import com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans.LoginByPhoneCodeBean;
import com.evdarex.datacenter.http.modules.base.user.registerAndVerify.beans.LoginByTripartiteBean;
import com.evdarex.datacenter.notify.BaseNotify;
import com.evdarex.datacenter.notify.ClubBeRemovedNotify;
import com.evdarex.datacenter.notify.ClubCreatedNotify;
import com.evdarex.datacenter.notify.ClubDismissedNotify;
import com.evdarex.datacenter.notify.CycleSystemNoticeChangedNotify;
import com.evdarex.datacenter.notify.EggRewardNotify;
import com.evdarex.datacenter.notify.GameBoxCreatedNotify;
import com.evdarex.datacenter.notify.LuckyGiftPondRewardNotify;
import com.evdarex.datacenter.notify.LuckyGiftRewardNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTPromptNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTReportSecurityTokenNotify;
import com.evdarex.datacenter.notify.RoomGiftSentNotify;
import com.evdarex.datacenter.notify.SystemNoticeNotify;
import com.evdarex.datacenter.notify.TokenInvalidNotify;
import com.evdarex.datacenter.notify.UserCharmLevelChangedNotify;
import com.evdarex.datacenter.notify.UserLevelChangedNotify;
import com.evdarex.datacenter.proxy.beans.SelfInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import functions.ActionUtil;

import response.ApiResponse;

import app.bootstrap2.AppInitializer;
import app.bootstrap2.EventBusHost;
import app.bootstrap2.ResourceIds;

import app.cache2.SessionState;
import app.cache2.UserSettingStore;

import app.db.AppDatabase;

import app.services.DeviceInitializer;

import app.error.PopupException;

import app.event.EmptyHolderA;
import app.event.IndexedValue;
import app.event.IntHolderB;
import app.event.IntValueC;
import app.event.LongHolder2;
import app.event.StringPair;
import app.event.NullableBoolean;
import app.event.EmptyHolderF;
import app.event.EmptyHolderG;
import app.event.NullableLong;
import app.event.StringHolder;
import app.event.Marker2;
import app.event.SourceHolder;
import app.event.EmptyHolderB;

import app.download.error.DownloadException;

import app.http.PendingRequest;
import app.http.ResponseParser;

import app.invitation.InvitationApi;

import com.google.gson.Gson;

import locator.ServiceLocator;

import app.mqtt.MqttManager;

import mqttconfig.ObservableFactory;


import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.user.passport.PassportApi;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

import app.common.util.MqttTopics;

import mine.MineApi;

import neg0.AppUtils;
import neg0.TaskQueue;

import schedulers.SchedulerProvider;

import io.reactivex.functions.BiFunction;

public class MqttSessionManager extends BaseEventHub {
    /**
     * Log tag used by most error logs in this class and returned by getTag.
     */
    public static final String TAG = "pGd6Wv";

    /**
     * Set only in markLoggedIn and cleared only in onLoginComplete. Only a true-to-false change
     * posts the logout event, so two logouts in a row post it once.
     */
    public boolean loggedIn = false;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before
     * construction has finished.
     */
    public static volatile MqttSessionManager instance = null;
    /**
     * Receives the system, online, danmu and full-online subscriptions and the heartbeat. Set
     * together with secondaryClient in connectBothClients and cleared together with it on error or
     * disconnect.
     */
    public MqttManager primaryClient;
    /**
     * Receives the user and public-user subscriptions.
     */
    public MqttManager secondaryClient;
    /**
     * Every parsed MQTT payload reaches each listener before the type switch, type 0 included.
     */
    public final List<ResultListener> listeners = new ArrayList<>();
    /**
     * Orders client creation (startUserTask), disconnect (stopUserTask) and topic subscription
     * (subscribeUserTask). Each enqueued task gets a runnable and runs it in doFinally once its
     * Single ends, whether it succeeds or fails.
     */
    public final TaskQueue connectQueue = new TaskQueue();
    /**
     * Holds only the logout runs enqueued by enqueueSend, so overlapping forceLogout calls run one
     * after another.
     */
    public final TaskQueue heartbeatQueue = new TaskQueue();
    /**
     * Last type given to loginWithType: 0 auto, 2 phone password, 3 phone code, 4 third party, 5
     * dypns. loginAfterVerify reuses it.
     */
    public int loginType;


    /**
     * The first check skips the lock once the instance exists, and the second check inside the
     * lock stops two racing threads from each building one.
     */
    public static MqttSessionManager getInstance() {
        if (instance == null) {
            synchronized (MqttSessionManager.class) {
                if (instance == null) {
                    instance = new MqttSessionManager();
                }
            }
        }
        return instance;
    }

    public MqttSessionManager() {
        ResponseParser.bus.register(this);
        List<EventBusHost> list = AppInitializer.getInstance().getBaseApps();
        // A null or empty host list leaves only the response-parser registration.
        if (list != null && list.size() > 0) {
            for (EventBusHost baseApp : list){
                baseApp.getEventBus().register(this);
            }
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Runs sendHeartbeat first after 1 second and then 30 seconds after each run ends. A null
     * client schedules nothing. Each call adds another schedule, and the returned handle is not
     * kept.
     */
    public static void scheduleHeartbeat(MqttManager client, MqttManager.TopicFilter filter) {
        if (client != null) {
            AppUtils.getScheduler().scheduleWithFixedDelay(() -> sendHeartbeat(client, filter), 1, 30, TimeUnit.SECONDS);
        }
    }

    /**
     * Publishes only while connected. After a disconnect the scheduled runs keep firing but send
     * nothing.
     */
    public static void sendHeartbeat(MqttManager client, MqttManager.TopicFilter filter) {
        if (client.isConnected()) {
            TUser user = SelfRepository.getInstance().getSelfUser();
            Map<String, Object> map = new HashMap<>();
            map.put("clientId", client.getClientId());
            // userId is omitted when no self user is cached, so the payload then carries only
            // clientId and timestamp.
            if (user != null) {
                map.put("userId", user.getUserId());
            }
            // Whole seconds, for example 12345678 ms gives 12345.
            map.put("timestamp", System.currentTimeMillis() / 1000);
            // Uses the heartbeat filter's topic and QoS. A failure is only logged and success is
            // ignored, so a missed heartbeat never affects the session.
            client.publish(filter.getFilter(), JSON.toJSONString(map), filter.getQos(), new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {

                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    Log.d(getTag(), "onFailure: 心跳失败");
                }
            });
        }
    }

    /**
     * Not synchronized. onMQTTTNotify iterates over a copy, so a listener added during dispatch is
     * only seen by the next message.
     */
    public void addListener(ResultListener listener) {
        listeners.add(listener);
    }

    public MqttManager getPrimaryClient() {
        return primaryClient;
    }

    // The bus the session's listeners register on.
    public EventBus primaryClient() {
        return getEventBus();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Turns MqttManager's callback-style connect into a Single. observeOn moves downstream work
     * onto the io scheduler.
     */
    public final Single<Boolean> connectClient(MqttManager client, MQTTBean bean, String s, boolean requiresConfirmation) {
        return Single.create((SingleEmitter<Boolean> callback) ->
                        connectMqtt(client, bean, s, requiresConfirmation, callback))
                .observeOn(SchedulerProvider.io());
    }

    /**
     * The password argument is the prefix, a pipe and the token, for example "R|abc" for token
     * "abc". The token and expiry time are also passed on their own.
     */
    private void connectMqtt(MqttManager client, MQTTBean bean, String s, boolean requiresConfirmation, SingleEmitter<Boolean> callback) throws Exception {
        client.connect(bean.getServerUrl(), bean.getPort(), bean.getClientId(), bean.getUsername(), s + "|" + bean.getToken(), requiresConfirmation, bean.getToken(), bean.getExpireTime(), new MqttManager.ConnectListener() {
            @Override
            public void onSuccess() {
                // A successful connect emits true.
                callback.onSuccess(true);
            }

            @Override
            public void onError(int code, String message) {
                Log.e("mqtt", "mqtt连接出错" + message);
                // The code and message from the connect error are carried in a PopupException to
                // whoever subscribed.
                callback.onError(new PopupException(code, message));
            }
        });
    }

    /**
     * Zips the two ObservableFactory sources, built with true and false, into an array.
     * connectBothClients reads its first entry as the primary configuration and its second as the
     * secondary.
     */
    public final Single<Boolean> createClients() {
        if (primaryClient == null && secondaryClient == null) {
            return Single.zip(ObservableFactory.just(true), ObservableFactory.just(false),
                            (first, second) ->
                                    new Object[]{first, second})
                    .observeOn(SchedulerProvider.io())
                    .flatMap(params -> connectBothClients(params));
        }
        // Fails if either client already exists, so a second start never replaces live clients.
        Exception exception = new Exception("User MQTT already exist.");
        return Single.error(exception);
    }

    /**
     * Registers this manager on each new client's bus before connecting, so events raised during
     * connect are already received.
     */
    private SingleSource<Boolean> connectBothClients(Object[] params) throws Exception {
        MQTTBean primaryBean = (MQTTBean) params[0];
        MQTTBean secondaryBean = (MQTTBean) params[1];
        final MqttManager primary = new MqttManager();
        primary.getBus().register(this);
        final MqttManager secondary = new MqttManager();
        secondary.getBus().register(this);
        // Both clients connect at the same time with prefix "R". Only the primary asks for
        // confirmation. The zip waits for both, and one failure fails the whole step.
        return Single.zip(
                        connectClient(primary, primaryBean, "R", true),
                        connectClient(secondary, secondaryBean, "R", false),
                        (first, second) -> true).observeOn(SchedulerProvider.io())
                .map(aBoolean -> {
                    // The fields are assigned only after both connects succeed, so
                    // subscribeBothTask never sees a half-connected pair.
                    primaryClient = primary;
                    secondaryClient = secondary;
                    return aBoolean;
                }).doOnError(throwable -> {
                    // On any failure both clients are unregistered and disconnected and the fields
                    // are cleared, which lets a later createClients start fresh.
                    primaryClient = null;
                    secondaryClient = null;
                    primary.getBus().unregister(MqttSessionManager.this);
                    primary.disconnect();
                    secondary.getBus().unregister(MqttSessionManager.this);
                    secondary.disconnect();
                });
    }

    public final Single<Boolean> disconnectTask() {
        return Single.create(MqttSessionManager.this::disconnectClients).observeOn(SchedulerProvider.io());
    }

    /**
     * Relies on the two fields being set and cleared together, as connectBothClients and this
     * method do. It emits true whether or not anything was connected.
     */
    private void disconnectClients(SingleEmitter<Boolean> callback) throws Exception {
        if (primaryClient != null || secondaryClient != null) {
            primaryClient.getBus().unregister(this);
            primaryClient.disconnect();
            primaryClient = null;
            secondaryClient.getBus().unregister(this);
            secondaryClient.disconnect();
            secondaryClient = null;
            callback.onSuccess(true);
            return;
        }
        callback.onSuccess(true);
    }

    /**
     * Needs both clients. The seven topic sources are zipped in a fixed order that subscribeAll
     * depends on.
     */
    public final Single<Boolean> subscribeBothTask() {
        if (primaryClient != null && secondaryClient != null) {
            return Single.zip(MqttTopics.observeSystemTopic(),
                            MqttTopics.observeUserOnlineTopic(),
                            MqttTopics.observeUserTopic(),
                            MqttTopics.observeDanmuOnlineTopic(),
                            MqttTopics.observeOnlineTopic(),
                            MqttTopics.observePublicUserTopic(),
                            MqttTopics.observeHeartbeatTopic(), (first, second, third, fourth, fifth, sixth, seventh) ->
                                    new Object[]{first, second, third, fourth, fifth, sixth, seventh})
                    .observeOn(SchedulerProvider.io())
                    .map(this::subscribeAll);
        }

        // Subscribing before the clients exist fails instead of waiting.
        Exception exception = new Exception("User MQTT not exist.");
        return Single.error(exception);
    }


    /**
     * The array positions follow the zip order in subscribeBothTask. Changing one means changing
     * the other.
     */
    private Boolean subscribeAll(Object[] filters) throws Exception {
        MqttManager.TopicFilter systemFilter = (MqttManager.TopicFilter) filters[0];
        MqttManager.TopicFilter onlineFilter = (MqttManager.TopicFilter) filters[1];
        MqttManager.TopicFilter userFilter = (MqttManager.TopicFilter) filters[2];
        MqttManager.TopicFilter danmuFilter = (MqttManager.TopicFilter) filters[3];
        MqttManager.TopicFilter fullOnlineFilter = (MqttManager.TopicFilter) filters[4];
        MqttManager.TopicFilter publicFilter = (MqttManager.TopicFilter) filters[5];
        MqttManager.TopicFilter heartbeatFilter = (MqttManager.TopicFilter) filters[6];

        // Subscriptions are sent with no completion listener, so this returns true without waiting
        // for the broker.
        primaryClient.subscribe2(systemFilter, null);
        primaryClient.subscribe2(onlineFilter, null);
        primaryClient.subscribe2(danmuFilter, null);
        primaryClient.subscribe2(fullOnlineFilter, null);
        // Scheduled on every successful subscription run, so repeated subscriptions start more
        // heartbeat loops.
        scheduleHeartbeat(primaryClient, heartbeatFilter);
        secondaryClient.subscribe2(userFilter, null);
        secondaryClient.subscribe2(publicFilter, null);
        return true;
    }

    /**
     * A user-initiated logout: it clears the server token, uses error type 0 and carries no data.
     */
    public Single<Boolean> logout() {
        return forceLogout(true, 0, null);
    }

    /**
     * Builds the logout lazily. The queued run only starts when the returned Single is subscribed.
     */
    public final Single<Boolean> forceLogout(boolean clearToken, int loginErrorType, Object data) {
        return Single.create((SingleEmitter<Boolean> callback) ->
                        enqueueSend(clearToken, loginErrorType, data, callback))
                .observeOn(SchedulerProvider.io());
    }

    private void enqueueSend(boolean clearToken, int loginErrorType, Object data,
                             SingleEmitter<Boolean> callback) throws Exception {
        // Queued on heartbeatQueue, so a second forced logout waits until the first has finished.
        heartbeatQueue.enqueue(runnable -> runSendTask(clearToken, loginErrorType, data, callback, runnable));
    }

    private void runSendTask(boolean clearToken, int loginErrorType, Object data,
                             SingleEmitter<Boolean> callback, Runnable runnable) {
        // The queue is released in doFinally whether the logout succeeds or fails, and the outcome
        // is passed on to the caller's emitter.
        sendMessage(clearToken, loginErrorType, data)
                .subscribeOn(SchedulerProvider.io())
                .doFinally(runnable::run)
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable));
    }

    /**
     * Disconnects the MQTT clients through connectQueue, clears settings and closes the database,
     * optionally logs out on the server, then clears session state. With two hosts the first step
     * is zip(zip(stop, needsInit1), needsInit2), so each host's needsInit runs alongside the
     * disconnect and all must emit before going on.
     */
    public final Single<Boolean> sendMessage(boolean clearToken, int loginErrorType, Object data) {
        Single<Boolean> chain = stopUserTask();
        List<EventBusHost> list = AppInitializer.getInstance().getBaseApps();
        if (list != null && list.size() > 0) {
            for (EventBusHost baseApp : list){
                // The values from the disconnect and each host are dropped, so only completion
                // matters.
                chain = chain.zipWith(baseApp.needsInit(), (BiFunction<Boolean,Boolean,Boolean>) (primary, secondary) -> true);
            }
        }
        return chain.subscribeOn(SchedulerProvider.io())
                .flatMap(ignored -> prepareMqttSession(ignored))
                .subscribeOn(SchedulerProvider.io())
                .flatMap(ignored -> fetchIfNeeded(clearToken, ignored))
                .subscribeOn(SchedulerProvider.io())
                .map(ignored -> onLoginComplete(loginErrorType, data, ignored));
    }

    /**
     * Clears user settings and then closes the per-user database that handleLoginUser opened.
     */
    private static SingleSource<Boolean> prepareMqttSession(Boolean ignored) throws Exception {
        UserSettingStore.getInstance().clearSettings();
        return AppDatabase.getInstance().closeAsync();
    }
    /**
     * Ignores the server logout response, so its content never changes the result.
     */
    private static Boolean alwaysTrue(ApiResponse apiResponse) throws Exception {
        return true;
    }

    /**
     * Turns any server logout error into success, so a failed request still lets the local logout
     * finish.
     */
    private static Boolean alwaysTrueOnError(Throwable throwable) throws Exception {
        return true;
    }
    /**
     * Calls the server logout only when clearToken is set. Token-invalid paths pass false and skip
     * it.
     */
    private static SingleSource<Boolean> fetchIfNeeded(boolean clearToken, Boolean ignored) throws Exception {
        if (clearToken) {
            return PassportApi.logout().map(MqttSessionManager::alwaysTrue).onErrorReturn(MqttSessionManager::alwaysTrueOnError);
        }
        return Single.just(ignored);
    }


    /**
     * Cancels pending requests and clears session state before deciding whether to post.
     * IndexedValue carries the error type (0 logout, 1 token invalid, 3 failed login, or a host's
     * value) and any data.
     */
    private Boolean onLoginComplete(int loginErrorType, Object data, Boolean ignored) throws Exception {
        PendingRequest.cancelAll();
        SessionState.getInstance().clear();
        if (loggedIn) {
            loggedIn = false;
            getBus().post(new IndexedValue(loginErrorType, data));
        }
        return true;
    }


    @SuppressLint("CheckResult")
    public final Single<Boolean> loginWithType(int loginType, boolean isRegister) {
        this.loginType = loginType;
        return fetchUserInfo(isRegister).subscribeOn(SchedulerProvider.io())
                .flatMap(ignored -> combineClientResults(ignored))
                .map(result -> markLoggedIn(loginType, result))
                .doOnSuccess(result -> startUserMqtt(result))
                .onErrorResumeNext(t -> handleLoginError(t));
    }

    /**
     * With no hosts it gives true. With one host that host's Single is returned as is, so its own
     * value, which may be false, becomes the login result. With two or more hosts the zip always
     * gives true.
     */
    private static SingleSource<Boolean> combineClientResults(Boolean ignored) throws Exception {
        List<EventBusHost> list = AppInitializer.getInstance().getBaseApps();
        if (list == null || list.size() == 0) return Single.just(true);
        Single<Boolean> promise = null;
        for (EventBusHost baseApp : list) {
            if (promise == null) {
                promise = baseApp.isPrivacyAgreed();
            } else {
                promise = promise.zipWith(baseApp.isPrivacyAgreed(), (BiFunction<Boolean, Boolean, Boolean>) (first, second) -> true);
            }
        }
        return promise;
    }

    /**
     * Posts IntValueC with the login type right after setting the flag, so subscribers see
     * loggedIn already true.
     */
    private Boolean markLoggedIn(int loginType, Boolean result) throws Exception {
        loggedIn = true;
        getBus().post(new IntValueC(loginType));
        return result;
    }

    /**
     * Fire-and-forget: the subscription is queued behind the client creation that
     * startMqttAfterSelf enqueued earlier on connectQueue. A failure is only logged and never
     * fails the login.
     */
    private void startUserMqtt(Boolean result) throws Exception {
        subscribeUserTask()
                .subscribe(ActionUtil.empty(), MqttSessionManager::logLoginFailure);
    }

    private static void logLoginFailure(Throwable throwable) throws Exception {
        Log.e(TAG, "loginUserMQTT exception", throwable);
    }

    /**
     * Code -100 is thrown by handleLoginUser before settings are reloaded or the database opened,
     * so it is rethrown without a forced logout. Every other error logs out with type 3.
     */
    private SingleSource<Boolean> handleLoginError(Throwable throwable) throws Exception {
        if (throwable instanceof DownloadException) {
            DownloadException downloadException = (DownloadException) throwable;
            if (downloadException.getCode() == -100) {
                return Single.error(throwable);
            }
        }

        Object forbiddenData = null;
        if (throwable instanceof LoginForbiddenException) {
            LoginForbiddenException exception = (LoginForbiddenException) throwable;
            // The forbidden-login data travels with the logout event as its payload.
            forbiddenData = exception.getData();
        }

        // Whether or not the forced logout works, the caller always receives the original login
        // error.
        return forceLogout(true, 3, forbiddenData)
                .onErrorResumeNext(resumeThrowable -> logForceLogoutAndFail(throwable, resumeThrowable))
                .flatMap(ignored -> failWith(throwable, ignored));
    }

    private static SingleSource<Boolean> logForceLogoutAndFail(Throwable original, Throwable resumeThrowable) throws Exception {
        Log.e(TAG, "forceLogout exception", resumeThrowable);
        return Single.error(original);
    }

    private static SingleSource<Boolean> failWith(Throwable throwable, Boolean ignored) throws Exception {
        return Single.error(throwable);
    }


    /**
     * Client creation is queued on connectQueue and only starts when the Single is subscribed.
     */
    public final Single<Boolean> startUserTask() {
        return Single.create(MqttSessionManager.this::startPrimaryTask)
                .observeOn(SchedulerProvider.io());
    }

    private void startPrimaryTask(SingleEmitter<Boolean> callback) throws Exception {
        connectQueue.enqueue(runnable -> runPrimaryTask(callback, runnable));
    }

    /**
     * Releases connectQueue in doFinally and passes createClients' result or error to the caller.
     */
    private void runPrimaryTask(SingleEmitter<Boolean> callback, Runnable runnable) {
        createClients().subscribeOn(SchedulerProvider.io())
                .doFinally(runnable::run)
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable));
    }

    /**
     * Used first in sendMessage, so a logout's disconnect also waits for any connect or subscribe
     * already on connectQueue.
     */
    public final Single<Boolean> stopUserTask() {
        return Single.create(MqttSessionManager.this::startDisconnectTask)
                .observeOn(SchedulerProvider.io());
    }

    private void startDisconnectTask(SingleEmitter<Boolean> callback) throws Exception {
        connectQueue.enqueue(runnable -> runDisconnectTask(callback, runnable));
    }

    private void runDisconnectTask(SingleEmitter<Boolean> callback, Runnable runnable) {
        disconnectTask().subscribeOn(SchedulerProvider.io())
                .doFinally(runnable::run)
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable));
    }

    /**
     * Topic subscription is queued on connectQueue after any creation enqueued before it.
     */
    public final Single<Boolean> subscribeUserTask() {
        return Single.create(MqttSessionManager.this::startSubscribeTask)
                .observeOn(SchedulerProvider.io());
    }

    private void startSubscribeTask(SingleEmitter<Boolean> callback) throws Exception {
        connectQueue.enqueue(runnable -> runSubscribeTask(callback, runnable));
    }

    private void runSubscribeTask(SingleEmitter<Boolean> callback, Runnable runnable) {
        subscribeBothTask().subscribeOn(SchedulerProvider.io())
                .doFinally(runnable::run)
                .subscribe(callback::onSuccess, throwable -> callback.onError(throwable));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onModuleForceLogout(IntHolderB event) {
        forceLogout(true, event.getValue(), null)
                .subscribe(ActionUtil.empty(), MqttSessionManager::logModuleLogoutError);
    }

    private static void logModuleLogoutError(Throwable throwable) throws Exception {
        Log.e(TAG, "forceLogout exception", throwable);
    }


    @SuppressLint("CheckResult")
    public final Single<Boolean> fetchUserInfo(boolean isRegister) {

        return MineApi.getUserInfo().subscribeOn(SchedulerProvider.io())
                .flatMap(info -> handleLoginUser(isRegister, info));
    }


    /**
     * On registration LongHolder2 with the user id is posted before the gender check, so it is
     * sent even when that check later fails.
     */
    private SingleSource<Boolean> handleLoginUser(boolean isRegister, UserInfoBean info) throws Exception {
            if (isRegister) {
                getBus().post(new LongHolder2(info.getUserId()));
            }

            // A gender of 2 stops the login with code -100, which handleLoginError rethrows
            // without logging out.
            if (info.getGender() == 2) {
                throw new DownloadException(-100, Utils.getApp().getString(ResourceIds.not_allowed_homos));
            }

            UserSettingStore.getInstance().reloadSettings(info.getUserId());

            // The database is opened under the user id as text, for example id 42 opens "42". The
            // saved profile then feeds MQTT start-up and the parallel loading of self data.
            return AppDatabase.getInstance().openAsync(String.valueOf(info.getUserId()))
                    .subscribeOn(SchedulerProvider.io())
                    .flatMap(aBoolean -> saveUserInfo(info, aBoolean))
                    .subscribeOn(SchedulerProvider.io())
                    .map(MqttSessionManager.this::startMqttAfterSelf)
                    .doOnError(MqttSessionManager::printLoginError)
                    .flatMap(selfUserInfo -> loadSelfData(info, selfUserInfo));



    }

    /**
     * Ignores the database-open result and saves the fetched profile into the self repository.
     */
    private static SingleSource<SelfInfo.SelfUserInfo> saveUserInfo(UserInfoBean info, Boolean aBoolean) throws Exception {
        return SelfRepository.getInstance().saveUserInfo(info);
    }


    /**
     * Subscribing only enqueues client creation. The login continues without waiting for the
     * connection, and a connect failure is just logged.
     */
    private SelfInfo.SelfUserInfo startMqttAfterSelf(SelfInfo.SelfUserInfo selfUserInfo) throws Exception {
        // 触发用户MQTT的连接

        startUserTask().subscribe(ActionUtil.empty(), MqttSessionManager::logMqttLoginError);

        return selfUserInfo;
    }

    private static void logMqttLoginError(Throwable throwable) throws Exception {
        Log.e(TAG, "loginUserMQTT exception", throwable);
    }

    private static void printLoginError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Starts five requests together: extended info for this user, family id, coin count with
     * argument 1, discount deadline and VIP info. A failure in any one fails the login and leads
     * to a forced logout.
     */
    private static SingleSource<Boolean> loadSelfData(UserInfoBean info, SelfInfo.SelfUserInfo selfUserInfo) throws Exception {
        return Single.zip(
                UserRepository.getInstance().fetchExtendInfoList(Collections.singletonList(info.getUserId())),
                SelfRepository.getInstance().getFamilyIdFromServer(),
                SelfRepository.getInstance().getCoinNum(1),
                SelfRepository.getInstance().fetchDiscountDeadline(),
                SelfRepository.getInstance().fetchVipInfo(),
                MqttSessionManager::combineSelf);
    }

    /**
     * Every value is discarded. Only the fact that all five succeeded matters.
     */
    private static Boolean combineSelf(List j, ApiResponse a, CoinNumBean c, Long  d, ApiResponse d2) throws Exception {
        return true;
    }

    /**
     * A token reported as invalid goes through the same path as a Marker2 (token invalid) event: a forced
     * logout that keeps the server token.
     */
    private void checkTokenValid(IsTokenValidBean bean) throws Exception {
        if (!bean.getValid()) {
            onTokenInvalid(null);
        }
    }

    private static void logTokenValidError(Throwable throwable) throws Exception {
        Log.e(TAG, "isTokenValid exception", throwable);
    }

    /**
     * Checks the token in the background and returns the login result at once, so autoLogin never
     * waits for or fails on this check.
     */
    private Boolean validateToken(Boolean result) throws Exception {
        PassportApi.isTokenValid().subscribeOn(SchedulerProvider.io())
                .subscribe(bean -> checkTokenValid(bean), MqttSessionManager::logTokenValidError);
        return result;
    }

    @SuppressLint("CheckResult")
    public Single<Boolean> autoLogin() {
        return loginWithType(0, false).subscribeOn(SchedulerProvider.io())
                .map(this::validateToken);
    }

    /**
     * The password is passed through AppUtils.toLowerKey before sending. Unlike the other token
     * logins, this one does not wait for DeviceInitializer.ready().
     */
    public Single<Boolean> loginByPhonePassword(String accountCode, String password) {
        return PassportApi.loginByPhone(accountCode, AppUtils.toLowerKey(password))
                .subscribeOn(SchedulerProvider.io())
                .map(bean -> {
                    // The token has to be in SessionState before loginWithType makes its
                    // authenticated calls.
                    SessionState.getInstance().setToken(bean.getToken());
                    return true;
                })
                .flatMap(aBoolean -> loginAfterPhone(aBoolean));
    }

    private SingleSource<Boolean> loginAfterPhone(Boolean aBoolean) throws Exception {
        return loginWithType(2, false);
    }

    /**
     * Waits for device initialisation, exchanges the token for a session, stores it, then logs in
     * as type 5.
     */
    public Single<Boolean> loginByDypns(String token) {

        return ServiceLocator.get(DeviceInitializer.class).ready()
                .subscribeOn(SchedulerProvider.io())
                .flatMap(aBoolean -> fetchSession(token, aBoolean))
                .subscribeOn(SchedulerProvider.io())
                .map(MqttSessionManager::saveTokenFromDypns)
                .flatMap(this::loginAfterDypns);
    }

    private static SingleSource<LoginByDypnsBean> fetchSession(String token, Boolean aBoolean) throws Exception {
        return PassportApi.loginByDypns(token);
    }

    private static LoginByDypnsBean saveTokenFromDypns(LoginByDypnsBean bean) throws Exception {
        SessionState.getInstance().setToken(bean.getToken());
        return bean;
    }

    private SingleSource<Boolean> loginAfterDypns(LoginByDypnsBean bean) throws Exception {
        // Boolean.TRUE.equals treats a null register flag as false.
        return loginWithType(5, Boolean.TRUE.equals(bean.getRegister()));
    }

    /**
     * The loginType argument only goes to the server request. loginWithType always gets 4 here.
     */
    public Single<Boolean> loginByThirdParty(int loginType, String openId, String token) {
        return ServiceLocator.get(DeviceInitializer.class)
                .ready()
                .subscribeOn(SchedulerProvider.io())
                .flatMap(aBoolean ->
                        fetchOAuthSession(loginType, openId, token, aBoolean)
                )
                .subscribeOn(SchedulerProvider.io())
                .map(MqttSessionManager::saveTokenFromTripartite)
                .flatMap(bean -> loginAfterTripartite(bean));
    }

    private static SingleSource<LoginByTripartiteBean> fetchOAuthSession(
            int loginType, String openId, String token, Boolean aBoolean) throws Exception {
        // The two middle arguments are always null here.
        return PassportApi.loginByTripartite(loginType, openId, null, null, token);
    }

    private static LoginByTripartiteBean saveTokenFromTripartite(LoginByTripartiteBean bean) throws Exception {
        SessionState.getInstance().setToken(bean.getToken());
        return bean;
    }

    private SingleSource<Boolean> loginAfterTripartite(LoginByTripartiteBean bean) throws Exception {
        return loginWithType(4, Boolean.TRUE.equals(bean.getRegister()));
    }


    /**
     * Waits for device initialisation, logs in with the code, stores the token, then logs in as
     * type 3 with the server's register flag.
     */
    public Single<Boolean> loginByPhoneCode(String account, String code) {

        return ServiceLocator.get(DeviceInitializer.class)
                .ready()
                .subscribeOn(SchedulerProvider.io())
                .flatMap(aBoolean ->
                        loginByAccount(account, code, aBoolean)
                )
                .subscribeOn(SchedulerProvider.io())
                .map(MqttSessionManager::saveTokenFromCode)
                .flatMap(this::loginAfterCode);
    }

    private static SingleSource<LoginByPhoneCodeBean> loginByAccount(String account, String code, Boolean aBoolean) throws Exception {
        return PassportApi.loginByPhoneCode(account, code);
    }

    private static LoginByPhoneCodeBean saveTokenFromCode(LoginByPhoneCodeBean bean) throws Exception {
        SessionState.getInstance().setToken(bean.getToken());
        return bean;
    }

    private SingleSource<Boolean> loginAfterCode(LoginByPhoneCodeBean bean) throws Exception {
        return loginWithType(3, Boolean.TRUE.equals(bean.getRegister()));
    }


    public Single<Boolean> loginWithSetup(
            String nickname, Integer gender, String password, String invitationCode, String avatar,
            Long birthday, String email, Integer id, String promo) {

        // Updates the profile, binds the promo code if one is given, and then logs in again with
        // the stored loginType. The value given to loginAfterVerify is gender, and its parameter
        // there is named id.
        return SelfRepository.getInstance().updateUserProfile(nickname, password, gender, invitationCode, avatar, birthday, email, id)
                .subscribeOn(SchedulerProvider.io())
                .flatMap(aBoolean -> maybeBindSecurity(promo, aBoolean))
                .subscribeOn(SchedulerProvider.io())
                .flatMap(aBoolean -> loginAfterVerify(gender, aBoolean)
                );
    }

    /**
     * A null or empty promo skips binding. Otherwise binding errors are turned into true, so a bad
     * code never blocks the login.
     */
    private static SingleSource<Boolean> maybeBindSecurity(String promo, Boolean aBoolean) throws Exception {
        if (TextUtils.isEmpty(promo)) {
            return Single.just(true);
        }
        return InvitationApi.bindByCode(promo)
                .map(MqttSessionManager::alwaysTrueFlag)
                .onErrorReturnItem(true);
    }

    private static Boolean alwaysTrueFlag(ApiResponse response) throws Exception {
        return true;
    }

    private SingleSource<Boolean> loginAfterVerify(Integer id, Boolean aBoolean) throws Exception {
        // Sets the flag only for a non-null 0. The null check comes first so the unboxing never
        // sees null.
        UserListBuilder.getInstance().setPendingFlag(id != null && id == 0);
        return loginWithType(loginType, false);
    }

    private static void logUserInfoError(Throwable throwable) throws Exception {
        Log.e(TAG, "update self userInfo exception", throwable);
    }

    private static void logForceLogoutError(Throwable throwable) throws Exception {
        Log.e(TAG, "forceLogout exception", throwable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMGreetLimited(EmptyHolderA event) {
        // Re-posts the event on this hub's bus so its subscribers receive it.
        getBus().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMUnreadLimited(SourceHolder event) {
        getBus().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMVideoCallRefusedLimited(EmptyHolderB event) {
        getBus().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    @SuppressLint("CheckResult")
    public void onMQTTTNotify(StringPair event) {
        int type;
        try {
            type = new JSONObject(event.getPayload()).getInt("type");
        } catch (JSONException e) {
            Log.e(TAG, "onMQTTTNotify exception", e);
            return;
        }
        // Listeners are called on a copy, so adding a listener during dispatch cannot break this
        // loop.
        for (ResultListener listener : new ArrayList<>(listeners)) {
            listener.onResult(type, event);
        }
        // Type 0 lists invalidated tokens. A forced logout runs only when the current token is
        // among them, and a null current token never matches.
        if (type == 0) {
            BaseNotify notify = new Gson().fromJson(event.getPayload(), TokenInvalidNotify.class);
            String currentToken = SelfRepository.getInstance().getSelfToken();
            String[] tokens = ((TokenInvalidNotify.TokenInvalidData) notify.getData()).getTokens();
            for (String token : tokens) {
                if (token.equals(currentToken)) {
                    // Keeps the server token, uses error type 1, and passes the punishment info as
                    // the event data.
                    forceLogout(false, 1, ((TokenInvalidNotify.TokenInvalidData) notify.getData()).getPunishInfo())
                            .subscribe(ActionUtil.empty(), MqttSessionManager::logForceLogoutError);
                    // Returns after the first match, so one message triggers at most one logout.
                    return;
                }
            }
            return;
        }
        switch (type) {
            case 14017:
                try {
                    // This is the only case that catches parse errors. In the others a bad payload
                    // throws out of the subscriber.
                    BlackOPTEvent blackEvent = new Gson().fromJson(event.getPayload(), BlackOPTEvent.class);
                    getBus().post(blackEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1004:
                getBus().post(new Gson().fromJson(event.getPayload(), ClubDismissedNotify.class));
                break;
            case 1005:
                getBus().post(new Gson().fromJson(event.getPayload(), ClubBeRemovedNotify.class));
                break;
            case 1015: {
                // Updates the cached self user's level and saves it. The notify is posted in
                // doFinally after the save ends, so subscribers can read the stored level even if
                // the save failed. With no cached user it is posted straight away.
                UserLevelChangedNotify notify = new Gson().fromJson(event.getPayload(), UserLevelChangedNotify.class);
                TUser user = SelfRepository.getInstance().getSelfUser();
                if (user != null) {
                    user.setLevel(notify.getData().getLevel());
                    app.cache2.UserRepository.getInstance().saveUsersAsync(Collections.singletonList(user))
                            .doFinally(() -> getBus().post(notify))
                            .subscribe(ActionUtil.empty(), MqttSessionManager::logUserInfoError);
                } else {
                    getBus().post(notify);
                }
                break;
            }
            case 1016: {
                // Same as 1015 but for the charm level.
                UserCharmLevelChangedNotify notify = new Gson().fromJson(event.getPayload(), UserCharmLevelChangedNotify.class);
                TUser user = SelfRepository.getInstance().getSelfUser();
                if (user != null) {
                    user.setCharmLvl(notify.getData().getLevel());
                    app.cache2.UserRepository.getInstance().saveUsersAsync(Collections.singletonList(user))
                            .doFinally(() -> getBus().post(notify))
                            .subscribe(ActionUtil.empty(), MqttSessionManager::logUserInfoError);
                } else {
                    getBus().post(notify);
                }
                break;
            }
            case 2000:
                getBus().post(new Gson().fromJson(event.getPayload(), EggRewardNotify.class));
                break;
            case 2001:
                getBus().post(new Gson().fromJson(event.getPayload(), ClubCreatedNotify.class));
                break;
            case 2002:
                getBus().post(new Gson().fromJson(event.getPayload(), LuckyGiftRewardNotify.class));
                break;
            case 2003:
                getBus().post(new Gson().fromJson(event.getPayload(), LuckyGiftPondRewardNotify.class));
                break;
            case 2004:
                getBus().post(new Gson().fromJson(event.getPayload(), GameBoxCreatedNotify.class));
                break;
            case 2005:
                getBus().post(new Gson().fromJson(event.getPayload(), RoomGiftSentNotify.class));
                break;
            case 2006:
                getBus().post(new Gson().fromJson(event.getPayload(), SystemNoticeNotify.class));
                break;
            case 2007:
                getBus().post(new Gson().fromJson(event.getPayload(), CycleSystemNoticeChangedNotify.class));
                break;
            // Only the biz id is passed on, inside a StringHolder.
            case 1001013: {
                // The payload is read as a report-security-token notify, and its data is cast to
                // that type's Data.
                BaseNotify notify = new Gson().fromJson(event.getPayload(), PelteLorMQTTReportSecurityTokenNotify.class);
                getBus().post(new StringHolder(
                        ((PelteLorMQTTReportSecurityTokenNotify.Data) notify.getData()).getBizId()));
                break;
            }
            case 1001014: {
                PelteLorMQTTPromptNotify notify = new Gson().fromJson(event.getPayload(), PelteLorMQTTPromptNotify.class);
                // The whole prompt notify is posted as it is.
                getBus().post(notify);
                break;
            }
            default:
                // Unknown types reach only the listeners.
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedCertify(NullableBoolean event) {
        // Re-posts the event on this hub's bus so its subscribers receive it.
        getBus().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRealPerson(EmptyHolderF event) {
        getBus().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedUpgrade(EmptyHolderG event) {
        getBus().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotEnoughMoney(NullableLong event) {
        getBus().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportSecurityTokenEvent(StringHolder event) {
        // Also receives the StringHolder that case 1001013 builds, if it is posted on a bus this
        // manager is registered on.
        getBus().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onTokenInvalid(Marker2 event) {
        // The event itself is ignored, which is why checkTokenValid can pass null. The logout
        // keeps the server token and uses error type 1.
        forceLogout(false, 1, null).subscribe(ActionUtil.empty(), MqttSessionManager::logForceLogoutError);
    }


}
