/*
 * Routes a click in the album edit screen through ThrottleClickHelper and forwards it to
 * UserAlbumEditActivity.closeSelf.
 */
package app.album;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.user.UserAlbumEditActivity;

public final class UserAlbumEditClickListener implements ThrottleClickListener {
    public final UserAlbumEditActivity activity;

    public UserAlbumEditClickListener(UserAlbumEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // The interval is taken from the helper rather than being fixed here, so every listener of
        // this kind uses the same rule.
        return ThrottleClickHelper.getThrottleInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        activity.closeSelf(view);
    }
}
