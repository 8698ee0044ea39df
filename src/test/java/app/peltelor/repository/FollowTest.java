package app.peltelor.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache2.SessionState;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import server.RoomsBackend;
import testenv.AppWithServer;

/** Follow and unfollow from a user's page, through the repositories and the HTTP layer to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Before
    public void setUp() throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
    }

    @Test
    public void followThenUnfollowChangesTheFollowedUsersFans() throws Exception {
        String fan = RoomsBackend.login(env.backend, "13800000021");
        long starId = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000022"));
        SessionState.getInstance().setToken(fan);

        assertTrue(Single.wrap(UserRepository.getInstance().followUser(starId, 0)).blockingGet());
        FocusInfoBean info = Single.wrap(UserRepository.getInstance().getFocusInfo(starId)).blockingGet();
        assertTrue(info.getIsFocus());
        assertEquals(1, info.getFansNum());

        Single.wrap(UserRepository.getInstance().followUser(starId, 1)).blockingGet();
        info = Single.wrap(UserRepository.getInstance().getFocusInfo(starId)).blockingGet();
        assertFalse(info.getIsFocus());
        assertEquals(0, info.getFansNum());
    }
}
