package level;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.beans.StatsRecord;
import app.cache2.SessionState;
import app.peltelor.repository.UserRepository;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** The level dialog's wealth level: the level the user's experience reaches, its progress to the next, and the stored user brought up to it (LevelApi through UserRepository). */
@RunWith(RobolectricTestRunner.class)
public class LevelApiTest {
    @Rule public final AppWithServer env = new AppWithServer("levels");

    @Test
    public void giftsSentRaiseTheLevelAndTheStoredUserFollows() throws Exception {
        long receiver = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000211"));
        String token = RoomsBackend.login(env.backend, "13800000212");
        long sender = RoomsBackend.userId(env.backend, token);
        RoomsBackend.setCoins(env.backend, sender, 500);
        RoomsBackend.post(env.backend, "/api/hall/gift/shop", token, "userId=" + receiver + "&giftId=3&num=2");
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
