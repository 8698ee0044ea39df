/*
 * Click listener tied to one HomeHeader, set once at construction: onClick and getThrottleInterval
 * defer to ThrottleClickHelper, and onThrottleClick passes the stored header and the clicked view
 * to HomeHeader.bindSelectMemberRankTab.
 */
package app.greet.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class ActionClickSecond implements ThrottleClickListener {

    public final HomeHeader owner;

    public ActionClickSecond(HomeHeader homeHeader) {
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
        HomeHeader.bindSelectMemberRankTab(this.owner, view);
    }
}
