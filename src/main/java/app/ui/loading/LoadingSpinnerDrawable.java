/*
 * Draws a rotating ring of rounded bars with the inherited paint and drives the rotation from a
 * ValueAnimator. start registers this drawable as the update listener. Each update snaps the
 * animated value to a multiple of 30 and invalidates, and draw rotates the canvas by that amount
 * before stamping the cached bar path around the center. stop removes all listeners and cancels,
 * so a later start registers again.
 */
package app.ui.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

/**
 * Loading spinner Drawable: 12 spokes drawn with stepped alpha, rotating in 30-degree steps.
 */
public class LoadingSpinnerDrawable extends BaseColorDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    public Path spokePath;
    public ValueAnimator animator;

    public int lastWidth = 0;
    public int lastHeight = 0;
    public int rotation = 0;

    public LoadingSpinnerDrawable() {
        super();
        spokePath = new Path();

        // Counts from 30 to 3600 over 10 s with linear interpolation, restarting endlessly: 3570
        // units, or 119 steps of 30, gives one step about every 84 ms.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000L);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bound = getBounds();
        int width = bound.width();
        int height = bound.height();
        // Bar half-thickness is width/22 but at least 1. For example, width 44 gives cap 2, a
        // rectangle from x 34 to 42, and end circles that stretch the bar from 32 to 44.
        float cap = Math.max(1.0f, width / 22.0f);

        // The path is rebuilt only when the size changes; lastWidth and lastHeight start at 0, so
        // the first draw with non-empty bounds builds it.
        if (lastWidth != width || lastHeight != height) {
            spokePath.reset();
            spokePath.addCircle(width - cap, height / 2.0f, cap, Path.Direction.CW);
            spokePath.addRect(width - 5.0f * cap, height / 2.0f - cap, width - cap, height / 2.0f + cap, Path.Direction.CW);
            spokePath.addCircle(width - 5.0f * cap, height / 2.0f, cap, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }

        canvas.save();
        canvas.rotate(rotation, width / 2.0f, height / 2.0f);
        for (int alpha = 0; alpha < 12; alpha++) {
            // Alpha rises from 85 for the first bar to 204 for the last, with integer division:
            // bar 5 gets 85 + 595/11 = 85 + 54 = 139.
            paint.setAlpha(0x55 + alpha * (0xCC - 0x55) / 11);
            // The turn comes before each draw, so the faintest bar sits at rotation + 30 and the
            // brightest at rotation + 360.
            canvas.rotate(360 / 12, width / 2.0f, height / 2.0f);
            canvas.drawPath(spokePath, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // snap to 30-degree steps
        rotation = (int) animation.getAnimatedValue() / 30 * 30;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (animator.isRunning())
            return;
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            // Removing the listeners before cancel means the cancel notifies none of them and no
            // more updates arrive; start adds the update listener back.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
