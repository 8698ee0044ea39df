package app.peltelor.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.event.PelteLorCallOrderReceivedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import locator.ServiceLocator;

/** Which incoming call waits to be answered: one at a time, the one that lasts longer, none once expired, and none taken while calling. */
@RunWith(RobolectricTestRunner.class)
public class CallOrderManagerTest {

    @Test
    public void oneCallWaitsAtATimeTheLongerLivedOneAndNoneExpiredOrWhileCalling() {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        CallOrderManager orders = CallOrderManager.getInstance();
        long now = NetworkManager.getInstance().getServerTime();

        orders.handleCallOrder(order(1, now - 1));
        assertNull("an expired call is dropped", orders.getPendingEvent());

        PelteLorCallOrderReceivedEvent first = order(2, now + 20000);
        orders.handleCallOrder(first);
        orders.handleCallOrder(order(3, now + 10000));
        assertSame("a call ending sooner leaves the waiting one", first, orders.getPendingEvent());

        PelteLorCallOrderReceivedEvent longer = order(4, now + 30000);
        orders.handleCallOrder(longer);
        assertSame("a call lasting longer takes its place", longer, orders.getPendingEvent());
        assertEquals(1, orders.state);

        PelteLorCallManager.getInstance().callState = 1;
        orders.handleCallOrder(order(5, now + 40000));
        assertSame("a call coming in while this user is calling is ignored", longer, orders.getPendingEvent());
    }

    private static PelteLorCallOrderReceivedEvent order(long callId, long endTime) {
        TUser caller = new TUser();
        caller.setUserId(1000 + callId);
        return new PelteLorCallOrderReceivedEvent(callId, caller, endTime, 1, 2, caller.getUserId(), null);
    }
}
