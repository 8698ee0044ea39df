/*
 * Callback contract for a tap on an ImageView at x and y.
 */
package imageviewer;

import android.widget.ImageView;

public interface PhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
