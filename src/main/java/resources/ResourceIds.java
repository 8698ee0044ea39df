package resources;

import com.lsx.siyu.R;

/**
 * Layouts of the image preview screens (PhotoViewCustomActivity reads previewTheme as the layout laid over its pager).
 */
public final class ResourceIds {
    public static final int previewTheme = R.layout.app_photo_view_custom;
    // The IM image preview page (imageviewer.OriginImagePreviewFragment)
    public static final int fragment_origin_image_preview = R.layout.fragment_origin_image_preview;
}
