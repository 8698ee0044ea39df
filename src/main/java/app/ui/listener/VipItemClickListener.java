/*
 * Handles item clicks from a BaseQuickAdapter list: onItemClick passes the adapter, view and
 * position to ItemClickDelegate, and onThrottledItemClick forwards all three, with the activity,
 * to MyVipActivity.bridgePrivilegeDesc.
 */
package app.ui.listener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.display.ItemClickDelegate;
import app.display.ItemClickListener;

import com.evdarex.sliao.ui.mine.MyVipActivity;

/**
 * description:vip点击事件
 */
public final class VipItemClickListener implements app.display.ItemClickListener {
    /**
     * Final and never null-checked; it is passed as is to bridgePrivilegeDesc.
     */
    public final MyVipActivity activity;

    public VipItemClickListener(MyVipActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ItemClickDelegate.throttleItemClick(this, adapter, view, position);
    }

    @Override
    public final void onThrottledItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyVipActivity.bridgePrivilegeDesc(activity, adapter, view, position);
    }

    @Override
    public int getIntervalMillis() {
        // The interval comes from ItemClickDelegate.getThrottleInterval for this listener; no
        // value is set here.
        return ItemClickDelegate.getThrottleInterval(this);
    }
}
