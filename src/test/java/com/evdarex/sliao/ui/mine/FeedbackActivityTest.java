package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.bootstrap.PermissionBridge;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.picker.MediaLoaderFactory;
import locator.ServiceLocator;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Await;
import server.RoomsBackend;

/** Feedback from the settings: a text under five characters is refused; a longer one is sent and the screen returns to the main page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private List<String> shown;
    private LocalBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(MediaLoaderFactory.class, PermissionBridge.getInstance());
        shown = Shown.errors();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("feedback");
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000071"));
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aShortTextIsRefusedAndALongerOneIsSent() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFeedback(settings);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        screen.reportEdit.setText(" abcd ");
        screen.nextButton.performClick();
        assertEquals(app.getString(R.string.app_activity_feedback_toasty_num2), shown.get(0));
        assertFalse(screen.isFinishing());

        Thread.sleep(1100); // the button takes one tap a second
        screen.reportEdit.setText("The voice call drops after a minute");
        screen.nextButton.performClick();
        Await.until(screen::isFinishing);
        assertEquals(app.getString(R.string.app_activity_feedback_success), shown.get(1));
        assertEquals("com.evdarex.sliao.ui.main.MainActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
