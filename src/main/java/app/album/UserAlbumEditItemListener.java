package app.album;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.display.ItemLongClickDelegate;
import app.display.ItemLongClickListener;

import com.evdarex.sliao.ui.user.UserAlbumEditActivity;

/**
 * Item listener for the album edit list. Taps go through the delegate's throttle; accepted
 * taps open the photo action.
 */
public final class UserAlbumEditItemListener implements ItemLongClickListener {
    public final UserAlbumEditActivity activity;

    public UserAlbumEditItemListener(UserAlbumEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The delegate decides whether the tap falls outside the interval and calls back onThrottledTap.
        ItemLongClickDelegate.throttleTappableItem(this, adapter, view, position);
    }

    @Override
    public final void onThrottledTap(BaseQuickAdapter adapter, View view, int position) {
        activity.onPhotoClicked(adapter, view, position);
    }

    @Override
    public int getTapIntervalMillis() {
        return ItemLongClickDelegate.getThrottleInterval(this);
    }
}
