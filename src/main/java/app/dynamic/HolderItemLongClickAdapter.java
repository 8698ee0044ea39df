/*
 * Receives a throttled tap through ItemLongClickListener.onThrottledTap and passes it to
 * DynamicDetailActivity.CommentAdapter.handleSubLongClick, adding the BaseViewHolder given at
 * construction ahead of the adapter, view and position.
 */
package app.dynamic;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.display.ItemLongClickListener;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

public final class HolderItemLongClickAdapter implements ItemLongClickListener {
    public final DynamicDetailActivity.CommentAdapter cell;
    public final BaseViewHolder holder;
    public HolderItemLongClickAdapter(DynamicDetailActivity.CommentAdapter cell, BaseViewHolder holder) {
        this.cell = cell; this.holder = holder;
    }
    @Override
    public void onThrottledTap(BaseQuickAdapter viewAdapter, View v, int i) {
        // The holder fixed at construction goes first, tying this listener to a single row.
        cell.handleSubLongClick(holder, viewAdapter, v, i);
    }
}
