// Stand-in for the image preview library's indicator setting, under the name PreviewTransition.defaultTransition() its callers use: the preview's default (dots).
package transition;

import com.previewlibrary.GPreviewBuilder;

public final class PreviewTransition {

    private PreviewTransition() {
    }

    public static GPreviewBuilder.IndicatorType defaultTransition() {
        return GPreviewBuilder.IndicatorType.Dot;
    }
}
