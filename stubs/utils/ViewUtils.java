// Stand-in: renamed copy of BasePopup's PopupUiUtils.setBackground; sets the view's background drawable.
package utils;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
