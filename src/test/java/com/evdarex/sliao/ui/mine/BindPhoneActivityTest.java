package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import testenv.Await;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Tap;

/** Binding a phone from the account settings: a malformed number and an empty code are refused; the code sent to the number binds it. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private String token;
    @Rule public final AppWithServer env = new AppWithServer("bindphone");
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SessionState.getInstance().setToken(token = RoomsBackend.login(env.backend, "13800000101"));
    }

    @Test
    public void aBadNumberAndAnEmptyCodeAreRefusedAndTheSentCodeBindsTheNumber() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openBindPhone(settings, 0, null, null);
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        screen.phoneInput.setText("1380000");
        screen.codeInput.setText("1234");
        Tap.on(screen.confirmButton);
        assertEquals(app.getString(R.string.app_bind_phone_input_correct_phone), env.shown.get(0));

        Thread.sleep(1100); // the button takes one tap a second
        screen.phoneInput.setText("13900000102");
        screen.codeInput.setText("");
        assertFalse("an empty code leaves the button untappable", screen.confirmButton.isClickable());

        RoomsBackend.post(env.backend, "/api/base/verify", null, "phone=13900000102");
        Thread.sleep(1100);
        screen.codeInput.setText(env.backend.getSentCode("13900000102"));
        Tap.on(screen.confirmButton);
        Await.until(screen::isFinishing);
        assertEquals(app.getString(R.string.app_bind_phone_bind_success), env.shown.get(1));
        assertEquals("13900000102", RoomsBackend.post(env.backend, "/api/user/mine/userInfo", token, "").getJSONObject("data").getString("phone"));
    }
}
