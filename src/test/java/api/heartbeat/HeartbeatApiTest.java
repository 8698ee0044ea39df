package api.heartbeat;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.event.LongValueB;
import app.http.NetworkManager;
import app.peltelor.repository.UserListBuilder;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Await;

/** A heartbeat sent to a user (HeartbeatApi through UserListBuilder): announced on the builder's bus and no longer offered in the sender's status list; counted for the user. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatApiTest {
    private LocalBackend backend;
    private final List<Long> sent = new ArrayList<>();

    @Subscribe
    public void onHeartbeatSent(LongValueB event) {
        sent.add(event.getValue());
    }

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aHeartbeatSentToOneUserIsPostedAndNoLongerOfferedForThatUser() throws Exception {
        long liked = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000151"));
        long other = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000152"));
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000153"));
        UserListBuilder builder = UserListBuilder.initInstance();
        builder.getBus().register(this);

        Await.result(builder.sendHeartbeat(liked));

        assertEquals(List.of(liked), sent);
        assertEquals(List.of(other), Await.result(builder.getHeartbeatStatus(List.of(liked, other))).getUsers());
        assertEquals(1, Await.result(builder.getHeartbeatCount(liked)).getCount());
        assertEquals(0, Await.result(builder.getHeartbeatCount(other)).getCount());
    }
}
