/*
 * Callback contract that receives a RectF whenever a matrix change is reported.
 */
package imageviewer;

import android.graphics.RectF;

public interface MatrixChangeListener {
    void onMatrixChanged(RectF rect);
}
