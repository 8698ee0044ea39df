package prinolia;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.beans.GiftPack;
import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.peltelor.repository.UserRepository;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Await;

/** A user page's gift wall: the gifts the user was sent first, with their counts, then the hall's other gifts (PrinoLiaApi through UserRepository). */
@RunWith(RobolectricTestRunner.class)
public class PrinoLiaApiTest {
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
        backend.stop();
    }

    @Test
    public void theGiftsSentComeFirstWithTheirCounts() throws Exception {
        long receiver = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000201"));
        String sender = RoomsBackend.login(backend, "13800000202");
        RoomsBackend.setCoins(backend, RoomsBackend.userId(backend, sender), 500);
        RoomsBackend.post(backend, "/api/hall/gift/shop", sender, "userId=" + receiver + "&giftId=2&num=2");
        RoomsBackend.post(backend, "/api/hall/gift/shop", sender, "userId=" + receiver + "&giftId=2&num=1");
        SessionState.getInstance().setToken(sender);

        List<GiftPack.GiftSlot> wall = Await.result(UserRepository.getInstance().fetchPrinoLia(receiver)).getSlots();

        assertEquals(3, wall.size());
        assertEquals("Heart", wall.get(0).getGift().getName());
        assertEquals(3, wall.get(0).getQuantity());
        assertEquals("Rose", wall.get(1).getGift().getName());
        assertEquals(0, wall.get(1).getQuantity());
    }
}
