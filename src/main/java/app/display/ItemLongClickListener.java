package app.display;

import android.view.View;

import java.util.WeakHashMap;

import adapter.QuickAdapter;
import listener.OnItemClickListener;

public interface ItemLongClickListener extends OnItemClickListener {

    /**
     * Static map shared by all implementations; weak View keys let entries go with their views.
     */
    WeakHashMap<View, Long> lastTapTimes = new WeakHashMap<>();

    /**
     * 使用该方法来实现事件的逻辑
     *
     * @param view 被点击的View
     */
    void onThrottledTap(QuickAdapter<?, ?> adapter, View view, int position);

    @Override
    default void onItemClick(QuickAdapter<?, ?> adapter, View view, int position) {
        ItemLongClickDelegate.throttleTappableItem(this, adapter, view, position);
    }

    default int getTapIntervalMillis() { return ItemLongClickDelegate.getThrottleInterval(this); }
}
