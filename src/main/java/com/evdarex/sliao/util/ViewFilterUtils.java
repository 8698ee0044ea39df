package com.evdarex.sliao.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour filters for images: 0 shows the image as it is, 3 in grey (an item not owned or not worn).
 */
public final class ViewFilterUtils {

    public static final int FILTER_NONE = 0;
    public static final int FILTER_GRAY = 3;

    private ViewFilterUtils() {
    }

    public static void applyFilter(ImageView view, int filter) {
        if (filter == FILTER_GRAY) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            view.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            view.clearColorFilter();
        }
    }

    public static void setFilter(ImageView view, int filter) {
        applyFilter(view, filter);
    }
}
