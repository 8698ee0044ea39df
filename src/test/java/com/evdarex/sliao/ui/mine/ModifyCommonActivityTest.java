package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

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

/** The nickname editor opened from the profile editor: an empty name is refused, a name is saved through the API. */
@RunWith(RobolectricTestRunner.class)
public class ModifyCommonActivityTest {
    private final List<String> shown = new ArrayList<>();
    private LocalBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(Logger.class, new Logger() {
            @Override public void v(String tag, String message) { }
            @Override public void d(String tag, String message) { }
            @Override public void i(String tag, String message) { }
            @Override public void w(String tag, String message) { }
            @Override public void e(String tag, String message) { }
            @Override public void e(String tag, String message, Throwable throwable) { }
        });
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
        AppDatabase.getInstance().open("profile");
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void anEmptyNicknameIsRefusedAndANameIsSavedThroughTheApi() throws Exception {
        String token = login("13800000031");
        SessionState.getInstance().setToken(token);
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openModifyCommon(editor, 0, "Nickname", "Old");
        Intent intent = shadowOf(editor).getNextStartedActivity();
        ModifyCommonActivity screen = Robolectric.buildActivity(ModifyCommonActivity.class, intent).setup().get();

        screen.editText.setText("   ");
        screen.actionBar.getHeaderMenuText().performClick();
        assertEquals(app.getString(R.string.app_mine_modify_nickname_input), shown.get(0));
        assertFalse(screen.isFinishing());

        Thread.sleep(1100); // the save button takes one tap a second
        screen.editText.setText("Nina");
        screen.actionBar.getHeaderMenuText().performClick();
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shown.toString(), screen.isFinishing());
        assertEquals("Nina", post("/api/user/mine/userInfo", token, "").getJSONObject("data").getString("nickName"));
    }

    private String login(String phone) throws Exception {
        return server.RoomsBackend.login(backend, phone);
    }

    private JSONObject post(String path, String token, String form) throws Exception {
        return server.RoomsBackend.post(backend, path, token, form);
    }
}
