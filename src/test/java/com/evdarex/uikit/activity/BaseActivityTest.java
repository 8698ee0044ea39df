package com.evdarex.uikit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evdarex.sliao.ui.home.rankList.RankListRulerActivity;

import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import locator.ServiceLocator;
import logging.Logger;
import neg0.StoragePaths;
import services.NavigationHandler;
import ui.OnRefreshLoadMoreListener;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.app_dialog_common_white;
        }

        @Override
        public int getStatusBarColor() {
            return R.color.uikit_toast_text_color;
        }
    }

    private final List<Activity> toSplash = new ArrayList<>();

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
            @Override public void toSplash(Activity activity) { toSplash.add(activity); }
        });
    }

    @Test
    public void setsItsLayoutAndStatusBarColourOnceTheSplashHasRun() {
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);

        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        assertNotNull(screen.findViewById(R.id.tv_title));
        assertEquals(0xFFFFFFFF, screen.getWindow().getStatusBarColor());
        assertFalse(screen.isFinishing());
        assertTrue(toSplash.isEmpty());
    }

    @Test
    public void sendsTheUserToTheSplashWhenTheSplashHasNotRun() {
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(false);

        Screen screen = Robolectric.buildActivity(Screen.class).create().get();

        assertTrue(screen.isFinishing());
        assertEquals(1, toSplash.size());
        assertNull(screen.findViewById(R.id.tv_title));
    }

    @Test
    public void aScreenReadsItsArgumentsBeforeItsViewsAndPadsItsStatusSpacer() {
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        Intent intent = new Intent().putExtras(RankListRulerActivity.createArguments(1));

        RankListRulerActivity screen = Robolectric.buildActivity(RankListRulerActivity.class, intent).setup().get();

        // initData read the type before initView opened its section: the charm rules, not the wealth ones
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_charm).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_wealth).getVisibility());
        assertTrue(screen.findViewById(R.id.vw_status).getPaddingTop() > 0);
    }

    @Test
    public void aScreenOpenedJustAfterACrashClosesInsteadOfShowing() throws Exception {
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        // The crash handler leaves this lock as the process dies.
        File lock = new File(StoragePaths.getCrashLockPath());
        lock.getParentFile().mkdirs();
        lock.createNewFile();
        lock.setLastModified(System.currentTimeMillis());

        Screen screen = Robolectric.buildActivity(Screen.class).create().get();

        assertTrue(screen.isFinishing());
        assertNull(screen.findViewById(R.id.tv_title));
        assertTrue(toSplash.isEmpty());
        lock.delete();
    }
}
