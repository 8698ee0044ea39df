package app.dynamic;

import WTdX.B15Cgr_2;

import android.view.View;

import app.display.ItemLongClickListener;

import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

/**
 * Passes the adapter, view and position on to DynamicDetailActivity.longClickItem unchanged; the
 * activity stays referenced while this listener lives.
 */
public final class ActivityItemLongClickListener implements ItemLongClickListener {
    public final DynamicDetailActivity activity;

    public ActivityItemLongClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(B15Cgr_2 viewAdapter, View v, int i) {
        DynamicDetailActivity.longClickItem(activity, viewAdapter, v, i);
    }
}
