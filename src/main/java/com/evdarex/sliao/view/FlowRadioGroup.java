/*
 * Lays out radio buttons in rows that wrap left to right, rather than in RadioGroup's single line.
 * onMeasure measures every child, then replays the row-breaking rule to size the group from the
 * widest row and the sum of row heights. onLayout repeats the rule to place each child. Both
 * passes must break rows at the same points, so a change to one wrapping test needs the same
 * change in the other.
 */
package com.evdarex.sliao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup {
    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();//子组件个数
        int parentLeft = this.getPaddingLeft();//父布局相对子布局的左边位置
        int parentTop = this.getPaddingTop();//父布局相对子布局的顶部位置

        int top = 0;

        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            //判断是否换行
            int space = parentLeft + lp.leftMargin + childView.getMeasuredWidth() + lp.rightMargin + getPaddingRight();
            // A child that would run past the right padding starts a new row: x returns to the
            // left padding, and y drops by the tallest child of the row just finished. With width
            // 300, padding 10 and children 100 wide, the third child gives 210+100+10=320>300 and
            // wraps.
            if (space > (r - l)) {
                parentLeft = this.getPaddingLeft();
                parentTop = parentTop + top;
                top = this.getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                top = Math.max(top, childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }

            int left = parentLeft + lp.leftMargin;
            int top1 = parentTop + lp.topMargin;
            int right = left + childView.getMeasuredWidth();
            int bottom = top1 + childView.getMeasuredHeight();
            childView.layout(left, top1, right, bottom);

            parentLeft += lp.leftMargin + childView.getMeasuredWidth() + lp.rightMargin;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        // Each child is measured with the group's own specs, so a child may take the whole width.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        int temp = 0;
        int top = 0;
        int childCount = this.getChildCount();//子组件个数
        for (int i = 0; i < childCount; i++) {
            View childView = this.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            // temp is the running width of the current row, margins included and padding excluded.
            temp = temp + childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            //判断是否换行
            if (this.getPaddingLeft() + temp + this.getPaddingRight() > sizeWidth) {
                // The finished row's width is temp minus the child that overflowed. If the first
                // child overflows on its own, an empty row of width 0 and height 0 is closed.
                width = Math.max(temp - childView.getMeasuredWidth() - lp.leftMargin - lp.rightMargin, width);
                height = height + top;
                top = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                temp = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            } else {
                top = Math.max(top, childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                width = Math.max(temp, width);
            }
            // A wrap never closes the last row, so its height and width are added here. With no
            // children both stay 0, and only padding remains.
            if (i == childCount - 1) {
                height += top;
                width = Math.max(temp, width);
            }
        }
        width = width + this.getPaddingLeft() + this.getPaddingRight();
        height = height + this.getPaddingTop() + this.getPaddingBottom();

        // An EXACTLY spec keeps the given size; otherwise the computed content size is used, even
        // beyond an AT_MOST limit.
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? sizeWidth : width,
                heightMode == View.MeasureSpec.EXACTLY ? sizeHeight : height);
    }
}
