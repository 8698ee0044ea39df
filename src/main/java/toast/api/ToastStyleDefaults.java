/*
 * Static fallback values that ignore the style passed in: centered gravity, zero x and y offsets,
 * alpha 0 and dim amount 0.
 */
package toast.api;

import android.view.Gravity;
import android.view.View;

public final class ToastStyleDefaults<V extends View> {
    public static int defaultGravity(ToastStyle<? extends View> style) {
        return Gravity.CENTER;
    }

    public static float defaultAlpha(ToastStyle<? extends View> style) {
        return 0f;
    }

    public static float defaultDimAmount(ToastStyle<? extends View> style) {
        return 0f;
    }

    public static int defaultXOffset(ToastStyle<? extends View> style) {
        return 0;
    }

    public static int defaultYOffset(ToastStyle<? extends View> style) {
        return 0;
    }
}
