/*
 * Makes a View.OnClickListener drop repeated clicks: onClick hands the view to
 * ThrottleClickHelper.throttleClick, which calls onThrottleClick only when more than
 * getIntervalMillis (1000 ms by default) has passed since the last accepted click on that view.
 */
package app.display;

import android.view.View;

import java.util.WeakHashMap;

/**
 * 该接口提供了防抖功能
 *
 */
public interface ThrottleClickListener extends View.OnClickListener {

    /**
     * Keyed by View alone, so different listeners on the same View share one timestamp.
     */
    WeakHashMap<View, Long> lastClickTimes = new WeakHashMap<>();

    default int getIntervalMillis() { return ThrottleClickHelper.getThrottleInterval(this); }

    // The interval under the other names the listeners override
    default int getThrottleInterval() { return getIntervalMillis(); }
    /**
     * These return getIntervalMillis, but overriding them has no effect on throttling, since
     * throttleClick reads only getIntervalMillis.
     */
    default int getThrottleMillis() { return getIntervalMillis(); }
    default int getInterval() { return getIntervalMillis(); }
    default int getThrottleTime() { return getIntervalMillis(); }
    default int getThrottleDelay() { return getIntervalMillis(); }
    default int getThrottleId() { return getIntervalMillis(); }
    default int getThrottleKey() { return getIntervalMillis(); }
    default int getClickId() { return getIntervalMillis(); }
    default int getClickType() { return getIntervalMillis(); }
    default int getClickInterval() { return getIntervalMillis(); }
    default int throttleTag() { return getIntervalMillis(); }
    default int getStatusBarHeight() { return getIntervalMillis(); }

    @Override
    default void onClick(View view) { ThrottleClickHelper.throttleClick(this, view); }

    /**
     * 使用该方法来实现点击的具体逻辑
     *
     * @param view 被点击的View
     */
    void onThrottleClick(View view);

}
