package v1;

import com.lsx.siyu.R;

/**
 * The attributes ProgressWheel reads from its layout.
 */
public final class ProgressWheelStyleable {
    public static final int[] attributes = R.styleable.UikitProgressWheel;
    public static final int barRounded = R.styleable.UikitProgressWheel_uikit_barRounded;
    public static final int barWidth = R.styleable.UikitProgressWheel_uikit_barWidth;
    public static final int circleRadius = R.styleable.UikitProgressWheel_uikit_circleRadius;
    public static final int fullBounds = R.styleable.UikitProgressWheel_uikit_fullBounds;
    public static final int linearProgress = R.styleable.UikitProgressWheel_uikit_linearProgress;
    public static final int rimColor = R.styleable.UikitProgressWheel_uikit_rimColor;
    public static final int rimWidth = R.styleable.UikitProgressWheel_uikit_rimWidth;
    public static final int spinPeriod = R.styleable.UikitProgressWheel_uikit_spinPeriod;
    public static final int spinSpeed = R.styleable.UikitProgressWheel_uikit_spinSpeed;
    public static final int spinning = R.styleable.UikitProgressWheel_uikit_spinning;

    private ProgressWheelStyleable() {
    }
}
