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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;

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

/** The block list: blocking a user from the chat settings puts them on "my block list"; removing them there takes them off. */
@RunWith(RobolectricTestRunner.class)
public class MyBlockListActivityTest {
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
        AppDatabase.getInstance().open("blocklist");
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aBlockedUserIsListedAndRemoved() throws Exception {
        String self = login("13800000121");
        long selfId = userId(self);
        long otherId = userId(login("13800000122"));
        SessionState.getInstance().setToken(self);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        waitFor(() -> SessionState.getInstance().getProfile() != null && SessionState.getInstance().getProfile().getUserId() == selfId);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().toUserChatInfo(chat, otherId);
        UserChatEditActivity edit = Robolectric.buildActivity(UserChatEditActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        edit.blacklistLayout.performClick();
        ShadowLooper.idleMainLooper();
        ((CommonWhiteDialog) ShadowDialog.getLatestDialog()).dispatchConfirm(null);
        waitFor(() -> blocked(self).size() == 1);
        assertEquals(otherId, blocked(self).getJSONObject(0).getLongValue("userId"));

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openMyBlockList(mine);
        MyBlockListActivity screen = Robolectric.buildActivity(MyBlockListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        waitFor(() -> screen.adapter.getData().size() == 1);
        assertEquals(otherId, screen.adapter.getData().get(0).getUserId());

        screen.showRemoveConfirmDialog(otherId); // what the row's "remove" button opens
        ShadowLooper.idleMainLooper();
        ((CommonWhiteDialog) ShadowDialog.getLatestDialog()).dispatchConfirm(null);
        waitFor(() -> screen.adapter.getData().isEmpty());
        assertEquals(0, blocked(self).size());
    }

    private com.alibaba.fastjson.JSONArray blocked(String token) throws Exception {
        return post("/api/user/block/list", token, "pageNo=1&pageSize=20").getJSONObject("data").getJSONArray("users");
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
