package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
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

/** Chat settings of a user: the remark editor refuses an empty remark; a remark is shown and kept by the server. Hiding from a user lists it in the invisible list, whose remove shows it again. */
@RunWith(RobolectricTestRunner.class)
public class UserChatEditActivityTest {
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
        AppDatabase.getInstance().open("chatedit");
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void anEmptyRemarkIsRefusedAndARemarkIsSaved() throws Exception {
        String self = login("13800000111");
        long selfId = userId(self);
        long otherId = userId(login("13800000112"));
        SessionState.getInstance().setToken(self);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        waitFor(() -> SessionState.getInstance().getProfile() != null && SessionState.getInstance().getProfile().getUserId() == selfId);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().toUserChatInfo(chat, otherId);
        UserChatEditActivity screen = Robolectric.buildActivity(UserChatEditActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        screen.remarkLayout.performClick();
        ShadowLooper.idleMainLooper();
        InputDialog dialog = (InputDialog) screen.getSupportFragmentManager().findFragmentByTag("MyInputDialog1");

        dialog.btnConfirm.performClick();
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.app_login_dialog_please_enter)));

        Thread.sleep(1100); // the button takes one tap a second
        dialog.etInput.setText("Bestie");
        dialog.btnConfirm.performClick();
        waitFor(() -> "Bestie".equals(screen.tvRemark.getText().toString()));
        assertEquals("Bestie", post("/api/hall/remark", self, "userId=" + otherId).getJSONObject("data").getString("context"));
    }

    @Test
    public void aUserHiddenFromIsListedInTheInvisibleListUntilRemoved() throws Exception {
        String self = login("13800000113");
        long selfId = userId(self);
        long otherId = userId(login("13800000114"));
        server.RoomsBackend.setGender(backend, selfId, 0); // the row shows for gender 0 only
        SessionState.getInstance().setToken(self);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        waitFor(() -> SelfRepository.getInstance().getSelfUser() != null && SelfRepository.getInstance().getSelfUser().getGender() == 0);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().toUserChatInfo(chat, otherId);
        UserChatEditActivity screen = Robolectric.buildActivity(UserChatEditActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        screen.yingshengLayout.performClick();
        ((CommonWhiteDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        waitFor(() -> post("/api/online/ysList", self, "").getJSONObject("data").getJSONArray("users").size() == 1);

        ActivityNavigator.getInstance().openMyYingShengkList(chat);
        MyYingShengkListActivity list = Robolectric.buildActivity(MyYingShengkListActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        waitFor(() -> list.adapter.getData().size() == 1);
        assertEquals(otherId, list.adapter.getData().get(0).getUserId());

        list.showRemoveBlockDialog(otherId); // the row's remove button
        ((CommonWhiteDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        waitFor(() -> list.adapter.getData().isEmpty());
        assertTrue(shown.toString(), shown.isEmpty());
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
