package app.peltelor.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.cache2.SessionState;
import app.db.AppDatabase;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** The signed-in user's own profile: loaded from the server stand-in, changed as the profile screens change it, kept in the session and the user caches. */
@RunWith(RobolectricTestRunner.class)
public class SelfRepositoryTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerInTheSessionAndInTheUserCaches() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000171");
        long userId = RoomsBackend.userId(env.backend, token);
        SessionState.getInstance().setToken(token);
        AppDatabase.getInstance().open("self");
        Await.result(SelfRepository.getInstance().fetchSelfInfo());
        ShadowLooper.idleMainLooper();
        assertEquals(userId, SelfRepository.getInstance().getSelfInfo().getUserId());

        // As the nickname screen saves it: only the nickname is given.
        assertTrue(Await.result(UserRepository.getInstance().updateUserProfile("Lan", null, null, null, null, null, null, null)));
        ShadowLooper.idleMainLooper();

        assertEquals("Lan", RoomsBackend.post(env.backend, "/api/user/mine/userInfo", token, "").getJSONObject("data").getString("nickName"));
        assertEquals("Lan", SelfRepository.getInstance().getSelfUser().getNickName());
        assertEquals("Lan", Await.result(app.cache2.UserRepository.getInstance().getUserAsync(userId)).getData().getNickName());
        assertEquals("Lan", UserRepository.getInstance().getUsersNow(Collections.singletonList(userId)).get(0).getNickName());
    }

    @Test
    public void aPushedRechargeNoticeMarksTheUserChargedAndLeavesThePaymentForTheNextScreen() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000172");
        long userId = RoomsBackend.userId(env.backend, token);
        SessionState.getInstance().setToken(token);
        AppDatabase.getInstance().open("self");
        Await.result(SelfRepository.getInstance().fetchSelfInfo());
        ShadowLooper.idleMainLooper();

        MqttSessionManager.getInstance().onMQTTTNotify(new app.event.StringPair("user", "{\"type\":1001011,\"data\":{}}"));
        for (int i = 0; i < 100 && !Await.result(app.cache2.UserRepository.getInstance().getUserAsync(userId)).getData().getIsCharged(); i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();

        assertTrue(Await.result(app.cache2.UserRepository.getInstance().getUserAsync(userId)).getData().getIsCharged());
        assertTrue(SelfRepository.getInstance().getSelfUser().getIsCharged());
        assertTrue(app.call.PaySuccessSubscriber.getInstance().payPending);
    }
}
