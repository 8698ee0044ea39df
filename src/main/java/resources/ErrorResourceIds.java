package resources;

import com.lsx.siyu.R;

/**
 * Drawables shown when an image cannot be loaded.
 */
public final class ErrorResourceIds {
    public static final int placeholder_loaderror = R.drawable.placeholder_loaderror;
}
