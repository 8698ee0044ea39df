package app.dynamic;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.display.ItemClickListener;

import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

/**
 * Passes the adapter, view and position on to DynamicDetailActivity.onCommentItemClick unchanged; the
 * activity stays referenced while this listener lives.
 */
public final class ActivityItemClickListener implements ItemClickListener {
    public final DynamicDetailActivity activity;

    public ActivityItemClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledItemClick(BaseQuickAdapter viewAdapter, View v, int i) {
        activity.onCommentItemClick(viewAdapter, v, i);
    }
}
