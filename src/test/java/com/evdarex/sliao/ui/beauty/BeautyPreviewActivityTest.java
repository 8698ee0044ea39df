package com.evdarex.sliao.ui.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.assets.AssetConfig;
import app.config.ActivityNavigator;
import app.config.SlimConfig;
import app.facebeauty.CameraController;
import inputtype.InputType;
import ui.OnRefreshLoadMoreListener;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class BeautyPreviewActivityTest {
    @Test
    public void theSkinSettingIsKeptWhenThePreviewOpensAgain() throws Exception {
        BeautyPreviewActivity first = open();
        first.renderSession.faceController.setValue("color_level", 0.35);
        Tap.on(first.findViewById(R.id.iv_return));
        assertTrue(first.isFinishing());

        BeautyPreviewActivity again = open();
        assertEquals(0.35, again.renderSession.faceController.getValue3("color_level"), 0);
        Tap.on(((ViewGroup) again.findViewById(R.id.fu_view)).getChildAt(0));
        ShadowLooper.idleMainLooper();
        assertEquals(0.35, InputType.get().runtime().params(AssetConfig.faceBeautyBundlePath).get("color_level"));
    }

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        // A new process: the camera is set up anew (the flag outlives the test's singletons)
        CameraController.cameraReady = false;
        CameraController.initCamera(true);
        // and has loaded no body effect (the runtime is made when its class loads, so it outlives the test)
        InputType.get().runtime().release(SlimConfig.defaultBundle);
    }

    /** The preview as the settings open it. */
    private BeautyPreviewActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityNavigator.getInstance().openBeautySetting(app);
        return Robolectric.buildActivity(BeautyPreviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theBodyTabAppliesTheSlimmingSettings() throws Exception {
        BeautyPreviewActivity screen = open();

        screen.renderSession.slimController.setValue("LegSlim", 0.6);
        assertFalse(InputType.get().runtime().isLoaded(SlimConfig.defaultBundle));
        ViewGroup tabs = screen.findViewById(R.id.fu_view);
        Tap.on(tabs.getChildAt(5));
        ShadowLooper.idleMainLooper();
        assertTrue(InputType.get().runtime().isLoaded(SlimConfig.defaultBundle));
        assertEquals(0.6, InputType.get().runtime().params(SlimConfig.defaultBundle).get("LegSlim"));
    }
}
