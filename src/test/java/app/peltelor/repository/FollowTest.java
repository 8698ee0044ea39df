package app.peltelor.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusInfoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache2.SessionState;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Await;

/** Follow and unfollow from a user's page, through the repositories and the HTTP layer to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void followThenUnfollowChangesTheFollowedUsersFans() throws Exception {
        String fan = RoomsBackend.login(env.backend, "13800000021");
        long starId = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000022"));
        SessionState.getInstance().setToken(fan);

        assertTrue(Await.result(UserRepository.getInstance().followUser(starId, 0)));
        FocusInfoBean info = Await.result(UserRepository.getInstance().getFocusInfo(starId));
        assertTrue(info.getIsFocus());
        assertEquals(1, info.getFansNum());

        Await.result(UserRepository.getInstance().followUser(starId, 1));
        info = Await.result(UserRepository.getInstance().getFocusInfo(starId));
        assertFalse(info.getIsFocus());
        assertEquals(0, info.getFansNum());
    }
}
