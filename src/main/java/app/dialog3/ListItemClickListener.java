/*
 * Adapter item listener that passes each throttled tap, with its adapter, tapped view and
 * position, to CommonListSelectionDialog.onItemClick for the dialog it was built with.
 */
package app.dialog3;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.display.ItemLongClickListener;

import com.evdarex.uikit.dialog.CommonListSelectionDialog;

public final class ListItemClickListener implements ItemLongClickListener {
    public final CommonListSelectionDialog dialog;

    public ListItemClickListener(CommonListSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onThrottledTap(BaseQuickAdapter adapter, View view, int position) {
        CommonListSelectionDialog.onItemClick(this.dialog, adapter, view, position);
    }
}
