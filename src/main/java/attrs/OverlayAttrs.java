package attrs;

/**
 * The theme attributes an elevation overlay reads (Material Components' attributes).
 */
public final class OverlayAttrs {
    public static final int elevationOverlayEnabled = com.google.android.material.R.attr.elevationOverlayEnabled;
    public static final int elevationOverlayColor = com.google.android.material.R.attr.elevationOverlayColor;
    public static final int colorSurface = com.google.android.material.R.attr.colorSurface;

    private OverlayAttrs() {
    }
}
