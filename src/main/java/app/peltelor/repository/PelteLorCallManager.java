/*
 * Tracks one outgoing voice or video call from creation until it is answered, refused, timed out
 * or cancelled, and publishes each change of call state. The three create methods check
 * permissions, ask CallApi for a call, store the result in currentCall and set callState to 1.
 * Notifications arrive through onResult and event-bus subscriptions, and each of them clears
 * currentCall and returns callState to 0. When the server returns call id -1, a local 30-second
 * timer stands in for the server timeout, and its finish is routed through the same timeout
 * handler. registerEventBus must run before any notifications reach this manager.
 */
package app.peltelor.repository;

import android.os.CountDownTimer;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.ApplyBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.ApplyVideoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.ApplyVideoVariableBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.BackBean;
import com.evdarex.datacenter.notify.BaseNotify;
import com.evdarex.datacenter.notify.PelteLorCallRefusedNotify;
import com.evdarex.datacenter.notify.PelteLorCallSuccessNotify;
import com.evdarex.datacenter.notify.PelteLorIMCallTimeoutNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTCallTimeoutNotify;

import functions.ActionUtil;

import api.call.CallApi;

import app.bootstrap2.AppInitializer;
import app.bootstrap2.ResourceIds;

import app.common.util.ImKeys;

import app.event.IndexedValue;
import app.event.IntKey;
import app.event.IntValueD;
import app.event.IntValueE;
import app.event.IntValueF;
import app.event.StringPair;

import app.permission.PermissionManager;

import com.google.gson.Gson;

import response.ApiResponse;

import locator.ServiceLocator;

import logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import app.beans.TimeWindow;
import app.beans.VideoCallState;
import app.beans.VoiceCallState;

import neg0.AppUtils;

/**
 * Process-wide singleton that also acts as a ResultListener for MqttSessionManager; its own bus
 * (from BaseEventHub) carries IntKey state changes and the refused and timeout notifications.
 */
public class PelteLorCallManager extends BaseEventHub implements ResultListener {

    public static final String TAG = "I02";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    public static volatile PelteLorCallManager instance;

    /**
     * Holds subscriptions started when a call is joined; onLogout disposes them and replaces the
     * container, because a disposed CompositeDisposable cannot take new subscriptions.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Holds the user lookups started by sendImCallTimeout; clearCallDisposables disposes and
     * replaces it in the same way.
     */
    public CompositeDisposable callDisposables = new CompositeDisposable();

    /**
     * Non-null only while a local timeout is pending; startTimeoutTimer and cancelTimeoutTimer
     * keep at most one timer alive.
     */
    public CountDownTimer timeoutTimer;

    // region field

    public TimeWindow currentCall;
    /**
     * 0 means no pending call and 1 means a call was created and is waiting for an answer; change
     * it only through setCallState so that listeners are notified.
     */
    public int callState = 0;

    public void registerEventBus() {
        MqttSessionManager.getInstance().addListener(this);
        MatchCallManager.getInstance().getBus().register(this);
        RecommendCallManager.getInstance().getBus().register(this);
        CallOrderManager.getInstance().getBus().register(this);
        MqttSessionManager.getInstance().getBus().register(this);
    }

    // endregion

    public static PelteLorCallManager getInstance() {
        // The unsynchronized first check avoids taking the lock on every call once the instance
        // exists; the second check stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (PelteLorCallManager.class) {
                if (instance == null) {
                    instance = new PelteLorCallManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onResult(int notifyType, StringPair data) {
        // Dispatches on the notification type; 1001001 is the same type that postMqttCallTimeout
        // sets, so server and local timeouts end in one handler.
        switch (notifyType) {
            case 7001:
                handleCallSuccess(data);
                break;
            case 7002:
                handleCallRefused(data);
                break;
            case 1001001:
                // Unlike the other two cases, the JSON is parsed here, so handleMqttCallTimeout
                // always receives a typed notification.
                handleMqttCallTimeout(new Gson().fromJson(data.getSecond(), PelteLorMQTTCallTimeoutNotify.class));
                break;
        }
    }

    /**
     * 收到呼叫通话成功通知
     */
    private void handleCallSuccess(StringPair data) {
        PelteLorCallSuccessNotify notify = new Gson().fromJson(data.getSecond(), PelteLorCallSuccessNotify.class);
        // Acts only while a call is pending and only when the notification's call id equals the
        // stored one, so late notices for an earlier or cancelled call are ignored.
        if (callState == 1 && ((PelteLorCallSuccessNotify.PelteLorCallSuccessData) notify.getData()).getCallId() == currentCall.getStartTime()) {
            // Branches on the call type stored when the call was created: 1 hands off to
            // CallManager.startCall, 2 to CallController.joinRoom, and any other value is only
            // logged.
            switch (currentCall.getMinValue()) {
                case 1: {
                    VoiceCallState state = new VoiceCallState();
                    state.setDuration(((PelteLorCallSuccessNotify.PelteLorCallSuccessData) notify.getData()).getCallId());
                    final TUser user = SelfRepository.getInstance().getSelfUser();
                    // Mode is 0 when the notification's user id equals the signed-in user's id and
                    // 1 otherwise, including when either id is missing.
                    state.setMode(((PelteLorCallSuccessNotify.PelteLorCallSuccessData) notify.getData()).getUserId() != null
                            && user != null
                            && ((PelteLorCallSuccessNotify.PelteLorCallSuccessData) notify.getData()).getUserId() == user.getUserId() ? 0 : 1);
                    state.setTimestamp(((PelteLorCallSuccessNotify.PelteLorCallSuccessData) notify.getData()).getUser().getUserId());
                    state.setCount(1);
                    state.setVoice(((PelteLorCallSuccessNotify.PelteLorCallSuccessData) notify.getData()).getVoice());
                    // The join runs asynchronously and is kept in disposables so logout can stop
                    // it; a failure is only logged, because the call state below is reset in
                    // either case.
                    disposables.add(CallManager.getInstance().startCall(state)
                            .subscribe(ActionUtil.emptyAction(),
                                    throwable -> logVoiceJoinError(throwable)));
                }
                break;
                case 2: {
                    VideoCallState state = new VideoCallState();
                    state.setDuration(((PelteLorCallSuccessNotify.PelteLorCallSuccessData) notify.getData()).getCallId());
                    final TUser user = SelfRepository.getInstance().getSelfUser();
                    state.setMode(((PelteLorCallSuccessNotify.PelteLorCallSuccessData) notify.getData()).getUserId() != null
                            && user != null
                            && ((PelteLorCallSuccessNotify.PelteLorCallSuccessData) notify.getData()).getUserId() == user.getUserId() ? 0 : 1);
                    state.setTimestamp(((PelteLorCallSuccessNotify.PelteLorCallSuccessData) notify.getData()).getUser().getUserId());
                    state.setCount(1);
                    state.setVideo(((PelteLorCallSuccessNotify.PelteLorCallSuccessData) notify.getData()).getVideo());
                    disposables.add(CallController.getInstance().joinRoom(state)
                            .subscribe(ActionUtil.emptyAction(),
                                    throwable -> logVideoJoinError(throwable)));
                }
                break;
                default:
                    AppUtils.logError("Wrong type: " + currentCall.getMinValue());
                    break;
            }
            // Runs for every type branch, including the default one, so a success notice always
            // ends the pending call.
            currentCall = null;
            setCallState(0);
        }
    }

    public static void logVoiceJoinError(Throwable throwable) throws Exception {
        Log.e(TAG, "joinRoom exception", throwable);
    }

    public static void logVideoJoinError(Throwable throwable) throws Exception {
        Log.e(TAG, "joinRoom exception", throwable);
    }
    // region public method

    /**
     * 呼叫
     */
    public Single<Boolean> createCallAsync(long userId, int callType, boolean isBack, Integer callerAccountId) {
        // Permissions and the not-in-room check run first; the API request is made only if both
        // pass, and any failure ends the Single with an error.
        return checkCallPrerequisites().subscribeOn(SchedulerProvider.io())
                .flatMap(aBoolean -> createCall(isBack, userId, callType, callerAccountId, aBoolean)
                );
    }

    /**
     * 呼叫取消
     */
    public Single<Boolean> cancelCall() {
        // With no pending call, there is nothing to cancel, so it reports success at once without
        // any network call.
        if (callState == 0) {
            return Single.just(true);
        }
        Single<Boolean> promise;
        // Call id -1 means the server created no call to cancel, so only the local timeout timer
        // is stopped.
        if (currentCall.getStartTime() == -1L) {
            promise = Single.just(Boolean.TRUE)
                    .map(aBoolean -> cancelTimeoutThenPass(aBoolean));
        } else {
            // The server response body is ignored; any successful reply counts as cancelled.
            promise = CallApi.cancelCall(currentCall.getStartTime())
                    .map(response -> acceptResult(response));
        }
        // resetCall runs only when the cancel succeeds; if the request fails, currentCall and
        // callState stay as they were.
        return promise.subscribeOn(SchedulerProvider.io())
                .map(aBoolean -> resetCall(aBoolean));
    }

    /**
     * 视频呼叫
     */
    public Single<Boolean> requestVideoCallAsync(long callerAccId, long userId) {
        return checkCallPrerequisites().subscribeOn(SchedulerProvider.io())
                .flatMap(aBoolean -> requestVideoCall(callerAccId, userId, aBoolean));
    }

    /**
     * 变声视频呼叫
     */
    public Single<Boolean> requestVariableVideoCallAsync(long userId) {
        return checkCallPrerequisites().subscribeOn(SchedulerProvider.io())
                .flatMap(aBoolean -> requestVariableVideoCall(userId, aBoolean));
    }

    // endregion

    // region internal method

    /**
     * 检查呼叫的先决条件：权限、是否已在房间中
     */
    public final Single<Boolean> checkCallPrerequisites() {
        // The incoming TRUE is a placeholder; the permission check's result flows into
        // checkNotInCall, which passes it through or throws.
        return Single.just(Boolean.TRUE)
                .subscribeOn(SchedulerProvider.io())
                .flatMap(aBoolean -> requestCallPermissions(aBoolean))
                .subscribeOn(SchedulerProvider.io())
                .map(aBoolean -> checkNotInCall(aBoolean));
    }

    /**
     * 请求呼叫所需的权限
     */
    public static SingleSource<Boolean> requestCallPermissions(Boolean aBoolean) throws Exception {
        // Asks for the microphone, camera and storage permissions together through the
        // PermissionManager registered in ServiceLocator.
        return ServiceLocator.get(PermissionManager.class).check("MICROPHONE", "CAMERA", "STORAGE");
    }

    /**
     * 检查是否不在房间中
     */
    public static Boolean checkNotInCall(Boolean aBoolean) throws Exception {
        // Being in a room blocks a new call; the thrown Error carries the localized message and
        // reaches the subscriber as an error.
        if (RoomManager.getInstance().getRoom() != null) {
            throw new Error(Utils.getApp().getString(ResourceIds.already_in_voice_room));
        }
        return aBoolean;
    }

    /**
     * 创建呼叫（回拨或申请）
     */
    private SingleSource<Boolean> createCall(boolean isBack, long userId, int callType, Integer callerAccountId, Boolean aBoolean) throws Exception {
        // A callback uses backCall and a fresh request uses applyCall; both are reduced to the
        // call id, so onCallCreated handles them the same way.
        return (isBack ? CallApi.backCall(userId, callType, callerAccountId).map(BackBean::getCallId) : CallApi.applyCall(userId, callType, callerAccountId).map(ApplyBean::getCallId))
                .subscribeOn(SchedulerProvider.io())
                .map(callId -> onCallCreated(callType, userId, callId));
    }

    /**
     * 呼叫创建后的处理
     * 创建成功后会进入等待状态，用户可以取消
     */
    private Boolean onCallCreated(int callType, long userId, Long callId) throws Exception {
        // Stores the call id, call type and callee id; later code compares incoming call ids with
        // getStartTime, reads the type from getMinValue, and fetches the callee via getEndTime.
        currentCall = new TimeWindow(callId, callType, userId, 0);
        setCallState(1);
        // For example, a server reply of call id -1 starts the 30-second timer, whose finish
        // produces a timeout with call id -1 that matches this call.
        if (callId == -1L) {
            startTimeoutTimer();
        }
        return true;
    }

    /**
     * 请求视频呼叫
     */
    private SingleSource<Boolean> requestVideoCall(long callerAccId, long userId, Boolean aBoolean) throws Exception {
        return CallApi.applyVideoCall(callerAccId, userId)
                .subscribeOn(SchedulerProvider.io())
                .map(applyVideoBean -> onVideoCallApplied(userId, applyVideoBean));
    }

    /**
     * 视频呼叫请求成功后的处理
     */
    private Boolean onVideoCallApplied(long userId, ApplyVideoBean b) throws Exception {
        // Video requests always store type 2, so a success notice for this call takes the joinRoom
        // branch; the last argument is 1 here and 0 for the variable-voice request.
        currentCall = new TimeWindow(b.getCallId(), 2, userId, 1);
        setCallState(1);
        if (b.getCallId() == -1L) {
            startTimeoutTimer();
        }
        return true;
    }

    /**
     * 请求变声视频呼叫
     */
    private SingleSource<Boolean> requestVariableVideoCall(long userId, Boolean aBoolean) throws Exception {
        return CallApi.getApplyVideoVariable(userId)
                .subscribeOn(SchedulerProvider.io())
                .map(b -> onVariableVideoCallApplied(userId, b));
    }

    /**
     * 变声视频呼叫请求成功后的处理
     */
    private Boolean onVariableVideoCallApplied(long userId, ApplyVideoVariableBean b) throws Exception {
        // Same as onVideoCallApplied, apart from the last constructor argument being 0.
        currentCall = new TimeWindow(b.getCallId(), 2, userId, 0);
        setCallState(1);
        if (b.getCallId() == -1L) {
            startTimeoutTimer();
        }
        return true;
    }

    /**
     * 重置呼叫状态
     */
    private Boolean resetCall(Boolean ret) throws Exception {
        // The incoming result is ignored, so a completed cancel always reports true.
        currentCall = null;
        setCallState(0);
        return true;
    }

    /**
     * 取消定时器并透传结果
     */
    private Boolean cancelTimeoutThenPass(Boolean aBoolean) throws Exception {
        cancelTimeoutTimer();
        return aBoolean;
    }

    /**
     * 忽略响应内容，返回成功
     */
    public static Boolean acceptResult(ApiResponse response) throws Exception {
        return Boolean.TRUE;
    }

    public TimeWindow getCurrentCall() {
        return currentCall;
    }

    /**
     * Sends an IM custom message whose JSON body names the callee as sender and the signed-in user
     * as receiver, addressed to the callee's platform id.
     */
    public static void sendCallTimeoutNotify(TimeWindow callToCallId, TUser user) throws Exception {
        final TUser selfUser = SelfRepository.getInstance().getSelfUser();
        // With no signed-in user, the message has no receiver, so nothing is sent.
        if (selfUser == null) {
            return;
        }
        PelteLorIMCallTimeoutNotify.PelteLorIMCallTimeoutData data = new PelteLorIMCallTimeoutNotify.PelteLorIMCallTimeoutData();
        data.setFrom(user);
        data.setType(callToCallId.getMinValue());
        data.setTo(selfUser);
        BaseNotify<PelteLorIMCallTimeoutNotify.PelteLorIMCallTimeoutData> notify = new PelteLorIMCallTimeoutNotify();
        // Uses the cached timestamp so the notice does not need a network time lookup.
        notify.setTime(AppConfigLoader.getInstance().getCachedTimestamp());
        notify.setType(1000013);
        notify.setData(data);
        V2TIMMessage m = V2TIMManager.getMessageManager().createCustomMessage(
                new Gson().toJson(notify).getBytes());
        // The callee's platform id is passed twice, built with the same ImKeys helper both times.
        AppInitializer.getInstance().getSdkCallback().sendMessage(m, ImKeys.buildPlatformUserId(user.getUserId()), ImKeys.buildPlatformUserId(user.getUserId()), null);
    }

    public static void logUserInfoError(Throwable throwable) throws Exception {
        ServiceLocator.get(Logger.class).e(TAG, "GetUserInfoPreferLocal failed", throwable);
    }

    public int getCallState() {
        return callState;
    }

    public final void sendImCallTimeout() {
        // currentCall is copied to a local before the lookup, because postMqttCallTimeout clears
        // the field right after this method returns, before the asynchronous user fetch finishes.
        final TimeWindow callToCallId = currentCall;
        if (callToCallId == null) {
            return;
        }
        // Loads the callee, falling back as the repository allows; the subscription lives in
        // callDisposables so it can be cleared apart from the join subscriptions.
        callDisposables.add(UserRepository.getInstance().fetchUserWithFallback(callToCallId.getEndTime())
                .subscribeOn(SchedulerProvider.io())
                .subscribe(user -> sendCallTimeoutNotify(callToCallId, user),
                        throwable -> logUserInfoError(throwable)));
    }

    /**
     * Builds a timeout notification locally and feeds it to the same handler that server timeouts
     * use.
     */
    public final void postMqttCallTimeout() {
        PelteLorMQTTCallTimeoutNotify.Data data = new PelteLorMQTTCallTimeoutNotify.Data();
        // Call id -1 matches only calls the server created with id -1, which are the only calls
        // that start the local timer.
        data.setCallId(-1L);
        PelteLorMQTTCallTimeoutNotify notify = new PelteLorMQTTCallTimeoutNotify();
        notify.setTime(AppConfigLoader.getInstance().getCachedTimestamp());
        notify.setType(1001001);
        notify.setData(data);
        handleMqttCallTimeout(notify);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorMatchStateChanged(IntValueD event) {
        // Value 1 from the match manager ends any pending call here, as do the recommend and
        // server-state handlers below.
        if (event.getValue() == 1) {
            currentCall = null;
            setCallState(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorRecommendVideoCallStateChanged(IntValueE event) {
        if (event.getValue() == 1) {
            currentCall = null;
            setCallState(0);
        }
    }

    /**
     * 服务状态更改通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorServerStateChanged(IntValueF event) {
        if (event.getValue() == 1) {
            currentCall = null;
            setCallState(0);
        }
    }

    public final void setCallState(int state) {
        // Posting only on an actual change means repeated resets, as in onLogout after a timeout,
        // do not emit duplicate IntKey events.
        if (callState == state) {
            return;
        }
        callState = state;
        getBus().post(new IntKey(state));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        // A disposed CompositeDisposable rejects further additions, so it is replaced before later
        // calls add join subscriptions.
        if (disposables.size() > 0) {
            disposables.dispose();
            disposables = new CompositeDisposable();
        }
        // Clears everything tied to the session: IM timeout lookups, the pending timer and the
        // call itself.
        clearCallDisposables();
        cancelTimeoutTimer();
        currentCall = null;
        setCallState(0);
    }

    // region 呼叫创建30秒后仍未收到超时通知时，手动发送超时消息并重置呼叫状态

    public final void startTimeoutTimer() {
        cancelTimeoutTimer();
        // The countdown interval equals its total, so onTick has nothing to do and only onFinish
        // matters.
        timeoutTimer = new CountDownTimer(30000L, 30000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The field is cleared first so that a later cancelTimeoutTimer does not cancel a
                // timer that has already finished.
                timeoutTimer = null;
                // Both calls are needed: the first sends the IM notice using currentCall, and the
                // second then clears currentCall and posts the timeout on this bus.
                sendImCallTimeout();
                postMqttCallTimeout();
            }
        };
        timeoutTimer.start();
    }

    /**
     * Safe to call when no timer is running; it is also called first by startTimeoutTimer to drop
     * any earlier timer.
     */
    public final void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    public final void handleMqttCallTimeout(PelteLorMQTTCallTimeoutNotify notify) {
        // The call id must match the pending call; for example, a server timeout for call 42 is
        // ignored while call 57 is pending.
        if (callState == 1 && notify.getData().getCallId() == currentCall.getStartTime()) {
            currentCall = null;
            setCallState(0);
            // Listeners on this manager's bus receive the timeout only after the state has already
            // returned to 0.
            getBus().post(notify);
        }
    }

    /**
     * Disposing and replacing only when non-empty avoids allocating a new container when there is
     * nothing to clear.
     */
    public final void clearCallDisposables() {
        if (callDisposables.size() > 0) {
            callDisposables.dispose();
            callDisposables = new CompositeDisposable();
        }
    }

    private void handleCallRefused(StringPair data) {
        PelteLorCallRefusedNotify notify = new Gson().fromJson(data.getSecond(), PelteLorCallRefusedNotify.class);
        // Uses the same pending-call and call-id match as the success handler, so refusals for
        // other calls are dropped.
        if (callState == 1 && ((PelteLorCallRefusedNotify.PelteLorCallRefusedData) notify.getData()).getCallId() == currentCall.getStartTime()) {
            currentCall = null;
            setCallState(0);
            // The refusal is reposted on this manager's bus after the reset, so listeners see
            // callState already at 0.
            getBus().post(notify);
        }
    }

    // The bus its listeners register on, under the name they call.
    public org.greenrobot.eventbus.EventBus getSession() {
        return getEventBus();
    }
}
