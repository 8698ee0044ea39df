package app.album;

import adapter.QuickAdapter;

import android.view.View;

import app.display.ItemLongClickDelegate;
import app.display.ItemLongClickListener;

/**
 * Item listener for the album edit fragment's list. Long clicks go through the delegate, and item
 * clicks go to the fragment.
 */
public final class UserAlbumEditFragmentItemListener implements ItemLongClickListener {
    public final UserAlbumEditFragment host;

    public UserAlbumEditFragmentItemListener(UserAlbumEditFragment host) {
        this.host = host;
    }

    @Override
    public void onItemLongClick(QuickAdapter adapter, View view, int position) {
        // The delegate decides what a long click does and may call back into this listener.
        ItemLongClickDelegate.handleLongClick(this, adapter, view, position);
    }

    @Override
    public final void onItemClick(QuickAdapter adapter, View view, int position) {
        UserAlbumEditFragment.handleItemClick(host, adapter, view, position);
    }

    @Override
    public int getThrottleInterval() {
        return ItemLongClickDelegate.getThrottleInterval(this);
    }
}
