package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.FamilyChatActivity;

/**
 * Click listener for the family chat's rank badge in the title bar. It forwards accepted clicks to
 * the activity's static handler that opens the family's rank list.
 */
public final class FamilyChatFifthClickListener implements ThrottleClickListener {
    public final FamilyChatActivity activity;

    public FamilyChatFifthClickListener(FamilyChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // This delegates to the shared throttle helper instead of calling the handler directly,
        // which keeps the interval rule the same everywhere.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View v) {
        FamilyChatActivity.dispatchOpenFamilyMembers(activity, v);
    }
}
