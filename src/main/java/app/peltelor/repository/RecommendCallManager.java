/*
 * Holds at most one pending video-call recommendation pushed over MQTT and decides whether to
 * show, keep, replace or decline it. onResult caches the pushed user and then calls
 * showRecommendation, which stores pendingData, moves state to 1 and starts a timer that ends the
 * recommendation when its end time passes. refuseCall turns the pending recommendation into a
 * video call request, and ignoreCall declines one to the server. Each clearing returns state to 0
 * and posts IntValueE. Events from the match, call and session buses clear it, and its own state 1
 * clears MatchCallManager's match in turn.
 */
package app.peltelor.repository;

import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.notify.PelteLorMQTTRecommendVideoCallNotify;

import app.bootstrap2.ResourceIds;
import app.event.IndexedValue;
import app.event.IntKey;
import app.event.IntValueD;
import app.event.IntValueE;
import app.event.IntValueF;
import app.event.StringPair;

import api.call.CallApi;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import response.ApiResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import schedulers.SchedulerProvider;

import functions.ActionUtil;

public class RecommendCallManager extends BaseEventHub implements ResultListener {
    public static final String TAG = "P07";
    public static volatile RecommendCallManager INSTANCE;

    /**
     * Non-null while state is 1: the paths shown set or clear the two together, and the methods
     * that read pendingData check state first.
     */
    public PelteLorMQTTRecommendVideoCallNotify.Data pendingData;
    public CompositeDisposable disposables = new CompositeDisposable();
    public int state = 0;
    /**
     * Timer that ends the current recommendation; only one is kept, as startTimeout cancels the
     * previous one first.
     */
    public Disposable timerDisposable;

    public static RecommendCallManager getInstance() {
        if (INSTANCE == null) {
            synchronized (RecommendCallManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RecommendCallManager();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onResult(int protocol, StringPair result) {
        // Only 1001008, the recommendation push, is handled; other protocols from the MQTT
        // listener are ignored.
        switch (protocol) {
            case 1001008:
                // showRecommendation runs through doFinally, so the recommendation is shown
                // whether caching the user succeeds or fails. The login check of
                // onRecommendReceived is not applied on this path.
                PelteLorMQTTRecommendVideoCallNotify notify = new Gson().fromJson(
                        result.getSecond(),
                        PelteLorMQTTRecommendVideoCallNotify.class
                );

                // The recommended user the push carries is written to the user cache first (the recommendation's
                // dialog reads it there), then the recommendation is shown, as the other user-carrying pushes do.
                app.cache2.UserRepository.getInstance().saveUsersAsync(java.util.Collections.singletonList(notify.getData().getUser()))
                        .doFinally(() -> showRecommendation(notify.getData()))
                        .subscribe(ActionUtil.empty(), e -> Log.e(TAG, "UserInfoProxy addOrUpdate exception", e));
                break;
            default:
                break;
        }
    }

    /**
     * Fails at once when a room is open, when nothing is pending, or when callId is not the
     * pending notify id; e.g. pending notify 900 and callId 901 give the call-error text.
     */
    public synchronized Single<Boolean> refuseCall(long callId) {
        if (RoomManager.getInstance().getRoom() != null) {
            return Single.error(new Error(Utils.getApp().getString(ResourceIds.str_already_call)));
        } else if (state != 1) {
            return Single.error(new Error(Utils.getApp().getString(ResourceIds.str_call_error)));
        } else if (pendingData.getNotifyId() != callId) {
            return Single.error(new Error(Utils.getApp().getString(ResourceIds.str_call_error)));
        } else {
            long selectedUserId = pendingData.getUser().getUserId();

            // The outcome is checked again: doOnError clears the recommendation only if it still
            // belongs to the same user, and finishRefuse fails the Single if it was timed out,
            // replaced or reset while the request ran, even when the request itself succeeded.
            return PelteLorCallManager.getInstance().requestVideoCallAsync(
                    callId,
                    selectedUserId
            )
                    .subscribeOn(SchedulerProvider.io())
                    .doOnError(
                            throwable -> clearOnError(selectedUserId, throwable))
                    .map(
                            isSuccess -> finishRefuse(selectedUserId, isSuccess));
        }
    }

    public PelteLorMQTTRecommendVideoCallNotify.Data getPendingData() {
        return pendingData;
    }

    /**
     * Clears local state only when notifyId is the pending one, but the cancel request is sent for
     * any id. The timer is left running, and onTimeout's own check then finds state 0.
     */
    public synchronized Single<Boolean> ignoreCall(long notifyId) {
        if (state == 1 && pendingData.getNotifyId() == notifyId) {
            this.pendingData = null;
            this.setState(0);
        }
        return CallApi.cancelVideoCall(
                notifyId
        ).subscribeOn(SchedulerProvider.io())
                .map(response -> acceptPermission(response));
    }

    /**
     * Drops the recommendation while MqttSessionManager reports no login, then goes through the
     * same checks as a pushed one.
     */
    public void onRecommendReceived(PelteLorMQTTRecommendVideoCallNotify.Data data) {
        if (!MqttSessionManager.getInstance().isLoggedIn()) {
            return;
        }
        showRecommendation(data);
    }

    /**
     * With an open room or call notifications off, the recommendation is declined to the server
     * through ignoreCall instead of being shown.
     */
    public final synchronized void showRecommendation(PelteLorMQTTRecommendVideoCallNotify.Data data) {
        if (RoomManager.getInstance().getRoom() == null
                && NotifyManager.getInstance().isCallNotifyOpen()) {
            // Milliseconds left, since startTimeout uses the value as a millisecond delay; endTime
            // and the cached timestamp must share that unit. Zero or less drops the push without
            // declining it.
            long remaining = (data.getEndTime() - AppConfigLoader.getInstance().getCachedTimestamp());

            if (remaining <= 0) {
                return;
            }
            // A repeat of the same notify id is dropped, a pending one ending later is kept,
            // otherwise the new one replaces it; e.g. pending ending at 5000 keeps out a new one
            // ending at 4000 but yields to one ending at 5000 or 6000.
            if (state == 1) {
                if (pendingData.getNotifyId() == data.getNotifyId()) {
                    return;
                } else if (pendingData.getEndTime() > data.getEndTime()) {
                    return;
                } else {
                    // Replacing posts IntValueE(0) and then IntValueE(1), so listeners see the old
                    // recommendation end before the new one starts.
                    this.pendingData = null;
                    this.setState(0);
                }
            }

            pendingData = data;
            this.setState(1);
            this.startTimeout(remaining, data);
        } else {
            this.disposables.add(
                    this.ignoreCall(data.getNotifyId()).subscribe(
                            ActionUtil.emptyConsumer(),
                            throwable -> logRefuseError(throwable))
            );
        }
    }

    /**
     * Hooks onResult to MQTT pushes and subscribes to four buses; it must be registered only once.
     */
    public void registerBus() {
        MqttSessionManager.getInstance().addListener(this);
        MatchCallManager.getInstance().getBus().register(this);
        PelteLorCallManager.getInstance().getBus().register(this);
        CallOrderManager.getInstance().getBus().register(this);
        MqttSessionManager.getInstance().getBus().register(this);
    }

    /**
     * Runs the countdown on the io scheduler; doFinally drops the reference when the timer fires,
     * fails or is disposed.
     */
    public final void startTimeout(long remaining, PelteLorMQTTRecommendVideoCallNotify.Data data) {
        this.cancelTimeout();
        this.timerDisposable = Single.timer(
                remaining,
                TimeUnit.MILLISECONDS
        )
                .subscribeOn(SchedulerProvider.io())
                .doFinally(() -> clearTimerRef())
                .subscribe(
                        aLong -> onTimeout(
                                data,
                                aLong
                        ),
                        throwable -> logTimerError(throwable));
    }

    public final void cancelTimeout() {
        if (this.timerDisposable != null) {
            this.timerDisposable.dispose();
            this.timerDisposable = null;
        }
    }

    /**
     * Receives the selected user's id and clears only if that user's recommendation is still
     * pending, so an error does not wipe a newer one.
     */
    private synchronized void clearOnError(long statusLong, Throwable throwable) throws Exception {
        if (this.state == 1
                && this.pendingData.getUser().getUserId() == statusLong) {
            this.pendingData = null;
            this.setState(0);
        }
    }

    public static void logRefuseError(Throwable th) throws Exception {
        Log.e(TAG, "refuse exception", th);
    }

    /**
     * Takes the selected user's id; throws the call-error text when that user's recommendation is
     * no longer pending, otherwise clears it and passes the request result through.
     */
    private synchronized Boolean finishRefuse(long callId, Boolean isSuccess) throws Exception {
        if (this.state != 1 || this.pendingData.getUser().getUserId() != callId) {
            throw new Error(Utils.getApp().getString(ResourceIds.str_call_error));
        } else {
            this.pendingData = null;
            this.setState(0);
            return isSuccess;
        }
    }

    public static void logTimerError(Throwable th) throws Exception {
        Log.e(TAG, "timer exception", th);
    }

    /**
     * Ignores the cancel response and reports true.
     */
    public static Boolean acceptPermission(ApiResponse response) throws Exception {
        return true;
    }

    private void clearTimerRef() throws Exception {
        this.timerDisposable = null;
    }

    /**
     * Ends the recommendation only if the pending one is still for the timed-out user; a firing
     * after ignoreCall or a reset finds state 0 and does nothing.
     */
    private synchronized void onTimeout(PelteLorMQTTRecommendVideoCallNotify.Data data, Long aLong) throws Exception {
        if (this.state == 1
                && this.pendingData.getUser().getUserId() == data.getUser().getUserId()) {
            this.pendingData = null;
            this.setState(0);
        }
    }

    /**
     * Posts IntValueE only on a real change; MatchCallManager drops its pending match on value 1.
     */
    public final void setState(int state) {
        if (this.state != state) {
            this.state = state;
            this.getBus().post(new IntValueE(this.state));
        }
    }

    /**
     * Value 1 means MatchCallManager has just accepted a match, so the recommendation is dropped
     * locally without a cancel to the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onPelteLorMatchStateChanged(IntValueD messageEvent) {
        if (messageEvent.getValue() == 1) {
            this.pendingData = null;
            this.setState(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onPelteLorCallStateChanged(IntKey messageEvent) {
        // Key 1 clears the recommendation unless PelteLorCallManager's call state is 1.
        if (messageEvent.getKey() == 1
                && PelteLorCallManager.getInstance().getCallState() != 1) {
            this.pendingData = null;
            this.setState(0);
        }
    }

    /**
     * Any IndexedValue from a registered bus disposes pending decline requests, cancels the timer
     * and clears the recommendation. The set is swapped for a fresh one because a disposed
     * CompositeDisposable disposes later additions at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onLogout(IndexedValue loginEvent) {
        if (this.disposables.size() > 0) {
            this.disposables.dispose();
            this.disposables = new CompositeDisposable();
        }
        this.cancelTimeout();
        this.pendingData = null;
        this.setState(0);
    }

    /**
     * Value 1 clears the recommendation the same way, leaving its timer to find state 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onPelteLorServerStateChanged(IntValueF messageEvent) {
        if (messageEvent.getValue() == 1) {
            this.pendingData = null;
            this.setState(0);
        }
    }
}
