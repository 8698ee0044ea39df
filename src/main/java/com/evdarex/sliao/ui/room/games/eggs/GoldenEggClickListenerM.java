/*
 * Forwards taps to RoomGoldenEggActivity.onOnceClick, with each tap passed through
 * ThrottleClickHelper.
 */
package com.evdarex.sliao.ui.room.games.eggs;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class GoldenEggClickListenerM implements ThrottleClickListener {
    public final RoomGoldenEggActivity activity;

    public GoldenEggClickListenerM(RoomGoldenEggActivity roomGoldenEggActivity) {
        this.activity = roomGoldenEggActivity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // Delegates the tap to the helper. onOnceClick is invoked only from onThrottleClick, with
        // the interval also coming from the helper.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        this.activity.onOnceClick(view);
    }
}
