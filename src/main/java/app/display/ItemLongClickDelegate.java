/*
 * Throttles taps per View for ItemLongClickListener, passing a tap to onThrottledTap only when
 * more than getTapIntervalMillis has elapsed since the last accepted tap on that View.
 */
package app.display;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class ItemLongClickDelegate {

    public static void throttleTappableItem(ItemLongClickListener l,
            BaseQuickAdapter adapter,
            View view,
            int position) {
        Long lastTap = ItemLongClickListener.lastTapTimes.get(view);
        if (lastTap == null) {
            lastTap = 0L;
        }
        long currentTick = System.currentTimeMillis();
        // A View with no entry starts from 0 and always passes; the time is recorded only for
        // accepted taps.
        if (currentTick - lastTap > l.getTapIntervalMillis()) {
            ItemLongClickListener.lastTapTimes.remove(view);
            ItemLongClickListener.lastTapTimes.put(view, currentTick);
            l.onThrottledTap(adapter, view, position);
        }
    }

    public static int getThrottleInterval(ItemLongClickListener listener) {
        return 1000;
    }

}
