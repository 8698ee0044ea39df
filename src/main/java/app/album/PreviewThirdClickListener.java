/*
 * Routes a click on a preview screen view through ThrottleClickHelper and forwards it to
 * CustomGPreviewActivity.openUserPage.
 */
package app.album;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.user.CustomGPreviewActivity;

public final class PreviewThirdClickListener implements ThrottleClickListener {
    public final CustomGPreviewActivity activity;

    public PreviewThirdClickListener(CustomGPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        // The helper gets this listener rather than the activity, which is how it reaches
        // onThrottleClick and getThrottleInterval.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        activity.openUserPage(view);
    }
}
