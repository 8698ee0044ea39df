package api.visit;

import static org.junit.Assert.assertEquals;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache2.SessionState;
import app.db.AppDatabase;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Await;

/** A visit and the visitor list through the app's HTTP layer, the server stand-in and the user table. */
@RunWith(RobolectricTestRunner.class)
public class VisitApiTest {
    @Rule public final AppWithServer env = new AppWithServer("visits");

    @Test
    public void aVisitReachesTheVisitedUsersListAndTheVisitorIsStored() throws Exception {
        String host = RoomsBackend.login(env.backend, "13800000011");
        String visitor = RoomsBackend.login(env.backend, "13800000012");
        long hostId = RoomsBackend.userId(env.backend, host);

        SessionState.getInstance().setToken(visitor);
        Await.result(VisitApi.getVisits(hostId));

        SessionState.getInstance().setToken(host);
        assertEquals(1, Await.result(VisitApi.getNewVisitors()).getNum());
        ListBean page = Await.result(VisitApi.getList(1, 20));
        assertEquals(1, page.getUsers().length);
        long visitorId = RoomsBackend.userId(env.backend, visitor);
        TUser stored = AppDatabase.getInstance().withDatabase(db -> db.getGroupDao().findById(visitorId));
        assertEquals(page.getUsers()[0].getUser().getNickName(), stored.getNickName());
    }
}
