/*
 * Click listener that stores an IMCallStateProvider and an id. Both the click and the interval are
 * resolved by ThrottleClickHelper, which calls back into onThrottleClick when the click should
 * act.
 */
package app.chat;

import android.view.View;

import app.display.ThrottleClickListener;
import app.display.ThrottleClickHelper;

public final class ThrottleClickAction5 implements ThrottleClickListener {

    public final IMCallStateProvider owner;

    public final long id;

    public ThrottleClickAction5(final IMCallStateProvider owner, final long id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(final View view) {
        ThrottleClickHelper.onClick(this, view);
    }

    @Override
    public final void onThrottleClick(final View view) {
        // Passes the owner, the id and the clicked view to invokeOtherCancelAudio.
        IMCallStateProvider.invokeOtherCancelAudio(owner, id, view);
    }

}
