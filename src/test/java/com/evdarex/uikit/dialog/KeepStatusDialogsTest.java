package com.evdarex.uikit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.evdarex.uikit.activity.BaseActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import locator.ServiceLocator;
import logging.Logger;
import services.NavigationHandler;
import ui.OnRefreshLoadMoreListener;

/** Dialogs over a base screen keep the screen's status bar text; the loading one cancels on back, the effect one lets touches through. */
@RunWith(RobolectricTestRunner.class)
public class KeepStatusDialogsTest {

    private BaseActivityTest.Screen screen;

    @Before
    public void setUp() {
        ServiceLocator.register(Logger.class, new Logger() {
            @Override public void v(String tag, String message) { }
            @Override public void d(String tag, String message) { }
            @Override public void i(String tag, String message) { }
            @Override public void w(String tag, String message) { }
            @Override public void e(String tag, String message) { }
            @Override public void e(String tag, String message, Throwable throwable) { }
        });
        ServiceLocator.register(NavigationHandler.class, new NavigationHandler() {
            @Override public void toSplash(Activity activity) { }
        });
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        screen = Robolectric.buildActivity(BaseActivityTest.Screen.class).setup().get();
    }

    private static boolean darkText(android.view.Window window) {
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    @Test
    public void loadingDialogKeepsTheScreensDarkTextAndBackCancelsIt() {
        screen.statusBarDark = true;
        CommonCancelableLoadingDialog dialog = new CommonCancelableLoadingDialog(screen);
        dialog.show();
        ShadowLooper.idleMainLooper();

        assertTrue(darkText(dialog.getWindow()));
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        assertEquals(0, dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        // On stop the screen's own bar is set again from the screen's setting.
        assertTrue(darkText(screen.getWindow()));
    }

    @Test
    public void effectDialogTakesNoTouchNoFocusAndNoBack() {
        BaseEffectDialog dialog = new BaseEffectDialog(screen) { };
        dialog.show();
        ShadowLooper.idleMainLooper();

        int flags = dialog.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);

        dialog.onBackPressed();

        assertTrue(dialog.isShowing());
    }
}
