// Stand-in for the image preview library's indicator setting, under the name PreviewIndicator.defaultType() its callers use: the preview's default (dots).
package indicator;

import com.previewlibrary.GPreviewBuilder;

public final class PreviewIndicator {

    private PreviewIndicator() {
    }

    public static GPreviewBuilder.IndicatorType defaultType() {
        return GPreviewBuilder.IndicatorType.Dot;
    }
}
