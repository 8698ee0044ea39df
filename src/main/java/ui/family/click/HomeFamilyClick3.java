/*
 * Throttled click listener for the family home screen that passes one FamilyDetail.FamilyMember
 * and the clicked view to an instance method of the activity.
 */
package ui.family.click;

import android.view.View;

import app.beans.FamilyDetail;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.HomeFamilyActivity;

/**
 * Click listener for HomeFamilyActivity.openMemberProfile; the FamilyMember is the one captured at
 * construction, not re-read on click.
 */
public final class HomeFamilyClick3 implements ThrottleClickListener {
    public final HomeFamilyActivity activity;
    public final FamilyDetail.FamilyMember payload;

    public HomeFamilyClick3(HomeFamilyActivity activity, FamilyDetail.FamilyMember payload) {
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
        // No null check is made on the member; whatever was captured at construction, null
        // included, is forwarded with the view.
        activity.openMemberProfile(payload, v);
    }
}
