package app.ui.theme;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class RippleCompat {

    /**
     * RippleDrawable needs LOLLIPOP, so callers must check the platform level first.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setRippleRadius(RippleDrawable ripple, int radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ripple.setRadius(radius);
        } else {
            try {
                // Before M the radius is set through the non-public setMaxRadius method looked up
                // by reflection.
                Method setMaxRadiusMethod = RippleDrawable.class.getDeclaredMethod("setMaxRadius", int.class);
                setMaxRadiusMethod.invoke(ripple, radius);
            } catch (NoSuchMethodException ex) {
                // Every reflection failure becomes an IllegalStateException, so a missing method
                // fails loudly instead of leaving the default radius.
                throw new IllegalStateException("Couldn't set RippleDrawable radius", ex);
            } catch (InvocationTargetException ite) {
                throw new IllegalStateException("Couldn't set RippleDrawable radius", ite);
            } catch (IllegalAccessException iae) {
                throw new IllegalStateException("Couldn't set RippleDrawable radius", iae);
            }
        }
    }

    /**
     * Creates a new tint color filter based on the specified tint {@link ColorStateList}
     * for the drawable's current state as well as the specified {@link PorterDuff.Mode}.
     *
     * @param drawable  where the filter is used.
     * @param tintColor The color state selector.
     * @param tintMode  Tint mode to merge the color and drawable.
     * @return The color filter, or null if the tint color or mode is missing.
     */
    public static PorterDuffColorFilter createTintFilter(Drawable drawable,
                                                         ColorStateList tintColor,
                                                         PorterDuff.Mode tintMode) {
        PorterDuffColorFilter tintFilter = null;
        if (tintColor != null && tintMode != null) {
            // The color is taken for the drawable's current state, so the filter must be rebuilt
            // when that state changes; TRANSPARENT is used when no state matches.
            int color = tintColor.getColorForState(drawable.getState(), Color.TRANSPARENT);
            tintFilter = new PorterDuffColorFilter(color, tintMode);
        }
        return tintFilter;
    }

}
