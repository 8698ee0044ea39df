package api.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.PriceBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache2.SessionState;
import app.peltelor.repository.UserListBuilder;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** A user's call prices, as the private chat asks them, and a random user of the other sex to video call (CallApi through UserListBuilder). */
@RunWith(RobolectricTestRunner.class)
public class CallApiTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void theCallPricesAreTheUsersAndTheRandomPartnerIsOfTheOtherSex() throws Exception {
        String man = RoomsBackend.login(env.backend, "13800000191");
        RoomsBackend.setGender(env.backend, RoomsBackend.userId(env.backend, man), 1);
        SessionState.getInstance().setToken(man);
        UserListBuilder builder = UserListBuilder.initInstance();
        assertNull(Await.result(builder.getRandomVideoMatchUser()).getUserId());

        long woman = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000192"));
        RoomsBackend.setGender(env.backend, woman, 0);
        PriceBean prices = Await.result(builder.getCallPrice(woman));
        assertEquals(10, prices.getVideo());
        assertEquals(10, prices.getVoice());
        assertEquals(Long.valueOf(woman), Await.result(builder.getRandomVideoMatchUser()).getUserId());
    }
}
