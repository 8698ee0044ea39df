package app.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.display.ItemLongClickDelegate;
import app.display.ItemLongClickListener;

import com.evdarex.sliao.ui.widget.UserSignInDialog;

/**
 * Day-item handler for UserSignInDialog's list; item taps go through ItemLongClickDelegate, which
 * decides when onThrottledTap runs.
 */
public final class UserSignInDialogItemClickListener implements ItemLongClickListener {
    public final UserSignInDialog dialog;

    public UserSignInDialogItemClickListener(UserSignInDialog userSignInDialog) {
        this.dialog = userSignInDialog;
    }

    @Override // app.display.ItemLongClickListener
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        ItemLongClickDelegate.throttleTappableItem(this, adapter, view, i);
    }

    @Override // app.display.ItemLongClickListener
    public final void onThrottledTap(BaseQuickAdapter adapter, View view, int i) {
        // The index is passed unchanged to onDayClick.
        this.dialog.onDayClick(adapter, view, i);
    }

    @Override // app.display.ItemLongClickListener
    public int getTapIntervalMillis() {
        return ItemLongClickDelegate.getThrottleInterval(this);
    }
}
