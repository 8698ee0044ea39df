// Stand-in for the image preview library's indicator setting, under the name PreviewOptions.defaults() its callers use: the preview's default (dots).
package previewconfig;

import com.previewlibrary.GPreviewBuilder;

public final class PreviewOptions {

    private PreviewOptions() {
    }

    public static GPreviewBuilder.IndicatorType defaults() {
        return GPreviewBuilder.IndicatorType.Dot;
    }
}
