package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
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
import testenv.Tap;

/** The tags editor reached from the profile editor: a tag picked from the offered ones is saved as the user's tags. */
@RunWith(RobolectricTestRunner.class)
public class ModifyUserSignActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("usertags");
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aPickedTagIsSaved() throws Exception {
        String self = RoomsBackend.login(env.backend, "13800000141");
        long selfId = RoomsBackend.userId(env.backend, self);
        SessionState.getInstance().setToken(self);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        Await.until(() -> SelfRepository.getInstance().getSelfInfo() != null && SelfRepository.getInstance().getSelfUser() != null
                && SelfRepository.getInstance().getSelfUser().getUserId() == selfId);

        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openModifyUserSign(editor);
        ModifyUserSignActivity screen = Robolectric.buildActivity(ModifyUserSignActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        Await.until(() -> screen.signAdapter.getData().size() == 2);
        String picked = screen.signAdapter.getData().get(0).getName();
        screen.signAdapter.getOnItemClickListener().onItemClick(screen.signAdapter, screen.signRecycler, 0);
        assertEquals(1, screen.hadSignAdapter.getData().size());

        Tap.on(screen.myPartyView);
        Await.until(screen::isFinishing);
        assertEquals("[\"" + picked + "\"]", RoomsBackend.post(env.backend, "/api/user/info/extend", self, "userIds=" + selfId)
                .getJSONObject("data").getJSONArray("users").getJSONObject(0).getJSONObject("extend").getJSONArray("tags").toJSONString());
    }
}
