// Stand-in for the image preview library's indicator setting, under the name PreviewConfig.get() its callers use: the preview's default (dots).
package config;

import com.previewlibrary.GPreviewBuilder;

public final class PreviewConfig {

    private PreviewConfig() {
    }

    public static GPreviewBuilder.IndicatorType get() {
        return GPreviewBuilder.IndicatorType.Dot;
    }
}
