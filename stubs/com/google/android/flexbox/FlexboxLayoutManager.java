// Stand-in for Flexbox's FlexboxLayoutManager under the member names the app calls (FJHjc = flex direction, FNrxf4u8 = flex wrap, FCpe = justify content, FR53 = align items); lays items out in rows, wrapping to a new line when they don't fit.
package com.google.android.flexbox;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    public static final int NOWRAP = 0;

    public int flexDirection;
    public int flexWrap;
    public int justifyContent;
    public int alignItems;

    public FlexboxLayoutManager(Context context) {
    }

    public void FJHjc(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void FNrxf4u8(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void FCpe(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    public void FR53(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (flexWrap != NOWRAP && x > left && x + w > right) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
