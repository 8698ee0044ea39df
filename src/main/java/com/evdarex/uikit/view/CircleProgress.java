/*
 * Draws a circular progress wedge masked by a square background bitmap. The bitmap is decoded from
 * backgroundResId, scaled to the view's smaller side and centred vertically, and arcBounds is
 * built to match it. onDraw fills a pie arc in an offscreen layer, then draws the bitmap with
 * SRC_IN, so only the part of the image under the arc shows. progress, reverse and clockwise
 * choose the arc's angles, and setting progress or duration cancels any running timer.
 */
package com.evdarex.uikit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    public interface ProgressListener {
    }

    public int backgroundResId;
    public float duration;
    public float progress;
    public boolean reverse;
    public boolean clockwise;

    public Bitmap backgroundBitmap;
    public RectF arcBounds;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    /**
     * cancelTimer cancels it and sets it to null; stopAnimation and detaching from the window both
     * go through cancelTimer.
     */
    public CountDownTimer timer;

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(ProgressListener listener) {
    }

    public void stopAnimation() {
        cancelTimer();
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public float getDuration() {
        return duration;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until both a bitmap and arcBounds exist, which needs a resource id and
        // a non-zero view size.
        if (backgroundBitmap != null && arcBounds != null) {
            // The layer spans only the bitmap's vertically centred band, so the SRC_IN draw below
            // blends with the arc and not with whatever lies behind the view.
            int saved = canvas.saveLayer(0f, (getHeight() - backgroundBitmap.getHeight()) / 2f, backgroundBitmap.getWidth(), (getHeight() + backgroundBitmap.getHeight()) / 2f, null, Canvas.ALL_SAVE_FLAG);
            {
                // The arc is drawn first and then masked by the bitmap
                float startAngle;
                float sweepAngle;
                // Angles are in degrees measured from 3 o'clock, clockwise positive, with -90 at
                // 12 o'clock; at progress 0.25, forward clockwise is start -90 sweep 90, forward
                // anticlockwise is 180 sweep 90 ending at the top, reverse clockwise is 0 sweep
                // 270 back to the top, and reverse anticlockwise is -90 sweep 270.
                if (reverse) {
                    if (clockwise) {
                        startAngle = -90f + 360f * progress;
                        sweepAngle = 270f - startAngle;
                    } else {
                        startAngle = -90f;
                        sweepAngle = 360f * (1f - progress);
                    }
                } else {
                    if (clockwise) {
                        startAngle = -90f;
                        sweepAngle = 360f * progress;
                    } else {
                        startAngle = 270f - 360f * progress;
                        sweepAngle = 360f * progress;
                    }
                }
                // useCenter true makes this a filled pie slice rather than an outline.
                canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);
            }
            paint.setXfermode(xfermode);
            canvas.drawBitmap(backgroundBitmap, 0f, (getHeight() - backgroundBitmap.getHeight()) / 2f, paint);
            // The xfermode is cleared so the next frame's arc is drawn unmasked.
            paint.setXfermode(null);
            canvas.restoreToCount(saved);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        // Example: a 200 by 300 view gives a 200 pixel square bitmap and arcBounds from top 50 to
        // bottom 250.
        int size = Math.min(w, h);
        if (backgroundBitmap != null) {
            // Scaling works on a freshly decoded resource when one is set, so repeated size changes
            // do not rescale an already scaled copy.
            Bitmap source = backgroundResId > 0 ? BitmapFactory.decodeResource(getResources(), backgroundResId) : null;
            backgroundBitmap = Bitmap.createScaledBitmap(source != null ? source : backgroundBitmap, size, size, true);
            arcBounds = new RectF(0f, (getHeight() - backgroundBitmap.getHeight()) / 2f, backgroundBitmap.getWidth(), (getHeight() + backgroundBitmap.getHeight()) / 2f);
        }
    }

    public void setBackgroundResId(int backgroundResId) {
        // An unchanged id returns early and skips the decode.
        if (this.backgroundResId == backgroundResId) {
            return;
        }
        this.backgroundResId = backgroundResId;
        if (backgroundResId > 0) {
            // A newly decoded bitmap is scaled and arcBounds rebuilt at once if the view already
            // has a size.
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), backgroundResId);
            if (backgroundBitmap != null && getWidth() > 0 && getHeight() > 0) {
                int size = Math.min(getWidth(), getHeight());
                backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, size, size, true);
                arcBounds = new RectF(0f, (getHeight() - backgroundBitmap.getHeight()) / 2f, backgroundBitmap.getWidth(), (getHeight() + backgroundBitmap.getHeight()) / 2f);
            }
        } else {
            // With no resource the bitmap is dropped; arcBounds is left as it was, and onDraw
            // draws nothing without a bitmap.
            backgroundBitmap = null;
        }
        invalidate();
    }

    public void setClockwise(boolean clockwise) {
        if (this.clockwise == clockwise) {
            return;
        }
        this.clockwise = clockwise;
        invalidate();
    }

    public void setDuration(float duration) {
        this.duration = duration;
        // Changing the duration cancels any running timer.
        stopAnimation();
    }

    public void setProgress(float progress) {
        if (this.progress == progress) {
            return;
        }
        // A directly set value replaces any timer-driven progress.
        stopAnimation();
        this.progress = progress;
        invalidate();
    }

    public void setReverse(boolean reverse) {
        if (this.reverse == reverse) {
            return;
        }
        this.reverse = reverse;
        invalidate();
    }
}
