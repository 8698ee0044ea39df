// Stand-in for the image preview library's indicator setting, under the name PreviewAnimations.getDefault() its callers use: the preview's default (dots).
package anim;

import com.previewlibrary.GPreviewBuilder;

public final class PreviewAnimations {

    private PreviewAnimations() {
    }

    public static GPreviewBuilder.IndicatorType getDefault() {
        return GPreviewBuilder.IndicatorType.Dot;
    }
}
