/*
 * Throttled click listener for one member row that passes the list fragment, member item, adapter,
 * row position and clicked view to FamilyMemberListFragment.forwardSetManager. It has the same
 * shape as FamilyHelperClick1 but calls the set path instead of the unset one.
 */
package ui.family.click;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.beans.RoomMemberList;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class FamilyHelperClick10 implements ThrottleClickListener {
    public final FamilyMemberListFragment helper;
    public final RoomMemberList.MemberItem payload;
    public final BaseQuickAdapter member;
    public final int index;

    public FamilyHelperClick10(FamilyMemberListFragment helper, RoomMemberList.MemberItem payload, BaseQuickAdapter member, int index) {
        this.helper = helper;
        this.payload = payload;
        this.member = member;
        this.index = index;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        // onClick hands this listener and the view to ThrottleClickHelper.handleClick; the
        // forwarding itself sits in onThrottleClick.
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        FamilyMemberListFragment.forwardSetManager(helper, payload, member, index, v);
    }
}
