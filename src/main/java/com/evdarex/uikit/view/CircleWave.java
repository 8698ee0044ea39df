/*
 * Draws concentric circles that grow from initRadiusRatio of half the width out to half the width,
 * fading as they age, with one new circle per interval. start runs a CountDownTimer with an
 * effectively endless span that adds each tick's time to elapsed and redraws about every 16 ms.
 * onDraw derives each circle's age from elapsed, duration and interval. Nothing resets elapsed, so
 * stop followed by start continues the same pattern.
 */
package com.evdarex.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

public class CircleWave extends View {

    public int color;
    public int strokeWidth;
    public float initRadiusRatio;
    public long duration, interval, elapsed;

    public Paint paint;
    public CountDownTimer timer;

    public CircleWave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
    }

    public final boolean isRunning() {
        return timer != null;
    }

    public void stop() {
        cancelTimer();
    }

    public void restart() {
        start();
    }

    public final void start() {
        cancelTimer();
        // Holds the remaining time of the previous tick
        long[] millisInFuture = new long[]{Long.MAX_VALUE};
        timer = new CountDownTimer(millisInFuture[0], 16) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick adds the time since the previous tick to elapsed.
                elapsed += millisInFuture[0] - millisUntilFinished;
                millisInFuture[0] = millisUntilFinished;
                invalidate();
            }

            @Override
            public void onFinish() {
                timer = null;
                invalidate();
            }
        };
        timer.start();
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until duration and interval are both set above 0: the modulo below
        // divides by duration, and the ring loop steps by interval.
        if (duration <= 0 || interval <= 0) {
            return;
        }
        float maxRadius = getWidth() / 2f;
        float minRadius = initRadiusRatio * maxRadius;
        // Example: duration 3000, interval 1000 and elapsed 7500 give 1500 plus 3000, so i runs
        // 4500, 3500, 2500, 1500, 500; the first two reach progress 1 or more and are skipped, and
        // the rest draw at progress 0.83, 0.5 and 0.17 with alpha 42, 127 and 212.
        long totalDuration = elapsed % duration;
        if (elapsed > duration) {
            // Once elapsed has passed duration, adding one duration lets circles begun in the
            // previous cycle finish growing instead of vanishing at the wrap.
            totalDuration += duration;
        }
        // One ring per interval, growing and fading as it ages
        for (long i = totalDuration; i > 0; i -= interval) {
            float progress = i / 1f / duration;
            if (progress < 1f) {
                paint.setAlpha((int) (255 * (1f - progress)));
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, progress * (maxRadius - minRadius) + minRadius, paint);
            }
        }
    }

    public void setColor(int color) {
        if (this.color == color) {
            return;
        }
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setDuration(float seconds) {
        // Seconds are truncated to whole milliseconds; if the animation is running, it restarts
        // with the new value.
        long tmp = (long) (seconds * 1000);
        if (this.duration == tmp) {
            return;
        }
        this.duration = tmp;
        if (isRunning()) {
            restart();
        }
    }

    public void setInitRadiusRatio(float initRadiusRatio) {
        if (this.initRadiusRatio == initRadiusRatio) {
            return;
        }
        this.initRadiusRatio = initRadiusRatio;
        invalidate();
    }

    public void setInterval(float seconds) {
        long tmp = (long) (seconds * 1000);
        if (this.interval == tmp) {
            return;
        }
        // There is no redraw or restart here; the next tick's draw picks up the new value.
        this.interval = tmp;
    }

    public void setStrokeWidth(int strokeWidth) {
        if (this.strokeWidth == strokeWidth) {
            return;
        }
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        invalidate();
    }
}
