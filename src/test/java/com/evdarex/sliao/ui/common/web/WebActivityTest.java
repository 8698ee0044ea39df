package com.evdarex.sliao.ui.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lsx.siyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.ActivityNavigator;
import locator.ServiceLocator;
import logging.Logger;
import ui.OnRefreshLoadMoreListener;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void anAddressOpensInTheAppsWebPageAndItsReturnClosesIt() {
        // The application registers the logger the app's screens write to.
        ServiceLocator.register(Logger.class, new Logger() {
            @Override public void v(String tag, String message) { }
            @Override public void d(String tag, String message) { }
            @Override public void i(String tag, String message) { }
            @Override public void w(String tag, String message) { }
            @Override public void e(String tag, String message) { }
            @Override public void e(String tag, String message, Throwable throwable) { }
        });
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openWebWithTitle(from, "http://127.0.0.1/help.html", "Help");
        Intent started = shadowOf(from).getNextStartedActivity();

        WebActivity page = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        assertEquals("http://127.0.0.1/help.html", page.getUrl());
        assertEquals("http://127.0.0.1/help.html", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Help", page.titleView.getText().toString());

        Tap.on(page.findViewById(R.id.iv_return));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
