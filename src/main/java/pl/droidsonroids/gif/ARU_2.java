package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import support.Styleable;

public final class ARU_2 {
    public static final List<String> A9P7 = Arrays.asList("raw", "drawable", "mipmap");

    /**
     * Scale factor from a resource's density to the display's. Example: a 240 dpi resource on a
     * 480 dpi screen gives 2.0f. A non-positive density on either side gives 1.0f.
     */
    public static float ANZGILa(Resources resources, int resId) {
        TypedValue typedValue = new TypedValue();
        resources.getValue(resId, typedValue, true);
        int density = typedValue.density;
        // 0 is TypedValue.DENSITY_DEFAULT, read as 160. 65535 is DENSITY_NONE, mapped to 0 so that
        // no scaling applies.
        if (density == 0) {
            density = 160;
        } else if (density == 65535) {
            density = 0;
        }
        int densityDpi = resources.getDisplayMetrics().densityDpi;
        return (density <= 0 || densityDpi <= 0) ? 1.0f : (float) densityDpi / density;
    }

    public static class A9P7_2 extends ANZGILa_2 {
        public final int AUSvUU6S;
        public final int ARU;

        /**
         * Returns the src or background id only if its type is listed and it could not be set as a
         * GIF, so the view keeps it. Otherwise, including when the GIF was set, returns 0.
         */
        public static int A9P7(ImageView imageView, AttributeSet attributeSet, boolean readSrc) {
            int attributeResourceValue = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", readSrc ? "src" : "background", 0);
            if (attributeResourceValue > 0) {
                String resourceTypeName = imageView.getResources().getResourceTypeName(attributeResourceValue);
                if (ARU_2.A9P7.contains(resourceTypeName) && !ARU_2.ArtS834(imageView, readSrc, attributeResourceValue)) {
                    return attributeResourceValue;
                }
            }
            return 0;
        }

        public A9P7_2(ImageView imageView, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
            super(imageView, attributeSet, defStyleAttr, defStyleRes);
            // These calls may replace the drawable and background, before ARU applies the loop
            // count to them.
            this.ARU = A9P7(imageView, attributeSet, true);
            this.AUSvUU6S = A9P7(imageView, attributeSet, false);
        }

        public A9P7_2() {
            super();
            this.ARU = 0;
            this.AUSvUU6S = 0;
        }
    }

    public static class ANZGILa_2 {
        public boolean A9P7;
        public final int ANZGILa;

        public ANZGILa_2(View view, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
            // The TypedArray must be recycled after reading. The defaults are autoplay off and
            // loop count -1.
            TypedArray obtainStyledAttributes = view.getContext().obtainStyledAttributes(attributeSet, Styleable.attrs, defStyleAttr, defStyleRes);
            this.A9P7 = obtainStyledAttributes.getBoolean(Styleable.autoPlay, false);
            this.ANZGILa = obtainStyledAttributes.getInt(Styleable.loopCount, -1);
            obtainStyledAttributes.recycle();
        }

        public ANZGILa_2() {
            this.A9P7 = false;
            this.ANZGILa = -1;
        }
    }

    /**
     * Returns false and leaves the view unchanged when there are no resources, the type is not
     * raw, drawable or mipmap, or loading fails.
     */
    public static boolean ArtS834(ImageView imageView, boolean asSource, int resId) {
        Resources resources = imageView.getResources();
        if (resources == null) {
            return false;
        }
        try {
            if (!A9P7.contains(resources.getResourceTypeName(resId))) {
                return false;
            }
            pl.droidsonroids.gif.A9P7_2 gifDrawable = new pl.droidsonroids.gif.A9P7_2(resources, resId);
            if (asSource) {
                imageView.setImageDrawable(gifDrawable);
            } else {
                imageView.setBackground(gifDrawable);
            }
            return true;
        } catch (IOException | Resources.NotFoundException e) {
            return false;
        }
    }

    /**
     * A null uri or a read failure returns false and keeps the current drawable.
     */
    public static boolean AUSvUU6S(ImageView imageView, Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            imageView.setImageDrawable(new pl.droidsonroids.gif.A9P7_2(imageView.getContext().getContentResolver(), uri));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static A9P7_2 ARU(ImageView imageView, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // With no attributes or in the layout editor, defaults are returned and nothing is
        // decoded.
        if (attributeSet == null || imageView.isInEditMode()) {
            return new A9P7_2();
        }
        A9P7_2 attributes = new A9P7_2(imageView, attributeSet, defStyleAttr, defStyleRes);
        int loopCount = attributes.ANZGILa;
        // A negative loop count leaves each drawable's own count untouched.
        if (loopCount >= 0) {
            A9P7(loopCount, imageView.getDrawable());
            A9P7(loopCount, imageView.getBackground());
        }
        return attributes;
    }

    public static void A9P7(int loopCount, Drawable drawable) {
        // Null and non-GIF drawables are ignored.
        if (drawable instanceof pl.droidsonroids.gif.A9P7_2) {
            ((pl.droidsonroids.gif.A9P7_2) drawable).Bjqso(loopCount);
        }
    }
}
