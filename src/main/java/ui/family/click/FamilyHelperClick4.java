/*
 * Throttled click listener that forwards the list fragment, a captured member item and the clicked
 * view to FamilyMemberListFragment.forwardMute; it keeps no adapter or row position.
 */
package ui.family.click;

import android.view.View;

import app.beans.RoomMemberList;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class FamilyHelperClick4 implements ThrottleClickListener {
    public final FamilyMemberListFragment helper;
    public final RoomMemberList.MemberItem payload;

    public FamilyHelperClick4(FamilyMemberListFragment helper, RoomMemberList.MemberItem payload) {
        this.helper = helper;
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
        // The member item is the one captured at construction; it is not read again from the list
        // at click time.
        FamilyMemberListFragment.forwardMute(helper, payload, v);
    }
}
