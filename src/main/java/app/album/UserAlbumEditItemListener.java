package app.album;

import adapter.QuickAdapter;

import android.view.View;

import app.display.ItemLongClickDelegate;
import app.display.ItemLongClickListener;

import com.evdarex.sliao.ui.user.UserAlbumEditActivity;

/**
 * Item listener for the album edit list. Long clicks go through the delegate, and plain item
 * clicks open the photo action.
 */
public final class UserAlbumEditItemListener implements ItemLongClickListener {
    public final UserAlbumEditActivity activity;

    public UserAlbumEditItemListener(UserAlbumEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(QuickAdapter adapter, View view, int position) {
        // The delegate decides what a long click does and may call back into this listener.
        ItemLongClickDelegate.handleLongClick(this, adapter, view, position);
    }

    @Override
    public final void onItemClick(QuickAdapter adapter, View view, int position) {
        UserAlbumEditActivity.onPhotoItemClick(activity, adapter, view, position);
    }

    @Override
    public int getThrottleInterval() {
        return ItemLongClickDelegate.getThrottleInterval(this);
    }
}
