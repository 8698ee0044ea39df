package app.album;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.display.ItemLongClickDelegate;
import app.display.ItemLongClickListener;

/**
 * Item listener for the album edit fragment's list. Taps go through the delegate's throttle; accepted
 * taps go to the fragment.
 */
public final class UserAlbumEditFragmentItemListener implements ItemLongClickListener {
    public final UserAlbumEditFragment host;

    public UserAlbumEditFragmentItemListener(UserAlbumEditFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The delegate decides whether the tap falls outside the interval and calls back onThrottledTap.
        ItemLongClickDelegate.throttleTappableItem(this, adapter, view, position);
    }

    @Override
    public final void onThrottledTap(BaseQuickAdapter adapter, View view, int position) {
        host.openPhotoPreview(adapter, view, position);
    }

    @Override
    public int getTapIntervalMillis() {
        return ItemLongClickDelegate.getThrottleInterval(this);
    }
}
