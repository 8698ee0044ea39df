/*
 * Throttled click handler that forwards each click, with its view, to the activity's
 * saveResultAndExit; it holds a strong reference to that activity.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.EditInformationActivity;

public final class EditInformationFinishListener implements ThrottleClickListener {
    public final EditInformationActivity activity;

    public EditInformationFinishListener(EditInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottleClick(View view) {
        activity.saveResultAndExit(view);
    }
}
