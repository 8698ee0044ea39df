package app.dynamic;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.display.ItemLongClickListener;

import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

/**
 * Passes the adapter, view and position on to DynamicDetailActivity.onCommentItemChildClick unchanged; the
 * activity stays referenced while this listener lives.
 */
public final class ActivityItemLongClickListener implements ItemLongClickListener {
    public final DynamicDetailActivity activity;

    public ActivityItemLongClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledTap(BaseQuickAdapter viewAdapter, View v, int i) {
        activity.onCommentItemChildClick(viewAdapter, v, i);
    }
}
