/*
 * Routes the adapter's onItemClick through ItemLongClickDelegate to onThrottledTap, with a 1000 ms
 * default interval from getTapIntervalMillis.
 */
package app.display;

import android.view.View;

import java.util.WeakHashMap;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public interface ItemLongClickListener extends OnItemClickListener {

    /**
     * Kept apart from lastItemClickTimes, so the two throttles do not block each other on the same
     * View.
     */
    WeakHashMap<View, Long> lastTapTimes = new WeakHashMap<>();

    /**
     * 使用该方法来实现事件的逻辑
     *
     * @param view 被点击的View
     */
    void onThrottledTap(BaseQuickAdapter<?, ?> adapter, View view, int position);

    @Override
    default void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        ItemLongClickDelegate.throttleTappableItem(this, adapter, view, position);
    }

    default int getTapIntervalMillis() { return ItemLongClickDelegate.getThrottleInterval(this); }
}
