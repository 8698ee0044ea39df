/*
 * Describes a toast's appearance: gravity, x and y offsets, alpha, dim amount, and a factory for
 * its view of type V.
 */
package toast.api;

import android.content.Context;
import android.view.View;

public interface ToastStyle<V extends View> {

    int getXOffset();

    int getYOffset();

    int getGravity();

    float getAlpha();

    V createView(Context context);


    float getDimAmount();
}
