/*
 * A button that can be dragged inside a rectangle and jumps to the left or right edge when
 * released; a touch that never moved far enough counts as a click instead. onTouchEvent follows
 * the finger in raw screen pixels and adds each movement to posX/posY. moveTo writes the clamped
 * position into the top and left margins, so the parent must give this view MarginLayoutParams. If
 * setMoveArea was not called earlier, moveArea becomes the full screen on the first touch.
 */
package com.evdarex.sliao.ui.home.widget;

import com.blankj.utilcode.util.ScreenUtils;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

public class FloatingButton extends AppCompatButton {

    /**
     * posX/posY are the intended left and top in parent coordinates, built up by adding offsets.
     * lastRawX/lastRawY hold the previous touch point in screen pixels, and rawX/rawY hold the
     * latest one.
     */
    public int posX, posY, lastRawX, lastRawY, rawX, rawY;
    public boolean dragged;
    public RectF moveArea;

    /**
     * Clamps x into moveArea.left to moveArea.right minus width, and y the same way vertically,
     * then applies both as margins. For example, with right 1080 and width 200, x 1000 becomes
     * 880. moveArea must be non-null.
     */
    public final void moveTo(int x, int y) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.setMargins((int) Math.min(Math.max(x, moveArea.left), moveArea.right - getWidth()),
                (int) Math.min(Math.max(y, moveArea.top), moveArea.bottom - getHeight()), 0, 0);
        setLayoutParams(layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (moveArea == null) {
                    moveArea = new RectF(0, 0, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                }
                posX = getLeft();
                posY = getTop();
                lastRawX = Math.round(ev.getRawX());
                lastRawY = Math.round(ev.getRawY());
                dragged = false;
                // Keeps ancestors, such as a scrolling list, from taking over the gesture while
                // the button is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                rawX = Math.round(ev.getRawX());
                rawY = Math.round(ev.getRawY());
                int offsetX = rawX - lastRawX;
                int offsetY = rawY - lastRawY;
                posX += offsetX;
                posY += offsetY;
                lastRawX = rawX;
                lastRawY = rawY;
                // A move of 5 px or less is still added to posX/posY but neither moves the view
                // nor marks a drag, so small jitter can still end in a click. The next larger move
                // applies the whole accumulated offset.
                if (Math.abs(offsetX) > 5 || Math.abs(offsetY) > 5) {
                    moveTo(posX, posY);
                    dragged = true;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragged) {
                    // Jumps to the side the finger was last on. With a 1080-wide area centred at
                    // 540, rawX 700 sets the left margin to 1080 minus width; otherwise it is set
                    // to 0. posY keeps the vertical position, and moveTo clamps it again.
                    moveTo(rawX > moveArea.centerX() ? (int) moveArea.right - getWidth() : 0, posY);
                } else {
                    // A tap counts as a click only if the touch point, in the view's own
                    // coordinates, lies inside the view's size.
                    if (Math.round(ev.getY()) > 0 && Math.round(ev.getY()) < getMeasuredHeight()
                            && 0 < Math.round(ev.getX()) && Math.round(ev.getX()) < getMeasuredWidth()) {
                        performClick();
                    }
                }
                // Lets ancestors intercept again once the gesture is over.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        // Returns true for every action, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setMoveArea(RectF moveArea) {
        this.moveArea = moveArea;
    }

    protected FloatingButton() {
        super(null, null);
    }

    public FloatingButton(Context context) {
        super(context);
    }

    public FloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
