/*
 * onClick hands each raw click, with this listener, to ThrottleClickHelper.handleClick, and
 * onThrottleClick calls showQuitDialog on the held activity.
 */
package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilySettingActivity;

/**
 * Click listener for family settings. It forwards accepted clicks to the activity's quit
 * dialog.
 */
public final class FamilySettingClickListener implements ThrottleClickListener {
    /**
     * Set once in the constructor, so every click targets the same activity instance.
     */
    public final FamilySettingActivity activity;

    public FamilySettingClickListener(FamilySettingActivity activity) {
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
        // The clicked view v is not passed on, because showQuitDialog takes no arguments.
        activity.showQuitDialog();
    }
}
