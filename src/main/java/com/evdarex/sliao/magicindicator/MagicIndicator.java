/*
 * Hosts one PagerNavigator and forwards pager scroll events to it; each dispatch method does
 * nothing while no navigator is set. setNavigator detaches the old navigator and clears all child
 * views. If the new navigator is itself a View, it is added to fill the frame and then told it has
 * been attached.
 */
package com.evdarex.sliao.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import indicator.PagerNavigator;

public class MagicIndicator extends FrameLayout {
    public PagerNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dispatchPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void dispatchPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public PagerNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(PagerNavigator navigator) {
        // Setting the same instance again returns early, so it is neither detached nor re-added.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.onDetachFromMagicIndicator();
        }
        this.navigator = navigator;
        // Children are removed even when the new navigator is null or not a View, which leaves the
        // frame empty.
        removeAllViews();
        if (this.navigator instanceof View) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, layoutParams);
            // The attach callback runs after addView, so the navigator is already a child when it
            // is notified; a navigator that is not a View never gets this call.
            this.navigator.onAttachToMagicIndicator();
        }
    }
}
