// Stand-in for the image preview library's indicator setting, under the name PreviewTransformers.defaultTransformer() its callers use: the preview's default (dots).
package transform;

import com.previewlibrary.GPreviewBuilder;

public final class PreviewTransformers {

    private PreviewTransformers() {
    }

    public static GPreviewBuilder.IndicatorType defaultTransformer() {
        return GPreviewBuilder.IndicatorType.Dot;
    }
}
