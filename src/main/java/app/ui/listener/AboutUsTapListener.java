/*
 * Throttled click handler that forwards each click, with its view, to the activity's
 * openPrivacyPolicy; it keeps a strong reference to that activity.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.AboutUsActivity;

public final class AboutUsTapListener implements ThrottleClickListener {
    public final AboutUsActivity activity;

    public AboutUsTapListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View view) {
        activity.openPrivacyPolicy(view);
    }
}
