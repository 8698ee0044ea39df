/*
 * Calls the held SetYouthModePwdActivity's handleNext for a clicked view, with onClick handing the
 * click to ThrottleClickHelper rather than to the activity.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.SetYouthModePwdActivity;

public final class YouthModePwdClickListener implements ThrottleClickListener {
    public final SetYouthModePwdActivity activity;

    public YouthModePwdClickListener(SetYouthModePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        // This is an instance call on the field, so a null activity throws NullPointerException
        // here.
        activity.handleNext(v);
    }
}
