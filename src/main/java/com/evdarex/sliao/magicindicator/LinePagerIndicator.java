package com.evdarex.sliao.magicindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import indicator.PagerTitleView;
import pagerviews.PagerIndicator;

/**
 * 标题下方的指示线，随页面滑动在两个标题之间移动。
 * mode 0: 与标题同宽；1: 与标题文字同宽；2: 固定宽度 lineWidth，居中于标题。
 */
public class LinePagerIndicator extends View implements PagerIndicator {
    private static final int MODE_MATCH_EDGE = 0;
    private static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private int mode;
    private Interpolator startInterpolator = new LinearInterpolator();
    private final Interpolator endInterpolator = new LinearInterpolator();
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private int[] colors;
    private List<PagerTitleView> titleViews = new ArrayList<>();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setColors(int... colors) {
        this.colors = colors;
        invalidate();
    }

    // 导航器在重建标题后交给指示器
    void setTitleViews(List<PagerTitleView> titleViews) {
        this.titleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float edge(PagerTitleView title, boolean left) {
        View view = (View) title;
        if (mode == MODE_MATCH_EDGE) {
            return left ? view.getLeft() : view.getRight();
        }
        if (mode == MODE_WRAP_CONTENT) {
            return left ? title.getContentLeft() : title.getContentRight();
        }
        float center = (view.getLeft() + view.getRight()) / 2f;
        return left ? center - lineWidth / 2 : center + lineWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleViews.isEmpty() || position < 0) {
            return;
        }
        PagerTitleView current = titleViews.get(Math.min(position, titleViews.size() - 1));
        PagerTitleView next = titleViews.get(Math.min(position + 1, titleViews.size() - 1));
        float left = edge(current, true) + (edge(next, true) - edge(current, true)) * startInterpolator.getInterpolation(positionOffset);
        float right = edge(current, false) + (edge(next, false) - edge(current, false)) * endInterpolator.getInterpolation(positionOffset);
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());
        if (colors != null && colors.length > 0) {
            paint.setColor(colors[position % colors.length]);
        }
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
