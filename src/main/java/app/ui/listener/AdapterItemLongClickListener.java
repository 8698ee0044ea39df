package app.ui.listener;

import adapter.QuickAdapter;

import android.view.View;

import app.display.ItemClickListener;

/**
 * Implements ItemClickListener yet forwards child-view clicks to
 * FansFollowFragment.onItemChildClick with the position.
 */
public final class AdapterItemLongClickListener implements ItemClickListener {
    public final FansFollowFragment owner;

    public AdapterItemLongClickListener(FansFollowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledItemClick(QuickAdapter adapter, View view, int position) {
        FansFollowFragment.onItemChildClick(owner, adapter, view, position);
    }
}
