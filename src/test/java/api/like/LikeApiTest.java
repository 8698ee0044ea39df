package api.like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusBean;
import com.evdarex.datacenter.repository.beans.PelteLorGetResLikeStatusParamBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.cache2.SessionState;
import app.peltelor.repository.UserListBuilder;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** A like of a user's voice intro from the user page, then its count and its status among others (LikeApi through UserListBuilder). */
@RunWith(RobolectricTestRunner.class)
public class LikeApiTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void aLikedVoiceIsCountedAndShownLikedAmongTheUsersThings() throws Exception {
        long owner = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000141"));
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000142"));
        UserListBuilder builder = UserListBuilder.initInstance();

        Await.result(builder.fetchLikes(owner, 2, "voice.mp3"));

        assertEquals(1, Await.result(builder.getLikeCount(owner)).getCount());
        List<StatusBean.ResultBean> results = Await.result(builder.getLikeStatus(List.of(
                thing(owner, 2, "voice.mp3"), thing(owner, 1, "photo.jpg")))).getResults();
        assertTrue(results.get(0).isLike());
        assertEquals(1, results.get(0).getLikeNum());
        assertFalse(results.get(1).isLike());
        assertEquals(0, results.get(1).getLikeNum());
    }

    private static PelteLorGetResLikeStatusParamBean thing(long userId, int type, String url) {
        PelteLorGetResLikeStatusParamBean bean = new PelteLorGetResLikeStatusParamBean();
        bean.setUserId(userId);
        bean.setType(type);
        bean.setUrl(url);
        return bean;
    }
}
