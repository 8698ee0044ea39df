// Stand-in for the image preview library's indicator setting, under the name ThemeColors.primary() its callers use: the preview's default (dots).
package theme;

import com.previewlibrary.GPreviewBuilder;

public final class ThemeColors {

    private ThemeColors() {
    }

    public static GPreviewBuilder.IndicatorType primary() {
        return GPreviewBuilder.IndicatorType.Dot;
    }
}
