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

/** Account settings: the bound phone shows masked; with no password set, the password entry opens the set-password screen and the phone entry the change-phone one. */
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
        Await.until(() -> "138****0231".equals(screen.phoneText.getText().toString()));
        assertEquals(screen.getString(R.string.app_mine_setting_unset), screen.pwdSetText.getText().toString());

        screen.loginPwdLayout.performClick();
        assertEquals(SetPwdActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.phoneBindLayout.performClick();
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(env.shown.toString(), env.shown.isEmpty());
    }
}
