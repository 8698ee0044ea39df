/*
 * onClick hands each raw click, with this listener, to ThrottleClickHelper.handleClick, and
 * onThrottleClick calls confirmSelection on the held activity with the clicked view.
 */
package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilySendGiftUserListActivity;

/**
 * Click listener for the gift recipient list. It forwards accepted clicks to the activity's
 * confirm handler.
 */
public final class FamilySendGiftUserListClickListener implements ThrottleClickListener {
    /**
     * Set once in the constructor, so every click targets the same activity instance.
     */
    public final FamilySendGiftUserListActivity activity;

    public FamilySendGiftUserListClickListener(FamilySendGiftUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View v) {
        // An instance method on the activity is called here rather than a static dispatch method
        // taking the activity as an argument.
        activity.confirmSelection(v);
    }
}
