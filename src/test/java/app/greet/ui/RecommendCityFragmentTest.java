package app.greet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import java.util.concurrent.TimeUnit;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Shown;
import testenv.Await;
import testenv.Host;

@RunWith(RobolectricTestRunner.class)
public class RecommendCityFragmentTest {
    private LocalBackend backend;
    private List<String> errors;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        errors = Shown.errors();
        UserListBuilder.initInstance();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("recommend");
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void theRecommendedListShowsTheUsersOfTheOtherSex() throws Exception {
        long woman = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000081"));
        RoomsBackend.setGender(backend, woman, 0);
        long otherMan = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000082"));
        RoomsBackend.setGender(backend, otherMan, 1);
        String viewer = RoomsBackend.login(backend, "13800000083");
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, viewer), 1);
        SessionState.getInstance().setToken(viewer);
        // What the app's start and login load: the app config, then the signed-in user.
        Await.result(Single.wrap(AppConfigLoader.getInstance().fetchConfig()));
        Await.result(Single.wrap(SelfRepository.getInstance().fetchSelfInfo()));

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecommendCityFragment fragment = RecommendCityFragment.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 100 && fragment.adapter.getData().isEmpty() && errors.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals(1, fragment.adapter.getData().size());
        assertEquals(woman, ((app.beans.UserProfile) fragment.adapter.getData().get(0).getData()).getUser().getUserId());
    }

    @Test
    public void theNearbyListShowsTheUsersOfTheOtherSex() throws Exception {
        long woman = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000084"));
        RoomsBackend.setGender(backend, woman, 0);
        long otherMan = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000085"));
        RoomsBackend.setGender(backend, otherMan, 1);
        String viewer = RoomsBackend.login(backend, "13800000086");
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, viewer), 1);
        SessionState.getInstance().setToken(viewer);
        // What the app's start and login load: the app config, then the signed-in user.
        Await.result(Single.wrap(AppConfigLoader.getInstance().fetchConfig()));
        Await.result(Single.wrap(SelfRepository.getInstance().fetchSelfInfo()));

        // Flag 2 is the page the code loads from the nearby list (/api/hall/user/nearby).
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecommendCityFragment fragment = RecommendCityFragment.newInstance(2);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 100 && fragment.adapter.getData().isEmpty() && errors.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals(1, fragment.adapter.getData().size());
        assertEquals(woman, ((app.beans.UserProfile) fragment.adapter.getData().get(0).getData()).getUser().getUserId());
    }
}
