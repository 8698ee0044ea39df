package app.peltelor.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;

/** Follow and unfollow from a user's page, through the repositories and the HTTP layer to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
        backend.stop();
    }

    @Test
    public void followThenUnfollowChangesTheFollowedUsersFans() throws Exception {
        String fan = RoomsBackend.login(backend, "13800000021");
        long starId = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000022"));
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
