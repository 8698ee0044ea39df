package level;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.beans.StatsRecord;
import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.UserRepository;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Await;

/** The level dialog's wealth level: the level the user's experience reaches, its progress to the next, and the stored user brought up to it (LevelApi through UserRepository). */
@RunWith(RobolectricTestRunner.class)
public class LevelApiTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("levels");
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void giftsSentRaiseTheLevelAndTheStoredUserFollows() throws Exception {
        long receiver = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000211"));
        String token = RoomsBackend.login(backend, "13800000212");
        long sender = RoomsBackend.userId(backend, token);
        RoomsBackend.setCoins(backend, sender, 500);
        RoomsBackend.post(backend, "/api/hall/gift/shop", token, "userId=" + receiver + "&giftId=3&num=2");
        SessionState.getInstance().setToken(token);
        UserRepository users = UserRepository.getInstance();
        assertEquals(0, Await.result(users.fetchUserById(sender)).getLevel());

        StatsRecord level = Await.result(users.fetchLevelInfo(sender));

        assertEquals(1, level.getCount());
        assertEquals(200, level.getTotal());
        assertEquals(2, level.getLimit());
        assertEquals(200, level.getSize());
        assertEquals(1 / 3f, level.getRatio(), 0.001f);
        assertEquals("Lv.1", level.label);
        assertEquals(1, Await.result(users.fetchUsersFromCache(List.of(sender))).get(0).getLevel());
    }
}
