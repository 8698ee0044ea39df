package userinfo;

import static org.junit.Assert.assertEquals;

import com.evdarex.datacenter.db.entity.TUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.cache2.SessionState;
import app.download.error.DownloadException;
import app.peltelor.repository.UserRepository;
import app.bootstrap2.ResourceIds;
import testenv.Await;
import server.RoomsBackend;
import testenv.AppWithServer;

/** Users' profiles (by id or by name) and extend info fetched through UserRepository and UserInfoApi, stored in the app's database and read back. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoApiTest {
    @Rule public final AppWithServer env = new AppWithServer("users");

    @Test
    public void usersAndTheirExtendInfoAreFetchedInOrderAndStored() throws Exception {
        long first = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000101"));
        long second = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000102"));
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000103"));
        UserRepository users = UserRepository.getInstance();

        List<TUser> fetched = Await.result(users.fetchUsersByIds(List.of(second, first)));
        assertEquals("u" + second, fetched.get(0).getNickName());
        assertEquals(first, fetched.get(1).getUserId());
        assertEquals("u" + first, Await.result(users.fetchUsersFromCache(List.of(first))).get(0).getNickName());

        Await.result(users.fetchExtendInfoList(List.of(first)));
        assertEquals(first, Await.result(users.fetchExtendInfos(List.of(first))).get(0).getUserId());
    }

    @Test
    public void usersFoundByNameAreStoredAndAnUnknownNameIsLeftOut() throws Exception {
        long found = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000105"));
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000106"));
        UserRepository users = UserRepository.getInstance();

        List<TUser> named = Await.result(users.fetchUsersByCodes(List.of("u" + found, "nobody")));
        assertEquals(1, named.size());
        assertEquals(found, named.get(0).getUserId());
        assertEquals("u" + found, Await.result(users.fetchUsersFromCache(List.of(found))).get(0).getNickName());
    }

    @Test
    public void anUnknownUserIsRefusedWithItsMessage() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000104"));
        try {
            Await.result(UserRepository.getInstance().fetchUserById(999));
            throw new AssertionError("an unknown user was found");
        } catch (DownloadException e) {
            assertEquals(RuntimeEnvironment.getApplication().getString(ResourceIds.user_not_exist), e.getMessage());
        }
    }
}
