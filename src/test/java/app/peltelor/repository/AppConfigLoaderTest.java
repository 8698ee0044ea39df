package app.peltelor.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.cache2.ApiConfigHolder;
import app.cache2.LevelConfigHolder;
import app.cache2.SessionState;
import app.db.AppDatabase;
import app.event.ConfigResult;
import app.event.ConfigsEvent;
import app.event.Placeholder;
import io.reactivex.Single;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.AppWithServer;

/** The splash screen's config load and privacy agreement, through AppConfigLoader to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigLoaderTest {
    @Rule public final AppWithServer env = new AppWithServer(null);
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onApiConfig(ConfigResult event) {
        posted.add(event);
    }

    @Subscribe
    public void onPrivilegeConfig(ConfigsEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void onPrivacyAgreed(Placeholder event) {
        posted.add(event);
    }

    @After
    public void tearDown() {
        // Signed out again: the stored session would otherwise outlive the test.
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
    }

    @Test
    public void theConfigsAreLoadedAndKeptAndAgreeingToPrivacyMakesTheAppReady() throws Exception {
        // A returning user: its session and profile are stored (the application's preloads read them).
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000161"));
        AppDatabase.getInstance().open("config");
        testenv.Await.result(SelfRepository.getInstance().fetchSelfInfo());
        AppConfigLoader loader = AppConfigLoader.getInstance();
        loader.getEventBus().register(this);

        Object[] result = {null};
        Single.wrap(loader.loadAllConfigs()).subscribe(r -> result[0] = r, e -> result[0] = e);
        for (int i = 0; i < 200 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(Boolean.TRUE, result[0]);
        assertEquals(LocalBackend.PLATFORM_CODE, ApiConfigHolder.getInstance().getConfig().getPlatformCode());
        assertEquals("Lv.3", LevelConfigHolder.getInstance().getConfig().getLevelConfig(3).getTitle());
        assertTrue(posted.get(0) instanceof ConfigResult || posted.get(1) instanceof ConfigResult);

        assertFalse(loader.isPrivacyAgreed());
        loader.logout();
        assertTrue(loader.isPrivacyAgreed());
        assertTrue(posted.get(posted.size() - 1) instanceof Placeholder);
    }

    @Test
    public void aStartWithTheConfigsKeptGoesOnWhileTheServerIsDown() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000162"));
        AppDatabase.getInstance().open("config");
        testenv.Await.result(SelfRepository.getInstance().fetchSelfInfo());
        assertEquals(Boolean.TRUE, testenv.Await.result(AppConfigLoader.getInstance().loadAllConfigs()));

        env.backend.stop();
        assertEquals(Boolean.TRUE, testenv.Await.result(AppConfigLoader.getInstance().loadAllConfigs()));
        assertEquals("Lv.3", LevelConfigHolder.getInstance().getConfig().getLevelConfig(3).getTitle());
    }
}
