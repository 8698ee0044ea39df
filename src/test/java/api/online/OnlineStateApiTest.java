package api.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdarex.datacenter.http.modules.base.user.common.beans.MQTTBean;
import com.evdarex.datacenter.manager.beans.TimestampFlags;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.cache2.SessionState;
import app.db.AppDatabase;
import app.event.ManagerListEvent2;
import app.mqtt.MqttManager;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;
import testenv.Await;
import mqttconfig.ObservableFactory;
import server.RoomsBackend;
import testenv.AppWithServer;

/** Users' online states, as a list asks UserRepository for them: fetched in the background and posted to the repository's bus. */
@RunWith(RobolectricTestRunner.class)
public class OnlineStateApiTest {
    @Rule public final AppWithServer env = new AppWithServer(null);
    private final MqttManager mqtt = new MqttManager();
    private final List<TimestampFlags> changed = new ArrayList<>();

    @Subscribe
    public void onStatesChanged(ManagerListEvent2 event) {
        changed.addAll(event.getItems());
    }

    @After
    public void tearDown() {
        mqtt.disconnect();
        // Signed out again: the stored session would otherwise outlive the test.
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
    }

    @Test
    public void aUserHoldingAnMqttSessionIsOnlineAndAnotherIsNot() throws Exception {
        String onlineToken = RoomsBackend.login(env.backend, "13800000111");
        long online = RoomsBackend.userId(env.backend, onlineToken);
        long offline = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000112"));
        SessionState.getInstance().setToken(onlineToken);
        MQTTBean session = Await.result(ObservableFactory.just(true));
        CountDownLatch connected = new CountDownLatch(1);
        mqtt.connect(session.getServerUrl(), session.getPort(), session.getClientId(), session.getUsername(),
                "R|" + session.getToken(), true, session.getToken(), session.getExpireTime(), new MqttManager.ConnectListener() {
                    @Override
                    public void onSuccess() {
                        connected.countDown();
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
        assertTrue(connected.await(10, TimeUnit.SECONDS));
        // The list's viewer is signed in, its own profile loaded.
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000113"));
        AppDatabase.getInstance().open("online");
        Await.result(SelfRepository.getInstance().fetchSelfInfo());
        UserRepository.getInstance().getBus().register(this);

        LinkedHashSet<Long> ids = new LinkedHashSet<>(List.of(online, offline));
        assertEquals(null, UserRepository.getInstance().getRelationsNow(ids, false).get(0));
        for (int i = 0; i < 200 && changed.size() < 3; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        List<TimestampFlags> now = UserRepository.getInstance().getRelationsNow(ids, false);
        assertTrue(now.get(0).isEnabled());
        assertFalse(now.get(1).isEnabled());
    }
}
