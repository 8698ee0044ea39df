package com.evdarex.sliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;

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

import java.util.List;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.bootstrap.PermissionBridge;
import app.picker.MediaLoaderFactory;
import app.http.NetworkManager;
import feedback.LoadingController;
import app.bootstrap.LoadingDialogController;
import locator.ServiceLocator;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import server.RoomsBackend;

/** Reporting a user from their page: a reason under ten characters is refused, a full one is sent and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private List<String> shown;
    private LocalBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(MediaLoaderFactory.class, PermissionBridge.getInstance());
        ServiceLocator.register(LoadingController.class, LoadingDialogController.getInstance());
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
    public void aShortReasonIsRefusedAndAFullReportIsSent() throws Exception {
        String token = RoomsBackend.login(backend, "13800000041");
        long reported = RoomsBackend.post(backend, "/api/user/mine/userInfo", RoomsBackend.login(backend, "13800000042"), "").getJSONObject("data").getLongValue("userId");
        SessionState.getInstance().setToken(token);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openReport(page, reported);
        Intent intent = shadowOf(page).getNextStartedActivity();
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();

        ((RadioGroup) screen.findViewById(R.id.rg_all)).check(R.id.rb_2);
        screen.reasonEdit.setText(" too short ");
        screen.nextButton.performClick();
        assertEquals(app.getString(R.string.app_user_report_context), shown.get(0));

        screen.reasonEdit.setText("keeps sending me spam links");
        screen.nextButton.performClick();
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shown.toString(), screen.isFinishing());
        assertEquals(app.getString(R.string.app_user_report_submit), shown.get(1));
    }
}
