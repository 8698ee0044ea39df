/*
 * Binds one TUser to a throttled click. ThrottleClickHelper decides whether a click passes.
 * onThrottleClick then calls MessageFragment.callLoadUserStatus with the fragment, the stored user
 * and the clicked view.
 */
package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickListener;
import app.display.ThrottleClickHelper;

import com.evdarex.datacenter.db.entity.TUser;

public final class UserAltThrottleClickListener implements ThrottleClickListener {
    public final MessageFragment handler;
    /**
     * This is set once in the constructor and handed unchanged to every callLoadUserStatus call
     * this listener makes.
     */
    public final TUser user;

    public UserAltThrottleClickListener(MessageFragment handler, TUser user) {
        this.handler = handler;
        this.user = user;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.onClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        MessageFragment.callLoadUserStatus(handler, user, v);
    }
}
