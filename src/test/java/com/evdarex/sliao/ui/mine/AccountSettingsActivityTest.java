package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.db.AppDatabase;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Tap;

/** Account settings: the bound phone shows masked; with no password set, the password entry opens the set-password screen (a password set there shows as set) and the phone entry the change-phone one, where the code sent to the bound phone (a wrong one refused) and then one sent to a new phone bind the new phone, which the row then shows. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
    }

    @Test
    public void thePhoneShowsAndTheEntriesOpenTheirScreens() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000231"));
        AppDatabase.getInstance().open("account");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openAccountSettings(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        AccountSettingsActivity screen = Robolectric.buildActivity(AccountSettingsActivity.class, intent).setup().get();
        Await.untilDelayed(() -> "138****0231".equals(screen.phoneText.getText().toString()));
        assertEquals(screen.getString(R.string.app_mine_setting_unset), screen.pwdSetText.getText().toString());

        testenv.Tap.on(screen.loginPwdLayout);
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        set.passwordInput.setText("abc123");
        set.confirmInput.setText("abc123");
        Tap.on(set.confirmButton);
        Await.until(() -> set.isFinishing() && screen.pwdSetText.getText().length() == 0);
        testenv.Tap.on(screen.phoneBindLayout);
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(env.shown.toString(), env.shown.isEmpty());
    }

    @Test
    public void theBoundPhoneIsChangedWithTheCodesSentToTheBoundAndTheNewPhone() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000232");
        SessionState.getInstance().setToken(token);
        AppDatabase.getInstance().open("account");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openAccountSettings(from);
        AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class,
                shadowOf(from.getApplication()).getNextStartedActivity()).setup().get();
        Await.untilDelayed(() -> "138****0232".equals(settings.phoneText.getText().toString()));

        Tap.on(settings.phoneBindLayout);
        BindPhoneActivity verify = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("13800000232", verify.phoneInput.getText().toString());
        Tap.on(verify.countdownView);
        Await.untilDelayed(() -> env.backend.getSentCode("13800000232") != null);
        verify.codeInput.setText("0000");
        Tap.on(verify.confirmButton);
        Await.untilDelayed(() -> env.shown.size() == 2);
        assertEquals(false, verify.isFinishing());

        Thread.sleep(1100); // the button takes one tap a second
        verify.codeInput.setText(env.backend.getSentCode("13800000232"));
        Tap.on(verify.confirmButton);
        Await.untilDelayed(verify::isFinishing);
        BindPhoneActivity change = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        change.phoneInput.setText("13900000232");
        Tap.on(change.countdownView);
        Await.untilDelayed(() -> env.backend.getSentCode("13900000232") != null);
        change.codeInput.setText(env.backend.getSentCode("13900000232"));
        Tap.on(change.confirmButton);
        Await.untilDelayed(change::isFinishing);
        assertEquals(change.getString(R.string.app_bind_phone_change_success), env.shown.get(env.shown.size() - 1));
        assertEquals("13900000232", RoomsBackend.post(env.backend, "/api/user/mine/userInfo", token, "").getJSONObject("data").getString("phone"));
        Await.until(() -> "139****0232".equals(settings.phoneText.getText().toString()));
    }
}
