package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.bootstrap.LogPrinterAdapter;
import app.bootstrap.PermissionBridge;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.picker.MediaLoaderFactory;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import logging.Logger;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;

/** Feedback from the settings: a text under five characters is refused; a longer one is sent and the screen returns to the main page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private final List<String> shown = new ArrayList<>();
    private LocalBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ServiceLocator.register(Logger.class, LogPrinterAdapter.getInstance());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(MediaLoaderFactory.class, PermissionBridge.getInstance());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { shown.add(app.getString(resId)); }
            @Override public void showErrorResLong(int resId) { shown.add(app.getString(resId)); }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { shown.add(String.valueOf(t)); }
        });
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("feedback");
        SessionState.getInstance().setToken(login("13800000071"));
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aShortTextIsRefusedAndALongerOneIsSent() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFeedback(settings);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        screen.reportEdit.setText(" abcd ");
        screen.nextButton.performClick();
        assertEquals(app.getString(R.string.app_activity_feedback_toasty_num2), shown.get(0));
        assertFalse(screen.isFinishing());

        Thread.sleep(1100); // the button takes one tap a second
        screen.reportEdit.setText("The voice call drops after a minute");
        screen.nextButton.performClick();
        waitFor(screen::isFinishing);
        assertEquals(app.getString(R.string.app_activity_feedback_success), shown.get(1));
        assertEquals("com.evdarex.sliao.ui.main.MainActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 750 && !check.ok(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(check.ok());
    }

    private interface Check {
        boolean ok() throws Exception;
    }

    private String login(String phone) throws Exception {
        return server.RoomsBackend.login(backend, phone);
    }

    private long userId(String token) throws Exception {
        return post("/api/user/mine/userInfo", token, "").getJSONObject("data").getLongValue("userId");
    }

    private JSONObject post(String path, String token, String form) throws Exception {
        return server.RoomsBackend.post(backend, path, token, form);
    }
}
