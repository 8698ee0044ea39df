/*
 * Gives BaseQuickAdapter item clicks a throttle: onItemClick forwards to ItemClickDelegate, which
 * calls onThrottledItemClick; overriding getIntervalMillis changes the 1000 ms default.
 */
package app.display;

import android.view.View;

import java.util.WeakHashMap;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public interface ItemClickListener extends OnItemClickListener {

    /**
     * Implicitly static, so one map serves every implementer; weak keys let entries vanish with
     * their views.
     */
    WeakHashMap<View, Long> lastItemClickTimes = new WeakHashMap<>();

    default int getIntervalMillis() { return ItemClickDelegate.getThrottleInterval(this); }

    /**
     * 使用该方法来实现具体的点击行为
     *
     * @param view 被点击的View
     */
    void onThrottledItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    @Override
    default void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        ItemClickDelegate.throttleItemClick(this, adapter, view, position);
    }

}
