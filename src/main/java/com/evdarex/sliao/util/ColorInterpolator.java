package com.evdarex.sliao.util;

import androidx.annotation.ColorInt;

public class ColorInterpolator {

    /**
     * Interpolates two color values
     *
     * @param fraction Value between 0.0f and 1.0f
     * @param a        Start color
     * @param b        End color
     * @return ARGB packed interpolated color value
     */
    public static int interpolateColor(float fraction, @ColorInt int a, @ColorInt int b) {
        // Splits each packed ARGB int into four 0 to 255 channels; masking after the shift removes
        // sign extension of the alpha byte.
        int aA = (a >> 24) & 0xFF;
        int aR = (a >> 16) & 0xFF;
        int aG = (a >> 8) & 0xFF;
        int aB = a & 0xFF;

        int bA = (b >> 24) & 0xFF;
        int bR = (b >> 16) & 0xFF;
        int bG = (b >> 8) & 0xFF;
        int bB = b & 0xFF;

        // Each channel moves linearly and truncates toward zero; halfway between 0 and 255 yields
        // 127. A fraction outside 0 to 1 can push a channel past its byte and corrupt neighbours.
        return (aA + (int) ((bA - aA) * fraction)) << 24 |
                (aR + (int) ((bR - aR) * fraction)) << 16 |
                (aG + (int) ((bG - aG) * fraction)) << 8 |
                aB + (int) (fraction * (bB - aB));
    }

}
