package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;

/** Account settings: the bound phone shows masked; with no password set, the password entry opens the set-password screen and the phone entry the change-phone one. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsActivityTest {
    private LocalBackend backend;
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { shown.add(RuntimeEnvironment.getApplication().getString(resId)); }
            @Override public void showErrorResLong(int resId) { showErrorRes(resId); }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { shown.add(String.valueOf(t)); }
        });
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void thePhoneShowsAndTheEntriesOpenTheirScreens() {
        SessionState.getInstance().setToken(login("13800000231"));
        AppDatabase.getInstance().open("account");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openAccountSettings(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        AccountSettingsActivity screen = Robolectric.buildActivity(AccountSettingsActivity.class, intent).setup().get();
        waitFor(() -> "138****0231".equals(screen.phoneText.getText().toString()));
        assertEquals(screen.getString(R.string.app_mine_setting_unset), screen.pwdSetText.getText().toString());

        screen.loginPwdLayout.performClick();
        assertEquals(SetPwdActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.phoneBindLayout.performClick();
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown.toString(), shown.isEmpty());
    }

    private String login(String phone) {
        try {
            return RoomsBackend.login(backend, phone);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out; shown: " + shown, done.getAsBoolean());
    }
}
