/*
 * Shows a banner's position as a "current/total" text label, serving as its own indicator view.
 * setAttachToBanner(false) leaves its placement to the surrounding layout. onPageChanged records
 * the page count and sets visibility, and onPageSelected then only rewrites the text using that
 * stored count.
 */
package com.evdarex.sliao.ui.user.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.Indicator;

import neg0.CountFormatter;

/**
 * 数量指示
 */
public class TextViewIndicator extends AppCompatTextView implements Indicator{


    /** 页面总数 */
    public int currentPage;

    public TextViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public IndicatorConfig getIndicatorConfig() {
        IndicatorConfig config = new IndicatorConfig();
        config.setAttachToBanner(false);
        return config;
    }

    @Override
    public View getIndicatorView() {
        return this;
    }

    @Override
    public void onPageChanged(int count, int currentPosition) {
        // Positions are zero-based, so position 2 of 5 pages shows "3/5".
        setText(CountFormatter.formatLocalized("%d/%d", currentPosition + 1, count));
        // currentPage holds the total page count, which onPageSelected reads. It stays 0 until
        // this method has run.
        this.currentPage = count;
        // Only a count of exactly one hides the label. Any other count, zero included, leaves it
        // visible.
        setVisibility(count == 1 ? GONE : VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setText(CountFormatter.formatLocalized("%d/%d", position + 1, currentPage));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
