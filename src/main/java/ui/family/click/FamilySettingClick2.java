/*
 * Throttled click listener on the family settings screen that reads the city value from a captured
 * UserInfo and passes it to the activity's showNoticeFragment.
 */
package ui.family.click;

import android.view.View;

import app.beans.UserInfo;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilySettingActivity;

/**
 * Click listener that forwards a throttled click to FamilySettingActivity.showNoticeFragment with
 * the activity and user captured at construction.
 */
public final class FamilySettingClick2 implements ThrottleClickListener {
    public final FamilySettingActivity activity;
    public final UserInfo payload;

    public FamilySettingClick2(FamilySettingActivity activity, UserInfo payload) {
        this.activity = activity;
        this.payload = payload;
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
        // Only the string from payload.getCity() reaches the activity, and it is read at click
        // time. A null payload would throw a NullPointerException here.
        activity.showNoticeFragment(payload.getCity());
    }
}
