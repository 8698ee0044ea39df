package app.peltelor.repository;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import app.db.AppDatabase;
import app.event.SendGiftEvent;
import app.event.StringPair;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** Gift notices pushed by the server, as the MQTT session hands them to the user-list repository for the gift effects. */
@RunWith(RobolectricTestRunner.class)
public class UserListBuilderTest {
    @Rule public final AppWithServer env = new AppWithServer(null);
    private final List<SendGiftEvent> posted = new ArrayList<>();

    @Subscribe
    public void onGift(SendGiftEvent event) {
        posted.add(event);
    }

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
    }

    @Test
    public void aGiftSomeoneElseSentIsPostedButNotTheEchoOfOnesOwnNorAGiftTheConfigLacks() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000211");
        long selfId = RoomsBackend.userId(env.backend, token);
        SessionState.getInstance().setToken(token);
        AppDatabase.getInstance().open("gifts");
        Await.result(SelfRepository.getInstance().fetchSelfInfo());
        UserListBuilder builder = UserListBuilder.initInstance();
        Await.result(builder.fetchHallConfig());
        builder.getEventBus().register(this);

        MqttSessionManager session = MqttSessionManager.getInstance();
        session.onMQTTTNotify(gift(selfId, 1));
        session.onMQTTTNotify(gift(5, 99));
        session.onMQTTTNotify(gift(5, 2));
        ShadowLooper.idleMainLooper();

        assertEquals(1, posted.size());
        assertEquals(5, posted.get(0).getData().getSender().getUserId());
        assertEquals(2, posted.get(0).getData().getGift().getId());
    }

    private static StringPair gift(long senderId, long giftId) {
        return new StringPair("user", "{\"type\":4000,\"time\":1700000000,\"data\":{\"amount\":1,\"price\":10,\"gift\":{\"id\":" + giftId
                + "},\"sender\":{\"userId\":" + senderId + "},\"receiver\":{\"userId\":7}}}");
    }
}
