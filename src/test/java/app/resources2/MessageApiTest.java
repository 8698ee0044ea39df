package app.resources2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cache2.PelteLorConfigHolder;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.chat.base.MessageLoadCallback;
import listener.ConversationListener;

@RunWith(RobolectricTestRunner.class)
public class MessageApiTest {
    private final List<V2TIMMessage> received = new ArrayList<>();
    private final List<V2TIMMessage> sent = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final List<List<V2TIMConversation>> updates = new ArrayList<>();
    private final ConversationListener listener = new ConversationListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            received.add(msg);
        }

        @Override
        public void onMessageSent(V2TIMMessage msg) {
            sent.add(msg);
        }

        @Override
        public void onSendError(V2TIMMessage msg, int code, String desc) {
            errors.add(code + " " + desc);
        }

        @Override
        public void onConversationsUpdated(List<V2TIMConversation> conversationList) {
            updates.add(conversationList);
        }
    };

    private void login(String user) {
        MessageApi.registerHandler(user, "sig", new MessageLoadCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        MessageApi.addListener(listener);
        // The hall's config, which the app loads at login.
        PelteLorConfigHolder.getInstance().setConfig(new ConfigBean());
    }

    @After
    public void tearDown() {
        MessageApi.removeListener(listener);
        MessageApi.setSendInterceptor(null);
    }

    @Test
    public void privateMessagesBothWaysReachListenerAndConversationList() {
        login("api-me");
        V2TIMMessage mine = V2TIMManager.getMessageManager().createTextMessage("hello");
        MessageApi.sendMessage(mine, "api-peer", null, null);
        V2TIMMessage reply = V2TIMManager.getMessageManager().createTextMessage("hi back");
        V2TIMManager.getMessageManager().sendMessageAs("api-peer", reply, "api-me", null);
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(mine), sent);
        assertEquals(List.of(reply), received);
        V2TIMConversation conversation = updates.get(updates.size() - 1).get(0);
        assertEquals("api-peer", conversation.getUserID());
        assertEquals(reply, conversation.getLastMessage());
        assertEquals(1, conversation.getUnreadCount());

        MessageApi.markRead(reply, null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, updates.get(updates.size() - 1).get(0).getUnreadCount());
    }

    @Test
    public void messageTheInterceptorRefusesIsNotSent() {
        login("api-blocked");
        MessageApi.setSendInterceptor((isGroup, message, title, description, position, replaceCache) ->
                new MessageApi.SendInterceptor.SendResult(80001, "sensitive words"));
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage("bad");
        String id = MessageApi.sendMessage(message, "api-peer2", null, null);
        ShadowLooper.idleMainLooper();

        assertEquals(null, id);
        assertEquals(List.of("80001 sensitive words"), errors);
        assertTrue(sent.isEmpty());
        assertTrue(updates.isEmpty());
    }
}
