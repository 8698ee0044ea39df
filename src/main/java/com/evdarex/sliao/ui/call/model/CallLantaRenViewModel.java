/*
 * Backs a voice call screen. It holds LiveData for both parties' names and portraits, their mic
 * and speaker flags, and a call-duration clock, and it relays state from the CallManager
 * singleton. Mic and speaker toggles start asynchronous CallManager calls whose results are
 * observed on the UI thread. Each success, like the join, state-change and count-start bus events,
 * ends in the subclass's refreshRoomState, which reloads the LiveData. The constructor registers
 * on CallManager's event bus, and onCleared must run to unregister, stop the timer and dispose
 * pending work.
 */
package com.evdarex.sliao.ui.call.model;

import app.beans.VoiceCallState;
import app.event.EmptyHolderE;
import app.event.IntCodeB;
import app.peltelor.repository.CallManager;
import app.ui.state.DistinctLiveData;
import app.ui.state.SingleLiveEvent;

import android.os.CountDownTimer;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.PelteLorCallConsumerNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.PelteLorCallConsumerWillNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.PelteLorCallCountStartedNotify;
import com.evdarex.datacenter.notify.PelteLorCallOtherCloseRoomNotify;
import com.evdarex.datacenter.notify.PelteLorCallOtherJoinRoomFailedNotify;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Abstract base for the voice call screen; subclasses supply observeHandsFree and refreshRoomState,
 * which every event and callback here funnels into.
 */
public abstract class CallLantaRenViewModel extends CallRoomViewModel {
    /**
     * Gathers every async subscription made here so onCleared can cancel them all at once; a
     * result arriving after disposal is dropped instead of reaching a cleared view model.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public DistinctLiveData<String> portrait;//头像
    public DistinctLiveData<String> otherPortrait;//头像
    public DistinctLiveData<Boolean> blocked;//是否阻断可操作页面
    public DistinctLiveData<Boolean> otherJoined;//对方是否已加入
    public DistinctLiveData<Boolean> speakerOn;

    public DistinctLiveData<Boolean> handsFree;

    public DistinctLiveData<Boolean> microphoneOn;
    public DistinctLiveData<Boolean> otherSpeakerOn;//对方扬声器是否打开
    public DistinctLiveData<Boolean> otherMicOn;//对方麦克风是否打开

    public DistinctLiveData<Long> duration;//持续时间
    public DistinctLiveData<String> showName;//显示的名称
    public DistinctLiveData<String> otherShowName;//显示的名称
    public CountDownTimer countDownTimer;
    /**
     * Value of duration when the current timer run began; each tick adds the elapsed time to it,
     * so a restarted timer continues from the last shown value.
     */
    public long startDuration;

    /**
     * Fired with a null payload only when the current call's mode is 0 and the low-balance warning
     * arrives.
     */
    public SingleLiveEvent<Void> willNotEnoughMoneyEvent;


    public CallLantaRenViewModel(TUser otherUser) {
        super(otherUser);

        // These fields are only created in initDefaults, so they must already exist when the
        // constructor reaches here, or updateValue throws a NullPointerException.
        portrait.updateValue(otherUser.getPortrait());
        otherPortrait.updateValue(otherUser.getPortrait());
        showName.updateValue(otherUser.getShowName());

        // The first refreshRoomState runs before registration, so initial state is loaded before
        // any bus event can trigger it again; onCleared must undo the registration, or the bus
        // keeps referencing this instance.
        refreshRoomState();
        CallManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void initDefaults() {
        super.initDefaults();

        portrait = new DistinctLiveData<>();//头像
        otherPortrait = new DistinctLiveData<>();//头像
        showName = new DistinctLiveData<>();
        handsFree = new DistinctLiveData<>();
        otherShowName = new DistinctLiveData<>();
        otherMicOn = new DistinctLiveData<>();
        duration = new DistinctLiveData<>();
        microphoneOn = new DistinctLiveData<>();
        otherJoined = new DistinctLiveData<>();
        speakerOn = new DistinctLiveData<>();
        otherSpeakerOn = new DistinctLiveData<>();
        blocked = new DistinctLiveData<>();
        willNotEnoughMoneyEvent = new SingleLiveEvent<>();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Cancelling first means no later onTick writes into duration after clearing.
        stopTimer();
        disposables.dispose();
        CallManager.getInstance().getEventBus().unregister(this);
    }

    /**
     * Flips the local microphone: a muted call gets turnOnMicAsync, an unmuted one
     * turnOffMicAsync. Results come back on the UI thread because refreshRoomState writes
     * LiveData; an error goes to showError and the state is not reloaded.
     */
    public void refreshMicState() {
        VoiceCallState call = CallManager.getInstance().getCall();
        //如果通话数据不存在（还在呼叫中或已结束）
        if (call == null) {
            // Without call state there is nothing to toggle, so no request is made.
            return;
        }
        if (call.isMuted()) {
            disposables.add(CallManager.getInstance().turnOnMicAsync()
                    .observeOn(SchedulerProvider.ui())
                    .subscribe(this::onOwnMicChanged, this::showError));
        } else {
            disposables.add(CallManager.getInstance().turnOffMicAsync()
                    .observeOn(SchedulerProvider.ui())
                    .subscribe(this::onOwnSpeakerChanged, this::showError));
        }
    }

    /**
     * Counts call time upward by running a count-down timer from Long.MAX_VALUE, so onFinish is
     * effectively never reached.
     */
    public void startTimer() {
        // Cancels any previous run so two timers never write duration at once.
        stopTimer();
        // A null duration, as before the first run, starts the count from 0.
        startDuration = duration.getCurrentValue() == null ? 0 : duration.getCurrentValue();
        // 以秒为间隔递增通话时长
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Long.MAX_VALUE minus the remaining time is the milliseconds since start, so
                // duration is in milliseconds; with startDuration 5000, a tick about 3 s in gives
                // about 8000.
                duration.updateValue(startDuration + (Long.MAX_VALUE - millisUntilFinished));
            }


            @Override
            public void onFinish() {

            }

        };
        countDownTimer.start();
    }

    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the field makes a repeated stopTimer a no-op.
            countDownTimer = null;
        }
    }

    /**
     * Chooses by the call's speaking flag: when set, turnOffCameraAsync runs, otherwise
     * turnOnCameraAsync. Either success only reloads room state on the UI thread; a missing call
     * sends nothing.
     */
    public void refreshSpeakerState() {
        VoiceCallState call = CallManager.getInstance().getCall();
        //如果通话数据不存在（还在呼叫中或已结束）
        if (call == null) {
            return;
        }
        if (call.isSpeaking()) {//打开了扬声器
            disposables.add(CallManager.getInstance().turnOffCameraAsync()
                    .observeOn(SchedulerProvider.ui())
                    .subscribe(this::onOtherMicChanged, this::showError));
        } else {
            disposables.add(CallManager.getInstance().turnOnCameraAsync()
                    .observeOn(SchedulerProvider.ui())
                    .subscribe(this::onOtherSpeakerChanged, this::showError));
        }
    }

    /**
     * The Boolean result is ignored here and in the three handlers below; each only calls
     * refreshRoomState, so the shown flags come from that reload, not from the returned value.
     */
    private void onOwnMicChanged(Boolean aVoid) throws Exception {
        refreshRoomState();
    }

    private void onOwnSpeakerChanged(Boolean aVoid) throws Exception {
        refreshRoomState();
    }

    private void onOtherMicChanged(Boolean aVoid) throws Exception {
        refreshRoomState();
    }

    private void onOtherSpeakerChanged(Boolean aVoid) throws Exception {
        refreshRoomState();
    }

    /**
     * Left to the subclass; nothing in this class calls it.
     */
    public abstract Single<Boolean> observeHandsFree();

    /**
     * Every state change here funnels into this: the constructor, main-thread bus events and the
     * async callbacks above. Implementations must therefore tolerate repeated calls and a call
     * before the other party joins.
     */
    public abstract void refreshRoomState();

    public DistinctLiveData<String> getOtherPortrait() {
        return otherPortrait;
    }

    public DistinctLiveData<String> getPortrait() {
        return portrait;
    }

    public DistinctLiveData<Boolean> getOtherJoined() {
        return otherJoined;
    }

    public DistinctLiveData<Boolean> getSpeakerOn() {
        return speakerOn;
    }

    public DistinctLiveData<Boolean> getMicrophoneOn() {
        return microphoneOn;
    }

    public DistinctLiveData<Boolean> getOtherSpeakerOn() {
        return otherSpeakerOn;
    }

    public DistinctLiveData<Boolean> getOtherMicOn() {
        return otherMicOn;
    }

    public DistinctLiveData<Boolean> getHandsFree() {
        return handsFree;
    }

    public DistinctLiveData<Boolean> getBlocked() {
        return blocked;
    }

    public DistinctLiveData<String> getShowName() {
        return showName;
    }


    public DistinctLiveData<Long> getDuration() {
        return duration;
    }

    public DistinctLiveData<String> getOtherShowName() {
        return otherShowName;
    }

    public SingleLiveEvent<Void> getWillNotEnoughMoneyEvent() {
        return willNotEnoughMoneyEvent;
    }

    /**
     * Mode 0 shows the own-balance message and any other mode the other party's; without a current
     * call no toast appears. Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallConsumerNotEnoughMoney(PelteLorCallConsumerNotEnoughMoneyNotify e) {
        VoiceCallState session = CallManager.getInstance().getCall();
        //如果通话数据不存在
        if (session == null) {
            return;
        }
        //本方余额不足
        if (session.getMode() == 0) {
            showToast(Utils.getApp().getString(R.string.app_call_room_not_enough_money));
        } else {
            //对方余额不足
            showToast(Utils.getApp().getString(R.string.app_call_room_other_not_enough_money));
        }
    }

    /**
     * Only mode 0 fires the event; other modes ignore the warning, and no call means no event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallConsumerWillNotEnoughMoney(PelteLorCallConsumerWillNotEnoughMoneyNotify e) {
        VoiceCallState session = CallManager.getInstance().getCall();
        //如果通话数据不存在
        if (session == null) {
            return;
        }
        //本方即将余额不足
        if (session.getMode() == 0) {
            willNotEnoughMoneyEvent.setValue(null);
        }
    }

    /**
     * Like the next two handlers, it uses nothing from its event and only triggers
     * refreshRoomState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallLantaRenOtherJoined(EmptyHolderE e) {
        refreshRoomState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallLantaRenStateChanged(IntCodeB e) {
        refreshRoomState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallCountStarted(PelteLorCallCountStartedNotify e) {
        refreshRoomState();
    }

    /**
     * Only shows a toast; no state in this class changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallOtherCloseRoom(PelteLorCallOtherCloseRoomNotify e) {
        showToast(Utils.getApp().getString(R.string.app_call_room_other_close_room));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallOtherJoinRoomFailed(PelteLorCallOtherJoinRoomFailedNotify e) {
        showToast(Utils.getApp().getString(R.string.app_call_room_other_join_room_failed));
    }
}
