// Stand-in: AndroidX's RoundedBitmapDrawableFactory under the name the picker's image engine uses; hands on to it.
package app.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public final class DrawableFactory {
    private DrawableFactory() {
    }

    public static Observable create(Resources res, Bitmap bitmap) {
        return new Observable(RoundedBitmapDrawableFactory.create(res, bitmap));
    }
}
