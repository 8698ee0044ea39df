package app.peltelor.repository;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.beans.CommentMoment;
import app.beans.MomentBase;
import app.cache2.SessionState;
import app.db.AppDatabase;
import app.event.StringPair;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** The moments' interaction notices: a pushed comment on one's moment is kept and listed, as the interaction screen loads it. */
@RunWith(RobolectricTestRunner.class)
public class MomentManagerTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
    }

    @Test
    public void aPushedCommentOnMyMomentIsListedWithTheMomentTheCommentAndItsWriter() throws Exception {
        String fan = RoomsBackend.login(env.backend, "13800000181");
        long fanId = RoomsBackend.userId(env.backend, fan);
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000182"));
        AppDatabase.getInstance().open("moments");
        long momentId = Await.result(MomentManager.getInstance().publishText("my first moment")).getContentId();
        long commentId = RoomsBackend.post(env.backend, "/api/content/comment/create", fan, "contentId=" + momentId + "&content=nice")
                .getJSONObject("data").getLongValue("commentId");

        // What the server pushes to the moment's writer, dispatched as the MQTT session dispatches it.
        MqttSessionManager.getInstance().onMQTTTNotify(new StringPair("user", "{\"type\":1020,\"time\":1700000000,\"data\":{\"contentId\":"
                + momentId + ",\"commentId\":" + commentId + ",\"user\":{\"userId\":" + fanId + ",\"nickName\":\"Fan\"}}}"));
        for (int i = 0; i < 200 && Await.result(MomentManager.getInstance().unreadCount()) == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        List<MomentBase> items = Await.result(MomentManager.getInstance().loadInteractives(null, 20));
        assertEquals(1, items.size());
        CommentMoment item = (CommentMoment) items.get(0);
        assertEquals(fanId, item.getUser().getUserId());
        assertEquals("my first moment", item.getContent().getContent());
        assertEquals("nice", item.getComment().getContent());
    }
}
