/*
 * Throttled click listener for FamilySettingActivity that carries a UserInfo. onClick hands each
 * raw click, with this listener, to ThrottleClickHelper.handleClick, and onThrottleClick passes
 * the activity, the stored UserInfo and the clicked view to the static forwardEditNotice.
 */
package ui.family.click;

import android.view.View;

import app.beans.UserInfo;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilySettingActivity;

public final class FamilySettingDialogClickListener implements ThrottleClickListener {
    public final FamilySettingActivity activity;
    /**
     * The reference is fixed at construction, so the handler receives this same UserInfo object on
     * every click.
     */
    public final UserInfo dialog;

    public FamilySettingDialogClickListener(FamilySettingActivity activity, UserInfo dialog) {
        this.activity = activity;
        this.dialog = dialog;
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
        FamilySettingActivity.forwardEditNotice(activity, dialog, v);
    }
}
