/*
 * Helps image views load GIF resources and apply GIF attributes. initImageView reads the custom
 * attributes through GifImageViewAttributes, whose constructor tries to load the android:src and
 * android:background resources as A9P7_2 drawables via setResource. It then passes a non-negative
 * loop count to whichever of those drawables are A9P7_2 instances. getDensityScale and
 * setGifImageUri stand apart from this path.
 */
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

public final class GifViewUtils {
    /**
     * Resource types that setResource and getResourceId accept; any other type name is skipped.
     */
    public static final List<String> SUPPORTED_RESOURCE_TYPE_NAMES = Arrays.asList("raw", "drawable", "mipmap");

    public static float getDensityScale(Resources resources, int resId) {
        TypedValue typedValue = new TypedValue();
        resources.getValue(resId, typedValue, true);
        // Trace: a density of 0 becomes 160, so a 480 dpi display gives 480/160 = 3.0; a density
        // of 65535 becomes 0, and any zero or negative density or dpi gives 1.0.
        int density = typedValue.density;
        if (density == 0) {
            density = 160;
        } else if (density == 65535) {
            density = 0;
        }
        int densityDpi = resources.getDisplayMetrics().densityDpi;
        return (density <= 0 || densityDpi <= 0) ? 1.0f : (float) densityDpi / density;
    }

    public static class GifImageViewAttributes extends GifViewAttributes {
        public final int mBackgroundResId;
        public final int mSourceResId;

        public static int getResourceId(ImageView imageView, AttributeSet attributeSet, boolean readSrc) {
            // Reads the src or background attribute from the android namespace, defaulting to 0
            // when it is absent.
            int attributeResourceValue = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", readSrc ? "src" : "background", 0);
            if (attributeResourceValue > 0) {
                String resourceTypeName = imageView.getResources().getResourceTypeName(attributeResourceValue);
                // Returns the id only when its type is supported but setResource failed to load
                // it; a successful load, an unsupported type or a missing attribute all give 0.
                if (GifViewUtils.SUPPORTED_RESOURCE_TYPE_NAMES.contains(resourceTypeName) && !GifViewUtils.setResource(imageView, readSrc, attributeResourceValue)) {
                    return attributeResourceValue;
                }
            }
            return 0;
        }

        public GifImageViewAttributes(ImageView imageView, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
            super(imageView, attributeSet, defStyleAttr, defStyleRes);
            // These calls may replace the drawable and background, before initImageView applies the loop
            // count to them.
            this.mSourceResId = getResourceId(imageView, attributeSet, true);
            this.mBackgroundResId = getResourceId(imageView, attributeSet, false);
        }

        /**
         * Used for a null attribute set or edit mode: no resource is read and both ids stay 0.
         */
        public GifImageViewAttributes() {
            super();
            this.mSourceResId = 0;
            this.mBackgroundResId = 0;
        }
    }

    public static class GifViewAttributes {
        public boolean freezesAnimation;
        public final int mLoopCount;

        public GifViewAttributes(View view, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
            // Reading through styled attributes lets defStyleAttr or defStyleRes supply values the
            // view's own attributes omit.
            TypedArray obtainStyledAttributes = view.getContext().obtainStyledAttributes(attributeSet, Styleable.attrs, defStyleAttr, defStyleRes);
            this.freezesAnimation = obtainStyledAttributes.getBoolean(Styleable.autoPlay, false);
            // A loop count of -1 means unset; initImageView only applies values of 0 or above.
            this.mLoopCount = obtainStyledAttributes.getInt(Styleable.loopCount, -1);
            // The TypedArray is recycled after both reads, so any further read must come before
            // this call.
            obtainStyledAttributes.recycle();
        }

        public GifViewAttributes() {
            this.freezesAnimation = false;
            this.mLoopCount = -1;
        }
    }

    public static boolean setResource(ImageView imageView, boolean asSource, int resId) {
        Resources resources = imageView.getResources();
        if (resources == null) {
            return false;
        }
        try {
            // An unsupported type or a load failure (IOException or Resources.NotFoundException)
            // returns false and leaves the view untouched.
            if (!SUPPORTED_RESOURCE_TYPE_NAMES.contains(resources.getResourceTypeName(resId))) {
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

    public static boolean setGifImageUri(ImageView imageView, Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            // Only IOException is caught; a null uri returns false before any drawable is built.
            imageView.setImageDrawable(new pl.droidsonroids.gif.A9P7_2(imageView.getContext().getContentResolver(), uri));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static GifImageViewAttributes initImageView(ImageView imageView, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // Edit mode and a null attribute set skip all resource loading and loop-count work.
        if (attributeSet == null || imageView.isInEditMode()) {
            return new GifImageViewAttributes();
        }
        GifImageViewAttributes attributes = new GifImageViewAttributes(imageView, attributeSet, defStyleAttr, defStyleRes);
        int loopCount = attributes.mLoopCount;
        if (loopCount >= 0) {
            // Both image and background get the count; null or non-A9P7_2 drawables are ignored by
            // applyLoopCount.
            applyLoopCount(loopCount, imageView.getDrawable());
            applyLoopCount(loopCount, imageView.getBackground());
        }
        return attributes;
    }

    public static void applyLoopCount(int loopCount, Drawable drawable) {
        if (drawable instanceof pl.droidsonroids.gif.A9P7_2) {
            ((pl.droidsonroids.gif.A9P7_2) drawable).Bjqso(loopCount);
        }
    }
}
