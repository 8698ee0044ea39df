/*
 * Throttled click listener for CreateFamilyActivity. onClick hands each raw click, with this
 * listener, to ThrottleClickHelper.handleClick, and onThrottleClick passes the activity and the
 * clicked view to the static onConfirmClickStatic.
 */
package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.CreateFamilyActivity;

public final class CreateFamilySecondClickListener implements ThrottleClickListener {
    /**
     * Set once in the constructor, so every click targets the same activity instance.
     */
    public final CreateFamilyActivity activity;

    public CreateFamilySecondClickListener(CreateFamilyActivity activity) {
        this.activity = activity;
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
        CreateFamilyActivity.onConfirmClickStatic(activity, v);
    }
}
