package app.hall;

import static org.junit.Assert.assertEquals;

import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.NewComerBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache2.SessionState;
import app.db.AppDatabase;
import app.http.NetworkManager;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Await;

/** The home tab's newcomer page: the other users of the sex asked for, newest first, by page. */
@RunWith(RobolectricTestRunner.class)
public class NewcomerListTest {
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("newcomers");
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void theNewestUsersOfTheSexAskedForComeFirstAPageAtATime() throws Exception {
        long[] women = new long[3];
        for (int i = 0; i < 3; i++) {
            women[i] = RoomsBackend.userId(backend, RoomsBackend.login(backend, "1380000030" + i));
            RoomsBackend.setGender(backend, women[i], 0);
        }
        String self = RoomsBackend.login(backend, "13800000310");
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, self), 0);
        SessionState.getInstance().setToken(self);

        NewComerBean first = Await.result(HallApi.getNewComer(0, null, null, null, null, null, 1, 2, null));
        assertEquals(2, first.getUsers().length);
        assertEquals(women[2], first.getUsers()[0].getUser().getUserId());
        assertEquals(women[1], first.getUsers()[1].getUser().getUserId());
        assertEquals(women[0], Await.result(HallApi.getNewComer(0, null, null, null, null, null, 2, 2, null)).getUsers()[0].getUser().getUserId());
    }
}
