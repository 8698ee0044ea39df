package app.display;

import android.view.View;

import java.util.WeakHashMap;

/**
 * 该接口提供了防抖功能
 *
 */
public interface ThrottleClickListener extends View.OnClickListener {

    /**
     * One static map is shared by all implementations, keyed by View. Weak keys let a discarded
     * view drop its entry.
     */
    WeakHashMap<View, Long> lastClickTimes = new WeakHashMap<>();

    int getIntervalMillis();

    @Override
    void onClick(View view);

    /**
     * 使用该方法来实现点击的具体逻辑
     *
     * @param view 被点击的View
     */
    void onThrottleClick(View view);

}
