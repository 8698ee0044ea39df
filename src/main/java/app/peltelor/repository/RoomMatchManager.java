/*
 * Tracks match state and order state, driven by MQTT notify codes arriving through onResult and by
 * login and logout bus events. Notify handling, the logout reset and the order-expiry callback all
 * run on one single-thread scheduler, so those paths touch the shared fields one at a time.
 * setMatchState and setOrderState post a bus event only when the value actually changes. Order
 * info is built by zipping MatchLogsApi order data with the shop config into a SeatState. An
 * order-received notify starts a timer that drops that order's data once its end time passes.
 */
package app.peltelor.repository;

import android.annotation.SuppressLint;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.voice.room.match.beans.LogsBean;
import com.evdarex.datacenter.http.modules.business.voice.room.match.beans.OrderInfoBean;
import com.evdarex.datacenter.notify.RoomMatchOrderReceivedNotify;
import com.evdarex.datacenter.notify.RoomMatchSuccessNotify;

import com.google.gson.Gson;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.bootstrap2.ResourceIds;

import app.beans.SeatState;

import app.event.IndexedValue;
import app.event.IntValueC;
import app.event.IntWrapper2;
import app.event.RoomMatchEvent;
import app.event.StringPair;

import app.dispatch.DispatchProvider;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.CompletableEmitter;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Scheduler;

import io.reactivex.disposables.Disposable;

import lantaren.match.MatchLogsApi;

/**
 * 管理房间匹配的各种状态.
 * <p>
 * 状态有以下两种:
 * 匹配状态: 有无匹配结果
 * 订单状态: 有无下单
 */
public class RoomMatchManager extends BaseEventHub implements ResultListener {
    public static final String TAG = "qFMAh";
    public static volatile RoomMatchManager instance = null;
    /**
     * Backed by one dedicated thread, so every task scheduled here runs in sequence.
     */
    public Scheduler scheduler = DispatchProvider
            .fromExecutor(Executors.newSingleThreadExecutor());
    /**
     * Holds 0, 1 or 2. Code 5000 moves it from 1 to 2, code 5001 moves it from 2 to 0, and logout
     * sets it to 0. Any other value makes 5001 throw.
     */
    public int matchState = 0;
    /**
     * Set to 1 when login order info is locked, otherwise 0, and reset to 0 on logout.
     */
    public int orderState = 0;
    public RoomMatchSuccessNotify.RoomMatchSuccessData successData;
    public RoomMatchOrderReceivedNotify.RoomMatchOrderReceivedData orderReceivedData;
    /**
     * Handle for the pending order-expiry timer, kept so that a new order or a cancel can dispose
     * it.
     */
    public Disposable orderTimer;

    public static RoomMatchManager getInstance() {
        if (instance == null) {
            synchronized (RoomMatchManager.class) {
                if (instance == null) {
                    instance = new RoomMatchManager();
                }
            }
        }
        return instance;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onResult(int rescode, StringPair sp) {
        // Wraps handleNotify in a Completable so the parsing and state changes run on the
        // single-thread scheduler. Failures only reach the log.
        Completable
                .create(emitter -> handleNotify(rescode, sp, emitter))
                .subscribeOn(scheduler)
                .subscribe(RoomMatchManager::doNothing, RoomMatchManager::logNotifyError);
    }

    public static void doNothing() throws Exception {
    }

    private void handleNotify(int rescode, StringPair sp, CompletableEmitter emitter) throws Exception {
        switch (rescode) {
            // The notify payload is the JSON in the pair's second value.
            case 5000: {
                RoomMatchSuccessNotify notify = new Gson()
                        .fromJson(sp.getSecond(), RoomMatchSuccessNotify.class);
                // Stored before setMatchState so the RoomMatchEvent it posts carries this data.
                // When the state is not 1, the raw notify is posted instead.
                successData = notify.getData();
                if (matchState == 1) {
                    // Update match state instead of posting the notify
                    setMatchState(2);
                } else {
                    getBus().post(notify);
                }
                break;
            }
            // Clears the stored result, but only state 2 falls back to 0. States 0 and 1 stay as
            // they are.
            case 5001: {
                successData = null;
                switch (matchState) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2: {
                        // Reset match state
                        setMatchState(0);
                        break;
                    }
                    default: {
                        // Throws before onComplete, so this notification ends in the error path.
                        throw new Error("Wrong match state: " + matchState);
                    }
                }
                break;
            }
            case 5002: {
                RoomMatchOrderReceivedNotify notify = new Gson()
                        .fromJson(sp.getSecond(), RoomMatchOrderReceivedNotify.class);
                orderReceivedData = notify.getData();
                // Restarts the expiry timer for the new order before listeners see the notify.
                scheduleOrderExpiry();
                getBus().post(notify);
                break;
            }
            default: {
                break;
            }
        }
        // Reached for every handled code, including unknown codes, which the default branch
        // ignores.
        emitter.onComplete();
    }

    public static void logNotifyError(Throwable throwable) throws Exception {
        Log.e(TAG, "handleNotify exception", throwable);
    }

    public Single<SeatState> getOrderInfo() {
        // Waits for both the order info and the shop config. pack carries the two results in one
        // array, and toOrderInfo casts them back by position.
        return Single.zip(
                MatchLogsApi.fetchOrderInfo(),
                ShopDataRepository.getInstance().fetchShopConfig(),
                RoomMatchManager::pack)
                .map(RoomMatchManager::toOrderInfo);
    }

    public static Object[] pack(OrderInfoBean orderInfoBean, ConfigBean configBean) throws Exception {
        return new Object[]{orderInfoBean, configBean};
    }

    public static SeatState toOrderInfo(Object[] packed) throws Exception {
        OrderInfoBean orderInfoBean = (OrderInfoBean) packed[0];
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean configBean =
                (com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean) packed[1];
        SeatState orderInfo = new SeatState();
        orderInfo.setSeatNo(orderInfoBean.getGiftNum());
        orderInfo.setRange(orderInfoBean.getRange());
        orderInfo.setLocked(orderInfoBean.getIsReceiving());
        orderInfo.setEnabled(orderInfoBean.getAcceptNewUser());
        com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean.GiftBean gift =
                configBean.getGiftById(orderInfoBean.getGiftId());
        // An order whose gift id is missing from the config fails the Single.
        if (gift == null) {
            throw new Error(Utils.getApp().getString(ResourceIds.voice_big_attr_not_exists));
        }
        orderInfo.setGift(gift);
        return orderInfo;
    }

    /**
     * Skipping equal values means listeners get one event per real transition. The event pairs the
     * new state with the current successData.
     */
    public final void setMatchState(int state) {
        if (this.matchState == state) {
            return;
        }
        matchState = state;
        getBus().post(new RoomMatchEvent(state, successData));
    }

    public final void setOrderState(int state) {
        if (orderState == state) {
            return;
        }
        orderState = state;
        getBus().post(new IntWrapper2(state));
    }

    /**
     * Cancels any earlier timer so only the latest order can expire. The delay is endTime minus
     * the cached timestamp in milliseconds. For example, an end time of 1,000,000 and a cached
     * time of 940,000 give a 60,000 ms timer.
     */
    public final void scheduleOrderExpiry() {
        cancelOrderTimer();
        // The id is captured now so a timer that fires late clears nothing if a newer order has
        // replaced this one.
        final long orderId = orderReceivedData.getOrderId();
        orderTimer = Completable
                .timer(
                        orderReceivedData.getEndTime() - AppConfigLoader
                                .getInstance()
                                .getCachedTimestamp(),
                        TimeUnit.MILLISECONDS)
                .observeOn(scheduler)
                .subscribe(() -> clearOrderReceived(orderId));
    }

    private void clearOrderReceived(long orderId) throws Exception {
        if (orderReceivedData != null
                && orderReceivedData.getOrderId() == orderId) {
            orderReceivedData = null;
        }
    }

    public final void cancelOrderTimer() {
        if (orderTimer != null) {
            if (!orderTimer.isDisposed()) {
                orderTimer.dispose();
            }
            orderTimer = null;
        }
    }

    @Subscribe
    @SuppressLint("CheckResult")
    public void onLogin(IntValueC ignored) {
        // Refreshes the order state from the server each time a login event arrives.
        getOrderInfo()
                .subscribeOn(scheduler)
                .subscribe(this::onOrderInfo, RoomMatchManager::logOrderInfoError);
    }

    private void onOrderInfo(SeatState seatState) throws Exception {
        if (seatState.isLocked()) {
            setOrderState(1);
        } else {
            setOrderState(0);
        }
    }

    public static void logOrderInfoError(Throwable throwable) throws Exception {
        Log.e(TAG, "getOrderInfo exception", throwable);
    }

    @Subscribe
    @SuppressLint("CheckResult")
    public void onLogout(IndexedValue ignored) {
        Completable
                .create(this::resetMatch)
                .subscribeOn(scheduler)
                .subscribe(RoomMatchManager::onLogoutDone, RoomMatchManager::logLogoutError);
    }

    /**
     * The states are reset before the data fields are cleared, so a RoomMatchEvent posted here
     * still carries the old successData.
     */
    private void resetMatch(CompletableEmitter emitter) throws Exception {
        setMatchState(0);
        setOrderState(0);
        successData = null;
        orderReceivedData = null;
        emitter.onComplete();
    }

    public static void onLogoutDone() throws Exception {
    }

    public static void logLogoutError(Throwable throwable) throws Exception {
        Log.e(TAG, "onLogout exception", throwable);
    }

    /**
     * Passes straight through to MatchLogsApi without caching anything.
     */
    public Single<LogsBean> getLogs(Long days, int page) {
        return MatchLogsApi.fetchLogs(days, page);
    }
}
