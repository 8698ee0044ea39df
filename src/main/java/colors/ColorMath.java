package colors;

import androidx.core.graphics.ColorUtils;

/**
 * Colour arithmetic, handed on to AndroidX ColorUtils.
 */
public final class ColorMath {

    private ColorMath() {
    }

    public static int setAlphaComponent(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    public static double calculateLuminance(int color) {
        return ColorUtils.calculateLuminance(color);
    }

    public static int compositeColors(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
