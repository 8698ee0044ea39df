// Stand-in for the image preview library's indicator setting, under the name ThemeStyle.getDefault() its callers use: the preview's default (dots).
package preview;

import com.previewlibrary.GPreviewBuilder;

public final class ThemeStyle {

    private ThemeStyle() {
    }

    public static GPreviewBuilder.IndicatorType getDefault() {
        return GPreviewBuilder.IndicatorType.Dot;
    }
}
