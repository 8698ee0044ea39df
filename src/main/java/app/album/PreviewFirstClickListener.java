/*
 * Routes a click on a preview screen view through ThrottleClickHelper and forwards it to
 * CustomGPreviewActivity.sendHeartbeat.
 */
package app.album;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.user.CustomGPreviewActivity;

public final class PreviewFirstClickListener implements ThrottleClickListener {
    public final CustomGPreviewActivity activity;

    public PreviewFirstClickListener(CustomGPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // onClick does nothing itself. It hands this listener and the view to
        // ThrottleClickHelper.handleClick, and the action lives in onThrottleClick.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        activity.sendHeartbeat(view);
    }
}
