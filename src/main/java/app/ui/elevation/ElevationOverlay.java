/*
 * Tints the theme surface color by elevation. The constructor reads the enabled flag, overlay
 * color, surface color and screen density once. applyOverlay changes a color only when the overlay
 * is enabled and the color's RGB equals the surface color. It then blends the overlay over that
 * color at an elevation-based alpha and keeps the color's own alpha.
 */
package app.ui.elevation;

import colors.ColorMath;

import android.content.Context;
import android.graphics.Color;

import app.ui.color.ColorHelper;
import attrs.OverlayAttrs;
import theming.ThemeAttrs;

public class ElevationOverlay {

    public final boolean enabled;
    public final int overlayColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlay(Context context) {
        this.enabled = ThemeAttrs.resolveBoolean(context, OverlayAttrs.elevationOverlayEnabled, false);
        this.overlayColor = ColorHelper.resolveThemeColor(context, OverlayAttrs.elevationOverlayColor, 0);
        this.surfaceColor = ColorHelper.resolveThemeColor(context, OverlayAttrs.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public final boolean isSurfaceColor(int color) {
        // Alpha is forced to 255 before the comparison, so only the RGB channels of the given
        // color matter.
        return ColorMath.setAlphaComponent(color, 255) == surfaceColor;
    }

    public float getOverlayAlpha(float elevation) {
        if (density <= 0 || elevation <= 0) {
            return 0;
        }
        // Elevation in pixels becomes dp, then alpha = (4.5*ln(1+dp)+2)/100, capped at 1: 8px at
        // density 2 is 4dp, giving (4.5*1.609+2)/100 ≈ 0.092. Zero or negative input gives 0.
        float dp = elevation / density;
        float alpha = ((4.5F * (float) Math.log1p(dp) + 2.0F) / 100.0F);
        return Math.min(alpha, 1.0F);
    }

    public int compositeOverlay(int color, float elevation) {
        float alpha = getOverlayAlpha(elevation);
        int alphaChannel = Color.alpha(color);
        int colorRgb = ColorMath.setAlphaComponent(color, 255);
        int overlayRgb = ColorHelper.blendWithAlpha(colorRgb, overlayColor, alpha);
        return ColorMath.setAlphaComponent(overlayRgb, alphaChannel);
    }

    public int applyOverlay(int color, float elevation) {
        if (enabled && isSurfaceColor(color)) {
            return compositeOverlay(color, elevation);
        }
        return color;
    }

    public int getElevatedColor(float elevation) {
        return applyOverlay(surfaceColor, elevation);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
