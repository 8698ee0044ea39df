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
import app.dialog.InputDialog;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.SelfRepository;
import errors.ErrorConsumer;
import io.reactivex.Single;
import locator.ServiceLocator;
import logging.Logger;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;

/** The tags editor reached from the profile editor: a tag picked from the offered ones is saved as the user's tags. */
@RunWith(RobolectricTestRunner.class)
public class ModifyUserSignActivityTest {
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
        AppDatabase.getInstance().open("usertags");
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aPickedTagIsSaved() throws Exception {
        String self = login("13800000141");
        long selfId = userId(self);
        SessionState.getInstance().setToken(self);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        waitFor(() -> SelfRepository.getInstance().getSelfInfo() != null && SelfRepository.getInstance().getSelfUser() != null
                && SelfRepository.getInstance().getSelfUser().getUserId() == selfId);

        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openModifyUserSign(editor);
        ModifyUserSignActivity screen = Robolectric.buildActivity(ModifyUserSignActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        waitFor(() -> screen.signAdapter.getData().size() == 2);
        String picked = screen.signAdapter.getData().get(0).getName();
        screen.signAdapter.getOnItemClickListener().onItemClick(screen.signAdapter, screen.signRecycler, 0);
        assertEquals(1, screen.hadSignAdapter.getData().size());

        screen.myPartyView.performClick();
        waitFor(screen::isFinishing);
        assertEquals("[\"" + picked + "\"]", post("/api/user/info/extend", self, "userIds=" + selfId)
                .getJSONObject("data").getJSONArray("users").getJSONObject(0).getJSONObject("extend").getJSONArray("tags").toJSONString());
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
