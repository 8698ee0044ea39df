/*
 * Password field that shows an icon in the end compound-drawable slot and toggles text masking
 * when that icon is tapped. The icon appears only while the view has focus and holds text:
 * onFocusChange and onTextChanged drive setDrawableVisible, which adds currentDrawable to the end
 * slot or removes it. onTouch swaps currentDrawable between hiddenDrawable and visibleDrawable and
 * sets the matching transformation method. Listeners passed to the two overridden setters are
 * stored rather than registered on the view, and these handlers call them.
 */
package com.evdarex.uikit.view;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

public final class PasswordEditText extends RegexEditText implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {
    /**
     * Its isVisible flag records whether it is placed in the end slot; onTouch treats a tap as a
     * toggle only while that flag is true.
     */
    public Drawable currentDrawable;
    public Drawable visibleDrawable;
    public Drawable hiddenDrawable;
    /**
     * onTouch forwards every touch outside the icon to this listener.
     */
    public OnTouchListener touchListener;
    /**
     * onFocusChange forwards every focus change here after updating the icon.
     */
    public OnFocusChangeListener focusListener;

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    private void setDrawableVisible(boolean visible) {
        // Returns early when the flag already matches, so repeated text or focus events don't
        // reset the compound drawables.
        if (this.currentDrawable.isVisible() == visible) {
            return;
        }
        this.currentDrawable.setVisible(visible, false);
        Drawable[] compoundDrawables = this.getCompoundDrawablesRelative();
        // Index 2 is the end slot of the relative array (start, top, end, bottom); the other slots
        // are passed through unchanged.
        this.setCompoundDrawablesRelative(compoundDrawables[0], compoundDrawables[1], visible ? this.currentDrawable : null, compoundDrawables[3]);
    }

    public final void updateEndDrawable() {
        Drawable[] compoundDrawables = this.getCompoundDrawablesRelative();
        // Unlike setDrawableVisible, this places currentDrawable whatever its visible flag is; it
        // runs after a toggle to show the new icon.
        this.setCompoundDrawablesRelative(compoundDrawables[0], compoundDrawables[1], this.currentDrawable, compoundDrawables[3]);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The icon shows only when focused and non-empty; losing focus always hides it.
        if (hasFocus && this.getText() != null) {
            this.setDrawableVisible(this.getText().length() > 0);
        } else {
            this.setDrawableVisible(false);
        }

        if (this.focusListener != null) {
            this.focusListener.onFocusChange(v, hasFocus);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Edits made while unfocused leave the icon alone.
        if (this.isFocused()) {
            this.setDrawableVisible(s.length() > 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hit zone example: width 300, right padding 16 and icon width 48 give a tap zone of x >
        // 236.
        int x = (int) event.getX();
        // A touch on the end drawable toggles the password visibility
        if (this.currentDrawable.isVisible() && x > this.getWidth() - this.getPaddingRight() - this.currentDrawable.getIntrinsicWidth()) {
            // Action 1 is MotionEvent.ACTION_UP, so the toggle fires once per tap, while down and
            // move events on the icon are still consumed by the return true below.
            if (event.getAction() == 1) {
                // Only these two states toggle; any other currentDrawable is left as it is, but
                // the cursor still moves.
                if (this.currentDrawable == this.hiddenDrawable) {
                    this.currentDrawable = this.visibleDrawable;
                    // HideReturnsTransformationMethod shows the characters as typed.
                    this.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    this.updateEndDrawable();
                } else if (this.currentDrawable == this.visibleDrawable) {
                    this.currentDrawable = this.hiddenDrawable;
                    this.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    this.updateEndDrawable();
                }

                Editable text = this.getText();
                if (text != null) {
                    // Places the cursor after the last character once masking has switched.
                    this.setSelection(text.toString().length());
                }
            }

            return true;
        } else {
            // Touches outside the icon go to the stored listener; without one, they are not
            // consumed.
            return this.touchListener != null && this.touchListener.onTouch(v, event);
        }
    }
}
