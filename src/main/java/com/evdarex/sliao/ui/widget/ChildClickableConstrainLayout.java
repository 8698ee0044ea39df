/*
 * While childClickable is false, which is its default, onInterceptTouchEvent takes every touch, so
 * no child receives any events. setChildClickable(true) lets touches through to the children.
 */
package com.evdarex.sliao.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ChildClickableConstrainLayout extends ConstraintLayout {
    /**
     * Starts false, so every touch is intercepted until setChildClickable(true) is called.
     */
    public boolean childClickable;

    // 子控件不可点击时拦截所有触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !childClickable;
    }

    public void setChildClickable(boolean childClickable) {
        this.childClickable = childClickable;
    }

    protected ChildClickableConstrainLayout() {
        super(null, null);
    }

    public ChildClickableConstrainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
