/*
 * Receives a throttled item click from a nested list and passes it to
 * DynamicDetailActivity.CommentAdapter.handleSubClick, adding the BaseViewHolder given at
 * construction ahead of the adapter, view and position.
 */
package app.dynamic;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.display.ItemClickListener;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

public final class HolderItemClickAdapter implements ItemClickListener {
    public final DynamicDetailActivity.CommentAdapter cell;
    public final BaseViewHolder holder;
    public HolderItemClickAdapter(DynamicDetailActivity.CommentAdapter cell, BaseViewHolder holder) {
        this.cell = cell; this.holder = holder;
    }
    @Override
    public void onThrottledItemClick(BaseQuickAdapter viewAdapter, View v, int i) {
        // The holder captured in the constructor goes first, so one instance serves only the row
        // it was built for.
        cell.handleSubClick(holder, viewAdapter, v, i);
    }
}
