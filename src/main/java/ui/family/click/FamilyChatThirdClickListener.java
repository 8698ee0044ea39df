/*
 * Throttled click listener for FamilyChatActivity. onClick hands each raw click, with this
 * listener, to ThrottleClickHelper.handleClick, and onThrottleClick passes the activity and the
 * clicked view to the static dispatchHideKeyboard.
 */
package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilyChatActivity;

public final class FamilyChatThirdClickListener implements ThrottleClickListener {
    public final FamilyChatActivity activity;

    public FamilyChatThirdClickListener(FamilyChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // No custom interval is set, so the helper's default for this listener applies.
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View v) {
        FamilyChatActivity.dispatchHideKeyboard(activity, v);
    }
}
