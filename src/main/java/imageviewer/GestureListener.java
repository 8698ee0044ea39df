/*
 * Callback contract for drag deltas, fling start point and velocity, and scale with focus.
 */
package imageviewer;

public interface GestureListener {
    void onDrag(float dx, float dy);
    void onFling(float startX, float startY, float velocityX, float velocityY);
    void onScale(float scaleFactor, float focusX, float focusY);
}
