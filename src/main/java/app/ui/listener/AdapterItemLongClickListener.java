/*
 * Implements ItemClickListener by routing onThrottledItemClick, together with the owning fragment,
 * adapter, view and position, to the static FansFollowFragment.onItemChildClick.
 */
package app.ui.listener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.display.ItemClickListener;

public final class AdapterItemLongClickListener implements ItemClickListener {
    public final FansFollowFragment owner;

    public AdapterItemLongClickListener(FansFollowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledItemClick(BaseQuickAdapter adapter, View view, int position) {
        FansFollowFragment.onItemChildClick(owner, adapter, view, position);
    }
}
