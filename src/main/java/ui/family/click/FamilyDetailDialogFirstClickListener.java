/*
 * Throttled click listener for FamilyDetailActivity that carries one FamilyDetail.FamilyMember.
 * onClick hands each raw click, with this listener, to ThrottleClickHelper.handleClick, and
 * onThrottleClick passes the activity, the stored member and the clicked view to the static
 * onDialogFirstClick.
 */
package ui.family.click;

import android.view.View;

import app.beans.FamilyDetail;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilyDetailActivity;

public final class FamilyDetailDialogFirstClickListener implements ThrottleClickListener {
    public final FamilyDetailActivity activity;
    /**
     * The member is fixed at construction, so every click acts on this same FamilyMember object.
     */
    public final FamilyDetail.FamilyMember dialogItem;

    public FamilyDetailDialogFirstClickListener(FamilyDetailActivity activity, FamilyDetail.FamilyMember dialogItem) {
        this.activity = activity;
        this.dialogItem = dialogItem;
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
        FamilyDetailActivity.onDialogFirstClick(activity, dialogItem, v);
    }
}
