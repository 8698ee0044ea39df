// Stand-in for the image preview library's indicator setting, under the name PreviewDefaults.defaultOption() its callers use: the preview's default (dots).
package preview;

import com.previewlibrary.GPreviewBuilder;

public final class PreviewDefaults {

    private PreviewDefaults() {
    }

    public static GPreviewBuilder.IndicatorType defaultOption() {
        return GPreviewBuilder.IndicatorType.Dot;
    }
}
