/*
 * Throttled click listener for FamilyDetailActivity that carries a FamilyDetail. onClick hands
 * each raw click, with this listener, to ThrottleClickHelper.handleClick, and onThrottleClick
 * passes the activity, the stored FamilyDetail and the clicked view to the static
 * onDialogSeventhClick.
 */
package ui.family.click;

import android.view.View;

import app.beans.FamilyDetail;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilyDetailActivity;

public final class FamilyDetailDialogSeventhClickListener implements ThrottleClickListener {
    public final FamilyDetailActivity activity;
    /**
     * The reference is fixed at construction, so the handler receives this same FamilyDetail
     * object on every click.
     */
    public final FamilyDetail dialog;

    public FamilyDetailDialogSeventhClickListener(FamilyDetailActivity activity, FamilyDetail dialog) {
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
        FamilyDetailActivity.onDialogSeventhClick(activity, dialog, v);
    }
}
