package api.visit;

import static org.junit.Assert.assertEquals;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache2.SessionState;
import app.db.AppDatabase;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import server.RoomsBackend;
import testenv.AppWithServer;

/** A visit and the visitor list through the app's HTTP layer, the server stand-in and the user table. */
@RunWith(RobolectricTestRunner.class)
public class VisitApiTest {
    @Rule public final AppWithServer env = new AppWithServer("visits");

    @Before
    public void setUp() throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
    }

    @Test
    public void aVisitReachesTheVisitedUsersListAndTheVisitorIsStored() throws Exception {
        String host = RoomsBackend.login(env.backend, "13800000011");
        String visitor = RoomsBackend.login(env.backend, "13800000012");
        long hostId = RoomsBackend.userId(env.backend, host);

        SessionState.getInstance().setToken(visitor);
        Single.wrap(VisitApi.getVisits(hostId)).blockingGet();

        SessionState.getInstance().setToken(host);
        assertEquals(1, Single.wrap(VisitApi.getNewVisitors()).blockingGet().getNum());
        ListBean page = Single.wrap(VisitApi.getList(1, 20)).blockingGet();
        assertEquals(1, page.getUsers().length);
        long visitorId = RoomsBackend.userId(env.backend, visitor);
        TUser stored = AppDatabase.getInstance().withDatabase(db -> db.getGroupDao().findById(visitorId));
        assertEquals(page.getUsers()[0].getUser().getNickName(), stored.getNickName());
    }
}
