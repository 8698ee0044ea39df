package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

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

/** The memory caches of users and their extended info, as the chat and call screens read them: a miss goes to disk, then to the server, and fills them. */
@RunWith(RobolectricTestRunner.class)
public class UserCachesTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aUserNotSeenYetIsFetchedKeptAndThenReadAtOnce() throws Exception {
        String other = RoomsBackend.login(backend, "13800000191");
        long otherId = RoomsBackend.userId(backend, other);
        RoomsBackend.post(backend, "/api/user/mine/updateUserInfo", other, "nickName=Mei");
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000192"));
        AppDatabase.getInstance().open("caches");
        List<Long> ids = Collections.singletonList(otherId);
        UserRepository users = UserRepository.getInstance();

        assertNull(users.getUsersNow(ids).get(0));
        assertNull(users.getExtendInfosNow(ids).get(0));
        Await.until(() -> users.getUsersNow(ids).get(0) != null && users.getExtendInfosNow(ids).get(0) != null);

        assertEquals("Mei", users.getUsersNow(ids).get(0).getNickName());
        assertEquals(otherId, users.getExtendInfosNow(ids).get(0).getUserId());
        assertEquals("Mei", testenv.Await.result(app.cache2.UserRepository.getInstance().getUserAsync(otherId)).getData().getNickName());
    }

    @Test
    public void aPushedIntimacyLevelUpIsKeptAndReadAtOnceByTheUsersPage() throws Exception {
        UserRepository users = UserRepository.getInstance();
        // What the server pushes when the intimacy with user 42 goes up, dispatched as the MQTT session dispatches it.
        app.peltelor.repository.MqttSessionManager.getInstance().onMQTTTNotify(
                new app.event.StringPair("user", "{\"type\":1001012,\"data\":{\"userId\":42,\"intimacy\":12.5}}"));

        assertEquals(12.5, users.getRecordsNow(Collections.singleton(42L), false).get(0).getRatio(), 0);
    }
}
