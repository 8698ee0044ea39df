/*
 * A NestedScrollView whose header, the first child of its first-child LinearLayout, stretches when
 * the user drags down at the top of the scroll and springs back on release. onMeasure finds the
 * header once and sets its height to topViewHeight. A downward drag at the top turns a quarter of
 * the drag distance into the "t" property, and setT grows the header by that amount. While
 * zooming, onScrollChanged holds the scroll at zero; otherwise it shifts the header by half the
 * scroll offset. On release startRebound animates t back to zero.
 */
package com.evdarex.sliao.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

public class PullToZoomScrollView extends NestedScrollView{
    public int topViewHeight;
    public LinearLayout contentLayout;
    public ViewGroup zoomView;
    /**
     * Last vertical scroll offset; while above zero, move events go to normal scrolling.
     */
    public int scrollY;
    /**
     * Taken from the first move of a gesture, not from ACTION_DOWN.
     */
    public float downY;
    public float dis;//整个移动的距离
    public boolean isTouchMove = false;
    public boolean isZooming = false;
    public ObjectAnimator animator;
    public boolean initData = false;
    public final void startRebound() {
        // A rebound that is still running is not restarted.
        if (animator != null) {
            if (animator.isRunning()) {
                return;
            }
        }
        // ObjectAnimator calls setT through the property name "t". It starts where the drag left
        // the header: dis = 200 gives -50, a header of topViewHeight + 50, which shrinks back to 0
        // over 150 ms.
        animator = ObjectAnimator.ofInt(this, "t", (int) (-dis / 4), 0);
        animator.setDuration(150);
        animator.start();
    }
    /**
     * For negative t the header grows by -t pixels. For example, t = -50 makes it topViewHeight +
     * 50. Zero restores the normal height; positive t only resets the scroll position.
     */
    public void setT(int t) {
        // Keeps the content pinned to the top while the header height changes.
        scrollTo(0, 0);
        if (t <= 0) {
            zoomView.getLayoutParams().height = topViewHeight - (t);//注意这里要减，因为t是负数
            zoomView.requestLayout();
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //这里进行初始化
        if (!initData) {
            // The layout must hold a LinearLayout whose first child is a ViewGroup, or these casts
            // fail.
            contentLayout = (LinearLayout) getChildAt(0);//获取到里面layout
            zoomView = (ViewGroup) contentLayout.getChildAt(0);//获取到最顶部的框
            zoomView.getLayoutParams().height = topViewHeight;
            initData = true;
        }
    }
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollY = t;
        // Parallax for ordinary scrolling: a scroll of 100 shifts the header down by 50, applied
        // only from 0 up to topViewHeight.
        if (t <= topViewHeight && t >= 0 && !isZooming) {
            zoomView.setTranslationY(t / 2);
        }
        if (isZooming) {
            // Any scroll during a zoom is undone so that only the header stretches.
            scrollTo(0, 0);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollY > 0)
                    return super.onTouchEvent(ev);
                // ACTION_DOWN records nothing, so the first move of each gesture sets the base y.
                if (!isTouchMove) {
                    downY = ev.getY();
                    isTouchMove = true;
                }
                float moveY = ev.getY();
                dis = moveY - downY;
                // Only a downward drag zooms; for example dis = 120 gives setT(-30), making the
                // header 30 pixels taller.
                if (dis > 0) {
                    isZooming = true;
                    int offset = (int) (-dis);
                    setT(offset / 4);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isZooming) {
                    startRebound();
                    isZooming = false;
                }
                // Cleared so the next gesture records a fresh base y.
                isTouchMove = false;
                break;
            default:
                break;
        }
        // The event still reaches NestedScrollView, including while zooming, when onScrollChanged
        // resets any scroll it causes.
        return super.onTouchEvent(ev);
    }
    protected PullToZoomScrollView() {
        super(null, null);
    }
    public PullToZoomScrollView(Context context) {
        super(context);
    }
    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Used as the base height in setT, as the parallax limit in onScrollChanged, and applied to
     * the header only on the first onMeasure.
     */
    public void setTopViewHeight(int topViewHeight) {
        this.topViewHeight = topViewHeight;
        postInvalidate();
    }
}
