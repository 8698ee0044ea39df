package com.evdarex.sliao.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import app.display.DensityUtils;

public class TouchAreaUtils {

    // 扩大view的点击区域（单位dp），挂在父view上，等布局完成后计算
    public static void expandTouchArea(View view, int dp) {
        View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(() -> {
            int extra = DensityUtils.dpToPx(dp);
            Rect rect = new Rect();
            view.getHitRect(rect);
            rect.left -= extra;
            rect.top -= extra;
            rect.right += extra;
            rect.bottom += extra;
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }
}
