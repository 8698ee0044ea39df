/*
 * Throttled click listener for FamilyApplyListActivity that also carries a TextView. onClick hands
 * each raw click, with this listener, to ThrottleClickHelper.handleClick, and onThrottleClick
 * passes the activity, the stored TextView and the clicked view to the static
 * onSelectModeClickStatic.
 */
package ui.family.click;

import android.view.View;
import android.widget.TextView;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilyApplyListActivity;

public final class FamilyApplyListTextClickListener implements ThrottleClickListener {
    public final FamilyApplyListActivity activity;
    /**
     * Fixed at construction and passed alongside the clicked view, so the handler gets this
     * TextView even when v is a different view.
     */
    public final TextView textView;

    public FamilyApplyListTextClickListener(FamilyApplyListActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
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
        FamilyApplyListActivity.onSelectModeClickStatic(activity, textView, v);
    }
}
