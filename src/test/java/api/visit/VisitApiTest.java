package api.visit;

import static org.junit.Assert.assertEquals;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import com.blankj.utilcode.util.Utils;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;

/** A visit and the visitor list through the app's HTTP layer, the server stand-in and the user table. */
@RunWith(RobolectricTestRunner.class)
public class VisitApiTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("visits");
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        RxAndroidPlugins.reset();
        backend.stop();
    }

    @Test
    public void aVisitReachesTheVisitedUsersListAndTheVisitorIsStored() throws Exception {
        String host = RoomsBackend.login(backend, "13800000011");
        String visitor = RoomsBackend.login(backend, "13800000012");
        long hostId = RoomsBackend.userId(backend, host);

        SessionState.getInstance().setToken(visitor);
        Single.wrap(VisitApi.getVisits(hostId)).blockingGet();

        SessionState.getInstance().setToken(host);
        assertEquals(1, Single.wrap(VisitApi.getNewVisitors()).blockingGet().getNum());
        ListBean page = Single.wrap(VisitApi.getList(1, 20)).blockingGet();
        assertEquals(1, page.getUsers().length);
        long visitorId = RoomsBackend.userId(backend, visitor);
        TUser stored = AppDatabase.getInstance().withDatabase(db -> db.getGroupDao().findById(visitorId));
        assertEquals(page.getUsers()[0].getUser().getNickName(), stored.getNickName());
    }
}
