/*
 * Throttled click listener for FamilyChatActivity. onClick hands each raw click, with this
 * listener, to ThrottleClickHelper.handleClick, and onThrottleClick passes the activity and the
 * clicked view to the static dispatchOpenFamilyInfo.
 */
package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilyChatActivity;

public final class FamilyChatFirstClickListener implements ThrottleClickListener {
    public final FamilyChatActivity activity;

    public FamilyChatFirstClickListener(FamilyChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // The activity is not called from here; the helper receives this listener before anything
        // reaches it.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View v) {
        FamilyChatActivity.dispatchOpenFamilyInfo(activity, v);
    }
}
