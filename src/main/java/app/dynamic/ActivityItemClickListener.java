package app.dynamic;

import WTdX.B15Cgr_2;

import android.view.View;

import app.display.ItemClickListener;

import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;

/**
 * Passes the adapter, view and position on to DynamicDetailActivity.clickItem unchanged; the
 * activity stays referenced while this listener lives.
 */
public final class ActivityItemClickListener implements ItemClickListener {
    public final DynamicDetailActivity activity;

    public ActivityItemClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(B15Cgr_2 viewAdapter, View v, int i) {
        DynamicDetailActivity.clickItem(activity, viewAdapter, v, i);
    }
}
