/*
 * Decides on each intercepted touch whether ancestors may take the gesture. From the down event
 * on, it blocks them. During a move, it keeps them blocked only while the horizontal distance from
 * the down point is larger than the vertical one. Up and cancel release them. The RecyclerView's
 * own interception logic still runs afterwards.
 */
package com.evdarex.sliao.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ViewPager2ToRecyclerView extends RecyclerView {

    /**
     * The down point, in this view's own coordinates. Every later move is measured from it.
     */
    public float mDownX;
    public float mDownY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = e.getX();
                float y = e.getY();
                float dx = Math.abs(x - mDownX);
                float dy = Math.abs(y - mDownY);
                // Distances are measured from the down point, not from the previous event. dx 30
                // with dy 10 keeps ancestors out; dx 10 with dy 30 lets them intercept.
                getParent().requestDisallowInterceptTouchEvent(dx > dy);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The result of interception is left to RecyclerView.
        return super.onInterceptTouchEvent(e);
    }

    protected ViewPager2ToRecyclerView() {
        super(null);
    }

    public ViewPager2ToRecyclerView(Context context) {
        super(context);
    }

    public ViewPager2ToRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPager2ToRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
