/*
 * Saves a canvas layer with the given alpha, choosing by SDK level between the flag-less
 * saveLayerAlpha and the overload that takes LOAD_FLAGS, and returns the resulting save count.
 */
package app.graphics.compat;

import android.graphics.Canvas;
import android.os.Build;

public class CanvasCompat {

    public static int saveLayerWithAlpha(Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
        } else {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha, LOAD_FLAGS);
        }
    }

    private static final int LOAD_FLAGS = 0x1F;
}
