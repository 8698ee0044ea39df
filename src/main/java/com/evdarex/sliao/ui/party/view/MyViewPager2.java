package com.evdarex.sliao.ui.party.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * A ViewPager2 in a layout: ViewPager2 is final, so layouts place this frame and code pages
 * through the pager it holds (getmViewPager2).
 */
public class MyViewPager2 extends FrameLayout {
    public ViewPager2 mViewPager2;

    public MyViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager2 = new ViewPager2(context);
        addView(mViewPager2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager2 getmViewPager2() {
        return mViewPager2;
    }
}
