package resources;

import com.lsx.siyu.R;

/**
 * Resources of the image preview screens.
 */
public final class ResourceIds {
    public static final int previewTheme = R.style.app_theme_preview_fullscreen;
}
