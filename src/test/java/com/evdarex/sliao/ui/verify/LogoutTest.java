package com.evdarex.sliao.ui.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.call.LoginController;
import app.http.PendingRequest;
import com.evdarex.sliao.ui.mine.SettingActivity;
import testenv.Tap;

/** Logging out from the settings ends the session and opens the login screen in a new task. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private static final String PHONE = "13800000006";
    private LoginSetup setup;

    @Before
    public void setUp() throws Exception {
        // A new process has no requests of earlier tests pending (a logout cancels every pending request).
        PendingRequest.cancelAll();
        ShadowLooper.idleMainLooper();
        setup = new LoginSetup();
    }

    @After
    public void tearDown() throws Exception {
        setup.stop();
    }

    @Test
    public void logoutOpensTheLoginScreen() throws Exception {
        setup.account(PHONE, "abc12345");
        LoginPhoneAndPasswordActivity login = Robolectric.buildActivity(LoginPhoneAndPasswordActivity.class).setup().get();
        LoginController.getInstance().loginByPassword(login, PHONE, "abc12345");
        assertEquals("com.evdarex.sliao.ui.main.MainActivity", setup.nextStarted().getComponent().getClassName());
        String token = app.cache2.SessionState.getInstance().getToken();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Tap.on(settings.findViewById(R.id.btn_logout));

        Intent next = setup.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(701, setup.post("/api/user/mine/userInfo", token, "").getIntValue("code"));
    }
}
