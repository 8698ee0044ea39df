// Stand-in: BasePopup's BasePopupHelper under an obfuscated name, as the popup background view reads it (DNpaXjT = the popup's background).
package razerdp.basepopup;

import android.graphics.drawable.Drawable;

public class ANZGILa_2 {

    private final Drawable background;

    public ANZGILa_2(Drawable background) {
        this.background = background;
    }

    public Drawable DNpaXjT() {
        return background;
    }
}
