// Stand-in for the image preview library's indicator setting, under the name PreviewType.getDefault() its callers use: the preview's default (dots).
package previewconfig;

import com.previewlibrary.GPreviewBuilder;

public final class PreviewType {

    private PreviewType() {
    }

    public static GPreviewBuilder.IndicatorType getDefault() {
        return GPreviewBuilder.IndicatorType.Dot;
    }
}
