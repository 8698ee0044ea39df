/*
 * Keeps the app's auto-greet switch in step with the server and with local conditions, as a lazily
 * created singleton. The state field (0, 1 or 2) and currentGreet change, within this class, only
 * through setState, which posts a PagedResult on the inherited event bus whenever the state value
 * changes. Start, stop, pause and refresh requests are wrapped in taskRunner and update state from
 * the server response, while onStateChanged pauses or resumes as the OperationIntervalGuard
 * allows. Bus subscriptions for login, logout, unread-count and call-notify events trigger a
 * refresh, a reset or a stop, and the remaining methods wrap GreetApi calls for greeting content
 * and config.
 */
package app.peltelor.repository;

import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.AudiosBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.DeleteBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.ImagesBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.StartBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.StopBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.TextsBean;
import com.evdarex.datacenter.notify.BaseNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTAutoGreetStoppedNotify;

import response.ApiResponse;
import api.call.CallApi;
import account.AccountApi;
import withdraw.WithdrawApi;
import app.user.greet.GreetApi;
import locator.ServiceLocator;
import io.reactivex.Single;
import schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import functions.ActionUtil;
import com.google.gson.Gson;
import neg0.TaskQueue;
import app.upload.FileUploader;
import app.event.IndexedValue;
import app.event.IntValue;
import app.event.IntValueC;
import app.event.BooleanWrapper;
import app.event.PagedResult;
import app.event.StringPair;
import app.cache.OperationIntervalGuard;
import app.cache2.AppInfoHolder;
import app.cache2.GreetConfigHolder;
import app.beans.ExpiringKey;
import app.beans.RangeKey;
import app.beans.RoomLimits;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoGreetManager extends BaseEventHub implements ResultListener, OperationIntervalGuard.StateListener {
    public static final String TAG = "DZ2KXaI";

    /**
     * Immutable wrapper for the server's greet id; onResult compares it with the id in a stop
     * notice so that only a notice for the current greet changes state.
     */
    public static class GreetIdHolder {
        public final long greetId;

        public GreetIdHolder(long greetId) {
            this.greetId = greetId;
        }

        public long getGreetId() {
            return greetId;
        }
    }

    /**
     * Null whenever state is 0 or 1, because every setState call that sets those states passes
     * null as the greet.
     */
    public GreetIdHolder currentGreet;
    // 0 = off, 1 = paused, 2 = on
    public int state = 0;
    /**
     * Every start, stop, pause and refresh call is passed to enqueueCallable on this one shared
     * queue, together with the state update in its map step.
     */
    public final TaskQueue taskRunner = new TaskQueue();
    /**
     * Holds the subscriptions for internal pause, resume, stop and refresh calls; onLogout
     * disposes it and installs a fresh one, because a disposed CompositeDisposable disposes
     * anything added to it afterwards.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public static volatile AutoGreetManager instance;

    /**
     * Double-checked locking on the volatile field creates at most one instance through this
     * method; the first call also runs the constructor's listener and bus registrations.
     */
    public static AutoGreetManager getInstance() {
        if (instance == null) {
            synchronized (AutoGreetManager.class) {
                if (instance == null) {
                    instance = new AutoGreetManager();
                }
            }
        }
        return instance;
    }

    public AutoGreetManager() {
        MqttSessionManager.getInstance().addListener(this);
        OperationIntervalGuard.getInstance().setListener(this);
        MqttSessionManager.getInstance().getEventBus().register(this);
        UserListBuilder.initInstance().getEventBus().register(this);
        NotifyManager.getInstance().getEventBus().register(this);
    }

    public int getState() {
        return state;
    }

    @Override
    public void onResult(int command, @NonNull StringPair pair) {
        // MQTT 自动打招呼已停止通知
        if (command == 1001007) {
            BaseNotify<PelteLorMQTTAutoGreetStoppedNotify.Data> notify = new Gson().fromJson(pair.getSecond(), PelteLorMQTTAutoGreetStoppedNotify.class);
            // While paused or off, currentGreet is null, so the notice is ignored; a notice
            // carrying the id of an earlier greet is ignored as well.
            if (currentGreet != null && currentGreet.getGreetId() == notify.getData().getId()) {
                int reason;
                // Maps the server's stop reason to the local reason given to listeners: 10 and 810
                // give 5, 13 gives 4, 17 gives 7, and any other value gives 0.
                switch (notify.getData().getReason()) {
                    case 10:
                    case 810:
                        reason = 5;
                        break;
                    case 13:
                        reason = 4;
                        break;
                    case 17:
                        reason = 7;
                        break;
                    default:
                        reason = 0;
                }
                setState(null, 0, reason);
            }
        }
    }

    /**
     * Synchronized because it is called both from map steps on the io scheduler and from
     * main-thread subscribers. currentGreet is replaced on every call, but an event is posted only
     * when the numeric state changes, so a second stop with a different reason posts nothing.
     */
    public final synchronized void setState(@Nullable GreetIdHolder greet, int state, @Nullable Integer stoppedReason) {
        currentGreet = greet;
        if (this.state == state) {
            return;
        }
        this.state = state;
        getEventBus().post(new PagedResult(greet, state, stoppedReason));
    }

    @Override
    public void onStateChanged(@NonNull OperationIntervalGuard operationIntervalGuard, boolean allow) {
        if (allow) {
            if (state == 1) {
                // Resume
                disposables.add(startGreet()
                        .subscribe(ActionUtil.empty(),
                                throwable -> {
                                    Log.e(TAG, "startAutoGreet exception", throwable);
                                }));
            }
        } else {
            if (state == 2) {
                // Pause
                disposables.add(pauseGreet()
                        .subscribe(ActionUtil.empty(),
                                throwable -> {
                                    Log.e(TAG, "pauseAutoGreetInternal exception", throwable);
                                }));
            }
        }
    }

    // 从服务端刷新自动打招呼状态
    public Single<Boolean> refreshState() {
        // A greet id of 0 from the server means none is running, so state goes to 0 with reason 2;
        // otherwise the greet is marked on and paused at once if the interval guard is currently
        // disabled. The Single emits true once the state has been applied.
        return taskRunner.enqueueCallable(() -> GreetApi.fetchInfo()
                .subscribeOn(SchedulerProvider.io())
                .map(info -> {
                    if (info.getGreetId() == 0) {
                        setState(null, 0, 2);
                    } else {
                        setState(new GreetIdHolder(info.getGreetId()), 2, null);
                        if (!OperationIntervalGuard.getInstance().isEnabled()) {
                            disposables.add(pauseGreet()
                                    .subscribe(ActionUtil.empty(),
                                            throwable -> {
                                                Log.e(TAG, "pauseAutoGreetInternal exception", throwable);
                                            }));
                        }
                    }
                    return true;
                }));
    }

    public Single<StartBean> startGreet() {
        // Marks the new greet as on first and then pauses it straight away if the guard disallows,
        // so a start during a blocked interval ends in state 1 and onStateChanged resumes it
        // later.
        return taskRunner.enqueueCallable(() -> GreetApi.startGreet()
                .subscribeOn(SchedulerProvider.io())
                .map(startBean -> {
                    setState(new GreetIdHolder(startBean.getGreetId()), 2, null);
                    if (!OperationIntervalGuard.getInstance().isEnabled()) {
                        disposables.add(pauseGreet()
                                .subscribe(ActionUtil.empty(),
                                        throwable -> {
                                            Log.e(TAG, "pauseAutoGreetInternal exception", throwable);
                                        }));
                    }
                    return startBean;
                }));
    }

    // 关闭当前开启的自动打招呼
    public Single<ApiResponse<StopBean>> stopGreet() {
        return stopGreetWithReason(1);
    }

    /**
     * Sends the same server stop as pauseGreet but moves to state 0 with the given reason, so
     * onStateChanged will not restart it; stopGreet passes 1 and the bus handlers pass 6 or 8.
     */
    public final Single<ApiResponse<StopBean>> stopGreetWithReason(int reason) {
        return taskRunner.enqueueCallable(() -> GreetApi.stopGreet()
                .subscribeOn(SchedulerProvider.io())
                .map(result -> {
                    setState(null, 0, reason);
                    return result;
                }));
    }

    // 暂停当前的自动打招呼，允许后会重新开启
    public final Single<ApiResponse<StopBean>> pauseGreet() {
        // Stops on the server but records state 1, which onStateChanged treats as eligible to
        // restart once the guard allows again.
        return taskRunner.enqueueCallable(() -> GreetApi.stopGreet()
                .subscribeOn(SchedulerProvider.io())
                .map(result -> {
                    setState(null, 1, null);
                    return result;
                }));
    }

    public Single<AudiosBean.AudioBean> uploadAudio(ExpiringKey audioExpiringKey) {
        // Tags the key with the biz type before upload, then registers the uploaded key with
        // GreetApi; the returned bean is built locally with getExpireAt as its duration and state
        // 1, with no list refetch.
        audioExpiringKey.setBizType("greet");
        return ServiceLocator.getService(FileUploader.class)
                .upload(audioExpiringKey, null)
                .flatMap(key -> GreetApi
                        .addAudio(key, audioExpiringKey.getExpireAt())
                        .map(addBean -> {
                            AudiosBean.AudioBean bean = new AudiosBean.AudioBean();
                            bean.setId(addBean.getId());
                            bean.setUrl(key);
                            bean.setDuration(audioExpiringKey.getExpireAt());
                            bean.setState(1);
                            return bean;
                        }));
    }

    public Single<ImagesBean.ImageBean> uploadImage(RangeKey rangeKey) {
        // Same flow as uploadAudio, except that the range key's min and max values are sent to the
        // server and stored as width and height.
        rangeKey.setBizType("greet");
        return ServiceLocator.getService(FileUploader.class)
                .upload(rangeKey, null)
                .flatMap(key -> GreetApi
                        .addImage(key, rangeKey.getMinValue(), rangeKey.getMaxValue())
                        .map(addBean -> {
                            ImagesBean.ImageBean bean = new ImagesBean.ImageBean();
                            bean.setId(addBean.getId());
                            bean.setUrl(key);
                            bean.setWidth(rangeKey.getMinValue());
                            bean.setHeight(rangeKey.getMaxValue());
                            bean.setState(1);
                            return bean;
                        }));
    }

    @NonNull
    public Single<TextsBean.TextBean> addText(String content) {
        // Builds the returned bean from the server id and the given text with state 1; unlike the
        // upload and state methods, no scheduler is set here.
        return GreetApi
                .addText(content)
                .map(addBean -> {
                    TextsBean.TextBean bean = new TextsBean.TextBean();
                    bean.setId(addBean.getId());
                    bean.setText(content);
                    bean.setState(1);
                    return bean;
                });
    }

    public Single<ApiResponse<DeleteBean>> deleteGreet(long id) {
        return GreetApi.deleteGreet(id);
    }

    public Single<AudiosBean> getAudios() {
        return GreetApi.fetchAudios();
    }

    public Single<RoomLimits> fetchAutoGreetState() {
        // Fetches a fresh config every time, then builds one RoomLimits from seven checks. Each
        // FlagPair or LimitRange first says whether the config enables the check and then carries
        // the current value; a disabled check gets (false, false) or (false, 0, 0) without any
        // network call.
        return fetchConfig()
                .flatMap(config -> {
                    Single<Pair<RoomLimits.FlagPair, RoomLimits.FlagPair>> genderObjectPair;
                    if (config.isRealPerson() ||
                            config.isCertified()) {
                        // One self-user fetch serves both the real-person and the certified
                        // checks, and it is skipped when neither is enabled.
                        genderObjectPair = UserRepository.getInstance()
                                .fetchSelfUser()
                                .map(user -> {
                                    RoomLimits.FlagPair realPersonObj;
                                    if (config.isRealPerson()) {
                                        realPersonObj = new RoomLimits.FlagPair(true, user.getIsRealPerson());
                                    } else {
                                        realPersonObj = new RoomLimits.FlagPair(false, false);
                                    }
                                    RoomLimits.FlagPair certifiedObj;
                                    if (config.isCertified()) {
                                        certifiedObj = new RoomLimits.FlagPair(true, user.getIsCertified());
                                    } else {
                                        certifiedObj = new RoomLimits.FlagPair(false, false);
                                    }
                                    return new Pair<>(realPersonObj, certifiedObj);
                                });
                    } else {
                        genderObjectPair = Single.just(new Pair<>(new RoomLimits.FlagPair(false, false), new RoomLimits.FlagPair(false, false)));
                    }

                    RoomLimits.FlagPair callNotifyCase;
                    // The call-notify and unread checks read local values synchronously, so they
                    // are fixed when this flatMap runs and are not part of the zip.
                    if (config.getCallNotifySwitch() == null) {
                        callNotifyCase = new RoomLimits.FlagPair(false, false);
                    } else {
                        callNotifyCase = new RoomLimits.FlagPair(true, NotifyManager.getInstance().isCallNotifyOpen());
                    }

                    Single<RoomLimits.LimitRange> refuseVideoZlibit;
                    // A configured count of 0 disables the check; otherwise the limit comes from
                    // the config and the current value from the server, e.g. limit 3 with 1
                    // refusal gives LimitRange(true, 3, 1).
                    if (config.getVideoRefuseCount() == 0) {
                        refuseVideoZlibit = Single.just(new RoomLimits.LimitRange(false, 0, 0));
                    } else {
                        refuseVideoZlibit = CallApi.getRefuseVideoCount().map(bean -> new RoomLimits.LimitRange(true, config.getVideoRefuseCount(), bean.getCount()));
                    }

                    RoomLimits.LimitRange unreadZlibit;
                    if (config.getUnreadMessageCount() == 0) {
                        unreadZlibit = new RoomLimits.LimitRange(false, 0, 0);
                    } else {
                        unreadZlibit = new RoomLimits.LimitRange(true, config.getUnreadMessageCount(), UserListBuilder.initInstance().getUnreadCount());
                    }

                    Single<RoomLimits.FlagPair> hasWithdraw;
                    if (config.isWithdraw()) {
                        hasWithdraw = WithdrawApi.fetchWithdrawStatus().map(bean -> new RoomLimits.FlagPair(true, bean.isWithdraw()));
                    } else {
                        hasWithdraw = Single.just(new RoomLimits.FlagPair(false, false));
                    }

                    Single<RoomLimits.FlagPair> isNewRelationshipLimited;
                    if (Boolean.TRUE.equals(config.getNewRelationshipLimit())) {
                        // The flag holds the negated API result, so a true response yields
                        // FlagPair(true, false).
                        isNewRelationshipLimited = AccountApi.fetchRelationshipLimit().map(aBoolean -> new RoomLimits.FlagPair(true, !aBoolean));
                    } else {
                        isNewRelationshipLimited = Single.just(new RoomLimits.FlagPair(false, false));
                    }

                    // zip waits for all four Singles and fails as soon as any one fails; the
                    // argument order here fixes which value fills each RoomLimits field.
                    return Single.zip(
                            genderObjectPair,
                            refuseVideoZlibit,
                            hasWithdraw,
                            isNewRelationshipLimited,
                            (pair, refuseVideo, hasWithdraw1, isNewRelationshipLimited1) -> {
                                RoomLimits configBean = new RoomLimits(
                                        pair.first, // 真人
                                        pair.second, // 认证
                                        callNotifyCase, // 来电
                                        refuseVideo, // 拒接视频
                                        unreadZlibit,// 未读消息
                                        hasWithdraw1, // 提现
                                        isNewRelationshipLimited1
                                );
                                return configBean;
                            });
                });
    }

    /**
     * Reads the holder that fetchConfig fills; the bus handlers below treat a null result as not
     * yet loaded and do nothing.
     */
    public ConfigBean getCachedConfig() {
        return GreetConfigHolder.getInstance().getConfig();
    }

    public Single<ConfigBean> fetchConfig() {
        // Each successful fetch overwrites the cached config before emitting it, so later
        // getCachedConfig calls and the bus handlers see the newest limits.
        return GreetApi
                .fetchConfig()
                .subscribeOn(SchedulerProvider.io())
                .map(config -> {
                    GreetConfigHolder.getInstance().setConfig(config);
                    return config;
                });
    }

    public Single<ConfigBean> getConfig() {
        // Uses the cached config whenever one is present and goes to the network only on a miss,
        // so a cached value is never refreshed by this method.
        ConfigBean configBean = getCachedConfig();
        if (configBean == null) {
            return fetchConfig();
        } else {
            return Single.just(configBean);
        }
    }

    public Single<ImagesBean> fetchImages() {
        return GreetApi.fetchImages();
    }

    public Single<TextsBean> fetchTexts() {
        return GreetApi.fetchTexts();
    }

    public boolean isCallNotifyEnabled() {
        // Backed by the second flag in AppInfoHolder, the same one that setCallNotifyEnabled
        // writes.
        return AppInfoHolder.getInstance().isFlagTwo();
    }

    public void setCallNotifyEnabled(boolean enabled) {
        AppInfoHolder.getInstance().setFlagTwo(enabled);
    }

    // 文本、音频、图片中是否有状态为 2 的内容
    public Single<Boolean> checkHasContent() {
        // Fetches texts, then audios, then images strictly in sequence and stops at the first item
        // with state 2, so a matching text skips both later requests; if no item in any of the
        // three lists has state 2, the result is false.
        return GreetApi.fetchTexts().flatMap(textsBean -> {
            for (TextsBean.TextBean textBean : textsBean.getTexts()) {
                if (textBean.getState() == 2) {
                    return Single.just(true);
                }
            }
            return GreetApi.fetchAudios().flatMap(audiosBean -> {
                for (AudiosBean.AudioBean audioBean : audiosBean.getAudios()) {
                    if (audioBean.getState() == 2) {
                        return Single.just(true);
                    }
                }
                return GreetApi.fetchImages().map(imagesBean -> {
                    for (ImagesBean.ImageBean imageBean : imagesBean.getImages()) {
                        if (imageBean.getState() == 2) {
                            return true;
                        }
                    }
                    return false;
                });
            });
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallNotifyOpenChanged(BooleanWrapper booleanWrapper) {
        // Does nothing if the config has not been cached yet.
        ConfigBean config = getCachedConfig();
        // A null switch in the config means the check is off, matching how fetchAutoGreetState
        // treats it.
        if (config == null || config.getCallNotifySwitch() == null) {
            // do nothing
        } else {
            // A notify setting that differs from the configured switch stops with reason 6; the
            // server stop is sent whatever the current local state is.
            if (config.getCallNotifySwitch() != booleanWrapper.isFlag()) {
                disposables.add(stopGreetWithReason(6)
                        .subscribe(ActionUtil.empty(),
                                throwable -> {
                                    Log.e(TAG, "stopAutoGreetInternal exception", throwable);
                                }));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationTotalUnreadNumChanged(IntValue intValue) {
        ConfigBean config = getCachedConfig();
        // A configured limit of 0 disables the check; with limit 5, a total unread count of 6
        // stops the greet with reason 8, while a count of 5 does not.
        if (config != null && config.getUnreadMessageCount() > 0) {
            if (intValue.getValue() > config.getUnreadMessageCount()) {
                disposables.add(stopGreetWithReason(8)
                        .subscribe(ActionUtil.empty(),
                                throwable -> {
                                    Log.e(TAG, "stopAutoGreetInternal exception", throwable);
                                }));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(IntValueC intValueC) {
        // Login re-reads the server state, so the local state follows any greet that was already
        // running on the server.
        disposables.add(refreshState()
                .subscribe(ActionUtil.empty(),
                        throwable -> {
                            Log.e(TAG, "refreshAutoGreetState exception", throwable);
                        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue intValueC) {
        // Cancels pending internal calls so their results are no longer delivered, then installs a
        // new container because a disposed one cannot take further work; state then goes to 0 with
        // reason 3.
        if (disposables.size() > 0) {
            disposables.dispose();
            disposables = new CompositeDisposable();
        }
        setState(null, 0, 3);
    }

    // The bus its listeners register on, under the name they call.
    public org.greenrobot.eventbus.EventBus taskRunner() {
        // Returns the same bus that setState posts PagedResult events on.
        return getEventBus();
    }
}
