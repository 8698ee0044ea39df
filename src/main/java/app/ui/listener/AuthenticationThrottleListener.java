/*
 * Throttled click handler that passes each click, with its view, to the activity's submit; it
 * holds a strong reference to that activity.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.AuthenticationActivity;

public final class AuthenticationThrottleListener implements ThrottleClickListener {
    public final AuthenticationActivity activity;

    public AuthenticationThrottleListener(AuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View view) {
        activity.submit(view);
    }
}
