/*
 * Turns a throttled click into a call to UserDynamicFragment.bridgeCreateDynamicClick, passing
 * along the stored fragment and the clicked view.
 */
package app.album;

import android.view.View;

import app.display.ThrottleClickListener;

public final class ThrottledClickListener implements ThrottleClickListener {
    public final UserDynamicFragment handler;

    public ThrottledClickListener(UserDynamicFragment fragment) {
        this.handler = fragment;
    }

    @Override
    public final void onThrottleClick(View view) {
        UserDynamicFragment.bridgeCreateDynamicClick(this.handler, view);
    }
}
