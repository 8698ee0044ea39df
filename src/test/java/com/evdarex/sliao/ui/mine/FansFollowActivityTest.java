package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.peltelor.repository.SelfRepository;
import app.ui.listener.FansFollowFragment;
import io.reactivex.Single;
import testenv.Await;
import testenv.Tap;
import server.RoomsBackend;
import testenv.AppWithServer;

/** Fans and follows from the mine page: the fans tab lists who follows the user, a row opens its home page, its button follows back. */
@RunWith(RobolectricTestRunner.class)
public class FansFollowActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("fans");

    @Test
    public void theFansTabListsAFanWhoseRowOpensItsPageAndWhoCanBeFollowedBack() throws Exception {
        String star = RoomsBackend.login(env.backend, "13800000041");
        long starId = RoomsBackend.userId(env.backend, star);
        String fan = RoomsBackend.login(env.backend, "13800000042");
        long fanId = RoomsBackend.userId(env.backend, fan);
        RoomsBackend.post(env.backend, "/api/user/follow/focus", fan, "userId=" + starId + "&type=0");
        SessionState.getInstance().setToken(star);
        // Signed in as the star: its profile replaces any an earlier sign-in left stored
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        Await.until(() -> SessionState.getInstance().getProfile() != null && SessionState.getInstance().getProfile().getUserId() == starId);

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFansFollow(mine, 1);
        FansFollowActivity screen = Robolectric.buildActivity(FansFollowActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        FansFollowFragment[] fans = new FansFollowFragment[1];
        Await.until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof FansFollowFragment && ((FansFollowFragment) f).isFans()) fans[0] = (FansFollowFragment) f;
            }
            return fans[0] != null && fans[0].adapter != null && !fans[0].adapter.getData().isEmpty();
        });
        assertEquals(1, fans[0].adapter.getData().size());
        assertEquals(fanId, fans[0].adapter.getItem(0).getUserId());
        // both tab titles read on their bar
        Tap.readable(screen.fansText);
        Tap.readable(screen.followText);

        fans[0].adapter.getOnItemClickListener().onItemClick(fans[0].adapter, screen.nameText, 0);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.evdarex.sliao.ui.user.UserHomeActivity", home.getComponent().getClassName());
        assertEquals(fanId, home.getLongExtra("com.evdarex.sliao.ui.user.UserHomeActivity.userId", -1));

        fans[0].adapter.getOnItemChildClickListener().onItemChildClick(fans[0].adapter, screen.nameText, 0);
        Await.until(() -> RoomsBackend.post(env.backend, "/api/user/follow/focus_info", star, "userId=" + fanId).getJSONObject("data").getBooleanValue("isFocus"));
    }
}
