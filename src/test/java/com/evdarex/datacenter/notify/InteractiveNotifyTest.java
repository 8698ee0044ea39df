package com.evdarex.datacenter.notify;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
    private final List<Integer> counts = new CopyOnWriteArrayList<>();
    private final List<Object> interactions = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onUnread(IntValueB count) {
        counts.add(count.value);
    }

    @Subscribe
    public void onInteraction(SwitchEvent event) {
        interactions.add(event.getData());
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
        // the count and the resolved interaction come from two chains, in either order
        Await.untilDelayed(() -> !counts.isEmpty() && !interactions.isEmpty());

        assertEquals(1, (int) counts.get(0));
        CommentMoment item = (CommentMoment) interactions.get(0);
        assertEquals("sea", item.getContent().getContent());
        assertEquals("nice", item.getComment().getContent());
        assertEquals(commenterId, item.getUser().getUserId());
        assertEquals(1, (int) Await.result(MomentManager.getInstance().unreadCount()));
        List<MomentBase> listed = Await.result(MomentManager.getInstance().loadInteractives(null, 20));
        assertEquals(1700000000000L, listed.get(0).getUpdateTime());

        // The interactions screen marks them all read as it opens.
        Await.result(MomentManager.getInstance().isNotifyEnabled());
        assertEquals(0, (int) Await.result(MomentManager.getInstance().unreadCount()));
        assertEquals(0, (int) counts.get(counts.size() - 1));
    }
}
