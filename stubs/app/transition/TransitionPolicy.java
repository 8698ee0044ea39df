// Stand-in for the image preview library's indicator setting, under the name TransitionPolicy.defaultPolicy() its callers use: the preview's default (dots).
package app.transition;

import com.previewlibrary.GPreviewBuilder;

public final class TransitionPolicy {

    private TransitionPolicy() {
    }

    public static GPreviewBuilder.IndicatorType defaultPolicy() {
        return GPreviewBuilder.IndicatorType.Dot;
    }
}
