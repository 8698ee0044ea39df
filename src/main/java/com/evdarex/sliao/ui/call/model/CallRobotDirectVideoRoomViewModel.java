/*
 * Backs a direct video call room that runs against a robot peer, on top of CallVideoRoomViewModel.
 * The peer user is known only after a call-success notification arrives on MatchCallManager's
 * event bus; both gift senders and the gift event handler check for it first. refreshVideoState
 * reads either the pending call or CallController's numeric state and session, then pushes one
 * value into each of the room's observable flags, and starts or stops a background sound and the
 * call timer. The sound id stays in a field, so playing is skipped while one is active and
 * stopping resets it. The bus registration made in the constructor is undone in onCleared.
 */
package com.evdarex.sliao.ui.call.model;

import common.IntimacyRankResponse;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.GiftBagBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.GiftShopBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.PelteLorCallSuccessNotify;
import com.evdarex.datacenter.repository.beans.GiftParams;

import io.agora.rtc2.RtcEngine;

import app.im.AgoraRtcManager;

import neg0.AppUtils;

import app.event.SendGiftEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

import app.peltelor.repository.CallController;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MatchCallManager;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.ShopDataRepository;

import app.beans.VideoCallState;
import app.beans.Stats;

import locator.ServiceLocator;

import app.services.AccountService;

public class CallRobotDirectVideoRoomViewModel extends CallVideoRoomViewModel{
    /**
     * Null until onPelteLorCallSuccess runs; every gift path returns early or fails while it is
     * null.
     */
    public TUser otherUser;
    /**
     * Id of the running background sound; 0 means none, which playBgSound and stopBgSound both
     * rely on.
     */
    public int bgSoundId;

    public CallRobotDirectVideoRoomViewModel(TUser currentUser) {
        super(currentUser);
        // Paired with the unregister in onCleared; without it the bus would keep delivering
        // notifications to a cleared model.
        MatchCallManager.getInstance().getEventBus().register(this);
    }

    @Override
    public Single<GiftBagBean> sendGiftBag(long giftId, int amount) {
        // Fails through the Single instead of throwing, so callers get the error in their normal
        // error handler.
        if (otherUser == null){
            return Single.error(new Exception(Utils.getApp().getString(R.string.app_call_room_other_not_join)));
        }
        // observeOn(io) before map makes the lucky-gift check run on an io thread, so its pause
        // never blocks the main thread; the result is then handed back on the main thread.
        return UserListBuilder.getInstance()
                .sendBagGift(otherUser.getUserId(), giftId, amount, 1)
                .observeOn(SchedulerProvider.io())
                .map(CallRobotDirectVideoRoomViewModel::checkLuckyBagGift)
                .observeOn(SchedulerProvider.mainThread());
    }

    @Override
    public Single<GiftShopBean> sendGiftShop(long giftId, int amount, double totalPrice) {
        if (otherUser == null){
            return Single.error(new Exception(Utils.getApp().getString(R.string.app_call_room_other_not_join)));
        }

        // Stays null when the RTC engine is not yet created, and GiftParams is built with a null
        // call id in that case.
        String CALL_ID = null;

        RtcEngine rtcEngine = AgoraRtcManager.getInstance().getRtcEngine();
        if (rtcEngine != null) {
            CALL_ID = rtcEngine.getCallId();
        }
        GiftParams giftParams = new GiftParams(CALL_ID, 1, amount, giftId, otherUser.getUserId());

        return UserListBuilder.getInstance()
                .sendShopGift(giftParams)
                .observeOn(SchedulerProvider.io())
                .map(CallRobotDirectVideoRoomViewModel::checkLuckyGiftShop)
                .observeOn(SchedulerProvider.mainThread());
    }

    @Override
    public void refreshVideoState() {
        // Every refresh stops the timer first; only state 2 with a non-null session value starts
        // it again, so all other paths leave it stopped.
        stopTimer();
        Stats pendingCall = MatchCallManager.getInstance().getPendingCall();
        // A pending match call overrides CallController entirely and shows the waiting layout with
        // the background sound on.
        if (pendingCall != null) {
            playBgSound();
            videoEnabled.updateValue(true);
            remoteVideoOn.updateValue(true);
            remoteName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
            remoteMicOn.updateValue(false);
            duration.updateValue(0L);
            microphoneOn.updateValue(false);
            remoteJoined.updateValue(false);
            cameraOn.updateValue(true);
            localVideoOn.updateValue(false);
            sendGiftBagFlag.updateValue(false);
            sendGiftShopFlag.updateValue(false);
            screenShareOn.updateValue(false);
            remainingSeconds.updateValue(0);
            micMuted.updateValue(false);
            videoRunning.updateValue(false);
            audioOn.updateValue(false);
        } else {
            int state = CallController.getInstance().getState();
            VideoCallState session = CallController.getInstance().getSession();
            switch (state) {
                // State 3 differs from state 2 by testing isEnabled instead of isSpeaking, always
                // stopping the sound and never starting the timer.
                case 3:
                    stopBgSound();
                    if (session.getUserId() != null) {
                        remoteMicOn.updateValue(true);
                        // Elapsed time is the cached timestamp minus the session value, e.g. 1000
                        // - 400 gives a duration of 600.
                        duration.updateValue(AppConfigLoader.getInstance().getCachedTimestamp() - session.getUserId());
                    } else {
                        remoteMicOn.updateValue(false);
                        duration.updateValue(0L);
                    }

                    cameraOn.updateValue(true);
                    // True selects the connected layout, false the same waiting layout as state 1.
                    if (session.isEnabled()){

                        videoEnabled.updateValue(false);

                        remoteVideoOn.updateValue(false);

                        remoteName.updateValue(null);

                        microphoneOn.updateValue(true);

                        localVideoOn.updateValue(true);

                        sendGiftBagFlag.updateValue(true);

                        sendGiftShopFlag.updateValue(true);

                        screenShareOn.updateValue(true);

                        remainingSeconds.updateValue(1);
                        TUser user = SelfRepository.getInstance().getSelfUser();
                        // Mutes only when a self user exists and its gender value is exactly 0; a
                        // missing self user leaves the mic unmuted.
                        if (user != null && user.getGender() == 0) {
                            micMuted.updateValue(true);
                        } else {
                            micMuted.updateValue(false);
                        }

                        // Three outcomes: detecting with the camera open gives video only,
                        // detecting with it closed gives audio only, not detecting turns both off.
                        if (CallController.getInstance().isFaceDetecting()) {
                            if (CallController.getInstance().isCameraOpen()){
                                videoRunning.updateValue(true);
                                audioOn.updateValue(false);
                            }
                            else {
                                videoRunning.updateValue(false);
                                audioOn.updateValue(true);
                            }
                        }
                        else {
                            videoRunning.updateValue(false);
                            audioOn.updateValue(false);
                        }
                    }
                    else {
                        videoEnabled.updateValue(true);

                        remoteVideoOn.updateValue(true);

                        remoteName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));

                        microphoneOn.updateValue(false);

                        localVideoOn.updateValue(false);

                        sendGiftBagFlag.updateValue(false);

                        sendGiftShopFlag.updateValue(false);

                        screenShareOn.updateValue(false);

                        remainingSeconds.updateValue(0);
                        micMuted.updateValue(false);
                        videoRunning.updateValue(false);
                        audioOn.updateValue(false);
                    }
                    // remoteJoined mirrors the session's isMuted value in both layouts.
                    remoteJoined.updateValue(session.isMuted());
                    break;
                // Waiting layout, identical to the pending-call branch.
                case 1:
                    playBgSound();

                    videoEnabled.updateValue(true);

                    remoteVideoOn.updateValue(true);

                    remoteName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));

                    remoteMicOn.updateValue(false);

                    duration.updateValue(0L);

                    microphoneOn.updateValue(false);

                    remoteJoined.updateValue(false);

                    cameraOn.updateValue(true);

                    localVideoOn.updateValue(false);

                    sendGiftBagFlag.updateValue(false);

                    sendGiftShopFlag.updateValue(false);

                    screenShareOn.updateValue(false);

                    remainingSeconds.updateValue(0);
                    micMuted.updateValue(false);
                    videoRunning.updateValue(false);
                    audioOn.updateValue(false);
                    break;

                case 2:
                    if (session.getUserId() != null) {
                        remoteMicOn.updateValue(true);
                        duration.updateValue(AppConfigLoader.getInstance().getCachedTimestamp() - session.getUserId());
                        // Started only here, after the duration has been seeded from the session
                        // value.
                        startTimer();
                    } else {
                        remoteMicOn.updateValue(false);
                        duration.updateValue(0L);
                    }

                    cameraOn.updateValue(true);
                    // Sound control sits inside the branch here: speaking stops it, otherwise the
                    // waiting layout plays it.
                    if (session.isSpeaking()) {
                        stopBgSound();

                        videoEnabled.updateValue(false);

                        remoteVideoOn.updateValue(false);

                        remoteName.updateValue(null);

                        microphoneOn.updateValue(true);

                        localVideoOn.updateValue(true);

                        sendGiftBagFlag.updateValue(true);

                        sendGiftShopFlag.updateValue(true);

                        screenShareOn.updateValue(true);

                        remainingSeconds.updateValue(1);
                        TUser user = SelfRepository.getInstance().getSelfUser();
                        if (user != null && user.getGender() == 0) {
                            micMuted.updateValue(true);
                        } else {
                            micMuted.updateValue(false);
                        }

                        if (CallController.getInstance().isFaceDetecting()) {
                            if (CallController.getInstance().isCameraOpen()){
                                videoRunning.updateValue(true);
                                audioOn.updateValue(false);
                            }
                            else {
                                videoRunning.updateValue(false);
                                audioOn.updateValue(true);
                            }
                        }
                        else {
                            videoRunning.updateValue(false);
                            audioOn.updateValue(false);
                        }
                    } else {
                        playBgSound();

                        remoteVideoOn.updateValue(true);

                        videoEnabled.updateValue(true);

                        remoteName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));

                        microphoneOn.updateValue(false);

                        localVideoOn.updateValue(false);

                        sendGiftBagFlag.updateValue(false);

                        sendGiftShopFlag.updateValue(false);

                        screenShareOn.updateValue(false);

                        remainingSeconds.updateValue(0);
                        micMuted.updateValue(false);
                        videoRunning.updateValue(false);
                        audioOn.updateValue(false);
                    }
                    remoteJoined.updateValue(session.isMuted());
                    break;

                case 0:
                    stopBgSound();
                    // Only the sound and initFlag change; every other flag keeps its previous
                    // value, and initFlag uses setValue rather than updateValue.
                    initFlag.setValue(true);
                    break;

                default:
                    // Unknown states only log; no flag is changed.
                    AppUtils.logError("Wrong state: " + state);
                    break;
            }
        }
    }

    // 播放背景音效
    public final void playBgSound(){
        // Guarded so repeated refreshes do not start a second sound while one is recorded; if
        // playSound returns 0, the next call tries again.
        if (bgSoundId == 0){
            bgSoundId = ServiceLocator.get(AccountService.class).playSound(R.raw.app_sound_call_direct_bg, true);
        }
    }

    // 停止背景音效
    public final void stopBgSound(){
        if (bgSoundId != 0){
            // Resetting to 0 afterwards lets a later playBgSound start a new sound.
            ServiceLocator.get(AccountService.class).stopSound(bgSoundId);
            bgSoundId = 0;
        }
    }

    @Override
    public void onCleared() {
        // Stops the sound so it does not outlive the room.
        super.onCleared();

        stopBgSound();

        MatchCallManager.getInstance().getEventBus().unregister(this);
    }

    /**
     * The permission result is ignored; a refresh runs whether or not permissions were granted.
     */
    private void onCheckResult(Boolean permissionsGranted) throws Exception {
        refreshVideoState();
    }


    @Override
    public Single<Boolean> observeLocalVideo() {
        // With a pending call, permissions are requested and the flags refreshed on the main
        // thread; without one, the result is whatever leaveRoom emits.
        Stats pendingCall = MatchCallManager.getInstance().getPendingCall();
        if (pendingCall != null) {
            return MatchCallManager.getInstance()
                    .requestPermissions()
                    .observeOn(SchedulerProvider.mainThread())
                    .doOnSuccess(this::onCheckResult);
        }
        return CallController.getInstance().leaveRoom();

    }

    /**
     * Vibrates for 100 ms when the gift's lottery reaches the configured lucky-gift minimum; the
     * data is passed through unchanged. Without a cached config there is no pause.
     */
    public static GiftBagBean checkLuckyBagGift(GiftBagBean data) throws Exception{

        ConfigBean configBean = ShopDataRepository.getInstance().getCachedConfig();
        if (configBean != null && data.getLottery() >= configBean.getLuckyGiftMinLottery()){
            IntimacyRankResponse.pause(100L);
        }
        return data;
    }

    /**
     * Same inclusive threshold as checkLuckyBagGift applied to shop gifts: with a minimum of 50, a
     * lottery of 50 pauses and 49 does not.
     */
    public static GiftShopBean checkLuckyGiftShop(GiftShopBean data) throws Exception{
        ConfigBean configBean = ShopDataRepository.getInstance().getCachedConfig();
        if (configBean != null && data.getLottery() >= configBean.getLuckyGiftMinLottery()){
            IntimacyRankResponse.pause(100L);
        }
        return data;
    }

    /**
     * MAIN thread mode means otherUser is written on the main thread, the same thread the gift
     * calls and refreshes read it from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallSuccess(PelteLorCallSuccessNotify notify){
        // A later notification replaces the earlier peer.
        otherUser = notify.getData().getUser();
    }

        @Override
    public void onLantaRenGiftSent(SendGiftEvent event) {
        // Events arriving before the peer or the self user is known are dropped.
        if (otherUser == null){
            return;
        }
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (selfUser == null){
            return;
        }
        long selfUserId = selfUser.getUserId();
        // Passes only self-to-peer or peer-to-self gifts; with self 10 and peer 20, 10→20 and
        // 20→10 continue while 10→30 returns.
        if ((event.getData().getSender().getUserId() != selfUserId || event.getData().getReceiver().getUserId() != otherUser.getUserId()) &&
        (event.getData().getSender().getUserId() != otherUser.getUserId() || event.getData().getReceiver().getUserId() != selfUserId)){
            return;
        }
        ConfigBean config = ShopDataRepository.getInstance().getCachedConfig();
        if (config == null) {
            return;
        }
        // Gifts missing from the cached config are dropped, as is everything when no config is
        // cached.
        if (config.getGiftById(event.getData().getGift().getId()) == null) {
            return;
        }
        // A new event is built rather than editing the incoming one, so other subscribers still
        // see the original data.
        SendGiftEvent.SendGiftData data = new SendGiftEvent.SendGiftData();

        //针对机器人做的处理
        if (event.getData().getSender().getUserId() == otherUser.getUserId())
        {
            // For a peer-sent gift, e.g. 20→10, the sender becomes currentUser and receiver 10 is
            // kept; for a self-sent gift, e.g. 10→20, sender 10 is kept and the receiver becomes
            // currentUser.
            data.setSender(CallRobotDirectVideoRoomViewModel.this.currentUser);
            data.setReceiver(event.getData().getReceiver());
        }
        else
        {
            data.setSender(event.getData().getSender());
            data.setReceiver(CallRobotDirectVideoRoomViewModel.this.currentUser);
        }


        // All remaining fields are copied unchanged, so only the two parties differ from the
        // incoming event.
        data.setGift(event.getData().getGift());
        data.setAmount(event.getData().getAmount());
        data.setPrice(event.getData().getPrice());
        data.setLottery(event.getData().getLottery());
        data.setSrcGift(event.getData().getSrcGift());
        data.setUserId(event.getData().getUserId());
        data.setFlag(event.getData().getFlag());
        SendGiftEvent sendGiftEvent = new SendGiftEvent();
        sendGiftEvent.setType(event.getType());
        sendGiftEvent.setTime(event.getTime());
        sendGiftEvent.setData(data);
        // The rebuilt event goes to giftSendHelper with the original type and time.
        giftSendHelper.onSendGift(sendGiftEvent);

    }

}
