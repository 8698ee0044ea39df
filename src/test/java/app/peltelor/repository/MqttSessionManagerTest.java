package app.peltelor.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdarex.datacenter.notify.UserLevelChangedNotify;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.bootstrap.ErrorHandler;
import app.cache2.SessionState;
import app.db.AppDatabase;
import app.event.IndexedValue;
import app.event.IntValueC;
import app.http.NetworkManager;
import app.http.PendingRequest;
import app.mqtt.MqttManager;
import app.registry.ServiceRegistry;
import com.lsx.siyu.R;
import errors.ErrorConsumer;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.MqttBroker;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** The start's auto login: self info loaded and saved, the MQTT session opened on the broker stand-in, a pushed notice dispatched. */
@RunWith(RobolectricTestRunner.class)
public class MqttSessionManagerTest {
    @Rule public final AppWithServer env = new AppWithServer(null);
    private final List<Object> posted = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Subscribe
    public void onLoggedIn(IntValueC event) {
        posted.add(event);
    }

    @Subscribe
    public void onLoggedOut(IndexedValue event) {
        posted.add(event);
    }

    @Subscribe
    public void onLevelChanged(UserLevelChangedNotify notify) {
        posted.add(notify);
    }

    @After
    public void tearDown() throws Exception {
        // Logged out, as the app leaves the session: clients stopped, database closed, session cleared.
        Await.result(Single.wrap(MqttSessionManager.getInstance().forceLogout(false, 0, null)));
        AppDatabase.getInstance().close();
    }

    /** A man registered at the server stand-in, signed in as the start's auto login does (config first), this test hearing the session's bus; returns the token. */
    private String signIn(String phone) throws Exception {
        String token = RoomsBackend.login(env.backend, phone);
        RoomsBackend.setGender(env.backend, RoomsBackend.userId(env.backend, token), 1);
        SessionState.getInstance().setToken(token);
        Await.result(Single.wrap(AppConfigLoader.getInstance().fetchConfig()));
        MqttSessionManager.getInstance().getBus().register(this);
        Await.result(Single.wrap(MqttSessionManager.getInstance().autoLogin()));
        return token;
    }

    @Test
    public void autoLoginSavesSelfOpensTheSessionAndAPushedLevelChangeReachesTheBus() throws Exception {
        long userId = RoomsBackend.userId(env.backend, signIn("13800000091"));
        MqttSessionManager session = MqttSessionManager.getInstance();
        assertTrue(session.isLoggedIn());
        assertEquals(userId, SelfRepository.getInstance().getSelfUser().getUserId());

        // The session subscribes once both clients are connected; the server pushes until it is heard.
        for (int i = 0; i < 100 && posted.size() < 2; i++) {
            if (i % 10 == 0) env.backend.pushToUser(userId, "{\"type\":1015,\"data\":{\"level\":5}}");
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(0, ((IntValueC) posted.get(0)).value);
        assertEquals(5, ((UserLevelChangedNotify) posted.get(1)).getData().getLevel());
        assertEquals(5, SelfRepository.getInstance().getSelfUser().getLevel());
    }

    @Test
    public void aRequestStillUnansweredWhenTheSessionEndsIsCancelledAndTheUserIsTold() throws Exception {
        ServiceLocator.register(ErrorConsumer.class, ErrorHandler.getInstance());
        ServiceRegistry.getInstance().registerAll();
        try (ServerSocket silent = new ServerSocket(0)) { // takes the request and never answers
            NetworkManager.getInstance().setBaseUrl("http://127.0.0.1:" + silent.getLocalPort());
            SelfRepository.getInstance().fetchSelfInfo().subscribe(r -> { }, ServiceLocator.get(ErrorConsumer.class)::onError);
            Await.until(() -> !PendingRequest.pending.isEmpty());

            MqttSessionManager.getInstance().forceLogout(false, 0, null).subscribe(r -> { }, e -> { });
            String cancelled = RuntimeEnvironment.getApplication().getString(R.string.common_request_cancelled);
            Await.until(() -> ShadowToast.showedToast(cancelled)); // among the toasts shown, not only the latest
        }
    }

    @Test
    public void aConnectionLostBeforeALogoutIsNotReopenedOnceTheBrokerIsBack() throws Exception {
        signIn("13800000094");
        MqttSessionManager session = MqttSessionManager.getInstance();
        Await.until(() -> session.secondaryClient != null && session.primaryClient.isConnected() && session.secondaryClient.isConnected());
        MqttManager primary = session.primaryClient;
        MqttManager secondary = session.secondaryClient;

        int port = env.backend.broker.getPort();
        env.backend.broker.close();
        Await.until(() -> !primary.isConnected() && !secondary.isConnected());
        Await.result(Single.wrap(session.logout()));
        MqttBroker back = new MqttBroker(port);
        try {
            // Past the client's own first retries and the app's reconnect task (5 s after the loss).
            for (int i = 0; i < 70; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            assertEquals(List.of(), back.getClientIds());
            assertFalse(MqttManager.scheduledReconnects.containsKey(primary.getClientId()));
            assertFalse(MqttManager.scheduledReconnects.containsKey(secondary.getClientId()));
        } finally {
            back.close();
        }
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsTheSessionOut() throws Exception {
        String token = signIn("13800000092");
        MqttSessionManager session = MqttSessionManager.getInstance();

        // Signed out elsewhere: the next call is refused with code 701.
        RoomsBackend.post(env.backend, "/api/user/passport/logout", token, "");
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe(r -> { }, e -> { });
        for (int i = 0; i < 200 && !(posted.get(posted.size() - 1) instanceof IndexedValue); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        IndexedValue loggedOut = (IndexedValue) posted.get(posted.size() - 1);
        assertEquals(1, loggedOut.getIndex());
        assertFalse(session.isLoggedIn());
        assertEquals(null, SessionState.getInstance().getToken());
    }

    @Test
    public void pushedNoticesReachTheRegisteredRepositoriesAndOnlyATokenInvalidNoticeNamingThisSessionLogsItOut() throws Exception {
        String token = signIn("13800000093");
        long userId = RoomsBackend.userId(env.backend, token);
        MqttSessionManager session = MqttSessionManager.getInstance();

        // The self repository keeps the count of coin 1 only; a notice naming other tokens is not this session's.
        for (int i = 0; i < 100 && !(posted.get(posted.size() - 1) instanceof UserLevelChangedNotify); i++) {
            if (i % 10 == 0) {
                env.backend.pushToUser(userId, "{\"type\":1018,\"data\":{\"coinId\":1,\"num\":77}}");
                env.backend.pushToUser(userId, "{\"type\":1018,\"data\":{\"coinId\":2,\"num\":5}}");
                env.backend.pushToUser(userId, "{\"type\":0,\"data\":{\"tokens\":[\"another-device\"]}}");
                env.backend.pushToUser(userId, "{\"type\":1015,\"data\":{\"level\":2}}");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(77, SelfRepository.getInstance().getSelfCoin());
        assertTrue(session.isLoggedIn());

        env.backend.pushToUser(userId, "{\"type\":0,\"data\":{\"tokens\":[\"another-device\",\"" + token + "\"]}}");
        for (int i = 0; i < 200 && !(posted.get(posted.size() - 1) instanceof IndexedValue); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(1, ((IndexedValue) posted.get(posted.size() - 1)).getIndex());
        assertFalse(session.isLoggedIn());
    }
}
