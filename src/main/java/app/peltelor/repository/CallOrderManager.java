/*
 * Tracks at most one incoming call order that awaits an answer, from the push that brings it to
 * its acceptance, rejection or expiry. Pushes reach onResult once registerBus has added this
 * object as a listener; they are decoded from JSON and sent to handleCallOrder or
 * handleRecommendCallOrder, which filter them and keep the surviving order in pendingEvent with
 * state 1 and a timer that clears it at its end time. state and pendingEvent are shared by every
 * path: cancellation pushes, the timer, rejectCallOrder, requestAccept and the bus handlers each
 * clear them, mostly only when the call id still matches. setState posts each new value on the bus
 * so listeners follow the pending order.
 */
package app.peltelor.repository;

import io.reactivex.disposables.Disposable;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.event.PelteLorCallOrderReceivedEvent;
import com.evdarex.datacenter.event.PelteLorRecommendCallOrderReceivedEvent;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.AgreeBean;
import com.evdarex.datacenter.notify.PelteLorCallOrderReceivedNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTCallCanceledNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTRecommendCallOrderReceivedNotify;

import api.call.CallApi;

import app.beans.VideoCallState;
import app.beans.VoiceCallState;
import app.event.IntValueF;
import app.event.IndexedValue;
import app.event.IntKey;
import app.event.IntValueD;
import app.event.IntValueE;
import app.event.StringPair;
import response.ApiResponse;
import app.permission.PermissionManager;
import app.res.R;
import locator.ServiceLocator;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 通话接单处理
 */
public class CallOrderManager extends BaseEventHub implements ResultListener {
    public static final String TAG = "cNMgp";

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    public static volatile CallOrderManager instance;

    // 0-初始状态，1-等待接听
    public int state = 0;
    // 待接听的电话，仅保留一个，重复会被忽略
    public PelteLorCallOrderReceivedEvent pendingEvent;

    /**
     * Holds the refuse requests started by handleCallOrder so onLogout can stop them; a disposed
     * CompositeDisposable would dispose anything added later, which is why onLogout replaces it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The one running expiry timer, or null when none runs; startCountdown sets it, and
     * cancelCountdown or the timer's doFinally clears it.
     */
    public Disposable countdownDisposable;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from building two instances.
     */
    public static CallOrderManager getInstance() {
        if (instance == null) {
            synchronized (CallOrderManager.class) {
                if (instance == null) {
                    instance = new CallOrderManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onResult(int x, StringPair kV) {
        switch (x) {
            case 7000:
                PelteLorCallOrderReceivedNotify callOrderReceivedNotify = new Gson().fromJson(kV.getSecond(), PelteLorCallOrderReceivedNotify.class);
                // Because handling sits in doFinally, the order is still handled when saving the
                // user fails; that error is only logged.
                PelteLorCallOrderReceivedEvent callOrder = PelteLorCallOrderReceivedEvent.fromNotify(callOrderReceivedNotify);
                // The caller the push carries is written to the user cache first (the apply dialog reads it there),
                // then the order is handled, as the other pushes that carry a user do.
                app.cache2.UserRepository.getInstance().saveUsersAsync(java.util.Collections.singletonList(callOrder.getUser()))
                        .doFinally(() -> handleCallOrder(callOrder))
                        .subscribe(functions.ActionUtil.empty(), e -> Log.e(TAG, "UserInfoProxy addOrUpdate exception", e));
                break;
            // A cancel push drops the pending order only if its call id matches; a cancel for
            // another call, or with nothing pending, changes nothing.
            case 1001002:
                PelteLorMQTTCallCanceledNotify callCanceledNotify = new Gson().fromJson(kV.getSecond(), PelteLorMQTTCallCanceledNotify.class);
                // pendingEvent is never null while state is 1, since every path sets it before
                // setState(1) and clears it just before setState(0), so it is read here without a
                // null check.
                if (state == 1) {
                    // 取消的是该电话
                    if (pendingEvent.getCallId() == callCanceledNotify.getData().getCallId()) {
                        // 清空状态，删除单
                        pendingEvent = null;
                        setState(0);
                    }
                }
                break;
            // Recommended orders skip the user cache step and go straight to handling.
            case 1001009:
                PelteLorMQTTRecommendCallOrderReceivedNotify recommendCallOrderReceivedNotify = new Gson().fromJson(kV.getSecond(), PelteLorMQTTRecommendCallOrderReceivedNotify.class);
                handleRecommendCallOrder(PelteLorRecommendCallOrderReceivedEvent.fromNotify(recommendCallOrderReceivedNotify));
                break;
        }
    }

    /**
     * 处理收到的来电
     *
     * @param event 来电
     */
    public final void handleCallOrder(PelteLorCallOrderReceivedEvent event) {
        // 获取全局通话状态，正在通话中，忽略所有来电
        if (PelteLorCallManager.getInstance().getCallState() == 1) {
            return;
        }
        // 处于房间，拒绝电话
        // 通话推送未开启同样拒接电话
        if (RoomManager.getInstance().getRoom() != null || !NotifyManager.getInstance().isCallNotifyOpen()) {
            // A busy user or one with call pushes turned off gets the order refused at the server,
            // not just ignored; the request is kept in disposables so logout can stop it.
            disposables.add(
                    rejectCallOrder(event.getCallId())
                            .subscribe(Functions.emptyConsumer(), e -> {
                                logRefuseError(e);
                            })
            );
            return;
        }

        // 处理过期单
        long delay = event.getEndTime() - AppConfigLoader.getInstance().getCachedTimestamp();
        // delay is the milliseconds left by the cached server timestamp, e.g. end time 60000 and
        // timestamp 45000 give 15000; zero or less means expired, and the order is dropped with no
        // refuse request.
        if (delay <= 0) {
            return;
        }

        // 已有待接听的电话
        if (state == 1) {
            // 同一个电话
            if (pendingEvent.getCallId() == event.getCallId()) {
                return;
            } else {
                // 新来单存活时间更长
                if (pendingEvent.getEndTime() <= event.getEndTime()) {
                    // 清除旧的
                    pendingEvent = null;
                    // The order with the later end time wins and ties go to the new one, e.g. both
                    // ending at 50000 replaces the old order; clearing first means listeners see
                    // state 0 posted, then 1 for the new order.
                    setState(0);
                } else {
                    // 旧单存活时间更长，忽略该单
                    return;
                }
            }
        }

        //设置接电话状态
        pendingEvent = event;
        // pendingEvent is already set when state 1 is posted, so a listener reading
        // getPendingEvent finds the new order.
        setState(1);

        // 到期后清空状态
        startCountdown(delay, event);
    }

    /**
     * 处理收到的推荐来电
     *
     * @param event 来电
     */
    public final void handleRecommendCallOrder(PelteLorRecommendCallOrderReceivedEvent event) {
        // 获取全局通话状态，正在通话中，忽略所有来电
        if (PelteLorCallManager.getInstance().getCallState() == 1) {
            return;
        }
        // 处于房间，忽略所有来电
        if (RoomManager.getInstance().getRoom() != null) {
            return;
        }
        // 通话推送未开启同样忽略所有来电
        if (!NotifyManager.getInstance().isCallNotifyOpen()) {
            return;
        }
        // 处理过期单
        long delay = event.getEndTime() - AppConfigLoader.getInstance().getCachedTimestamp();
        // A recommended order must have more time left than its own countdown, e.g. countdown
        // 10000 with 8000 ms left is ignored; unlike handleCallOrder, busy or push-off cases are
        // ignored here rather than refused at the server.
        if (delay <= event.getCountdown()) {// 剩余时间不超过倒计时
            return;
        }

        // 已有待接听的电话
        if (state == 1) {
            // 同一个电话
            if (pendingEvent.getCallId() == event.getCallId()) {
                return;
            } else {
                // 新来单存活时间更长
                if (pendingEvent.getEndTime() <= event.getEndTime()) {
                    // 清除旧的
                    pendingEvent = null;
                    setState(0);
                } else {
                    // 旧单存活时间更长，忽略该单
                    return;
                }
            }
        }

        //设置接电话状态
        pendingEvent = event;
        setState(1);

        // 到期后清空状态
        startCountdown(delay, event);
    }

    /**
     * The recommended event type is a subclass of the plain one, so the instanceof check must pick
     * it out before the general path; only this entry checks the login state.
     */
    public void onCallOrderReceived(PelteLorCallOrderReceivedEvent event) {
        // 未登录，不产生状态更改
        if (!MqttSessionManager.getInstance().isLoggedIn()) {
            return;
        }
        if (event instanceof PelteLorRecommendCallOrderReceivedEvent) {
            handleRecommendCallOrder((PelteLorRecommendCallOrderReceivedEvent) event);
        } else {
            handleCallOrder(event);
        }
    }

    /**
     * 更新接单状态并发送通知
     */
    public final void setState(int newState) {
        // Setting the same value returns early, so repeated clears post no duplicate bus event.
        if (state == newState) {
            return;
        }
        state = newState;
        getBus().post(new IntValueF(state));
    }

    /**
     * 注册监听，跟踪接单及相关状态变化
     */
    public void registerBus() {
        // The listener feeds pushes to onResult; the bus registrations deliver the @Subscribe
        // handlers below.
        MqttSessionManager.getInstance().addListener(this);
        // 退出登录等取消全局操作
        MatchCallManager.getInstance().getBus().register(this);
        PelteLorCallManager.getInstance().getBus().register(this);
        RecommendCallManager.getInstance().getBus().register(this);
        MqttSessionManager.getInstance().getBus().register(this);
    }

    /**
     * 接单后开始倒计时清空状态
     */
    public final void startCountdown(long delay, PelteLorCallOrderReceivedEvent event) {
        // 避免出现多个倒计时的竞争
        cancelCountdown();
        // The timer fires after delay milliseconds and passes event along so onCountdownFinished
        // can check the id is still pending; doFinally clears the field after success, error or
        // disposal.
        countdownDisposable = Single
                .timer(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(this::clearCountdown)
                .subscribe(
                        ignore -> onCountdownFinished(event, ignore),
                        CallOrderManager::logTimerError
                );
    }

    /**
     * Disposing stops the timer before it reaches onCountdownFinished; with no timer running this
     * does nothing.
     */
    public final void cancelCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    /**
     * Runs from the timer's doFinally so the field does not keep a finished timer.
     */
    private void clearCountdown() throws Exception {
        countdownDisposable = null;
    }

    public static void logTimerError(Throwable throwable) throws Exception {
        Log.e(TAG, "timer exception", throwable);
    }

    /**
     * Accepting, rejecting or canceling a call does not stop its timer, so it can still fire
     * later; the id and state checks then leave any newer order alone.
     */
    private void onCountdownFinished(PelteLorCallOrderReceivedEvent event, Long ignore) throws Exception {
        // 如果还是当前电话，则清空状态
        if (state == 1) {
            if (pendingEvent.getCallId() == event.getCallId()) {
                pendingEvent = null;
                setState(0);
            }
        }
    }

    /**
     * 拒接电话
     */
    public Single<Boolean> rejectCallOrder(long callId) {
        // Local state is cleared at once, before the server answers, so the order is dropped even
        // if the refuse request later fails.
        if (state == 1) {
            if (pendingEvent.getCallId() == callId) {
                // 置空状态
                pendingEvent = null;
                setState(0);
            }
        }

        // The request runs only when subscribed; any successful response maps to true and failures
        // reach the subscriber's error path.
        return CallApi
                .refuseCall(callId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(CallOrderManager::alwaysTrue);
    }

    public static void logRefuseError(Throwable t) throws Exception {
        Log.e(TAG, "refuse exception", t);
    }

    public static Boolean alwaysTrue(ApiResponse rsp) throws Exception {
        return true;
    }

    /**
     * 接听电话
     */
    public Single<Boolean> requestAccept(long callId) {
        // Runs on subscribe as a chain: the permission check, then the server agree request, then
        // starting the call.
        return Single
                .just(true)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(CallOrderManager::requestPermissions)
                .flatMap(ignore -> checkAndAgreeCall(callId, ignore));
    }

    /**
     * Asks for microphone, camera and storage together through the PermissionManager found in
     * ServiceLocator.
     */
    public static SingleSource<Boolean> requestPermissions(Boolean ignore) throws Exception {
        return ServiceLocator
                .get(PermissionManager.class)
                .check(
                        "MICROPHONE",
                        "CAMERA",
                        "STORAGE"
                );
    }

    /**
     * The checks run after the permission step because the pending order may have expired or been
     * replaced meanwhile; each failure throws an Error carrying a localized message, which ends
     * the chain.
     */
    private SingleSource<Boolean> checkAndAgreeCall(long callId, Boolean granted) throws Exception {
        if (RoomManager.getInstance().getRoom() != null) {
            throw new Error(Utils.getApp().getString(R.string.session_is_busy));
        }

        if (state != 1) {
            throw new Error(Utils.getApp().getString(R.string.call_order_expired));
        }

        if (pendingEvent.getCallId() != callId) {
            throw new Error(
                    Utils.getApp().getString(R.string.call_order_expired)
            );
        }

        // The agree request names the pending caller's user id; if it fails, onOrderError drops
        // the pending order before the error reaches the subscriber.
        return CallApi.agreeCall(
                callId,
                pendingEvent.getUser().getUserId()
        ).subscribeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> onOrderError(callId, e))
                .flatMap(agreeBean -> acceptCall(callId, agreeBean));
    }

    /**
     * Clears only on a matching id, so a failed agree for a replaced order leaves the newer one
     * pending.
     */
    private void onOrderError(long callId, Throwable e) throws Exception {
        if (state == 1) {
            if (pendingEvent.getCallId() == callId) {
                pendingEvent = null;
                setState(0);
            }
        }
    }

    private SingleSource<Boolean> acceptCall(long callId, AgreeBean agreeBean) throws Exception {
        // Checked again after the server replies, since a cancel push, the timer or another call
        // may have cleared or replaced the order during the request.
        if (state != 1 || pendingEvent.getCallId() != callId) {
            throw new Error(Utils.getApp().getString(R.string.call_order_expired));
        } else {
            // The event is kept in a local before the shared state is cleared so the call setup
            // below can still read it.
            PelteLorCallOrderReceivedEvent callOrderReceivedEvent = pendingEvent;
            // 置空状态
            pendingEvent = null;
            setState(0);
            // Type 1 starts a voice call through CallManager and type 2 joins a video room through
            // CallController; any other type fails with that type in the message, after the
            // pending state is already cleared.
            switch (callOrderReceivedEvent.getType()) {
                case 1:
                    VoiceCallState voiceCallState = new VoiceCallState();
                    voiceCallState.setCallId(callId);
                    TUser self = SelfRepository.getInstance().getSelfUser();
                    // 自己是消费方时为 0，否则为 1
                    voiceCallState.setDirection(callOrderReceivedEvent.getConsumerUserId() == null || self == null || callOrderReceivedEvent.getConsumerUserId() != self.getUserId() ? 1 : 0);
                    voiceCallState.setUserId(callOrderReceivedEvent.getUser().getUserId());
                    voiceCallState.setFrom(callOrderReceivedEvent.getFrom());
                    voiceCallState.setVoice(agreeBean.getVoice());
                    return CallManager.getInstance().startCall(voiceCallState);

                case 2:
                    VideoCallState videoCallState = new VideoCallState();
                    videoCallState.setCallId(callId);
                    TUser self2 = SelfRepository.getInstance().getSelfUser();
                    // 自己是消费方时为 0，否则为 1
                    videoCallState.setDirection(callOrderReceivedEvent.getConsumerUserId() == null || self2 == null || callOrderReceivedEvent.getConsumerUserId() != self2.getUserId() ? 1 : 0);
                    videoCallState.setUserId(callOrderReceivedEvent.getUser().getUserId());
                    videoCallState.setFrom(callOrderReceivedEvent.getFrom());
                    videoCallState.setVideo(agreeBean.getVideo());
                    return CallController.getInstance().joinRoom(videoCallState);

                default:
                    return Single.error(new Throwable("Wrong type: " + callOrderReceivedEvent.getType()));
            }
        }
    }

    public PelteLorCallOrderReceivedEvent getPendingEvent() {
        return pendingEvent;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue ignore) {
        // A fresh CompositeDisposable replaces the disposed one so refuse requests after the next
        // login are tracked again.
        if (disposables.size() > 0) {
            // 停止所有请求
            disposables.dispose();
            disposables = new CompositeDisposable();
        }
        // 停止所有倒计时
        cancelCountdown();

        // 重设为初始状态
        pendingEvent = null;
        setState(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallStateChanged(IntKey stateChangedEvent) {
        // The pending order is dropped only for key 1, and only when the global call state is no
        // longer 1.
        if (stateChangedEvent.getKey() == 1) {
            if (PelteLorCallManager.getInstance().getCallState() != 1) {
                // 通话状态变化时清空待接听的电话
                pendingEvent = null;
                setState(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorMatchStateChanged(IntValueD matchStateChangedEvent) {
        // A match state of 1 drops the pending order; its timer keeps running but finds state 0
        // when it fires and does nothing.
        if (matchStateChangedEvent.getValue() == 1) {
            pendingEvent = null;
            setState(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorRecommendVideoCallStateChanged(IntValueE recommendCallManagerCallStateChangedEvent) {
        // The recommend call manager's state 1 drops the pending order by the same rule.
        if (recommendCallManagerCallStateChangedEvent.getValue() == 1) {
            pendingEvent = null;
            setState(0);
        }
    }
}
