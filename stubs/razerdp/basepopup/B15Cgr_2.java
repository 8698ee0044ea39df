// Stand-in: BasePopup's QuickPopupConfig under obfuscated names (B15Cgr generateDefault, ANZGILa/AUSvUU6S the content layout, ARU clear, CC7 gravity, CE67eWA width, CE7s height, CUO4ox withClick); what a QuickPopup is built from.
package razerdp.basepopup;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class B15Cgr_2 {
    /** The content layout's id. */
    public int ANZGILa;
    public int gravity = Gravity.CENTER;
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /** View id -> click listener, and whether the click also dismisses the popup. */
    public final SparseArray<View.OnClickListener> clicks = new SparseArray<>();
    public final SparseArray<Boolean> dismissOnClick = new SparseArray<>();

    public static B15Cgr_2 B15Cgr() {
        return new B15Cgr_2();
    }

    public B15Cgr_2 AUSvUU6S(int layoutId) {
        this.ANZGILa = layoutId;
        return this;
    }

    /** Drops the click listeners (all of the settings when {@code all}). */
    public void ARU(boolean all) {
        clicks.clear();
        dismissOnClick.clear();
        if (all) ANZGILa = 0;
    }

    public B15Cgr_2 CC7(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public B15Cgr_2 gravity(int gravity) {
        return CC7(gravity);
    }

    public B15Cgr_2 CE67eWA(int width) {
        this.width = width;
        return this;
    }

    public B15Cgr_2 width(int width) {
        return CE67eWA(width);
    }

    public B15Cgr_2 CE7s(int height) {
        this.height = height;
        return this;
    }

    public B15Cgr_2 height(int height) {
        return CE7s(height);
    }

    public B15Cgr_2 CUO4ox(int viewId, View.OnClickListener listener, boolean dismiss) {
        clicks.put(viewId, listener);
        dismissOnClick.put(viewId, dismiss);
        return this;
    }

    public B15Cgr_2 withClick(int viewId, View.OnClickListener listener, boolean dismiss) {
        return CUO4ox(viewId, listener, dismiss);
    }
}
