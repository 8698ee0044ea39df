/*
 * Sends throttled header clicks to UserTaskActivity's static handler, along with the activity
 * captured at construction.
 */
package app.usertask;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.home.userTask.UserTaskActivity;

public final class UserTaskClickListener implements ThrottleClickListener {
    public final UserTaskActivity activity;

    public UserTaskClickListener(UserTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottleClick(View v) {
        // The handler is static, so the stored activity is passed in as its target.
        UserTaskActivity.handleHeaderClick(activity, v);
    }
}
