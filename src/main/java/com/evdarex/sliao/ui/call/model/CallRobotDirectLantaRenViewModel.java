/*
 * Drives call-screen state for a call whose partner is only learned from a success notice on the
 * MatchCallManager bus. It stores that partner, then rebuilds the screen from either a pending
 * match call or the CallManager state. refreshRoomState is the hub: it sets the inherited LiveData
 * flags and starts or stops a looping background sound whose stream id is kept in bgSoundStreamId.
 * Gift sends target the stored partner and fail while it is unset. Incoming gift events between
 * self and partner are rewritten before reaching the animation helper. onCleared must run to stop
 * the sound and leave the bus.
 */
package com.evdarex.sliao.ui.call.model;

import common.IntimacyRankResponse;

import app.beans.Stats;
import app.beans.VoiceCallState;
import app.event.SendGiftEvent;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.CallManager;
import app.peltelor.repository.MatchCallManager;
import app.peltelor.repository.ShopDataRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;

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

import locator.ServiceLocator;

import app.services.AccountService;

import neg0.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

public class CallRobotDirectLantaRenViewModel extends CallLantaRenViewModel {

    /**
     * Set only from onPelteLorCallSuccess; while null, both gift sends fail with the "other not
     * joined" error and incoming gift events are ignored.
     */
    public TUser partnerUser;
    /**
     * Stream id of the background sound, with 0 meaning nothing is playing; only startBgSound sets
     * it and only stopBgSound clears it.
     */
    public int bgSoundStreamId;

    public CallRobotDirectLantaRenViewModel(TUser currentUser) {
        super(currentUser);
        // Registers on the MatchCallManager bus for onPelteLorCallSuccess; the superclass
        // constructor has already registered on the UserListBuilder bus, and onCleared undoes this
        // one.
        MatchCallManager.getInstance().getBus().register(this);
    }

    /**
     * Used as the success callback of the permission request; the Boolean result is ignored and
     * the whole room state is rebuilt.
     */
    private void refreshAfterCheck(Boolean requestFlag) throws Exception {
        refreshRoomState();
    }

    /**
     * Same rule as CallRoomViewModel.pauseIfLuckyBagGift. A lottery of 50 against a cached minimum
     * of 50 blocks for 100 ms, 49 does not, and no cached config means no pause.
     */
    public static GiftBagBean pauseIfLuckyBagGift2(GiftBagBean response) throws Exception {
        ConfigBean cacheConfig = ShopDataRepository.getInstance().getCachedConfig();
        if (cacheConfig != null && response.getLottery() >= cacheConfig.getLuckyGiftMinLottery()) {
            IntimacyRankResponse.pause(100L);
        }
        return response;
    }

    /**
     * Shop-gift twin of pauseIfLuckyBagGift2, with the same threshold and 100 ms pause.
     */
    public static GiftShopBean pauseIfLuckyShopGift2(GiftShopBean response) throws Exception {
        ConfigBean cacheConfig = ShopDataRepository.getInstance().getCachedConfig();
        if (cacheConfig != null && response.getLottery() >= cacheConfig.getLuckyGiftMinLottery()) {
            IntimacyRankResponse.pause(100L);
        }
        return response;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Stops the looping sound so it does not keep playing after the screen's model is gone.
        stopBgSound();
        MatchCallManager.getInstance().getBus().unregister(this);
    }

    @Override
    public Single<GiftBagBean> sendGiftBag(long giftId, int num) {
        // Fails early instead of sending, since the receiver id comes from partnerUser, not
        // currentUser.
        if (partnerUser == null) {
            return Single.error(new Exception(Utils.getApp().getString(R.string.app_call_room_other_not_join)));
        }
        // Switching to io before map keeps the possible 100 ms blocking pause off the main thread;
        // the result then comes back on the main thread.
        return UserListBuilder.initInstance().sendGiftBag(partnerUser.getUserId(), giftId, num, 1)
                .observeOn(SchedulerProvider.io())
                .map(CallRobotDirectLantaRenViewModel::pauseIfLuckyBagGift2)
                .observeOn(SchedulerProvider.mainThread());
    }

    @Override
    public Single<GiftShopBean> sendGiftShop(long giftId, int num, double score) {
        if (partnerUser == null) {
            return Single.error(new Exception(Utils.getApp().getString(R.string.app_call_room_other_not_join)));
        }
        // callId is null when no RTC engine exists yet and is passed to GiftParams as is.
        RtcEngine rtcEngine = AgoraRtcManager.getInstance().getRtcEngine();
        String callId = rtcEngine != null ? rtcEngine.getCallId() : null;
        GiftParams params = new GiftParams(callId, 1, num, giftId, partnerUser.getUserId());
        return UserListBuilder.initInstance().sendGiftShop(params)
                .observeOn(SchedulerProvider.io())
                .map(CallRobotDirectLantaRenViewModel::pauseIfLuckyShopGift2)
                .observeOn(SchedulerProvider.mainThread());
    }

    @Override
    public Single<Boolean> observeHandsFree() {
        // With a pending match call, permissions are requested and the room state is rebuilt on
        // the main thread after success. Otherwise the returned Single is whatever leaving the
        // room yields.
        if (MatchCallManager.getInstance().getPendingCall() != null) {
            return MatchCallManager.getInstance().requestPermissions()
                    .observeOn(SchedulerProvider.mainThread())
                    .doOnSuccess(this::refreshAfterCheck);
        } else {
            return CallManager.getInstance().leaveRoom();
        }
    }

    @Override
    public void refreshRoomState() {
        // Stops any running timer first, so only state 2 with a non-null call value restarts it;
        // every other branch leaves it stopped.
        stopTimer();
        Stats pendingMatchCall = MatchCallManager.getInstance().getPendingCall();
        Long time = 0L;
        // A pending match call takes precedence over the CallManager state. It shows the waiting
        // layout: hands-free and speaker on, microphone off, both gift entries hidden.
        if (pendingMatchCall != null) {
            startBgSound();
            handsFree.updateValue(true);
            otherShowName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
            otherMicOn.updateValue(false);
            duration.updateValue(time);
            microphoneOn.updateValue(false);
            otherJoined.updateValue(false);
            speakerOn.updateValue(true);
            otherSpeakerOn.updateValue(false);
            blocked.updateValue(false);
            sendGiftBagFlag.updateValue(false);
            sendGiftShopFlag.updateValue(false);
        } else {
            // States 0 and 1 never touch call, but states 2 and 3 dereference it, so it must be
            // non-null there.
            int state = CallManager.getInstance().getState();
            VoiceCallState call = CallManager.getInstance().getCall();
            switch (state) {
                case 0: {
                    stopBgSound();
                    // postValue hands the value to observers asynchronously rather than setting it
                    // in place.
                    initFlag.postValue(true);
                    break;
                }
                // Same waiting layout as the pending-match branch, including the background sound.
                case 1: {
                    startBgSound();
                    handsFree.updateValue(true);
                    otherShowName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
                    otherMicOn.updateValue(false);
                    duration.updateValue(time);
                    microphoneOn.updateValue(false);
                    otherJoined.updateValue(false);
                    speakerOn.updateValue(true);
                    otherSpeakerOn.updateValue(false);
                    blocked.updateValue(false);
                    sendGiftBagFlag.updateValue(false);
                    sendGiftShopFlag.updateValue(false);
                    break;
                }
                // Duration is the cached timestamp minus the call value, e.g. 10000 − 9400 = 600,
                // and the timer starts from there. When the call is enabled, the sound stops and
                // the microphone and gift entries are shown; otherwise the waiting layout and the
                // sound stay.
                case 2: {
                    speakerOn.updateValue(true);
                    if (call.getUserId() != null) {
                        otherMicOn.updateValue(true);
                        duration.updateValue(AppConfigLoader.getInstance().getCachedTimestamp() - call.getUserId());
                        startTimer();
                    } else {
                        otherMicOn.updateValue(false);
                        duration.updateValue(time);
                    }
                    if (call.isEnabled()) {
                        stopBgSound();
                        handsFree.updateValue(false);
                        otherShowName.updateValue(null);
                        microphoneOn.updateValue(true);
                        otherSpeakerOn.updateValue(true);
                        sendGiftBagFlag.updateValue(true);
                        sendGiftShopFlag.updateValue(true);
                    } else {
                        startBgSound();
                        handsFree.updateValue(true);
                        otherShowName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
                        microphoneOn.updateValue(false);
                        otherSpeakerOn.updateValue(false);
                        sendGiftBagFlag.updateValue(false);
                        sendGiftShopFlag.updateValue(false);
                    }
                    otherJoined.updateValue(call.isMuted());
                    blocked.updateValue(call.isSpeaking());
                    break;
                }
                // Like state 2, except the sound is always stopped and no timer is started, so the
                // duration stays at its computed value.
                case 3: {
                    stopBgSound();
                    speakerOn.updateValue(true);
                    if (call.getUserId() != null) {
                        otherMicOn.updateValue(true);
                        duration.updateValue(AppConfigLoader.getInstance().getCachedTimestamp() - call.getUserId());
                    } else {
                        otherMicOn.updateValue(false);
                        duration.updateValue(time);
                    }
                    if (call.isEnabled()) {
                        handsFree.updateValue(false);
                        otherShowName.updateValue(null);
                        microphoneOn.updateValue(true);
                        otherSpeakerOn.updateValue(true);
                        sendGiftBagFlag.updateValue(true);
                        sendGiftShopFlag.updateValue(true);
                    } else {
                        handsFree.updateValue(true);
                        otherShowName.updateValue(Utils.getApp().getString(R.string.app_call_room_waiting));
                        microphoneOn.updateValue(false);
                        otherSpeakerOn.updateValue(false);
                        sendGiftBagFlag.updateValue(false);
                        sendGiftShopFlag.updateValue(false);
                    }
                    otherJoined.updateValue(call.isMuted());
                    blocked.updateValue(call.isSpeaking());
                    break;
                }
                // Unknown states only log; every flag keeps its previous value.
                default:
                    AppUtils.logError("Wrong state: " + state);
                    break;
            }
        }
    }

    public final void startBgSound() {
        // Checking for 0 keeps repeated calls from starting a second loop over the first.
        if (bgSoundStreamId == 0) {
            bgSoundStreamId = ServiceLocator.get(AccountService.class)
                    .play(R.raw.app_sound_call_direct_bg, true);
        }
    }

    public final void stopBgSound() {
        // Resetting to 0 lets a later startBgSound play again.
        if (bgSoundStreamId != 0) {
            ServiceLocator.get(AccountService.class).stop(bgSoundStreamId);
            bgSoundStreamId = 0;
        }
    }

    @Override
    public void onLantaRenGiftSent(SendGiftEvent event) {
        // Events are ignored until the partner is known, and also while no signed-in user exists.
        if (partnerUser == null) {
            return;
        }
        TUser self = SelfRepository.getInstance().getSelfUser();
        if (self == null) {
            return;
        }
        long selfId = self.getUserId();
        long otherId = partnerUser.getUserId();
        // Continues only for gifts from self to partner or from partner to self; gifts between any
        // other pair return here.
        if ((event.getData().getSender().getUserId() != selfId || event.getData().getReceiver().getUserId() != otherId) &&
                (event.getData().getSender().getUserId() != otherId || event.getData().getReceiver().getUserId() != selfId)) {
            return;
        }
        //判断是否为商城礼物
        ConfigBean config = ShopDataRepository.getInstance().getCachedConfig();
        if (config == null) {
            return;
        }
        //不是已知的商城礼物，跳过
        if (config.getGiftById(event.getData().getGift().getId()) == null) {
            return;
        }
        // Builds a copy in which the partner's side is replaced by currentUser: partner→self
        // becomes currentUser→self, and self→partner becomes self→currentUser. All other fields
        // are copied unchanged, and the incoming event is left untouched.
        SendGiftEvent.SendGiftData data = new SendGiftEvent.SendGiftData();
        if (event.getData().getSender().getUserId() == otherId) {
            data.setSender(currentUser);
            data.setReceiver(event.getData().getReceiver());
        } else {
            data.setSender(event.getData().getSender());
            data.setReceiver(currentUser);
        }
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
        giftSendHelper.onSendGift(sendGiftEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorCallSuccess(PelteLorCallSuccessNotify event) {
        // The partner comes only from this notice; the refresh that follows re-evaluates the flags
        // now that gift sends can reach someone.
        partnerUser = event.getData().getUser();
        refreshRoomState();
    }
}
