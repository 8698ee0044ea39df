/*
 * Adapts a DynamicListController into an ItemClickListener: item clicks go through
 * ItemClickDelegate's throttling, and clicks that reach onThrottledItemClick are handed to the
 * controller.
 */
package app.dynamic.list;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.display.ItemClickDelegate;
import app.display.ItemClickListener;

public final class MomentClickForwarder implements ItemClickListener {

    public final DynamicListController target;

    public MomentClickForwarder(DynamicListController target) {
        this.target = target;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ItemClickDelegate.throttleItemClick(this, adapter, view, position);
    }

    @Override
    public final void onThrottledItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The controller's own child-click handler, the one it registers on its adapter.
        target.onItemChildClick(adapter, view, position);
    }

    @Override
    public int getIntervalMillis() {
        // No interval is stored here; the value comes from ItemClickDelegate for this instance.
        return ItemClickDelegate.getThrottleInterval(this);
    }

}
