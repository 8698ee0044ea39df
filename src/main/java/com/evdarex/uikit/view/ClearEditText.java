/*
 * An edit text with a clear icon that appears on the right only while the field is focused and
 * holds text; tapping the icon empties the field. The view registers itself as its own touch,
 * focus and text listener. Caller-set listeners are kept in fields and called after the view's own
 * handling.
 */
package com.evdarex.uikit.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public final class ClearEditText extends RegexEditText implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {
    public Drawable clearDrawable;
    public OnTouchListener userTouchListener;
    public OnFocusChangeListener userFocusListener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The clear icon is the right compound drawable the layout sets; it stays hidden until
        // there is text to clear, and this view is its own touch, focus and text listener.
        clearDrawable = getCompoundDrawables()[2];
        // The layout must supply a right drawable, since setDrawableVisible dereferences
        // clearDrawable.
        setDrawableVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setDrawableVisible(boolean visible) {
        // The drawable's own visible flag records whether it is shown, so repeated calls with the
        // same value do nothing.
        if (clearDrawable.isVisible() == visible) {
            return;
        }
        clearDrawable.setVisible(visible, false);
        Drawable[] drawables = getCompoundDrawables();
        // Hiding empties only the right slot; the other three drawables are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public void afterTextChanged(Editable text) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && getText() != null) {
            setDrawableVisible(getText().length() > 0);
        } else {
            setDrawableVisible(false);
        }
        OnFocusChangeListener listener = userFocusListener;
        if (listener != null) {
            listener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int count, int after) {
        if (isFocused()) {
            setDrawableVisible(text.length() > 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Example: width 400, right padding 16 and an icon 48 wide put every x above 336 on the
        // icon.
        boolean isInnerWidth = (int) event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth();
        if (clearDrawable.isVisible() && isInnerWidth) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            // Every event in the icon zone is consumed, not only ACTION_UP, so the text field
            // never sees that gesture.
            return true;
        }
        OnTouchListener listener = userTouchListener;
        // With no caller listener this returns false, and the field handles the touch normally.
        return listener != null && listener.onTouch(v, event);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // The listener is stored rather than registered, so this view stays the real focus
        // listener and forwards to it.
        userFocusListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        userTouchListener = listener;
    }
}
