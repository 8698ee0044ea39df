package com.evdarex.uikit.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import v1.ProgressWheelStyleable;

/**
 * A customizable progress wheel view that can show either determinate or
 * indeterminate progress.
 */
public class ProgressWheel extends View {

    public interface ProgressCallback {

    }

    /**
     * Minimum length of the spinning arc in degrees
     */
    public final int arcLength = 16;

    /**
     * Maximum length of the spinning arc in degrees
     */
    public final int spinOffset = 270;

    /**
     * Time in milliseconds before the spinning arc starts changing its length
     */
    public final long animationStepMs = 200;

    /**
     * Whether determinate progress is drawn linearly
     */
    public boolean linearProgress;

    /**
     * The duration in milliseconds of one grow or shrink cycle of the arc
     */
    public double spinPeriod;

    /**
     * The extra length of the spinning arc in Degrees
     */
    public float arcSweep = 0.0F;

    /**
     * The amount of degrees per second
     */
    public float spinSpeed;

    /**
     * The current angle of the progress in degrees
     */
    public float progressAngle;

    /**
     * The colors used in the progress bar
     */
    public int[] barColors;

    /**
     * The color of the rim of the progress bar
     */
    public int rimColor;

    /**
     * The width of the rim of the progress bar
     */
    public int rimWidth = 4;

    /**
     * Rectangle used to draw the progress bar
     */
    public RectF circleBounds;

    /**
     * Paints used to draw the progress bar
     */
    public final Paint barPaint;
    public final Paint rimPaint;

    /**
     * Used to track if the view is spinning or updating
     */
    public boolean spinning = false;

    /**
     * The uptime in MS of the last step
     */
    public long lastFrameTime = 0;

    /**
     * The gradient shader of the progress bar
     */
    public SweepGradient shader;

    /**
     * Our gradient matrix for spinning
     */
    public final Matrix gradientMatrix;

    /**
     * When the animation scale is set to 0, disable animations in this View
     */
    public boolean animationsEnabled;

    /**
     * The target Progress position
     */
    public float targetProgress;

    /**
     * The radius of the ProgressBar
     */
    public int circleRadius = 28;

    /**
     * The width of the ProgressBar
     */
    public int barWidth = 4;

    /**
     * Sets whether the ProgressBar should uses the full size of the View
     */
    public boolean fullBounds = false;

    /**
     * Use a progress bar with rounded start/end
     */
    public boolean barRounded;

    /**
     * The current position in the spin period.
     */
    public double spinPhase = 0.0;

    /**
     * Whether the spinning arc is currently growing
     */
    public boolean growing = true;

    /**
     * Time accumulated before the spinning arc starts changing its length
     */
    public long pendingTime = 0;

    /**
     * By default one grow or shrink cycle lasts 460 ms and the arc turns at 230 degrees per
     * second. barWidth, rimWidth and circleRadius start in dp and become pixels in
     * applyAttributes.
     */
    public ProgressWheel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.spinPeriod = 460.0;
        this.spinSpeed = 230.0f;
        this.barColors = new int[]{
                -4296451,
                -9929224,
                -4296451
        };
        this.rimColor = 0x00FFFFFF;
        this.barPaint = new Paint();
        this.gradientMatrix = new Matrix();
        this.rimPaint = new Paint();
        this.circleBounds = new RectF();
        this.progressAngle = 0.0f;
        this.targetProgress = 0.0f;

        // Check the attributes passed via xml
        applyAttributes(context.obtainStyledAttributes(attrs, ProgressWheelStyleable.attributes));

        // This is read after the attributes. With the animator duration scale at 0, only the rim
        // is drawn.
        checkAnimationScale();
    }

    /**
     * Read the styled attributes passed via xml
     */

    public final void applyAttributes(TypedArray attributes) {
        // The dp defaults are converted to pixels first so they serve as fallbacks, and values
        // given in XML replace them as they are read.
        final Resources resources = getContext().getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        this.barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.barWidth, metrics);
        this.rimWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.rimWidth, metrics);
        this.circleRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.circleRadius, metrics);

        this.circleRadius = (int) attributes.getDimension(ProgressWheelStyleable.circleRadius, this.circleRadius);

        this.fullBounds = attributes.getBoolean(ProgressWheelStyleable.fullBounds, this.fullBounds);

        this.barWidth = (int) attributes.getDimension(ProgressWheelStyleable.barWidth, this.barWidth);

        this.rimWidth = (int) attributes.getDimension(ProgressWheelStyleable.rimWidth, this.rimWidth);

        // The attribute is in rotations per second, but the field holds degrees per second. The
        // fallback 230 / 360 (about 0.64) is multiplied back, and an XML value of 1 gives 360.
        this.spinSpeed = attributes.getFloat(ProgressWheelStyleable.spinSpeed, this.spinSpeed / 360.0f) * 360;

        this.spinPeriod = attributes.getInt(ProgressWheelStyleable.spinPeriod, (int) this.spinPeriod);

        this.rimColor = attributes.getColor(ProgressWheelStyleable.rimColor, this.rimColor);

        this.barRounded = attributes.getBoolean(ProgressWheelStyleable.barRounded, true);

        this.linearProgress = attributes.getBoolean(ProgressWheelStyleable.linearProgress, false);

        // Spinning is the default mode unless the attribute is false.
        if (attributes.getBoolean(ProgressWheelStyleable.spinning, true)) {
            startSpinning();
        }

        // This must stay last, because the TypedArray cannot be read after recycle.
        attributes.recycle();
    }

    /**
     * Called when the spinning wheel completes a revolution
     */
    public final void onRevolution(float angle) {

    }

    /**
     * Called when the progress changes
     */
    public final void onProgressChanged() {

    }

    public final void checkAnimationScale() {
        final float animationScale;
        animationScale = Settings.Global.getFloat(getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
        // Any nonzero scale enables animation, and the scale value itself plays no part in timing.
        this.animationsEnabled = animationScale != 0.0f;
    }

    /**
     * Set the bounds of the component
     */
    public final void updateBounds(int w, int h) {
        // The bar is inset by barWidth on every side so its stroke stays inside the view.
        int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();

        if (!this.fullBounds) {
            final int availableWidth = w - paddingLeft - paddingRight;
            final int availableHeight = h - paddingTop - paddingBottom;

            // Without fullBounds the wheel is a centered square no larger than the padded area or
            // circleRadius * 2 - barWidth * 2. For example, radius 84, bar 12 and a 400 x 300 area
            // give a side of 144, which is 120 across after the inset.
            final int sideLength = Math.min(Math.min(availableWidth, availableHeight), this.circleRadius * 2 - this.barWidth * 2);

            // left = getPaddingLeft() + (availableWidth / 2) - (sideLength / 2)
            final int left = paddingLeft + (availableWidth - sideLength) / 2;
            final int top = paddingTop + (availableHeight - sideLength) / 2;

            this.circleBounds = new RectF(
                    left + this.barWidth,
                    top + this.barWidth,
                    left + sideLength - this.barWidth,
                    top + sideLength - this.barWidth
            );
        } else {
            // With fullBounds the bounds fill the padded area, so the wheel may be an oval.
            this.circleBounds = new RectF(
                    paddingLeft + this.barWidth,
                    paddingTop + this.barWidth,
                    w - paddingRight - this.barWidth,
                    h - paddingBottom - this.barWidth
            );
        }
    }

    /**
     * Update the values in the bar paint to make use of the new values
     */
    public final void updateShaders() {
        // The gradient is centered on circleBounds, so this must run after updateBounds, and
        // onSizeChanged keeps that order.
        this.shader = new SweepGradient(this.circleBounds.centerX(), this.circleBounds.centerY(), this.barColors, null);
        this.barPaint.setShader(this.shader);
        this.barPaint.setAntiAlias(true);
        this.barPaint.setStyle(Paint.Style.STROKE);
        this.barPaint.setStrokeWidth(this.barWidth);

        if (this.barRounded) {
            this.barPaint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            this.barPaint.setStrokeCap(Paint.Cap.BUTT);
        }

        this.rimPaint.setColor(this.rimColor);
        this.rimPaint.setAntiAlias(true);
        this.rimPaint.setStyle(Paint.Style.STROKE);
        this.rimPaint.setStrokeWidth(this.rimWidth);
    }

    /**
     * Start the progress wheel spinning
     */
    public void startSpinning() {
        // Starting the clock here keeps the first frame from counting time that passed before
        // spinning began.
        this.lastFrameTime = SystemClock.uptimeMillis();
        this.spinning = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rim is always drawn as a full circle, even with animations disabled.
        canvas.drawArc(this.circleBounds, 360, 360, false, this.rimPaint);

        // With animations off nothing is drawn over the rim and no further frame is requested.
        if (!this.animationsEnabled) {
            return;
        }

        boolean mustInvalidate = false;

        if (this.spinning) {
            final long currentTime = SystemClock.uptimeMillis();
            final long deltaTime = currentTime - this.lastFrameTime;
            // This is the number of degrees to advance this frame. For example, 16 ms at 230
            // degrees per second gives 3.68 degrees.
            final float deltaNormalized = (deltaTime * this.spinSpeed) / 1000.0f;

            advanceSpin(deltaTime);

            this.progressAngle += deltaNormalized;

            // This keeps progressAngle within 0 to 360.
            if (this.progressAngle > 360) {
                this.progressAngle -= 360;
                onRevolution(-1);
            }

            this.lastFrameTime = SystemClock.uptimeMillis();

            // Subtracting 90 puts angle 0 at the top of the circle. The length runs from 16 to 270
            // degrees.
            float from = this.progressAngle - 90;
            float length = this.arcLength + this.arcSweep;

            if (isInEditMode()) {
                from = 0;
                length = 135;
            }

            // The gradient is rotated by the same step so its colors travel with the arc.
            this.gradientMatrix.postRotate(deltaNormalized, this.circleBounds.centerX(), this.circleBounds.centerY());
            this.shader.setLocalMatrix(this.gradientMatrix);
            canvas.drawArc(this.circleBounds, from, length, false, this.barPaint);

            mustInvalidate = true;
        } else {
            final float oldProgress = this.progressAngle;

            if (this.progressAngle != this.targetProgress) {
                // We smoothly increase the progress bar
                final long currentTime = SystemClock.uptimeMillis();
                final long deltaTime = currentTime - this.lastFrameTime;
                final float deltaNormalized = deltaTime / 1000.0f * this.spinSpeed;

                // The angle moves toward the target at spinSpeed and never passes it. A target
                // below the current angle is reached in one frame, because min picks it.
                this.progressAngle = Math.min(this.progressAngle + deltaNormalized, this.targetProgress);

                this.lastFrameTime = SystemClock.uptimeMillis();
                mustInvalidate = true;
            }

            if (oldProgress != this.progressAngle) {
                onProgressChanged();
            }

            float offset = 0.0f;
            float angle = this.progressAngle;

            if (!this.linearProgress) {
                final float factor = 2.0f;
                // This eases the drawn arc. At 180 degrees, angle is 270 and offset is 337.5, so
                // the start moves ahead faster than the length grows. Both are 0 at zero progress
                // and 360 at full progress.
                offset = (float) (1.0f - Math.pow(1.0f - this.progressAngle / 360.0f, 2.0f * factor)) * 360.0f;
                angle = (float) (1.0f - Math.pow(1.0f - this.progressAngle / 360.0f, factor)) * 360.0f;
            }

            if (isInEditMode()) {
                angle = 360;
            }

            canvas.drawArc(this.circleBounds, offset - 90, angle, false, this.barPaint);
        }

        // Frames are requested only while spinning or while still moving toward the target.
        if (mustInvalidate) {
            invalidate();
        }
    }

    /**
     * This drives the length of the spinning arc. For the first 200 ms of each half cycle,
     * pendingTime accumulates and the length stays fixed. After that, spinPhase advances and wraps
     * every spinPeriod, which flips between growing and shrinking and restarts the pause.
     */
    public final void advanceSpin(long timeslice) {
        if (this.pendingTime >= this.animationStepMs) {
            this.spinPhase += timeslice;

            if (this.spinPhase > this.spinPeriod) {
                this.spinPhase -= this.spinPeriod;
                this.pendingTime = 0;
                this.growing = !this.growing;
            }

            // cos((1 + t) * PI) runs from -1 to 1 as t goes from 0 to 1, so normalized eases from
            // 0 to 1. At t = 0.5 it is 0.5.
            final float factor = (float) Math.cos((1.0f + this.spinPhase / this.spinPeriod) * Math.PI);
            final float normalized = factor / 2.0f + 0.5f;

            if (this.growing) {
                // The extra length grows from 0 to 254 degrees, so the arc spans 16 to 270.
                this.arcSweep = normalized * (this.spinOffset - this.arcLength);
            } else {
                final float newSweep = (1.0f - normalized) * (this.spinOffset - this.arcLength);
                // While shrinking, progressAngle advances by the amount removed. The leading end
                // therefore stays put while the tail catches up.
                this.progressAngle += (this.arcSweep - newSweep);
                this.arcSweep = newSweep;
            }
        } else {
            this.pendingTime += timeslice;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The desired size uses circleRadius, not the diameter, plus the padding on each axis.
        final int circleRadiusPadding = this.circleRadius + getPaddingLeft() + getPaddingRight();
        final int circleRadiusPadding2 = this.circleRadius + getPaddingTop() + getPaddingBottom();

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(circleRadiusPadding, widthSize);
                break;
            default:
                width = circleRadiusPadding;
                break;
        }

        // An exact width also makes the height take heightSize, whatever the height mode.
        if (heightMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(circleRadiusPadding2, heightSize);
        } else {
            height = circleRadiusPadding2;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        this.progressAngle = savedState.progress;
        this.targetProgress = savedState.targetProgress;
        this.spinning = savedState.spinning;
        this.spinSpeed = savedState.spinSpeed;

        this.barWidth = savedState.barWidth;

        this.barColors = savedState.barColors;
        this.rimWidth = savedState.rimWidth;
        this.rimColor = savedState.rimColor;
        this.circleRadius = savedState.circleRadius;
        this.linearProgress = savedState.linearProgress;
        this.fullBounds = savedState.fullBounds;

        // The clock restarts so the first frame after restoring does not jump by the time spent
        // away.
        this.lastFrameTime = SystemClock.uptimeMillis();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Every field written here must be read back in onRestoreInstanceState.
        final SavedState savedState = new SavedState(superState);

        savedState.progress = this.progressAngle;
        savedState.targetProgress = this.targetProgress;
        savedState.spinning = this.spinning;
        savedState.spinSpeed = this.spinSpeed;
        savedState.barWidth = this.barWidth;
        savedState.barColors = this.barColors;
        savedState.rimWidth = this.rimWidth;
        savedState.rimColor = this.rimColor;
        savedState.circleRadius = this.circleRadius;
        savedState.linearProgress = this.linearProgress;
        savedState.fullBounds = this.fullBounds;

        return savedState;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateBounds(w, h);
        updateShaders();
        invalidate();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Time spent hidden is not counted as elapsed when the view shows again.
            this.lastFrameTime = SystemClock.uptimeMillis();
        }
    }

    public int[] getBarColors() {
        return this.barColors;
    }

    /**
     * Set the array of colors to use for the progress bar.
     */
    public void setBarColors(int[] barColors) {
        // An empty array is ignored, and the previous colors stay.
        if (barColors.length == 0) {
            return;
        }
        this.barColors = barColors;
        updateShaders();
        // While spinning, onDraw keeps requesting frames when animations are enabled, so no extra
        // invalidate is made here.
        if (!this.spinning) {
            invalidate();
        }
    }

    /**
     * @return true if the bar will have rounded ends
     */
    public boolean getBarRounded() {
        return this.barRounded;
    }

    /**
     * Set if the progress bar should use rounded ends.
     *
     * @param rounded Make or break the progress bar ends as rounded.
     */
    public void setBarRounded(boolean rounded) {
        if (this.barRounded == rounded) {
            return;
        }

        this.barRounded = rounded;
        updateShaders();
        if (!this.spinning) {
            invalidate();
        }
    }

    public int getBarWidth() {
        return this.barWidth;
    }

    /**
     * Sets the width of the progress bar.
     *
     * @param barWidth Width in pixels.
     */
    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        updateBounds(getWidth(), getHeight());
        updateShaders();
        if (!this.spinning) {
            invalidate();
        }
    }

    public int getCircleRadius() {
        return this.circleRadius;
    }

    /**
     * Sets the radius of the wheel.
     *
     * @param circleRadius Radius in pixels.
     */
    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        requestLayout();
        updateBounds(getWidth(), getHeight());
        updateShaders();
        if (!this.spinning) {
            invalidate();
        }
    }

    /**
     * @return The current progress between 0.0 and 1.0 if the wheel is not
     * spinning. If the wheel is in spinning mode, the result is kind
     * of a lie, it will return -1.
     */
    public float getProgress() {
        // Progress is a fraction of 360 degrees. For example, 90 degrees returns 0.25.
        return this.spinning ? -1 : this.progressAngle / 360.0f;
    }

    public int getRimColor() {
        return this.rimColor;
    }

    /**
     * Sets the background color of the progress bar.
     *
     * @param rimColor The color you want the rim to be.
     */
    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        // updateShaders is what copies rimColor into rimPaint.
        updateShaders();
        if (!this.spinning) {
            invalidate();
        }
    }

    public int getRimWidth() {
        return this.rimWidth;
    }

    /**
     * Sets the width of the background and rim of the wheel.
     *
     * @param rimWidth Width in pixels.
     */
    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        updateShaders();
        if (!this.spinning) {
            invalidate();
        }
    }

    /**
     * @return The current speed in full rotations per second
     */
    public float getSpinSpeed() {
        return this.spinSpeed / 360.0f;
    }

    /**
     * Sets the speed of the spinning of the progress bar.
     *
     * @param spinSpeed The desired speed in full rotations per second. Negative values turn the wheel spinning anti clockwise.
     */
    public void setSpinSpeed(float spinSpeed) {
        // The value is stored in degrees per second, so 0.5 becomes 180.
        this.spinSpeed = spinSpeed * 360.0f;
    }

    public void setCallback(ProgressCallback progressCallback) {
        if (!this.spinning) {
            onProgressChanged();
        }
    }

    public void setInstantProgress(float progress) {
        // Leaving spinning mode resets the angle to 0 before the new value applies.
        if (this.spinning) {
            this.progressAngle = 0.0f;
            this.spinning = false;
        }

        // Values above 1 have 1 subtracted, and negatives become 0. The result is capped at 360
        // degrees, so 1.25 gives 90 and 2.5 gives 360.
        if (progress > 1.0f) {
            progress -= 1.0f;
        } else if (progress < 0) {
            progress = 0;
        }

        if (progress == this.targetProgress) {
            return;
        }

        // Angle and target are set together, so no animation runs.
        this.progressAngle = this.targetProgress = Math.min(progress * 360.0f, 360.0f);
        this.lastFrameTime = SystemClock.uptimeMillis();

        invalidate();
    }

    /**
     * Set the progress to a specific value
     */
    public void setProgress(float progress) {
        if (this.spinning) {
            this.progressAngle = 0.0f;
            this.spinning = false;

            onProgressChanged();
        }

        if (progress > 1.0f) {
            progress -= 1.0f;
        } else if (progress < 0) {
            progress = 0;
        }

        if (progress == this.targetProgress) {
            return;
        }

        // If the wheel was resting at its target,
        // restart the animation clock
        if (this.progressAngle == this.targetProgress) {
            this.lastFrameTime = SystemClock.uptimeMillis();
        }

        // Target progress is a value between 0 and 360
        this.targetProgress = Math.min(progress * 360.0f, 360.0f);

        invalidate();
    }

    /**
     * Sets the determinate mode
     *
     * @param isLinear If the progress bar should use linear interpolation
     */
    public void setLinearProgress(boolean isLinear) {
        this.linearProgress = isLinear;
        if (!this.spinning) {
            invalidate();
        }
    }

    /**
     * The parcel layout is: progress, targetProgress, spinning byte, spinSpeed, barWidth, color
     * count then colors, rimWidth, rimColor, circleRadius, then the linearProgress and fullBounds
     * bytes. Reading and writing must keep this order.
     */
    public static class SavedState extends BaseSavedState {

        // required field that makes Parcelables from a Parcel
        @SuppressWarnings({"UnusedDeclaration"})
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public float progress;
        public float targetProgress;
        public boolean spinning;
        public float spinSpeed;
        public int barWidth;
        public int[] barColors;
        public int rimWidth;
        public int rimColor;
        public int circleRadius;
        public boolean linearProgress;
        public boolean fullBounds;

        public SavedState(Parcelable savedState) {
            super(savedState);
        }

        public SavedState(Parcel in) {
            super(in);
            this.progress = in.readFloat();
            this.targetProgress = in.readFloat();
            this.spinning = in.readByte() != 0;
            this.spinSpeed = in.readFloat();
            this.barWidth = in.readInt();
            // The count is written separately so the array can be sized before readIntArray fills
            // it. That call expects an array of the written length.
            this.barColors = new int[in.readInt()];
            if (this.barColors.length > 0) {
                in.readIntArray(this.barColors);
            }
            this.rimWidth = in.readInt();
            this.rimColor = in.readInt();
            this.circleRadius = in.readInt();
            this.linearProgress = in.readByte() != 0;
            this.fullBounds = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(this.progress);
            out.writeFloat(this.targetProgress);
            out.writeByte((byte) (this.spinning ? 1 : 0));
            out.writeFloat(this.spinSpeed);
            out.writeInt(this.barWidth);
            out.writeInt(this.barColors.length);
            // An empty array writes only the count, and the reader skips readIntArray in that
            // case.
            if (this.barColors.length > 0) {
                out.writeIntArray(this.barColors);
            }
            out.writeInt(this.rimWidth);
            out.writeInt(this.rimColor);
            out.writeInt(this.circleRadius);
            out.writeByte((byte) (this.linearProgress ? 1 : 0));
            out.writeByte((byte) (this.fullBounds ? 1 : 0));
        }
    }
}
