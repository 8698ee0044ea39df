package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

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
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.SelfRepository;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Await;
import server.RoomsBackend;

/** The visitors list: after another user opens my page, a user without VIP sees the visit count and the visitor's avatar. */
@RunWith(RobolectricTestRunner.class)
public class MyVisitorListActivityTest {
    private List<String> shown;
    private LocalBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ServiceLocator.register(AppConfig.class, new AppSettings());
        shown = Shown.errors();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("visitors");
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aVisitIsCountedAndTheVisitorShown() throws Exception {
        String self = RoomsBackend.login(backend, "13800000131");
        long selfId = RoomsBackend.userId(backend, self);
        String other = RoomsBackend.login(backend, "13800000132");
        RoomsBackend.post(backend, "/api/user/visit", other, "userId=" + selfId);
        SessionState.getInstance().setToken(self);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        Await.until(() -> SelfRepository.getInstance().getSelfUser() != null && SelfRepository.getInstance().getSelfUser().getUserId() == selfId);

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openMyVisitorList(mine);
        MyVisitorListActivity screen = Robolectric.buildActivity(MyVisitorListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        Await.until(() -> screen.emptyLayout.getVisibility() == android.view.View.VISIBLE);
        assertEquals("+1", screen.userNumText.getText().toString());
        assertEquals(1, screen.userItemContainer.getChildCount());
        assertTrue(shown.toString(), shown.isEmpty());
    }
}
