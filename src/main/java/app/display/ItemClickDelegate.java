/*
 * Throttles adapter item clicks per View. A click reaches onThrottledItemClick only when more than
 * the listener's interval has passed since the last accepted click on that same View, as recorded
 * in the shared lastItemClickTimes.
 */
package app.display;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class ItemClickDelegate {

    public static void throttleItemClick(ItemClickListener l,
            BaseQuickAdapter adapter,
            View view,
            int position) {
        Long lastClick = ItemClickListener.lastItemClickTimes.get(view);
        if (lastClick == null) {
            lastClick = 0L;
        }
        long currentTick = System.currentTimeMillis();
        // A missing entry counts as time 0, so the first click always passes; a click exactly at
        // the interval is rejected because the test is strictly greater.
        if (currentTick - lastClick > l.getIntervalMillis()) {
            ItemClickListener.lastItemClickTimes.remove(view);
            ItemClickListener.lastItemClickTimes.put(view, currentTick);
            l.onThrottledItemClick(adapter, view, position);
        }
    }

    public static int getThrottleInterval(ItemClickListener listener) {
        return 1000;
    }
}
