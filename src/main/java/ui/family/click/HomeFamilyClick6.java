/*
 * Throttled click listener for the family home screen that forwards the clicked view to an
 * instance method of the activity; it pairs with HomeFamilyClick5, which calls
 * checkCreateFromButton.
 */
package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.HomeFamilyActivity;

/**
 * Click listener that forwards a throttled click to HomeFamilyActivity.checkCreateFromLink; it
 * carries only the activity.
 */
public final class HomeFamilyClick6 implements ThrottleClickListener {
    public final HomeFamilyActivity activity;

    public HomeFamilyClick6(HomeFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // The interval comes from ThrottleClickHelper for this listener rather than from a value
        // set in this class.
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        activity.checkCreateFromLink(v);
    }
}
