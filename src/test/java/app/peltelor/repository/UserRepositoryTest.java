package app.peltelor.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache2.SessionState;
import app.db.AppDatabase;
import app.download.error.DownloadException;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** Users asked for as the user pages and lists ask: from the disk first, then from the server. */
@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
    }

    @Test
    public void aUserNoOneKnowsIsRefusedAsNotExisting() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000201"));
        AppDatabase.getInstance().open("users");
        try {
            Await.result(UserRepository.getInstance().fetchUserWithFallback(987654321L));
            fail();
        } catch (DownloadException e) {
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_not_exist), e.getMessage());
        }
    }

    @Test
    public void usersKeptOnDiskAreTakenFromThereAndOnlyTheOthersAreAskedOfTheServer() throws Exception {
        String kept = RoomsBackend.login(env.backend, "13800000202");
        String fresh = RoomsBackend.login(env.backend, "13800000203");
        long keptId = RoomsBackend.userId(env.backend, kept);
        long freshId = RoomsBackend.userId(env.backend, fresh);
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000204"));
        AppDatabase.getInstance().open("users");
        RoomsBackend.post(env.backend, "/api/user/mine/updateUserInfo", kept, "nickName=Old");
        Await.result(UserRepository.getInstance().fetchUserById(keptId));
        RoomsBackend.post(env.backend, "/api/user/mine/updateUserInfo", kept, "nickName=New");
        RoomsBackend.post(env.backend, "/api/user/mine/updateUserInfo", fresh, "nickName=Fresh");

        java.util.List<com.evdarex.datacenter.db.entity.TUser> users =
                Await.result(UserRepository.getInstance().fetchUsersWithFallback(java.util.Arrays.asList(keptId, freshId)));
        assertEquals("Old", users.get(0).getNickName());
        assertEquals("Fresh", users.get(1).getNickName());
    }
}
