/*
 * Feeds a pager navigator one color-flipping title view per data item plus a line indicator, and
 * leaves title binding and indicator styling to subclasses. setDataList swaps null for an empty
 * list and notifies the navigator, and getTitleView binds the item at its index. Clicks go to the
 * item listener along with the title view and its index.
 */
package app.ui.tabs;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.evdarex.sliao.magicindicator.LinePagerIndicator;
import com.evdarex.sliao.magicindicator.title.ColorFlipPagerTitleView;
import com.evdarex.sliao.magicindicator.title.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import navigator.NavigatorAdapter;
import pagerviews.PagerIndicator;
import indicator.PagerTitleView;

public abstract class AbstractTitleAdapter<T> extends NavigatorAdapter {

    public List<T> dataList;
    public OnItemClickListener listener;

    @Override
    public int getCount() {
        // Covers the public field still being null before setDataList is first called, reporting
        // zero tabs.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setStartInterpolator(new AccelerateInterpolator());
        // The subclass hook runs after the defaults are set, so it can override the mode and the
        // interpolator.
        configureIndicator(indicator);
        return indicator;
    }

    @Override
    public PagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new ColorFlipPagerTitleView(context);
        bindTitleView(titleView, dataList.get(index));
        // The listener is checked when the view is built, so a listener set later does not reach
        // views already created; onTitleClicked rereads the field, so a listener cleared later is
        // honored.
        if (listener != null) {
            titleView.setOnClickListener(v -> onTitleClicked(titleView, index, v));
        }
        return titleView;
    }

    private void onTitleClicked(SimplePagerTitleView titleView, int index, View v) {
        OnItemClickListener current = listener;
        if (current != null) {
            current.onItemClick(titleView, index);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    public abstract void configureIndicator(LinePagerIndicator indicator);

    public abstract void bindTitleView(SimplePagerTitleView titleView, T data);

    public interface OnItemClickListener {

        /**
         * 点击Item
         */
        void onItemClick(SimplePagerTitleView titleView, int index);
    }
}
