// Stand-in: BasePopup's BasePopupHelper, as the popup background view reads it (getPopupBackground = the popup's background).
package razerdp.basepopup;

import android.graphics.drawable.Drawable;

public class BasePopupHelper {

    private final Drawable background;

    public BasePopupHelper(Drawable background) {
        this.background = background;
    }

    public Drawable getPopupBackground() {
        return background;
    }
}
