/*
 * Click listener for the album entry on a user card, holding one UserCardProvider and one TUser.
 * Each click goes to ThrottleClickHelper with this listener, and onThrottleClick passes the stored
 * provider, user and view to UserCardProvider.handleAlbumClick, which reports the user's id to the
 * provider's CardListener if one is set.
 */
package app.chat;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.datacenter.db.entity.TUser;

public final class AlbumClickListener implements ThrottleClickListener {
    public final UserCardProvider provider;
    public final TUser user;

    public AlbumClickListener(UserCardProvider provider, TUser user) {
        this.provider = provider;
        this.user = user;
    }

    @Override
    public int getThrottleKey() {
        return ThrottleClickHelper.getKey(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.performClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        UserCardProvider.handleAlbumClick(provider, user, view);
    }
}
