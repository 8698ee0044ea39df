package prinolia;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.beans.GiftPack;
import app.cache2.SessionState;
import app.peltelor.repository.UserRepository;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** A user page's gift wall: the gifts the user was sent first, with their counts, then the hall's other gifts (PrinoLiaApi through UserRepository). */
@RunWith(RobolectricTestRunner.class)
public class PrinoLiaApiTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void theGiftsSentComeFirstWithTheirCounts() throws Exception {
        long receiver = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000201"));
        String sender = RoomsBackend.login(env.backend, "13800000202");
        RoomsBackend.setCoins(env.backend, RoomsBackend.userId(env.backend, sender), 500);
        RoomsBackend.post(env.backend, "/api/hall/gift/shop", sender, "userId=" + receiver + "&giftId=2&num=2");
        RoomsBackend.post(env.backend, "/api/hall/gift/shop", sender, "userId=" + receiver + "&giftId=2&num=1");
        SessionState.getInstance().setToken(sender);

        List<GiftPack.GiftSlot> wall = Await.result(UserRepository.getInstance().fetchPrinoLia(receiver)).getSlots();

        assertEquals(3, wall.size());
        assertEquals("Heart", wall.get(0).getGift().getName());
        assertEquals(3, wall.get(0).getQuantity());
        assertEquals("Rose", wall.get(1).getGift().getName());
        assertEquals(0, wall.get(1).getQuantity());
    }
}
