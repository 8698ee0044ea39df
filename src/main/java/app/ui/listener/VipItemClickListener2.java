/*
 * Turns a long press on a BaseQuickAdapter item into a call to MyVipActivity.bridgeGoodsSelected,
 * going through ItemLongClickDelegate, which gets this listener along with the adapter, view and
 * position.
 */
package app.ui.listener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.display.ItemLongClickDelegate;
import app.display.ItemLongClickListener;

import com.evdarex.sliao.ui.mine.MyVipActivity;

public final class VipItemClickListener2 implements ItemLongClickListener, com.chad.library.adapter.base.listener.OnItemLongClickListener {
    public final MyVipActivity activity;

    public VipItemClickListener2(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        ItemLongClickDelegate.throttleTappableItem(this, adapter, view, position);
        // Returns true whatever the delegate did, so the adapter treats every long press as
        // consumed.
        return true;
    }

    @Override
    public final void onThrottledTap(BaseQuickAdapter adapter, View view, int position) {
        MyVipActivity.bridgeGoodsSelected(activity, adapter, view, position);
    }

    @Override
    public int getTapIntervalMillis() {
        // The interval comes from ItemLongClickDelegate for this listener and is not set here.
        return ItemLongClickDelegate.getThrottleInterval(this);
    }
}
