package message;

import app.cache2.PelteLorConfigHolder;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.beans.ChatMessageInfo;
import app.cache.ConversationStore;
import app.chat.base.MessageLoadCallback;
import app.chat.message.ChatInfo;
import app.lantaren.model.RoomMemberItem;
import app.resources2.MessageApi;

@RunWith(RobolectricTestRunner.class)
public class ChatSendTest {

    @Test
    public void textSentInTheChatIsShownStoredListedAndTheReplyArrives() {
        // The hall's config, which the app loads at login.
        PelteLorConfigHolder.getInstance().setConfig(new ConfigBean());
        MessageApi.registerHandler("send-me", "sig", new MessageLoadCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        ConversationStore store = ConversationStore.getInstance();
        ChatLayout chat = new ChatLayout(RuntimeEnvironment.getApplication());
        ChatInfo info = new ChatInfo();
        info.setPeerId("send-peer");
        chat.setChatInfo(info, null);

        // the app's quick-word path: MessageBuilder's item sent through the chat layout
        chat.sendMessage(MessageBuilder.buildTextMessage("hello"), false);
        ShadowLooper.idleMainLooper();

        List<RoomMemberItem> shown = chat.getMessageLayout().getItems();
        assertEquals("hello", shown.get(0).getPayload());
        assertEquals(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC, shown.get(0).getMessage().getStatus());
        assertTrue(shown.get(0).isMuted()); // drawn on the user's own side
        assertEquals(List.of("hello"), history("send-peer"));
        ChatMessageInfo row = store.getAllConversations().get(0);
        assertEquals("hello", row.getText());
        assertEquals(0, row.getType());

        V2TIMManager.getMessageManager().sendMessageAs("send-peer",
                V2TIMManager.getMessageManager().createTextMessage("hi back"), "send-me", null);
        ShadowLooper.idleMainLooper();

        assertEquals(2, shown.size());
        assertEquals("hi back", shown.get(1).getPayload());
        assertEquals("send-peer", shown.get(1).getLabel());
        assertFalse(shown.get(1).isMuted());
        assertEquals(List.of("hello", "hi back"), history("send-peer"));
        // read while the chat is open
        assertEquals(0, store.getAllConversations().get(0).getType());

        // a picture is listed by what it is
        V2TIMManager.getMessageManager().sendMessageAs("send-peer",
                V2TIMManager.getMessageManager().createImageMessage("/sdcard/DCIM/p.jpg"), "send-me", null);
        ShadowLooper.idleMainLooper();
        String picture = RuntimeEnvironment.getApplication().getString(R.string.picture_extra);
        assertEquals(picture, shown.get(2).getPayload());
        assertEquals(picture, store.getAllConversations().get(0).getText().toString());

        chat.exitChat();
        V2TIMManager.getMessageManager().sendMessageAs("send-peer",
                V2TIMManager.getMessageManager().createTextMessage("still there?"), "send-me", null);
        ShadowLooper.idleMainLooper();
        assertEquals(3, shown.size());
        assertEquals(1, store.getAllConversations().get(0).getType());
    }

    private static List<String> history(String peer) {
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setUserID(peer);
        option.setCount(20);
        option.setGetType(1);
        List<String> texts = new ArrayList<>();
        V2TIMManager.getMessageManager().getHistoryMessageList(option, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                for (V2TIMMessage message : messages) {
                    texts.add(0, message.getTextElem().getText());
                }
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        ShadowLooper.idleMainLooper();
        return texts;
    }
}
