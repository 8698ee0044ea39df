/*
 * Wraps another Window.Callback and forwards every call to it with the same arguments and return
 * value. Before forwarding key, key-shortcut, generic-motion and trackball events, it calls the
 * activity's onUserInteraction; for touches it does so only on the first down event. The activity
 * may be null, in which case events are forwarded without notification, but the wrapped callback
 * is used unchecked and must not be null. Menu, panel, action-mode, accessibility, attach and
 * focus calls get no extra handling.
 */
package app.dialog3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class DialogWindowCallback implements Window.Callback {
    public final Activity activity;
    /**
     * The callback every method forwards to; its result is returned unchanged.
     */
    public final Window.Callback callback;

    public DialogWindowCallback(Activity activity, Window.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        this.callback.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onContentChanged() {
        this.callback.onContentChanged();
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        this.callback.onActionModeStarted(mode);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        this.callback.onWindowAttributesChanged(attrs);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return this.callback.onCreatePanelView(featureId);
    }

    @Override
    public boolean onSearchRequested() {
        return this.callback.onSearchRequested();
    }

    @Override
    public void onDetachedFromWindow() {
        this.callback.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // A null activity just skips the interaction report; the event is still forwarded.
        if (this.activity != null) {
            this.activity.onUserInteraction();
        }
        return this.callback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        if (this.activity != null) {
            this.activity.onUserInteraction();
        }
        return this.callback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        this.callback.onAttachedToWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (this.activity != null) {
            this.activity.onUserInteraction();
        }
        return this.callback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN, so one gesture reports one interaction, as
        // Activity's own touch dispatch does, not once per move event.
        if (event.getAction() == 0 && this.activity != null) {
            this.activity.onUserInteraction();
        }
        return this.callback.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (this.activity != null) {
            this.activity.onUserInteraction();
        }
        return this.callback.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Accessibility population is not user input, so no interaction is reported.
        return this.callback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return this.callback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return this.callback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return this.callback.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return this.callback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        this.callback.onPanelClosed(featureId, menu);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        this.callback.onActionModeFinished(mode);
    }

    /**
     * SearchEvent and this overload exist only from API 23, hence the target annotation.
     */
    @Override
    @TargetApi(23)
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return this.callback.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // The parameter hides the field, so this.callback is needed to reach the wrapped callback.
        return this.callback.onWindowStartingActionMode(callback);
    }

    @Override
    @TargetApi(23)
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return this.callback.onWindowStartingActionMode(callback, type);
    }
}
