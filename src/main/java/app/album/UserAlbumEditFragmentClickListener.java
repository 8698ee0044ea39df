/*
 * Routes a click inside UserAlbumEditFragment through ThrottleClickHelper and forwards it to the
 * fragment's onConfirmClick.
 */
package app.album;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class UserAlbumEditFragmentClickListener implements ThrottleClickListener {
    /**
     * Holds the fragment rather than an activity, so the click is handled by the fragment's own
     * method.
     */
    public final UserAlbumEditFragment host;

    public UserAlbumEditFragmentClickListener(UserAlbumEditFragment host) {
        this.host = host;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        host.onConfirmClick(view);
    }
}
