package app.dynamic.list;

import adapter.QuickAdapter;

import android.view.View;

import app.display.ItemClickDelegate;
import app.display.ItemClickListener;

/**
 * Bridges the generic item-click callback to DynamicListController, so the list's click handling
 * lives in the controller rather than in the adapter.
 */
public final class MomentClickForwarder implements ItemClickListener {

    public final DynamicListController target;

    public MomentClickForwarder(DynamicListController target) {
        this.target = target;
    }

    @Override
    public void onItemClick(QuickAdapter adapter, View view, int position) {
        ItemClickDelegate.forwardItemClick(this, adapter, view, position);
    }

    @Override
    public final void forwardItemClick(QuickAdapter adapter, View view, int position) {
        // Passes the target explicitly because dispatchItemClick is static and takes the
        // controller as its first argument.
        DynamicListController.dispatchItemClick(target, adapter, view, position);
    }

    @Override
    public int getViewType() {
        return ItemClickDelegate.getViewType(this);
    }

}
