package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

import androidx.fragment.app.Fragment;

import app.bootstrap.LogPrinterAdapter;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.SelfRepository;
import app.ui.listener.FansFollowFragment;
import errors.ErrorConsumer;
import io.reactivex.Single;
import locator.ServiceLocator;
import logging.Logger;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;

/** Fans and follows from the mine page: the fans tab lists who follows the user, a row opens its home page, its button follows back. */
@RunWith(RobolectricTestRunner.class)
public class FansFollowActivityTest {
    private final List<String> shown = new ArrayList<>();
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { shown.add(String.valueOf(resId)); }
            @Override public void showErrorResLong(int resId) { shown.add(String.valueOf(resId)); }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { shown.add(String.valueOf(t)); }
        });
        ServiceLocator.register(Logger.class, LogPrinterAdapter.getInstance());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("fans");
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void theFansTabListsAFanWhoseRowOpensItsPageAndWhoCanBeFollowedBack() throws Exception {
        String star = login("13800000041");
        long starId = userId(star);
        String fan = login("13800000042");
        long fanId = userId(fan);
        post("/api/user/follow/focus", fan, "userId=" + starId + "&type=0");
        SessionState.getInstance().setToken(star);
        // Signed in as the star: its profile replaces any an earlier sign-in left stored
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        waitFor(() -> SessionState.getInstance().getProfile() != null && SessionState.getInstance().getProfile().getUserId() == starId, shown);

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFansFollow(mine, 1);
        FansFollowActivity screen = Robolectric.buildActivity(FansFollowActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        FansFollowFragment[] fans = new FansFollowFragment[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof FansFollowFragment && ((FansFollowFragment) f).isFans()) fans[0] = (FansFollowFragment) f;
            }
            return fans[0] != null && fans[0].adapter != null && !fans[0].adapter.getData().isEmpty();
        }, shown);
        assertEquals(1, fans[0].adapter.getData().size());
        assertEquals(fanId, fans[0].adapter.getItem(0).getUserId());

        fans[0].adapter.getOnItemClickListener().onItemClick(fans[0].adapter, screen.nameText, 0);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.evdarex.sliao.ui.user.UserHomeActivity", home.getComponent().getClassName());
        assertEquals(fanId, home.getLongExtra("com.evdarex.sliao.ui.user.UserHomeActivity.userId", -1));

        fans[0].adapter.getOnItemChildClickListener().onItemChildClick(fans[0].adapter, screen.nameText, 0);
        waitFor(() -> post("/api/user/follow/focus_info", star, "userId=" + fanId).getJSONObject("data").getBooleanValue("isFocus"), shown);
    }

    private static void waitFor(Check check, List<String> shown) throws Exception {
        for (int i = 0; i < 750 && !check.ok(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shown.toString(), check.ok());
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
