/*
 * Throttled click listener on the family settings screen that calls an instance method of the
 * activity directly, without passing the clicked view.
 */
package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilySettingActivity;

/**
 * Click listener that forwards a throttled click to FamilySettingActivity.showDismissDialog; it
 * carries no data besides the activity.
 */
public final class FamilySettingClick9 implements ThrottleClickListener {
    public final FamilySettingActivity activity;

    public FamilySettingClick9(FamilySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        // The view argument is unused. showDismissDialog takes no arguments, so every view
        // carrying this listener triggers the same call.
        activity.showDismissDialog();
    }
}
