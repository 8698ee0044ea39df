package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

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

import app.bootstrap.LoadingDialogController;
import app.bootstrap.LogPrinterAdapter;
import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.dialog.DialogHostActivity;
import app.http.NetworkManager;
import errors.ErrorConsumer;
import feedback.LoadingController;
import locator.ServiceLocator;
import logging.Logger;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Tap;

/** Greeting settings: the text tab's add dialog refuses an empty text, and one added is listed and counted on the tab; the add-audio dialog refuses to add before a clip is recorded. */
@RunWith(RobolectricTestRunner.class)
public class GreetSettingDialogsTest {
    private final List<String> shown = new ArrayList<>();
    private LocalBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ServiceLocator.register(Logger.class, LogPrinterAdapter.getInstance());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(LoadingController.class, LoadingDialogController.getInstance());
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
        AppDatabase.getInstance().open("greet");
        SessionState.getInstance().setToken(login("13800000091"));
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void anEmptyTextIsRefusedAndATextIsAddedListedAndCountedOnItsTab() throws Exception {
        GreetSettingActivity screen = Robolectric.buildActivity(GreetSettingActivity.class).setup().get();
        SmartRefreshLayout list = screen.findViewById(R.id.srl_refresh);
        // loaded, and its refresh ended (one still ending refuses the refresh an added text asks for)
        waitFor(() -> screen.textTab.getText().toString().equals(app.getString(R.string.app_greet_setting_tab_text) + "(0)")
                && list.getState() == RefreshState.None);
        Tap.on(screen.findViewById(R.id.btn_add));
        GreetSettingAddTextDialog dialog = Shown.dialog(GreetSettingAddTextDialog.class);

        Tap.on(dialog.findViewById(R.id.btn_add));
        assertEquals(app.getString(R.string.app_dialog_greet_setting_add_text_empty), shown.get(0));

        ((EditText) dialog.findViewById(R.id.et_content)).setText("Hello, nice to meet you");
        Tap.on(dialog.findViewById(R.id.btn_add));
        waitFor(() -> screen.textTab.getText().toString().equals(app.getString(R.string.app_greet_setting_tab_text) + "(1)"));
        assertFalse(dialog.isShowing());
        assertEquals("Hello, nice to meet you", ((TextView) screen.findViewById(R.id.tv_text)).getText().toString());
        // under review, it still reads
        Tap.readable(screen.findViewById(R.id.tv_text));
        assertEquals(app.getString(R.string.app_common_auditing), Tap.readable(screen.findViewById(R.id.tv_checking)).getText().toString());
    }

    @Test
    public void nothingIsAddedBeforeAClipIsRecorded() {
        Activity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        GreetSettingAddAudioDialog dialog = new GreetSettingAddAudioDialog(host);
        dialog.show();

        Tap.on(dialog.findViewById(R.id.btn_add));
        assertEquals(app.getString(R.string.app_dialog_greet_setting_add_audio_empty), shown.get(0));
        assertTrue(dialog.isShowing());
    }

    /** Runs the main looper, its clock moving on (the list's refresh ends up to 300 ms after it began, by that clock), until the check holds. */
    private void waitFor(Check check) throws Exception {
        for (int i = 0; i < 750 && !check.ok(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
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
