package com.evdarex.sliao.ui.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.config.ActivityNavigator;
import app.config.SlimConfig;
import app.facebeauty.CameraController;
import inputtype.InputType;
import locator.ServiceLocator;
import logging.Logger;
import ui.OnRefreshLoadMoreListener;

@RunWith(RobolectricTestRunner.class)
public class BeautyPreviewActivityTest {

    @Test
    public void theBodyTabAppliesTheSlimmingSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ServiceLocator.register(Logger.class, new Logger() {
            @Override public void v(String tag, String message) { }
            @Override public void d(String tag, String message) { }
            @Override public void i(String tag, String message) { }
            @Override public void w(String tag, String message) { }
            @Override public void e(String tag, String message) { }
            @Override public void e(String tag, String message, Throwable throwable) { }
        });
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        CameraController.initCamera(true);
        ActivityNavigator.getInstance().openBeautySetting(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        BeautyPreviewActivity screen = Robolectric.buildActivity(BeautyPreviewActivity.class, intent).setup().get();

        screen.renderSession.slimController.setValue("LegSlim", 0.6);
        assertFalse(InputType.get().runtime().isLoaded(SlimConfig.defaultBundle));
        ViewGroup tabs = screen.findViewById(R.id.fu_view);
        tabs.getChildAt(5).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(InputType.get().runtime().isLoaded(SlimConfig.defaultBundle));
        assertEquals(0.6, InputType.get().runtime().params(SlimConfig.defaultBundle).get("LegSlim"));
    }
}
