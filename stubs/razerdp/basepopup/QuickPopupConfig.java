// Stand-in: BasePopup's QuickPopupConfig; what a QuickPopup is built from.
package razerdp.basepopup;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class QuickPopupConfig {
    /** The content layout's id. */
    public int contentViewLayoutid;
    public int gravity = Gravity.CENTER;
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /** View id -> click listener, and whether the click also dismisses the popup. */
    public final SparseArray<View.OnClickListener> clicks = new SparseArray<>();
    public final SparseArray<Boolean> dismissOnClick = new SparseArray<>();

    public static QuickPopupConfig generateDefault() {
        return new QuickPopupConfig();
    }

    public QuickPopupConfig contentViewLayoutid(int layoutId) {
        this.contentViewLayoutid = layoutId;
        return this;
    }

    /** Drops the click listeners (all of the settings when {@code all}). */
    public void clear(boolean all) {
        clicks.clear();
        dismissOnClick.clear();
        if (all) contentViewLayoutid = 0;
    }

    public QuickPopupConfig gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public QuickPopupConfig width(int width) {
        this.width = width;
        return this;
    }

    public QuickPopupConfig height(int height) {
        this.height = height;
        return this;
    }

    public QuickPopupConfig withClick(int viewId, View.OnClickListener listener, boolean dismiss) {
        clicks.put(viewId, listener);
        dismissOnClick.put(viewId, dismiss);
        return this;
    }
}
