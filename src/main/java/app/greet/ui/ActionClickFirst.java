/*
 * Click listener tied to one HomeHeader, fixed at construction: onClick and getThrottleInterval
 * defer to ThrottleClickHelper, and onThrottleClick passes the stored header and the clicked view
 * to HomeHeader.bindOpenVideoMatch.
 */
package app.greet.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class ActionClickFirst implements ThrottleClickListener {

    public final HomeHeader owner;

    public ActionClickFirst(HomeHeader homeHeader) {
        this.owner = homeHeader;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.onClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        HomeHeader.bindOpenVideoMatch(this.owner, view);
    }
}
