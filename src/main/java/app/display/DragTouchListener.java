/*
 * Lets one finger drag a view while keeping taps as clicks: ACTION_DOWN records the view's origin
 * and the raw touch point, ACTION_MOVE starts dragging once the finger passes the system touch
 * slop and moves the view through LayoutUtils, clamped to bounds if given, and ACTION_UP clicks
 * only if no drag began.
 */
package app.display;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DragTouchListener implements View.OnTouchListener {
    public final View view;
    public final RectF bounds;
    public final int touchSlop;
    
    public float downRawX, downRawY;
    public int startLeft, startTop;
    public boolean isDragging;

    public DragTouchListener(View view, RectF bounds) {
        this.view = view;
        this.bounds = bounds;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    public void detachListener() {
        view.setOnTouchListener(null);
    }

    public void attachListener() {
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startLeft = v.getLeft();
                startTop = v.getTop();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                isDragging = false;
                return true;

            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view itself moves, so coordinates
                // relative to it would shift under the finger.
                float deltaX = event.getRawX() - downRawX;
                float deltaY = event.getRawY() - downRawY;
                
                // Squared distances avoid a square root; with a slop of 8 px, a move of (5, 6)
                // gives 61, under 64, so it is still a tap.
                if (!isDragging && (deltaX * deltaX + deltaY * deltaY) > (touchSlop * touchSlop)) {
                    isDragging = true;
                }
                
                if (isDragging) {
                    float newLeft = startLeft + deltaX;
                    float newTop = startTop + deltaY;
                    
                    if (bounds != null) {
                        // Subtracting the view's size keeps the whole view inside bounds: with
                        // left 0, right 500 and width 100, a newLeft of 450 is clamped to 400.
                        newLeft = Math.min(Math.max(newLeft, bounds.left), bounds.right - view.getWidth());
                        newTop = Math.min(Math.max(newTop, bounds.top), bounds.bottom - view.getHeight());
                    }
                    LayoutUtils.setViewPosition(v, (int) newLeft, (int) newTop);
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    v.performClick();
                }
                isDragging = false;
                return true;
        }
        return true;
    }
}
