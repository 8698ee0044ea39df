package api.heartbeat;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import app.event.LongValueB;
import app.peltelor.repository.UserListBuilder;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** A heartbeat sent to a user (HeartbeatApi through UserListBuilder): announced on the builder's bus and no longer offered in the sender's status list; counted for the user. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatApiTest {
    @Rule public final AppWithServer env = new AppWithServer(null);
    private final List<Long> sent = new ArrayList<>();

    @Subscribe
    public void onHeartbeatSent(LongValueB event) throws Exception {
        sent.add(event.getValue());
    }

    @Test
    public void aHeartbeatSentToOneUserIsPostedAndNoLongerOfferedForThatUser() throws Exception {
        long liked = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000151"));
        long other = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000152"));
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000153"));
        UserListBuilder builder = UserListBuilder.initInstance();
        builder.getBus().register(this);

        Await.result(builder.sendHeartbeat(liked));

        assertEquals(List.of(liked), sent);
        assertEquals(List.of(other), Await.result(builder.getHeartbeatStatus(List.of(liked, other))).getUsers());
        assertEquals(1, Await.result(builder.getHeartbeatCount(liked)).getCount());
        assertEquals(0, Await.result(builder.getHeartbeatCount(other)).getCount());
    }
}
