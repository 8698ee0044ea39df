// Stand-in for ImmersionBar under the member names the app calls (GMB, GYPkHd2Y, GceP7wP, DZ2KXaI);
// the served library is left out of the build so that only this class has the name.
package com.gyf.immersionbar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public final class ImmersionBar {
    private final Activity activity;
    private final Window window;
    private boolean darkFont;
    private int statusBarColor = Color.TRANSPARENT;
    private View titleBar;

    private ImmersionBar(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    // One bar per window, so settings made earlier (colour, text mode) stay for the next init().
    private static final java.util.WeakHashMap<Window, ImmersionBar> BARS = new java.util.WeakHashMap<>();

    private static ImmersionBar of(Activity activity, Window window) {
        ImmersionBar bar = BARS.get(window);
        if (bar == null) {
            bar = new ImmersionBar(activity, window);
            BARS.put(window, bar);
        }
        return bar;
    }

    public static ImmersionBar with(Activity activity) {
        return of(activity, activity.getWindow());
    }

    public static ImmersionBar with(Activity activity, Dialog dialog) {
        return of(activity, dialog.getWindow());
    }

    /** Dark (true) or light status bar text and icons. */
    public ImmersionBar GMB(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /** Status bar colour, as a colour resource. */
    public ImmersionBar GYPkHd2Y(int colorRes) {
        this.statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** A view drawn under the status bar: it is pushed down by the status bar's height. */
    public ImmersionBar GceP7wP(View view) {
        this.titleBar = view;
        return this;
    }

    public void DZ2KXaI() {
        init();
    }

    public void init() {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        if (titleBar != null && titleBar.getTag(R_TAG) == null) {
            int height = getStatusBarHeight(activity);
            titleBar.setTag(R_TAG, Boolean.TRUE);
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            if (lp != null && lp.height >= 0) {
                lp.height += height;
                titleBar.setLayoutParams(lp);
            }
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    private static final int R_TAG = 0x7e000001;

    public static void destroy(Activity activity, Dialog dialog) {
        BARS.remove(dialog.getWindow());
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
