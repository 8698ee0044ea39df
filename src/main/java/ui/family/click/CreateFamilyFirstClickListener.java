/*
 * Throttled click listener for CreateFamilyActivity. onClick hands each raw click, together with
 * this listener, to ThrottleClickHelper.handleClick, and onThrottleClick passes the activity and
 * the clicked view to the static onAvatarClickStatic.
 */
package ui.family.click;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.family.CreateFamilyActivity;

public final class CreateFamilyFirstClickListener implements ThrottleClickListener {
    public final CreateFamilyActivity activity;

    public CreateFamilyFirstClickListener(CreateFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // No custom interval is set, so the helper's default for this listener applies.
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View v) {
        CreateFamilyActivity.onAvatarClickStatic(activity, v);
    }
}
