/*
 * Callbacks for item selection, page changes, a point bounds test, and loaded or saved bitmaps.
 */
package app.ui.listener2;

import android.graphics.Bitmap;

public interface MediaActionListener {
    void onItemSelected(int a);

    boolean isInsideBounds(float a, float b);

    void onPageChanged(int a);

    void onImageSaved(Bitmap a, String b);

    void onImageLoaded(Bitmap a, boolean b);
}
