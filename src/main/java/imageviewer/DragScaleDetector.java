/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a GestureListener.
 * onTouchEvent passes each event first to a ScaleGestureDetector, whose onScale forwards finite
 * scale factors with their focus point. It then passes the event to processTouchEvent, which
 * follows a single active pointer. A drag begins once movement from the last recorded point
 * reaches the system touch slop, and each later move reports its delta. On release during a drag,
 * the velocity gathered since the down event is compared with the minimum fling velocity. The
 * active pointer index is recomputed after every event for getActiveX and getActiveY.
 */
package imageviewer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class DragScaleDetector {
    public final float touchSlop;
    public final float minimumFlingVelocity;
    public boolean isDragging;
    public float lastTouchX;
    public float lastTouchY;
    public VelocityTracker velocityTracker;
    public final ScaleGestureDetector scaleDetector;
    public GestureListener listener;
    /**
     * Pointer id followed for drags; -1 means none, the same value as
     * MotionEvent.INVALID_POINTER_ID, which is set on up and cancel.
     */
    public int activePointerId = -1;
    /**
     * Index of the active pointer within the current event, refreshed at the end of
     * processTouchEvent; it can be -1 when findPointerIndex does not find the id.
     */
    public int activePointerIndex = 0;

    public DragScaleDetector(Context context, GestureListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;
        ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Returning false marks the event as unhandled, so the detector keeps accumulating
                // span change instead of passing a NaN or infinite factor on to the listener.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;
                DragScaleDetector.this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the scale gesture start; returning false here would stop
                // onScale from being called for the gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        };
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    public boolean isDragging() {
        return isDragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    /**
     * If reading at the stored index throws, for example when the index is -1, this falls back to
     * the first pointer's X.
     */
    public final float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    public final float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        try {
            // The scale detector sees every event before the drag logic does. An
            // IllegalArgumentException from either one is swallowed, and the event is still
            // reported as consumed.
            scaleDetector.onTouchEvent(event);
            return processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    public final boolean processTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);

                // A new tracker is obtained for each gesture and recycled on up or cancel, so it
                // only holds movement from the current gesture.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                lastTouchX = getActiveX(ev);
                lastTouchY = getActiveY(ev);
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastTouchX, dy = y - lastTouchY;
                if (!isDragging) {
                    // The last point stays at the down position until a drag starts, so small
                    // moves add up. With a slop of 8, dx 6 and dy 6 give about 8.49, which starts
                    // the drag, and that same move is reported.
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (isDragging) {
                    listener.onDrag(dx, dy);
                    // The last point only advances while dragging, so each reported delta is
                    // measured from the previous reported position.
                    lastTouchX = x;
                    lastTouchY = y;
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Cancel releases the tracker but leaves isDragging as it is; the next down event
                // resets it.
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastTouchX = getActiveX(ev);
                        lastTouchY = getActiveY(ev);
                        velocityTracker.addMovement(ev);
                        // Units of 1000 give velocities in pixels per second, the same units as
                        // the scaled minimum fling velocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(),
                                vY = velocityTracker.getYVelocity();
                        // Either axis reaching the minimum is enough. Both velocities are negated
                        // before they are passed to onFling.
                        if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity)) {
                            listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                        }
                    }
                }

                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = MotionEventUtils.getPointerIndex(action);
                final int pointerId = ev.getPointerId(pointerIndex);
                // Only the active pointer being lifted needs a handover. Lifting any other pointer
                // leaves tracking unchanged.
                if (pointerId == activePointerId) {
                    // The other pointer takes over: index 1 if the lifted pointer was at index 0,
                    // otherwise index 0. The last point is reset to it so the next move does not
                    // report a jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                }
                break;
            }
        }

        // Runs after every event. After up or cancel the id is -1, so pointer id 0 is looked up
        // instead.
        activePointerIndex = ev.findPointerIndex(
                activePointerId != -1 ? activePointerId : 0);
        return true;
    }
}
