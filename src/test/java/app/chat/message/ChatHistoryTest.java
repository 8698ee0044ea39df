package app.chat.message;

import static org.junit.Assert.assertEquals;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.chat.base.MessageLoadCallback;

@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

    @Test
    public void historyAroundAMessagePagesBackAndForthInOrder() {
        V2TIMManager.getInstance().login("history-me", "", null);
        List<V2TIMMessage> sent = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            V2TIMMessage m = V2TIMManager.getMessageManager().createTextMessage("m" + i);
            V2TIMManager.getMessageManager().sendMessage(m, "history-peer", null, 0, false, null, null);
            sent.add(m);
        }
        ChatInfo chat = new ChatInfo();
        chat.setPeerId("history-peer");
        ChatMessageLoader loader = new ChatMessageLoader();
        loader.setChatInfo(chat);
        List<List<V2TIMMessage>> pages = new ArrayList<>();
        loader.loadChatMessages(sent.get(25), new MessageLoadCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                pages.add(new ArrayList<>((List<V2TIMMessage>) data));
            }

            @Override
            public void onError(String module, int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        ShadowLooper.idleMainLooper();
        // first the 20 older messages and the anchor, then the 20 newer ones after them
        assertEquals(2, pages.size());
        assertEquals(sent.subList(5, 26), pages.get(0));
        assertEquals(sent.subList(5, 46), pages.get(1));
    }
}
