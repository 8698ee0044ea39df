package app.dialog;

import adapter.QuickAdapter;

import android.view.View;

import app.display.ItemLongClickDelegate;
import app.display.ItemLongClickListener;

import com.evdarex.sliao.ui.widget.UserSignInDialog;

/**
 * Day-item handler for UserSignInDialog's list; item taps go through ItemLongClickDelegate, which
 * decides when onItemLongClick runs.
 */
public final class UserSignInDialogItemClickListener implements ItemLongClickListener {
    public final UserSignInDialog dialog;

    public UserSignInDialogItemClickListener(UserSignInDialog userSignInDialog) {
        this.dialog = userSignInDialog;
    }

    @Override // app.display.ItemLongClickListener
    public void onItemClick(QuickAdapter adapter, View view, int i) {
        ItemLongClickDelegate.dispatchItemClick(this, adapter, view, i);
    }

    @Override // app.display.ItemLongClickListener
    public final void onItemLongClick(QuickAdapter adapter, View view, int i) {
        // The index is passed unchanged to clickDay.
        UserSignInDialog.clickDay(this.dialog, adapter, view, i);
    }

    @Override // app.display.ItemLongClickListener
    public int getThrottleMillis() {
        return ItemLongClickDelegate.getThrottleMillis(this);
    }
}
