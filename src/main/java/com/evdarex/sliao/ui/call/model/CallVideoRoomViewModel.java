/*
 * Backs a video call screen. It holds LiveData for names, portrait, local and remote audio/video
 * flags, speaker state and a call-duration clock, and it drives the CallController singleton.
 * Actions start asynchronous CallController calls. Their callbacks set speakerOn, videoRunning and
 * audioOn where needed and then call the subclass's refreshVideoState, as do the room events from
 * CallController's event bus. A room-content event shows a toast and may call observeRoomOpened at
 * once and observeCallState after a delay. The constructor registers on the bus; onCleared
 * unregisters, stops the timer, disposes pending work and calls resumeCamera.
 */
package com.evdarex.sliao.ui.call.model;

import com.blankj.utilcode.util.StringUtils;

import functions.ActionUtil;

import app.beans.VideoCallState;
import app.event.EmptyHolderC;
import app.event.EmptyHolderD;
import app.event.IntCode;
import app.peltelor.repository.CallController;
import app.ui.state.DistinctLiveData;
import app.ui.state.SingleLiveEvent;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.PelteLorCallConsumerNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.PelteLorCallConsumerWillNotEnoughMoneyNotify;
import com.evdarex.datacenter.notify.PelteLorCallCountStartedNotify;
import com.evdarex.datacenter.notify.PelteLorCallOtherCloseRoomNotify;
import com.evdarex.datacenter.notify.PelteLorCallOtherJoinRoomFailedNotify;
import com.evdarex.datacenter.notify.PelteLorCallRoomPornNotify;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Abstract base for the video call screen; subclasses supply observeLocalVideo and refreshVideoState,
 * which every event and async callback here funnels into.
 */
public abstract class CallVideoRoomViewModel extends CallRoomViewModel {
    /**
     * Holds every subscription started here so onCleared can cancel them together; callbacks
     * arriving after disposal are dropped.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public DistinctLiveData<String> portrait;//头像
    public DistinctLiveData<Boolean> blocked;//是否阻断可操作页面
    public DistinctLiveData<Integer> remainingSeconds;//剩余秒数的时间
    public DistinctLiveData<Boolean> remoteJoined;//对方是否已加入
    public DistinctLiveData<Boolean> speakerOn;//扬声器是否打开
    public DistinctLiveData<Boolean> audioOn;
    public DistinctLiveData<Boolean> videoRunning;//是否已开启视频通话

    public DistinctLiveData<Boolean> cameraOn;//摄像头是否打开
    public DistinctLiveData<Boolean> micMuted;
    public DistinctLiveData<Boolean> videoEnabled;
    public DistinctLiveData<Boolean> screenShareOn;

    public DistinctLiveData<Boolean> microphoneOn;//本地麦克风是否打开
    public DistinctLiveData<Boolean> localVideoOn;//本地摄像头是否打开

    public DistinctLiveData<Boolean> remoteVideoOn;//对方摄像头是否打开
    public DistinctLiveData<Boolean> remoteMicOn;//对方麦克风是否打开

    public DistinctLiveData<Long> duration;//持续时间
    public DistinctLiveData<String> showName;//显示的名称
    public DistinctLiveData<String> remoteName;//显示的名称
    public CountDownTimer countDownTimer;
    /**
     * Duration value when the current timer run began, so a restarted timer continues from it
     * rather than from 0.
     */
    public long startDuration;

    /**
     * Fired with a null payload only by the low-balance warning handler, and only in mode 0.
     */
    public SingleLiveEvent<Void> notEnoughMoneyEvent;

    public CallVideoRoomViewModel(TUser otherUser) {
        super(otherUser);

        // These fields exist only after initDefaults has run; if they were still null here,
        // updateValue would throw.
        portrait.updateValue(otherUser.getPortrait());
        showName.updateValue(otherUser.getShowName());

        // State is loaded once before bus registration, so events only ever refresh an already
        // initialised screen.
        refreshVideoState();
        CallController.getInstance().getEventBus().register(this);
    }

    @Override
    public void initDefaults() {
        super.initDefaults();

        portrait = new DistinctLiveData<>();//头像
        //本地是否开启视频
        videoEnabled = new DistinctLiveData<>();
        //对方名字
        showName = new DistinctLiveData<>();

        //对方麦克风是否打开
        remoteMicOn = new DistinctLiveData<>();
        //对方名字
        remoteName = new DistinctLiveData<>();
        //对方摄像头是否打开
        remoteVideoOn = new DistinctLiveData<>();

        duration = new DistinctLiveData<>();

        microphoneOn = new DistinctLiveData<>();

        remoteJoined = new DistinctLiveData<>();

        cameraOn = new DistinctLiveData<>();

        localVideoOn = new DistinctLiveData<>();

        notEnoughMoneyEvent = new SingleLiveEvent<>();

        blocked = new DistinctLiveData<>();
        remainingSeconds = new DistinctLiveData<>();
        // speakerOn is the only field given a starting value, false; toggleSpeaker unboxes it
        // directly, so it must never hold null.
        speakerOn = new DistinctLiveData<>(false);
        micMuted = new DistinctLiveData<>();
        videoRunning = new DistinctLiveData<>();
        audioOn = new DistinctLiveData<>();
        screenShareOn = new DistinctLiveData<>();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        stopTimer();
        disposables.dispose();

        // resumeCamera runs on every clear, whatever state the camera was left in.
        CallController.getInstance().resumeCamera();
        CallController.getInstance().getEventBus().unregister(this);
    }

    /**
     * Success runs onRoomOpened, which marks video, audio and speaker on. Without observeOn, that
     * callback runs on whichever thread the Single emits on.
     */
    public void observeRoomOpened() {
        disposables.add(CallController.getInstance()
                .switchCameraAsync()
                .subscribe(this::onRoomOpened, this::showError));
    }


    /**
     * Success runs onRoomClosed, which marks video, audio and speaker off; the room-content
     * handler also calls this from a background executor thread.
     */
    public void observeCallState() {
        disposables.add(CallController.getInstance().startDetectAsync()
                .subscribe(this::onRoomClosed, this::showError));
    }

    /**
     * When the speaker is on, startDetectAsync leads to onSpeakerOff (false); otherwise,
     * switchCameraAsync leads to onSpeakerOn (true). The flag changes only on success, so a
     * failure leaves it as it was and shows the error.
     */
    public void toggleSpeaker() {
        if (speakerOn.getCurrentValue()) {
            disposables.add(CallController.getInstance().startDetectAsync()
                    .subscribe(this::onSpeakerOff, this::showError));
        } else {
            disposables.add(CallController.getInstance().switchCameraAsync()
                    .subscribe(this::onSpeakerOn, this::showError));
        }
    }

    public void observeVideoState() {
        // The returned value is ignored; success only reloads the video state.
        disposables.add(CallController.getInstance().requestPermissions()
                .subscribe(this::onMicChanged, this::showError));
    }

    public void hangUp() {
        // Success does nothing further; only errors are reported through showError.
        disposables.add(CallController.getInstance().leaveRoom().subscribe(ActionUtil.emptyAction(), this::showError));
    }

    public void exitToMain() {
        disposables.add(CallController.getInstance().closeCameraAsync()
                .subscribe(ActionUtil.emptyAction(), this::showError));
    }

    /**
     * A muted session runs stopDetectAsync and an unmuted one startCameraAsync. Both results come
     * back on the UI thread and only reload state, and no session means no request.
     */
    public void observeRemoteVideo() {
        VideoCallState call = CallController.getInstance().getSession();
        if (call == null) {
            return;
        }
        if (call.isMuted()) {
            disposables.add(CallController.getInstance().stopDetectAsync()
                    .observeOn(SchedulerProvider.ui())
                    .subscribe(this::onRemoteVideoChanged, this::showError));
        } else {
            disposables.add(CallController.getInstance().startCameraAsync()
                    .observeOn(SchedulerProvider.ui())
                    .subscribe(this::onLocalVideoChanged, this::showError));
        }
    }

    public void attachViews(Activity activity, ViewGroup localContainer, ViewGroup remoteContainer, ViewOutlineProvider outlineProvider) {
        CallController.getInstance().setVideoContainers(activity, localContainer, remoteContainer, outlineProvider);
        // The containers are handed over before showPreview, so the preview has views to render
        // into.
        CallController.getInstance().showPreview();
    }

    public void startTimer() {
        stopTimer();
        // Null duration, as before any run, starts the count from 0.
        startDuration = duration.getCurrentValue() == null ? 0 : duration.getCurrentValue();
        // 以秒为间隔递增通话时长
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Long.MAX_VALUE minus the time left is the milliseconds elapsed, so duration is
                // in milliseconds; startDuration 2000 plus about 4 s of ticks gives about 6000.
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
            // Clearing the reference makes a second stopTimer call do nothing.
            countDownTimer = null;
        }
    }


    private void onRoomOpened(Boolean aVoid) throws Exception {
        // All three flags are set before refreshVideoState so the subclass reads the opened state.
        videoRunning.updateValue(true);
        audioOn.updateValue(true);
        speakerOn.updateValue(true);
        refreshVideoState();
    }

    private void onSpeakerOn(Boolean aVoid) throws Exception {
        speakerOn.updateValue(true);
        refreshVideoState();
    }

    private void onSpeakerOff(Boolean aVoid) throws Exception {
        speakerOn.updateValue(false);
        refreshVideoState();
    }


    /**
     * Like the remote and local video handlers below, it ignores the Boolean and only reloads the
     * video state.
     */
    private void onMicChanged(Boolean aVoid) throws Exception {
        refreshVideoState();
    }

    private void onRemoteVideoChanged(Boolean aVoid) throws Exception {
        refreshVideoState();
    }


    private void onLocalVideoChanged(Boolean aVoid) throws Exception {
        refreshVideoState();
    }

    private void onRoomClosed(Boolean aVoid) throws Exception {
        // Mirrors onRoomOpened, setting the three flags off before the reload.
        videoRunning.updateValue(false);
        audioOn.updateValue(false);
        speakerOn.updateValue(false);
        refreshVideoState();
    }


    public DistinctLiveData<String> getPortrait() {
        return portrait;
    }

    public DistinctLiveData<Boolean> getBlocked() {
        return blocked;
    }

    public DistinctLiveData<Integer> getRemainingSeconds() {
        return remainingSeconds;
    }

    public DistinctLiveData<Boolean> getRemoteJoined() {
        return remoteJoined;
    }

    public DistinctLiveData<Boolean> getSpeakerOn() {
        return speakerOn;
    }

    public DistinctLiveData<Boolean> getAudioOn() {
        return audioOn;
    }

    public DistinctLiveData<Boolean> getVideoRunning() {
        return videoRunning;
    }

    public DistinctLiveData<Boolean> getCameraOn() {
        return cameraOn;
    }

    public DistinctLiveData<Boolean> getMicMuted() {
        return micMuted;
    }


    public DistinctLiveData<Boolean> getVideoEnabled() {
        return videoEnabled;
    }

    public DistinctLiveData<Boolean> getMicrophoneOn() {
        return microphoneOn;
    }

    public DistinctLiveData<Boolean> getLocalVideoOn() {
        return localVideoOn;
    }

    public DistinctLiveData<Boolean> getRemoteVideoOn() {
        return remoteVideoOn;
    }

    public DistinctLiveData<Boolean> getRemoteMicOn() {
        return remoteMicOn;
    }

    public DistinctLiveData<String> getShowName() {
        return showName;
    }


    public DistinctLiveData<Long> getDuration() {
        return duration;
    }

    public DistinctLiveData<String> getRemoteName() {
        return remoteName;
    }

    public SingleLiveEvent<Void> getNotEnoughMoneyEvent() {
        return notEnoughMoneyEvent;
    }

    /**
     * Mode 0 shows the own-balance message and any other mode the other party's; without a session
     * no toast appears. Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallConsumerNotEnoughMoney(PelteLorCallConsumerNotEnoughMoneyNotify e) {
        VideoCallState session = CallController.getInstance().getSession();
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
     * Only mode 0 fires the event; other modes ignore it, and a missing session skips it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallConsumerWillNotEnoughMoney(PelteLorCallConsumerWillNotEnoughMoneyNotify e) {
        VideoCallState session = CallController.getInstance().getSession();
        //如果通话数据不存在
        if (session == null) {
            return;
        }
        //本方即将余额不足
        if (session.getMode() == 0) {
            notEnoughMoneyEvent.setValue(null);
        }
    }

    /**
     * This handler and the next three only trigger refreshVideoState; the event contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallVideoRoomFirstRemoteVideoDecoded(EmptyHolderC e) {
        refreshVideoState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallVideoRoomStateChange(IntCode e) {
        refreshVideoState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallVideoRoomOtherJoined(EmptyHolderD event) {
        refreshVideoState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallCountStarted(PelteLorCallCountStartedNotify e) {
        refreshVideoState();
    }

    /**
     * Only shows a toast; no flags in this class change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallOtherCloseRoom(PelteLorCallOtherCloseRoomNotify e) {
        showToast(Utils.getApp().getString(R.string.app_call_room_other_close_room));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallOtherJoinRoomFailed(PelteLorCallOtherJoinRoomFailedNotify e) {
        showToast(Utils.getApp().getString(R.string.app_call_room_other_join_room_failed));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallRoomPorn(PelteLorCallRoomPornNotify e) {
        // Empty tips count as absent, so a default string is used. Example: tips "", kill false,
        // release null, releaseTime 5 shows the default tips toast, calls observeRoomOpened and
        // schedules observeCallState after 5 seconds.
        PelteLorCallRoomPornNotify.PelteLorCallRoomPornData data = e.getData();
        String tips = null;
        if (data != null && !StringUtils.isEmpty(data.getTips())) {
            tips = data.getTips();
        }
        //如果要踢出房间
        if (data != null && Boolean.TRUE.equals(data.getKill())) {
            showToast(tips == null ? Utils.getApp().getString(R.string.app_call_room_porn) : tips);
            return;
        }
        // Null data ends here with the default tips toast, because every later step checks for
        // data.
        showToast(tips == null ? Utils.getApp().getString(R.string.app_call_room_porn_tips) : tips);

        //是否需要主动继续释放服务器视频
        if (data != null && !Boolean.TRUE.equals(data.getRelease())) {
            observeRoomOpened();
        }

        if (data != null) {
            Long interval = data.getReleaseTime();
            // A null, zero or negative releaseTime schedules nothing.
            if (interval != null && interval > 0) {
                // A fresh single-thread executor per event runs observeCallState once after the
                // delay, off the main thread.
                ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                scheduledExecutorService.schedule(this::observeCallState, interval, TimeUnit.SECONDS);
                // shutdown stops new tasks but, by the default policy of this executor, still runs
                // the already scheduled delayed one, after which its thread ends.
                scheduledExecutorService.shutdown();
            }
        }
    }

    /**
     * Left to the subclass; nothing in this class calls it.
     */
    public abstract Single<Boolean> observeLocalVideo();

    /**
     * Every action callback and bus event here funnels into this, and the constructor calls it
     * first, so implementations must handle repeated calls and a room with no remote party yet.
     */
    public abstract void refreshVideoState();
}
