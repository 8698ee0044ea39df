/*
 * Passes a stored string and the clicked view to the static UserShareActivity.copyInviteCode, with
 * ThrottleClickHelper as the entry point from onClick; no activity is held.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.UserShareActivity;

public final class UserShareStringClickListener implements ThrottleClickListener {
    /**
     * Fixed at construction and passed through unchanged, null included.
     */
    public final String key;

    public UserShareStringClickListener(String key) {
        this.key = key;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        UserShareActivity.copyInviteCode(key, v);
    }
}
