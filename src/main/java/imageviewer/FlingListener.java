/*
 * Callback contract for a fling between two motion events with x and y velocities.
 */
package imageviewer;

import android.view.MotionEvent;

public interface FlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
