package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.beans.ChatMessageInfo;
import app.cache2.ApiConfigHolder;
import app.chat.base.MessageLoadCallback;
import app.config.AppConfig;
import app.config.AppSettings;
import locator.ServiceLocator;
import app.peltelor.repository.UserListBuilder;
import app.resources2.MessageApi;

@RunWith(RobolectricTestRunner.class)
public class ConversationStoreTest {

    @Test
    public void pinnedConversationIsMarkedAndADeletedOneLeavesTheList() {
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ConfigBean config = new ConfigBean();
        config.setPlatformCode("T");
        ApiConfigHolder.getInstance().setConfig(config);
        MessageApi.registerHandler("T_1", "sig", new MessageLoadCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        ConversationStore store = ConversationStore.getInstance();
        V2TIMManager.getMessageManager().sendMessageAs("T_7", V2TIMManager.getMessageManager().createTextMessage("hi"), "T_1", null);
        V2TIMManager.getMessageManager().sendMessageAs("T_8", V2TIMManager.getMessageManager().createTextMessage("yo"), "T_1", null);
        ShadowLooper.idleMainLooper();

        UserListBuilder.initInstance().setTop(7, true).subscribe();
        ShadowLooper.idleMainLooper();
        assertTrue(rowOf(store.getAllConversations(), 7).isSelf());
        assertFalse(rowOf(store.getAllConversations(), 8).isSelf());
        assertEquals(1, rowOf(store.getAllConversations(), 8).getType());

        UserListBuilder.initInstance().deleteConversation(8).subscribe();
        ShadowLooper.idleMainLooper();
        assertEquals(1, store.getAllConversations().size());
        assertEquals("hi", rowOf(store.getAllConversations(), 7).getText());
    }

    private static ChatMessageInfo rowOf(List<ChatMessageInfo> rows, long userId) {
        for (ChatMessageInfo row : rows) {
            if (row.getSender() != null && row.getSender().getUser().getUserId() == userId) {
                return row;
            }
        }
        throw new AssertionError("no row for " + userId + " in " + rows.size());
    }
}
