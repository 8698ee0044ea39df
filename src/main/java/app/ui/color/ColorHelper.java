/*
 * Color utilities over ColorMath and ThemeAttrs: scaling alpha, resolving theme attributes to
 * colors for a context or view, a luminance test, and alpha blending. The blend helpers build on
 * one another: blendViewColors resolves two attributes, scales the overlay's alpha, then
 * composites it over the base.
 */
package app.ui.color;

import colors.ColorMath;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import theming.ThemeAttrs;

public class ColorHelper {

    /**
     * Scales the existing alpha by alpha/255 in integer math: color alpha 200 with alpha 128 gives
     * 200*128/255 = 100.
     */
    public static int multiplyAlpha(int color, int alpha) {
        return ColorMath.setAlphaComponent(color, alpha * Color.alpha(color) / 255);
    }

    public static int resolveThemeColor(Context context, int attribute, int fallback) {
        TypedValue value = ThemeAttrs.resolveTypedValue(context, attribute);
        // A null resolution yields fallback; otherwise the raw data field is returned as the
        // color.
        return value != null ? value.data : fallback;
    }

    public static int resolveNamedColor(Context context, int attribute, String errorMessageComponent) {
        return ThemeAttrs.resolveAttribute(context, attribute, errorMessageComponent);
    }

    public static int resolveViewColor(View view, int attribute) {
        return ThemeAttrs.resolveViewAttribute(view, attribute);
    }

    public static int resolveViewThemeColor(View view, int attribute, int fallback) {
        return resolveThemeColor(view.getContext(), attribute, fallback);
    }

    public static boolean isMostlyOpaque(int color) {
        // Transparent is excluded outright; any other color counts only when its luminance is
        // above 0.5.
        return color != Color.TRANSPARENT && ColorMath.calculateLuminance(color) > 0.5;
    }

    public static int blendColors(int background, int overlay) {
        return ColorMath.compositeColors(overlay, background);
    }

    public static int blendWithAlpha(int base, int overlay, float alpha) {
        int effectiveOverlay = ColorMath.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * alpha));
        return blendColors(base, effectiveOverlay);
    }

    public static int blendViewColors(View view, int baseAttr, int overlayAttr, float alpha) {
        int baseColor = resolveViewColor(view, baseAttr);
        int overlayColor = resolveViewColor(view, overlayAttr);
        return blendWithAlpha(baseColor, overlayColor, alpha);
    }
}
