package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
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
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import logging.Logger;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;

/** Binding a phone from the account settings: a malformed number and an empty code are refused; the code sent to the number binds it. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private String token;
    private final List<String> shown = new ArrayList<>();
    private LocalBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ServiceLocator.register(Logger.class, LogPrinterAdapter.getInstance());
        ServiceLocator.register(AppConfig.class, new AppSettings());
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
        AppDatabase.getInstance().open("bindphone");
        SessionState.getInstance().setToken(token = login("13800000101"));
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aBadNumberAndAnEmptyCodeAreRefusedAndTheSentCodeBindsTheNumber() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openBindPhone(settings, 0, null, null);
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        screen.phoneInput.setText("1380000");
        screen.codeInput.setText("1234");
        screen.confirmButton.performClick();
        assertEquals(app.getString(R.string.app_bind_phone_input_correct_phone), shown.get(0));

        Thread.sleep(1100); // the button takes one tap a second
        screen.phoneInput.setText("13900000102");
        screen.codeInput.setText("");
        screen.confirmButton.performClick();
        assertEquals(app.getString(R.string.app_bind_phone_input_code), shown.get(1));

        post("/api/base/verify", null, "phone=13900000102");
        Thread.sleep(1100);
        screen.codeInput.setText(backend.getSentCode("13900000102"));
        screen.confirmButton.performClick();
        waitFor(screen::isFinishing);
        assertEquals(app.getString(R.string.app_bind_phone_bind_success), shown.get(2));
        assertEquals("13900000102", post("/api/user/mine/userInfo", token, "").getJSONObject("data").getString("phone"));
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
