package com.evdarex.datacenter.notify;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.beans.CommentMoment;
import app.beans.MomentBase;
import app.cache2.SessionState;
import app.event.IntValueB;
import app.event.StringPair;
import app.event.SwitchEvent;
import app.peltelor.repository.MomentManager;
import app.peltelor.repository.MqttSessionManager;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** A pushed comment on the user's moment: stored as an unread interaction and posted, with its moment, comment and author, to the moments' subscribers; then marked read. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveNotifyTest {
    @Rule public final AppWithServer env = new AppWithServer("interactions");
    private final List<Object> posted = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onUnread(IntValueB count) {
        posted.add(count.value);
    }

    @Subscribe
    public void onInteraction(SwitchEvent event) {
        posted.add(event.getData());
    }

    @Test
    public void aPushedCommentIsStoredUnreadPostedWithItsMomentAndCommentThenRead() throws Exception {
        String owner = RoomsBackend.login(env.backend, "13800000181");
        String commenter = RoomsBackend.login(env.backend, "13800000182");
        long contentId = RoomsBackend.post(env.backend, "/api/content/create", owner, "content=sea").getJSONObject("data").getLongValue("contentId");
        long commentId = RoomsBackend.post(env.backend, "/api/content/comment/create", commenter, "contentId=" + contentId + "&content=nice")
                .getJSONObject("data").getLongValue("commentId");
        long commenterId = RoomsBackend.userId(env.backend, commenter);
        SessionState.getInstance().setToken(owner);
        MomentManager.getInstance().getBus().register(this);

        MqttSessionManager.getInstance().onMQTTTNotify(new StringPair("siyu/local/user/" + RoomsBackend.userId(env.backend, owner),
                "{\"type\":1020,\"time\":1700000000000,\"data\":{\"contentId\":" + contentId + ",\"commentId\":" + commentId
                        + ",\"user\":{\"userId\":" + commenterId + ",\"nickName\":\"u" + commenterId + "\"}}}"));
        for (int i = 0; i < 300 && posted.size() < 2; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }

        assertEquals(1, posted.get(0));
        CommentMoment item = (CommentMoment) posted.get(1);
        assertEquals("sea", item.getContent().getContent());
        assertEquals("nice", item.getComment().getContent());
        assertEquals(commenterId, item.getUser().getUserId());
        assertEquals(1, (int) Await.result(MomentManager.getInstance().unreadCount()));
        List<MomentBase> listed = Await.result(MomentManager.getInstance().loadInteractives(null, 20));
        assertEquals(1700000000000L, listed.get(0).getUpdateTime());

        // The interactions screen marks them all read as it opens.
        Await.result(MomentManager.getInstance().isNotifyEnabled());
        assertEquals(0, (int) Await.result(MomentManager.getInstance().unreadCount()));
        assertEquals(0, posted.get(posted.size() - 1));
    }
}
