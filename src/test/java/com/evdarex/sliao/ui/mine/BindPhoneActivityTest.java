package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import locator.ServiceLocator;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Await;
import server.RoomsBackend;

/** Binding a phone from the account settings: a malformed number and an empty code are refused; the code sent to the number binds it. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private String token;
    private List<String> shown;
    private LocalBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ServiceLocator.register(AppConfig.class, new AppSettings());
        shown = Shown.errors();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("bindphone");
        SessionState.getInstance().setToken(token = RoomsBackend.login(backend, "13800000101"));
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

        RoomsBackend.post(backend, "/api/base/verify", null, "phone=13900000102");
        Thread.sleep(1100);
        screen.codeInput.setText(backend.getSentCode("13900000102"));
        screen.confirmButton.performClick();
        Await.until(screen::isFinishing);
        assertEquals(app.getString(R.string.app_bind_phone_bind_success), shown.get(2));
        assertEquals("13900000102", RoomsBackend.post(backend, "/api/user/mine/userInfo", token, "").getJSONObject("data").getString("phone"));
    }
}
