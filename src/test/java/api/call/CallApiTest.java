package api.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.PriceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.peltelor.repository.UserListBuilder;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Await;

/** A user's call prices, as the private chat asks them, and a random user of the other sex to video call (CallApi through UserListBuilder). */
@RunWith(RobolectricTestRunner.class)
public class CallApiTest {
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
    public void theCallPricesAreTheUsersAndTheRandomPartnerIsOfTheOtherSex() throws Exception {
        String man = RoomsBackend.login(backend, "13800000191");
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, man), 1);
        SessionState.getInstance().setToken(man);
        UserListBuilder builder = UserListBuilder.initInstance();
        assertNull(Await.result(builder.getRandomVideoMatchUser()).getUserId());

        long woman = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000192"));
        RoomsBackend.setGender(backend, woman, 0);
        PriceBean prices = Await.result(builder.getCallPrice(woman));
        assertEquals(10, prices.getVideo());
        assertEquals(10, prices.getVoice());
        assertEquals(Long.valueOf(woman), Await.result(builder.getRandomVideoMatchUser()).getUserId());
    }
}
