package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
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

import java.util.List;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Await;

/** Binding an inviter's code: the code is sent and taken; the screen then shows the inviter and no button. */
@RunWith(RobolectricTestRunner.class)
public class BindCodeActivityTest {
    private LocalBackend backend;
    private List<String> shown;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        shown = Shown.errors();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anInvitersCodeIsBound() throws Exception {
        long inviter = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000201"));
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000202"));
        BindCodeActivity screen = open();
        Await.until(() -> screen.nextButton.getVisibility() == View.VISIBLE && shown.isEmpty());

        screen.nameEdit.setText(Long.toString(inviter, 36));
        screen.nextButton.performClick();
        Await.until(() -> shown.contains("操作成功!"));

        BindCodeActivity again = open();
        Await.until(() -> String.valueOf(inviter).equals(again.nameEdit.getText().toString()));
        assertEquals(View.GONE, again.nextButton.getVisibility());
        assertEquals("[操作成功!]", shown.toString());
    }

    private BindCodeActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openBindCode(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(BindCodeActivity.class, intent).setup().get();
    }
}
