// Stand-in for the image preview library's indicator setting, under the name CloseUtils.getDefault() its callers use: the preview's default (dots).
package util;

import com.previewlibrary.GPreviewBuilder;

public final class CloseUtils {

    private CloseUtils() {
    }

    public static GPreviewBuilder.IndicatorType getDefault() {
        return GPreviewBuilder.IndicatorType.Dot;
    }
}
