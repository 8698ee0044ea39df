/*
 * Finds a gift in the cached shop config and passes the effect player a factory that builds a
 * heartbeat presenter from the gift's icon. If the gift is unknown, it runs the finish callback at
 * once.
 */
package com.evdarex.sliao.manager.effect;

import app.effect.HeartbeatEffectPresenter;
import app.peltelor.repository.ShopDataRepository;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

public class EffectManager {
    public static EffectManager instance;

    public static EffectManager getInstance() {
        // Creates the shared instance on the first call and reuses it after that.
        if (instance == null) {
            instance = new EffectManager();
        }
        return instance;
    }

    public static EffectPlayer.Effect createGiftEffect(ConfigBean.GiftBean effectGift) {
        return new HeartbeatEffectPresenter(effectGift.getIcon());
    }

    public long playGiftEffect(long giftId, Runnable onFinished) {
        ConfigBean.GiftBean gift = ShopDataRepository.getInstance()
                .getCachedConfig()
                .getGiftById(giftId);
        // For an unknown gift it still calls onFinished, so callers waiting for the effect to end
        // are not left waiting, and it returns -1.
        if (gift == null) {
            if (onFinished != null) {
                onFinished.run();
            }
            return -1L;
        }
        // The lambda delays building the effect until the player calls it. The value returned here
        // is whatever play returns.
        return EffectPlayer.getInstance().play(() -> createGiftEffect(gift), onFinished);
    }
}
