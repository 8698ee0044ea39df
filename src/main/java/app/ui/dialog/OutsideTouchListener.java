/*
 * Forwards touches that land outside a dialog's content area to the dialog itself. The constructor
 * captures the window frame's top-left offset and the window touch slop. onTouch rebuilds the
 * content bounds in that offset space and lets inside touches pass unconsumed. Otherwise it sends
 * the dialog a reshaped copy of the event.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int offsetLeft;
    public final int offsetTop;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect windowFrame) {
        this.dialog = dialog;
        this.offsetLeft = windowFrame.left;
        this.offsetTop = windowFrame.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View container = v.findViewById(android.R.id.content);

        // Content bounds are shifted by the frame offset before being compared with the event's
        // coordinates: an offset of 0,50 with content at 0,0 sized 300 by 400 gives 0,50 to
        // 300,450.
        int left = offsetLeft + container.getLeft();
        int right = left + container.getWidth();
        int top = offsetTop + container.getTop();
        int bottom = top + container.getHeight();

        RectF bounds = new RectF(left, top, right, bottom);
        if (bounds.contains(event.getX(), event.getY())) {
            // inside the dialog area, don't consume
            return false;
        }

        // Pass through to the owner Dialog
        MotionEvent forwarded = MotionEvent.obtain(event);
        // An UP outside the bounds is marked ACTION_OUTSIDE.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            forwarded.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // Below Android P the copy becomes a DOWN at minus (slop+1) on both axes, just past the
        // slop margin, replacing any OUTSIDE action set above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // On older platforms, manually send an outside DOWN event
            forwarded.setAction(MotionEvent.ACTION_DOWN);
            forwarded.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        v.performClick();
        return dialog.onTouchEvent(forwarded);
    }
}
