package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a GestureDetector's gestures into HomeCallback calls. It consumes nothing, so the view
 * under the finger still scrolls and clicks as usual.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public final HomeCallback callback;

    public GestureListener(HomeCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        callback.onSingleTap();
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        callback.onDoubleTap();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        callback.onLongPress();
    }

    /**
     * A positive distanceY is the finger moving up (the list scrolls up): the bars hide. A
     * negative one shows them again.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (distanceY > 0) {
            callback.onScrollUp();
            callback.onHide();
        } else if (distanceY < 0) {
            callback.onScrollDown();
            callback.onShow();
        }
        return false;
    }
}
