/*
 * Draws a pill-shaped on/off switch and animates it between states. A single progress value, 0 for
 * off and 1 for on, drives everything: setProgress turns it into the knob position, the width of
 * the white border pill and a track color blended between the active and inactive colors, then
 * asks for a redraw that onDraw paints in four layers. A click calls toggle, which flips checked,
 * runs the overshooting animator whose frames feed setProgress, and notifies the listener.
 * Progress values only place the knob correctly after onLayout has derived the knob's start and
 * end positions from the view size.
 */
package com.evdarex.sliao.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * @Description: an iOS like toggle button
 */
public class IosLikeToggleButton extends View {


    public Paint paint;

    //the state for toggle btn
    public boolean checked = false;

    public int thumbColor;
    public int trackColor;
    public int borderColor;

    public int activeColor;
    public int inactiveColor;

    /**
     * Pixel inset of the knob's travel ends from the track's rounded ends; knobSize subtracts four
     * times this from the height.
     */
    public int padding = 2;

    /** The corner radius of the track */
    public float cornerRadius;

    /** The thumb center Y */
    public float centerY;

    public float halfHeight;
    public float rightX;
    /**
     * Knob travel bounds set in onLayout; knobX moves from knobStartX to knobEndX as progress goes
     * from 0 to 1.
     */
    public float knobStartX;
    public float knobEndX;
    public int knobSize;
    public float knobX;
    /**
     * Diameter of the white border pill behind the knob: knobSize at progress 0 and 10 at progress
     * 1. onLayout resets it to 0, so no pill is drawn until setProgress runs.
     */
    public float knobStretch;

    /**
     * Reused for every shape in onDraw, so drawing allocates no rectangles.
     */
    public RectF rect = new RectF();

    public IosLikeToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IosLikeToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
        initPaint();
        initColors();
        initAnimator();
        setOnClickListener(this::handleClick);
    }

    private void handleClick(View v) {
        toggle();
    }


    // for animation
    public ValueAnimator animator;

    /** Initialize the animation */
    public final void initAnimator() {
        animator = new ValueAnimator();
        animator.addUpdateListener(this::handleAnimationUpdate);
        // Add OvershootInterpolator interpolator
        animator.setInterpolator(new OvershootInterpolator(1.5f));
        // Set the animation duration
        animator.setDuration(500);
    }

    private void handleAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value arrives boxed; converting it through its text gives the float that
        // setProgress needs, including overshoot values above 1 or below 0.
        float animatedValue = Float.parseFloat(valueAnimator.getAnimatedValue().toString());
        setProgress(animatedValue);
    }


    public final void initColors() {
        activeColor = Color.parseColor("#C6F432");
        inactiveColor = Color.parseColor("#dadbda");
        borderColor = Color.parseColor("#ffffff");
        thumbColor = Color.parseColor("#ffffff");
        trackColor = inactiveColor;
    }

    /** Initialize the brush */
    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Maps interpolateAt linearly from [beginRange, endRange] onto [beginTarget, endTarget]
     * without clamping, so inputs outside the range extrapolate. Example: lerp(0.25, 0, 1, 32, 78)
     * = 32 + 0.25 × 46 = 43.5. Equal range ends would divide by zero; every caller here passes 0
     * and 1.
     */
    public final float lerp(float interpolateAt, float beginRange, float endRange, float beginTarget,
            float endTarget) {
        float offset = interpolateAt - beginRange;
        float targetRatio = offset / (endRange - beginRange) * (endTarget - beginTarget);
        return beginTarget + targetRatio;
    }

    /** The Interface for listening toggle */
    public interface ToggleChangedListener {
        void onToggled(boolean on);
    }

    // the value changed listener
    public ToggleChangedListener toggleListener;

    /** Sets the on toggle changed listener. */
    public void setOnToggleChanged(ToggleChangedListener listener) {
        toggleListener = listener;
    }

    /** Turn off the toggle (without animation) */
    public void setOff() {
        // Cancel first so that a running animation cannot overwrite the progress set below on its
        // next frame. Neither setOff nor setOn calls the toggle listener.
        if (animator.isRunning()) {
            animator.cancel();
        }
        checked = false;
        setProgress(0f);
    }

    /** Turn on the toggle (without animation) */
    public void setOn() {
        if (animator.isRunning()) {
            animator.cancel();
        }
        checked = true;
        setProgress(1f);
    }

    /**
     * Always runs the full span from one end to the other, so reversing mid-animation restarts
     * from the opposite end rather than from the knob's current spot.
     */
    public final void animateTo(boolean checked) {
        if (checked) {
            animator.setFloatValues(0f, 1f);
        } else {
            animator.setFloatValues(1f, 0f);
        }
        animator.start();
    }

    /** Handles the click  */
    public void toggle() {
        // The listener gets the new state right after the animation starts, not when the knob
        // stops moving.
        checked = !checked;
        animateTo(checked);
        // 回调监听
        if (toggleListener != null) {
            toggleListener.onToggled(checked);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // bottom layer
        rect.set(0, 0, getWidth(), getHeight());
        // Full-size track in the current blended color, its ends rounded by half the shorter side.
        paint.setColor(trackColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // border stretch
        if (knobStretch > 0) {
            // A white pill running from the knob's center to the right end of the track; it is
            // widest at progress 0 and shrinks to 10 px as the knob reaches the on side.
            float stretchRadius = 0.5f * knobStretch;
            rect.set(knobX - stretchRadius, centerY - stretchRadius, rightX + stretchRadius,
                    centerY + stretchRadius);
            paint.setColor(borderColor);
            canvas.drawRoundRect(rect, stretchRadius, stretchRadius, paint);
        }

        // intermediate layer
        rect.set(knobX - 1f - cornerRadius, centerY - cornerRadius, knobX + 1.1f + cornerRadius,
                centerY + cornerRadius);
        // A track-colored disc with the track's corner radius, centered on the knob, covers the
        // left end of the border pill so the pill seems to start behind the knob.
        paint.setColor(trackColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // thumb layer
        float thumbRadius = 0.5f * knobSize;
        // The knob is a circle of diameter knobSize, drawn last so it sits on top.
        rect.set(knobX - thumbRadius, centerY - thumbRadius, knobX + thumbRadius,
                centerY + thumbRadius);
        paint.setColor(thumbColor);
        canvas.drawRoundRect(rect, thumbRadius, thumbRadius, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();

        // Example: at 110 × 60 px with padding 2, smallest = 60, centerY = 30, rightX = 80,
        // knobStartX = 32, knobEndX = 78 and knobSize = 52.
        float smallest = Math.min(width, height);
        cornerRadius = smallest * 0.5f;
        centerY = smallest * 0.5f;
        halfHeight = smallest * 0.5f;

        rightX = width - centerY;
        knobStartX = centerY + padding;
        knobEndX = rightX - padding;
        knobSize = height - 4 * padding;
        // Snaps the knob to the checked side without animation; the track color is not recomputed
        // here.
        knobX = checked ? knobEndX : knobStartX;
        knobStretch = 0;
    }

    /**
     * Ensures a default size on the widget
     *
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Mode 0 is UNSPECIFIED. Both it and AT_MOST are replaced by an exact 55 dp width (30 dp
        // height below), converted with the system display metrics, so wrap_content gets the
        // default size while EXACTLY specs pass through unchanged.
        int w = View.MeasureSpec.getMode(widthMeasureSpec) == 0
                || View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST
                ? View.MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,
                Resources.getSystem().getDisplayMetrics()), View.MeasureSpec.EXACTLY)
                : widthMeasureSpec;
        int h = View.MeasureSpec.getMode(heightMeasureSpec) == 0
                || View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST
                ? View.MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                Resources.getSystem().getDisplayMetrics()), View.MeasureSpec.EXACTLY)
                : heightMeasureSpec;
        super.onMeasure(w, h);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Reapplies the end progress so the track color follows the enabled state. This is skipped
        // while the animator runs, because its next frame recomputes the color.
        if (animator.isRunning()) {
            return;
        }
        if (checked) {
            setProgress(1f);
        } else {
            setProgress(0f);
        }
    }


    public final void setProgress(float progress) {

        // Circle moving position
        knobX = lerp(progress, 0f, 1f, knobStartX, knobEndX);
        // Circle movement process for state (dilated)
        knobStretch = lerp(1 - progress, 0f, 1f, 10, knobSize);

        int fromLeft;
        int fromRight;
        int fromBottom;
        // When enabled, the on color is activeColor; when disabled, both blend ends are
        // inactiveColor, so the track stays gray at any progress.
        if (isEnabled()) {
            fromLeft = Color.red(activeColor);
            fromRight = Color.green(activeColor);
            fromBottom = Color.blue(activeColor);
        } else {
            fromLeft = Color.red(inactiveColor);
            fromRight = Color.green(inactiveColor);
            fromBottom = Color.blue(inactiveColor);
        }

        int toLeft = Color.red(inactiveColor);
        int torig = Color.green(inactiveColor);
        int borig = Color.blue(inactiveColor);

        // Blends by 1 - progress: progress 1 gives the from color, 0 gives the inactive color and
        // 0.5 the midpoint of each channel.
        int lnew = (int) lerp(1 - progress, 0f, 1f, fromLeft, toLeft);
        int gnew = (int) lerp(1 - progress, 0f, 1f, fromRight, torig);
        int bnew = (int) lerp(1 - progress, 0f, 1f, fromBottom, borig);

        // Overshoot pushes progress past 0 or 1, so channels can leave 0..255 and are clamped
        // before the color is built.
        trackColor = Color.rgb(clamp(lnew, 0, 255), clamp(gnew, 0, 255), clamp(bnew, 0, 255));
        // invalidate may only be called on the main thread; other threads go through
        // postInvalidate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public final int clamp(int x, int min, int max) {
        return Math.min(Math.max(x, min), max);
    }
}
