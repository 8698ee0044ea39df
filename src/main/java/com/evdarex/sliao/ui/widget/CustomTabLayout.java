/*
 * Draws a horizontal row of tabs in a RecyclerView, styled by six XML attributes, with default
 * colours and an indicator drawable as fallbacks. Each TabItem's selected flag drives the
 * adapter's convert. A selected tab gets gradient text at 20dp and a visible indicator, and every
 * other tab gets plain normal-colour text at 16dp with a hidden indicator. A click runs selectTab,
 * which resets every flag and rebinds the rows, and then informs the optional TabSelectedListener.
 * setTabItemList swaps the data. Until it is called, two placeholder tabs are shown.
 */
package com.evdarex.sliao.ui.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.DensityUtils;

import app.eventindex.TabLayoutStyleable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.evdarex.sliao.ui.common.model.TabItem;
import com.evdarex.sliao.view.GradientTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: Tabs
 */
public class CustomTabLayout extends ConstraintLayout {
    public RecyclerView recyclerView;
    /**
     * This list backs the adapter; its items' selected flags are the only selection state.
     */
    public List<TabItem> tabItems = new ArrayList<>();
    public BaseQuickAdapter<TabItem, BaseViewHolder> tabAdapter;
    public TabSelectedListener tabSelectedListener;

    public int normalColor = Color.parseColor("#FF999999");
    public int selectedColor = Color.parseColor("#FFFFFFFF");
    public int gradientEndColor = Color.parseColor("#FFFFFFFF");
    public int indicatorDrawable = R.drawable.app_bg_login_type_indicator_checked;
    public boolean indicatorAutoWidth;
    public boolean indicatorVisible;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.app_custom_tablayout, this, true);
        recyclerView = contentView.findViewById(R.id.rv_tab);

        // The value 0 means "not set" for each colour and the drawable, so a colour that is really
        // 0 cannot replace a default.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, TabLayoutStyleable.firstGroup);
        int normalColor = styledAttributes.getColor(5, 0);
        if (normalColor != 0) {
            this.normalColor = normalColor;
        }
        int selectedColor = styledAttributes.getColor(3, 0);
        if (selectedColor != 0) {
            this.selectedColor = selectedColor;
        }
        int gradientEndColor = styledAttributes.getColor(2, 0);
        if (gradientEndColor != 0) {
            this.gradientEndColor = gradientEndColor;
        }
        int indicatorDrawable = styledAttributes.getResourceId(1, 0);
        if (indicatorDrawable != 0) {
            this.indicatorDrawable = indicatorDrawable;
        }
        indicatorAutoWidth = styledAttributes.getBoolean(0, false);
        // The indicator is shown by default, and auto width is off unless set.
        indicatorVisible = styledAttributes.getBoolean(4, true);
        // The TypedArray is recycled once every value has been copied out, since it must not be
        // read afterwards.
        styledAttributes.recycle();

        initAdapter(context);

    }

    public final void initAdapter(Context context) {
        // These placeholders, with the first one selected, stay in place until setTabItemList gets
        // a non-empty list.
        TabItem tabItem1 = new TabItem("Tab1");
        tabItem1.setIsSelected(true);
        tabItems.add(tabItem1);
        tabItems.add(new TabItem("Tab2"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        tabAdapter = new BaseQuickAdapter<TabItem, BaseViewHolder>(R.layout.app_tab_item, tabItems) {
            @Override
            public void convert(BaseViewHolder helper, TabItem item) {
                GradientTextView textView = helper.getView(R.id.tv_content);
                View indicator = helper.getView(R.id.vw_indicator);
                if (indicatorAutoWidth) {
                    //动态设置indicator宽度
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) indicator.getLayoutParams();
                            // The width is an equal share minus 12dp on each side; for example,
                            // with a width of 1080px, 2 tabs and dpToPx(12) = 36, it is 540 − 72 =
                            // 468px.
                            layoutParams.width = recyclerView.getWidth() / tabItems.size() - DensityUtils.dpToPx(12.0F) * 2;
                            indicator.setLayoutParams(layoutParams);
                        }
                    });
                }
                indicator.setBackgroundResource(indicatorDrawable);
                if (item.getIsSelected()) {
                    // When indicatorVisible is false, a selected row leaves the indicator's
                    // visibility as it was.
                    if (indicatorVisible) {
                        //设置指示灯
                        indicator.setVisibility(VISIBLE);
                    }
                    //初始化textView左右渐变色
                    textView.setGradientText(item.getContent(), selectedColor, gradientEndColor);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                } else {
                    indicator.setVisibility(INVISIBLE);
                    //初始化未选中Tab类型
                    textView.setGradientText(item.getContent(), normalColor, normalColor);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            }
        };
        tabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The selection is updated before the listener runs, so the listener already sees
                // the new flags.
                selectTab(position);
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabSelected(position);
                }
            }
        });
        recyclerView.setAdapter(tabAdapter);
    }

    /**
     * 选中tab
     */
    public void selectTab(int selectedPosition) {
        for (int i = 0; i < tabItems.size(); i++) {
            // For an index in range this marks exactly one tab; an out-of-range index clears all
            // of them.
            tabItems.get(i).setIsSelected(selectedPosition == i);
        }
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * 设置数据源
     *
     * @param tabs 数据源
     */
    public void setTabItemList(List<TabItem> tabs) {
        // A null or empty list is ignored, which keeps the old tabs and keeps the tab count used
        // as a divisor above zero.
        if (tabs != null && tabs.size() > 0) {
            tabItems.clear();
            tabItems.addAll(tabs);
            tabAdapter.notifyDataSetChanged();
            invalidate();
        }
    }

    public void setTabSelectedListener(TabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    public interface TabSelectedListener {
        void onTabSelected(int position);
    }
}
