/*
 * Base view model for a call room. It holds the end-of-call flag, two gift-entry flags and a gift
 * animation helper, and sends gifts to currentUser. It registers on the UserListBuilder bus in its
 * constructor and unregisters in onCleared, while onResume and onPause start and stop the
 * animation helper with the screen. Gift sends go through the repository, move to an io thread for
 * an optional 100 ms pause on lucky gifts, then return on the main thread. Incoming gift events
 * between the signed-in user and currentUser that name a known shop gift reach the animation
 * helper.
 */
package com.evdarex.sliao.ui.call.model;

import common.IntimacyRankResponse;

import androidx.lifecycle.MutableLiveData;

import app.event.SendGiftEvent;
import app.gift.GiftAnimationManager;
import app.peltelor.repository.ShopDataRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;
import app.ui.state.DistinctLiveData;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.GiftBagBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.GiftShopBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.repository.beans.GiftParams;
import com.evdarex.uikit.lifecycle.LifecycleToastViewModel;

import io.agora.rtc2.RtcEngine;

import app.im.AgoraRtcManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

public class CallRoomViewModel extends LifecycleToastViewModel {
    public final MutableLiveData<Boolean> initFlag = new MutableLiveData<>();
    public final DistinctLiveData<Boolean> sendGiftBagFlag = new DistinctLiveData<>();
    public final DistinctLiveData<Boolean> sendGiftShopFlag = new DistinctLiveData<>();
    /**
     * Started and stopped with the screen's resume and pause, and halted for good in onCleared.
     */
    public final GiftAnimationManager giftSendHelper = new GiftAnimationManager();
    public TUser currentUser;

    /**
     * initDefaults runs before currentUser is assigned, so overrides must not read it.
     * Registration comes last, after the fields are ready for events.
     */
    public CallRoomViewModel(TUser otherUser) {
        initDefaults();
        currentUser = otherUser;
        UserListBuilder.initInstance().getBus().register(this);
    }

    /**
     * Blocks the calling thread for 100 ms when the lottery value reaches the configured
     * lucky-gift minimum. Without a cached config there is no pause.
     */
    public static GiftBagBean pauseIfLuckyBagGift(GiftBagBean response) throws Exception {
        ConfigBean cacheConfig = ShopDataRepository.getInstance().getCachedConfig();
        if (cacheConfig != null && response.getLottery() >= cacheConfig.getLuckyGiftMinLottery()) {
            IntimacyRankResponse.pause(100L);
        }
        return response;
    }

    /**
     * Shop-gift twin of pauseIfLuckyBagGift, with the same threshold and 100 ms pause.
     */
    public static GiftShopBean pauseIfLuckyShopGift(GiftShopBean response) throws Exception {
        ConfigBean cacheConfig = ShopDataRepository.getInstance().getCachedConfig();
        if (cacheConfig != null && response.getLottery() >= cacheConfig.getLuckyGiftMinLottery()) {
            IntimacyRankResponse.pause(100L);
        }
        return response;
    }

    /** Set when the room reaches state 0; the call screen closes on it. */
    public MutableLiveData<Boolean> getCallEnded() {
        return initFlag;
    }

    /**
     * Returns the same object as getSendGiftBagFlag, so both names observe one flag.
     */
    public DistinctLiveData<Boolean> getGamesVisible() {
        return sendGiftBagFlag;
    }

    /**
     * Returns the same object as getSendGiftShopFlag.
     */
    public DistinctLiveData<Boolean> getGiftVisible() {
        return sendGiftShopFlag;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Halts the animation helper before leaving the bus.
        giftSendHelper.halt();
        UserListBuilder.initInstance().getBus().unregister(this);
    }

    public GiftAnimationManager getGiftSendHelper() {
        return giftSendHelper;
    }

    public MutableLiveData<Boolean> getInitFlag() {
        return initFlag;
    }

    public DistinctLiveData<Boolean> getSendGiftBagFlag() {
        return sendGiftBagFlag;
    }

    public DistinctLiveData<Boolean> getSendGiftShopFlag() {
        return sendGiftShopFlag;
    }

    // Hook for subclasses, called before the user is set.
    public void initDefaults() {

    }

    public Single<GiftBagBean> sendGiftBag(long giftId, int num) {
        // Needs a non-null currentUser. Observing on io before map keeps the blocking pause off
        // the main thread.
        return UserListBuilder.initInstance().sendGiftBag(currentUser.getUserId(), giftId, num, 1)
                .observeOn(SchedulerProvider.io())
                .map(CallRoomViewModel::pauseIfLuckyBagGift)
                .observeOn(SchedulerProvider.mainThread());
    }

    public Single<GiftShopBean> sendGiftShop(long giftId, int num, double score) {
        RtcEngine rtcEngine = AgoraRtcManager.getInstance().getRtcEngine();
        // callId is null when no RTC engine exists and is passed along unchanged.
        String callId = rtcEngine != null ? rtcEngine.getCallId() : null;
        GiftParams params = new GiftParams(callId, 1, num, giftId, currentUser.getUserId());
        return UserListBuilder.initInstance().sendGiftShop(params)
                .observeOn(SchedulerProvider.io())
                .map(CallRoomViewModel::pauseIfLuckyShopGift)
                .observeOn(SchedulerProvider.mainThread());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses gift animations while the screen is in the background; onResume restarts them.
        giftSendHelper.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        giftSendHelper.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLantaRenGiftSent(SendGiftEvent event) {
        TUser self = SelfRepository.getInstance().getSelfUser();
        // Matches only self→currentUser or currentUser→self, and both directions need a signed-in
        // user, so with none every event is skipped.
        if ((self != null && event.getData().getSender().getUserId() == self.getUserId() &&
                event.getData().getReceiver().getUserId() == currentUser.getUserId()) ||
                (event.getData().getSender().getUserId() == currentUser.getUserId() &&
                        self != null && event.getData().getReceiver().getUserId() == self.getUserId())) {
            //判断是否为商城礼物
            ConfigBean config = ShopDataRepository.getInstance().getCachedConfig();
            if (config == null) {
                return;
            }
            //不是已知的商城礼物，跳过
            if (config.getGiftById(event.getData().getGift().getId()) == null) {
                return;
            }
            // The event is passed on unchanged, unlike the subclass, which rewrites sender or
            // receiver first.
            giftSendHelper.onSendGift(event);
        }
    }
}
