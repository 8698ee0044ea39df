package imageviewer;

import android.view.MotionEvent;

/**
 * Reads parts of a motion event's action.
 */
public final class MotionEventUtils {

    private MotionEventUtils() {
    }

    /** The index of the pointer a pointer-down or pointer-up action is about. */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
