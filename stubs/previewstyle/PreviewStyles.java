// Stand-in for the image preview library's indicator setting, under the name PreviewStyles.indicator() its callers use: the preview's default (dots).
package previewstyle;

import com.previewlibrary.GPreviewBuilder;

public final class PreviewStyles {

    private PreviewStyles() {
    }

    public static GPreviewBuilder.IndicatorType indicator() {
        return GPreviewBuilder.IndicatorType.Dot;
    }
}
