package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import testenv.Tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.peltelor.repository.SelfRepository;
import io.reactivex.Single;
import testenv.Await;
import server.RoomsBackend;
import testenv.AppWithServer;

/** The visitors list: after another user opens my page, a user without VIP sees the visit count and the visitor's avatar. */
@RunWith(RobolectricTestRunner.class)
public class MyVisitorListActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("visitors");
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aVisitIsCountedAndTheVisitorShown() throws Exception {
        String self = RoomsBackend.login(env.backend, "13800000131");
        long selfId = RoomsBackend.userId(env.backend, self);
        String other = RoomsBackend.login(env.backend, "13800000132");
        RoomsBackend.post(env.backend, "/api/user/visit", other, "userId=" + selfId);
        SessionState.getInstance().setToken(self);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        Await.until(() -> SelfRepository.getInstance().getSelfUser() != null && SelfRepository.getInstance().getSelfUser().getUserId() == selfId);

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openMyVisitorList(mine);
        MyVisitorListActivity screen = Robolectric.buildActivity(MyVisitorListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        Await.until(() -> screen.emptyLayout.getVisibility() == android.view.View.VISIBLE);
        assertEquals("+1", screen.userNumText.getText().toString());
        assertEquals(1, screen.userItemContainer.getChildCount());
        android.widget.ImageView avatar = (android.widget.ImageView) ((android.view.ViewGroup) Tap.shown(screen.userItemContainer.getChildAt(0))).getChildAt(0);
        assertTrue("the visitor, who has no portrait, shows the default one", avatar.getDrawable() != null || avatar.getBackground() != null);
        assertEquals("Open VIP", Tap.readable(screen.confirmButton).getText().toString());
        assertTrue(env.shown.toString(), env.shown.isEmpty());
    }
}
