/*
 * Sizes the pager's height to the page stored in pageViews at currentPosition, and blocks swiping
 * while scrollable is false.
 */
package com.evdarex.sliao.view;

import android.view.MotionEvent;
import android.view.View;

import com.evdarex.sliao.ui.party.view.MyViewPager2;

import java.util.HashMap;

public class AutoHeightViewPager extends MyViewPager2 {
	public HashMap<Integer, View> pageViews;  
	    public int currentPosition;  
	    public int currentHeight;  
	    public boolean scrollable;  

    protected AutoHeightViewPager(){
		super(null, null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollable && super.onInterceptTouchEvent(ev);
    }

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(pageViews.size() > currentPosition) {
			View view	=pageViews.get(currentPosition);
			// An UNSPECIFIED height lets the page report its natural height rather than being
			// clipped by the parent.
			view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			currentHeight=view.getMeasuredHeight();
		}
		int heightSpec = heightMeasureSpec;
		// When any page is stored, the height is forced to currentHeight; a page measuring 300px
		// yields an EXACTLY 300 spec, while an empty map keeps the parent's spec.
		if (pageViews.size() != 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consuming every touch while not scrollable stops page swipes; interception is also
		// off then.
		if (!scrollable) {
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	public void setScrollble(boolean scrollable) {
		this.scrollable=scrollable;
	}
}
