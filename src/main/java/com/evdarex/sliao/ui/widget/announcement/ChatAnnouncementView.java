/*
 * Scrolls one text string from right to left across the view as a repeating marquee. setContent
 * stores the string and hooks a one-shot pre-draw listener, so the first scroll starts once the
 * view has been laid out and has a width. Each pass adds a fresh TextView, moves it from the right
 * edge to fully off the left edge at 0.1 px per ms, and removes it when done. Once its tail has
 * cleared a 20 dp gap, the next copy starts, so copies trail each other. canShow and attached gate
 * every start.
 */
package com.evdarex.sliao.ui.widget.announcement;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.display.DensityUtils;

public class ChatAnnouncementView extends FrameLayout {
    /**
     * Cleared while a pass has not yet released the next one, so a pre-draw or a repeated
     * setContent cannot start an overlapping copy.
     */
    public boolean canShow = true;
    public String content;
    public boolean attached;
    /**
     * Gap in pixels (20 dp) kept between the end of one copy and the start of the next.
     */
    public final int padding;

    public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removes itself so it fires once per setContent call; returning true lets the frame
            // draw.
            getViewTreeObserver().removeOnPreDrawListener(this);
            startScroll();
            return true;
        }
    };

    public ChatAnnouncementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatAnnouncementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padding = DensityUtils.dip2px(context, 20);
    }

    public void setContent(String content) {
        this.content = content;
        if (TextUtils.isEmpty(content)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Removing before adding keeps at most one registration when setContent is called
            // again before a draw.
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    public final void startScroll() {
        if (!canShow || !attached || TextUtils.isEmpty(content)) {
            return;
        }

        // Each pass uses its own TextView, and several can be children at once while one copy
        // trails another.
        TextView text = createTextView(content);
        addView(text);

        animateScroll(text, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(text);
            }
        });
    }

    @NonNull
    public final TextView createTextView(@NonNull String content) {
        TextView text = new TextView(getContext());
        text.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextColor(Color.WHITE);
        text.setSingleLine();
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        text.setText(content);
        return text;
    }

    /**
     * Same measurement as BaseAnnouncementView: unwrapped line widths are summed and 10 dp is
     * added, then the result is truncated to int here.
     */
    public final int measureTextWidth(@NonNull final TextView text) {
        TextPaint paint = text.getPaint();
        final StaticLayout layout = new StaticLayout(
                text.getText(),
                paint,
                Integer.MAX_VALUE,
                Layout.Alignment.ALIGN_CENTER,
                1.0F,
                0.0F,
                false);
        final int numLines = layout.getLineCount();
        float textWidth = 0;
        for (int i = 0; i < numLines; i++) {
            textWidth += layout.getLineWidth(i);
        }
        return (int) (textWidth + DensityUtils.dp2px(10));
    }

    public final void animateScroll(@NonNull TextView text, @NonNull Animator.AnimatorListener listener) {
        canShow = false;

        final int width = getWidth();
        // A view no wider than the gap ends the pass at once by calling the end listener with
        // null, which removes the text. canShow stays false, so later startScroll calls return
        // early.
        if (width <= padding) {
            listener.onAnimationEnd(null);
            return;
        }
        final int textWidth = measureTextWidth(text);

        // Worked example with width 300, padding 60 and text 200: distance is 500, giving a 5000
        // ms run from x = 300 to x = -200. limit is 40, reached when the text's right end is at
        // 240, one padding short of the right edge.
        final int distance = width + textWidth;
        final int limit = width - padding - textWidth;
        final ObjectAnimator animator = ObjectAnimator.ofFloat(text, "translationX", new float[]{width, -textWidth});
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(listener);
        animator.setDuration((long) (distance / 0.1F));
        final long startTime = System.currentTimeMillis();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                if (value instanceof Float) {
                    float xValue = (float) value;
                    if (xValue <= limit) {
                        // The 100 ms check keeps the next copy from starting in the first frames;
                        // the listener removes itself, so each pass releases exactly one
                        // successor.
                        if (System.currentTimeMillis() - startTime >= 100) {
                            animator.removeUpdateListener(this);
                            canShow = true;
                            startScroll();
                        }
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // attached gates startScroll, and detaching also drops a pending pre-draw listener.
        attached = false;
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        }
    }
}
