// Stand-in: AndroidX's RoundedBitmapDrawable under the name the picker's image engine uses; it wraps the served drawable, which draws.
package app.graphics;

import android.graphics.drawable.DrawableWrapper;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

public class Observable extends DrawableWrapper {
    private final RoundedBitmapDrawable drawable;

    Observable(RoundedBitmapDrawable drawable) {
        super(drawable);
        this.drawable = drawable;
    }

    public void setCornerRadius(float cornerRadius) {
        drawable.setCornerRadius(cornerRadius);
    }
}
