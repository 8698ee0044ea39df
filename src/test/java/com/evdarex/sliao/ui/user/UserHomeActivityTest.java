package com.evdarex.sliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.Utils;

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
import app.peltelor.repository.SelfRepository;
import io.reactivex.Single;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;

/** A user's home page: the user's name shows; following from it makes the viewer a follower. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {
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
        backend.stop();
    }

    @Test
    public void theUserShowsAndIsFollowed() throws Exception {
        long other = RoomsBackend.userId(backend, login("13800000241"));
        String token = login("13800000242");
        RoomsBackend.setGender(backend, other, 0);
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, token), 1);
        SessionState.getInstance().setToken(token);
        AppDatabase.getInstance().open("home");
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe(); // as the start leaves it
        waitFor(() -> SelfRepository.getInstance().getSelfUser() != null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUserHome(from, other);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        UserHomeActivity screen = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        waitFor(() -> ("u" + other).equals(screen.nicknameText.getText().toString()) && screen.focusLayout.getVisibility() == View.VISIBLE);

        screen.focusLayout.performClick();
        waitFor(() -> screen.isFocused);
        assertTrue(RoomsBackend.post(backend, "/api/user/follow/is_focus", token, "userIds=" + other).toString().contains("true"));
        AppDatabase.getInstance().close();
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
