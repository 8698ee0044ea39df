/*
 * Buy-button listener for the hammer purchase dialog: each raw click is handed to
 * ThrottleClickHelper together with this listener, and clicks it passes back through
 * onThrottleClick start the dialog's count and balance check.
 */
package com.evdarex.sliao.ui.room.games.eggs;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class BuyHammerClickListener implements ThrottleClickListener {
    public final RoomGoldenEggsBuyHammerDialog dialog;

    public BuyHammerClickListener(RoomGoldenEggsBuyHammerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleId() {
        return ThrottleClickHelper.getId(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        RoomGoldenEggsBuyHammerDialog.onBuyButtonClick(dialog, view);
    }
}
