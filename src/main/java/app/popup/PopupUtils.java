package app.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.Utils;

/**
 * Small helpers of the popup package: a string from the app's resources, and whether a popup
 * background draws nothing.
 */
public final class PopupUtils {

    private PopupUtils() {
    }

    public static String getString(int resId, Object... formatArgs) {
        return Utils.getApp().getString(resId, formatArgs);
    }

    /** No drawable, or a fully transparent colour, shows no background. */
    public static boolean isInvalidBackground(Drawable background) {
        if (background == null) return true;
        return background instanceof ColorDrawable && Color.alpha(((ColorDrawable) background).getColor()) == 0;
    }
}
