/*
 * Implements ItemLongClickListener by routing onThrottledTap, together with the owning fragment,
 * adapter, view and position, to the static FansFollowFragment.onItemClick.
 */
package app.ui.listener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.display.ItemLongClickListener;

public final class AdapterItemClickListener implements ItemLongClickListener {
    public final FansFollowFragment owner;

    public AdapterItemClickListener(FansFollowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledTap(BaseQuickAdapter adapter, View view, int position) {
        FansFollowFragment.onItemClick(owner, adapter, view, position);
    }
}
