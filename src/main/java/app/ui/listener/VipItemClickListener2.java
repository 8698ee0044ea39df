package app.ui.listener;

import adapter.QuickAdapter;

import android.view.View;

import app.display.ItemLongClickDelegate;
import app.display.ItemLongClickListener;

import com.evdarex.sliao.ui.mine.MyVipActivity;

/**
 * Despite its name, this listens for long clicks, not taps. A long press on an item reaches
 * bridgeGoodsSelected.
 */
public final class VipItemClickListener2 implements ItemLongClickListener {
    public final MyVipActivity activity;

    public VipItemClickListener2(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(QuickAdapter adapter, View view, int position) {
        ItemLongClickDelegate.handleItemLongClick(this, adapter, view, position);
    }

    @Override
    public final void onThrottleItemLongClick(QuickAdapter adapter, View view, int position) {
        MyVipActivity.bridgeGoodsSelected(activity, adapter, view, position);
    }

    @Override
    public int getThrottleInterval() {
        return ItemLongClickDelegate.defaultThrottleInterval(this);
    }
}
