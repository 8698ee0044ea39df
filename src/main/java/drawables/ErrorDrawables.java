package drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The drawables a failed image load shows.
 */
public class ErrorDrawables {

    public static Drawable getErrorDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
