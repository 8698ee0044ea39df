/*
 * Base for the app's dialogs: subclasses override the getter hooks (layout, size, gravity, dim,
 * animation, title-bar view) and onCreate applies them in a fixed order. The window hook runs
 * first, then the layout is set, then the immersion title bar is applied and finally the window
 * attributes are written. Subclasses treat applyWindowAttributes as the point where the content
 * views exist. The constructor also wraps the window's existing callback in a DialogWindowCallback
 * built from the activity.
 */
package com.evdarex.uikit.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.gyf.immersionbar.ImmersionBar;

import res.DialogResIds;

import app.dialog3.DialogWindowCallback;

public abstract class BaseDialog extends AppCompatDialog {
    public final Activity activity;

    public BaseDialog(Activity activity){
        this(activity, 0);
    }

    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        if (getWindow() != null) {
            getWindow().setCallback(new DialogWindowCallback(activity, getWindow().getCallback()));
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Only dims the activity behind while the window keeps FLAG_DIM_BEHIND; subclasses that clear
     * that flag make this value have no visible effect.
     */
    public float getDimAmount() {
        return 0.5f;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Zero means no content is set in onCreate, so the subclass must supply its own content.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Zero skips applyImmersionBar; a positive id must exist in the inflated layout, since it is
     * looked up with findViewById.
     */
    public int getImmersionViewId() {
        return 0;
    }

    public int getWindowAnimations() {
        return DialogResIds.windowAnimations;
    }

    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void onConfigureWindow(Bundle savedInstanceState) {
    }

    /**
     * Reads the window's current attributes, overwrites width, height, dimAmount and gravity from
     * the hooks, and writes them back. Animations are set only for a positive resource id, so
     * returning 0 keeps the window's existing animation.
     */
    public void applyWindowAttributes(Bundle savedInstanceState) {
        Window window = getWindow();
        if (window != null) {
            if (getWindowAnimations() > 0){
                window.setWindowAnimations(getWindowAnimations());
            }
            // The transparent window background lets the layout's own background and shape show
            // instead of the theme's window frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = getWidth();
            layoutParams.height = getHeight();
            layoutParams.dimAmount = getDimAmount();
            layoutParams.gravity = getGravity();
            window.setAttributes(layoutParams);
        }
    }

    public final void applyImmersionBar(){
        if (getImmersionViewId() > 0) {
            ImmersionBar.with(activity)
                    .titleBar(findViewById(getImmersionViewId()))
                    .init();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onConfigureWindow(savedInstanceState);
        // Runs after onConfigureWindow, so flags set there are already in place when the content
        // is attached.
        if (getLayoutId() > 0){
            setContentView(getLayoutId());
        }
        // Must follow setContentView, because both of these steps look up views in the content.
        applyImmersionBar();
        applyWindowAttributes(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Window window = getWindow();
        if (hasFocus && window != null) {
            View decorView = window.getDecorView();
            // force a layout pass if the window has not been measured yet
            if (decorView.getHeight() == 0 || decorView.getWidth() == 0) {
                decorView.requestLayout();
            }
        }
    }
}
