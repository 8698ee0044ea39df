/*
 * Fits the task list's click contract: its throttled-tap callback passes the adapter, the tapped
 * view and the position to UserTaskActivity's static item handler, together with the stored
 * activity.
 */
package app.usertask;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.display.ItemLongClickListener;

import com.evdarex.sliao.ui.home.userTask.UserTaskActivity;

public final class UserTaskItemListener implements ItemLongClickListener {
    public final UserTaskActivity activity;

    public UserTaskItemListener(UserTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottledTap(BaseQuickAdapter adapter, View view, int position) {
        // The position is passed unchanged, so the handler can look up the tapped entry in the
        // adapter it receives.
        UserTaskActivity.handleTaskItemClick(activity, adapter, view, position);
    }
}
