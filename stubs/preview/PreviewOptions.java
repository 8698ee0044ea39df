// Stand-in for the image preview library's indicator setting, under the name PreviewOptions.createDefault() its callers use: the preview's default (dots).
package preview;

import com.previewlibrary.GPreviewBuilder;

public final class PreviewOptions {

    private PreviewOptions() {
    }

    public static GPreviewBuilder.IndicatorType createDefault() {
        return GPreviewBuilder.IndicatorType.Dot;
    }
}
