package com.evdarex.sliao.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowLooper;

import app.beans.ChatMessageInfo;
import app.bootstrap.ErrorHandler;
import app.cache.ConversationStore;
import app.cache2.ApiConfigHolder;
import app.cache2.SessionState;
import app.chat.base.MessageLoadCallback;
import app.dialog.DialogHostActivity;
import app.http.PendingRequest;
import app.resources2.MessageApi;
import errors.ErrorConsumer;
import app.cache2.PelteLorConfigHolder;
import locator.ServiceLocator;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Tap;

/** The message tab lists a conversation another user started, with its unread count; its menu pins or deletes it. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    @Rule public final AppWithServer env = new AppWithServer(null);
    private ActivityController<DialogHostActivity> controller;

    @Before
    public void setUp() throws Exception {
        ServiceLocator.register(ErrorConsumer.class, ErrorHandler.getInstance());
        TUser self = new TUser();
        self.setUserId(1L);
        self.setNickName("Mia");
        self.setGender(1);
        SessionState.getInstance().setUser(self);
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000001")); // a session the server knows
    }

    @After
    public void tearDown() throws InterruptedException {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        long until = System.currentTimeMillis() + 5000;
        while (!PendingRequest.pending.isEmpty() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        SessionState.getInstance().clear();
    }

    @Test
    public void aMessageFromAnotherUserIsListedWithItsUnreadCount() throws Exception {
        RecyclerView list = openTab();

        // the header, then the one conversation
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("how are you", ((TextView) row.findViewById(R.id.tv_last_message)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.vw_unread)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.vw_unread).getVisibility());
    }

    @Test
    public void aConversationPinnedFromItsMenuIsPinned() throws Exception {
        RecyclerView list = openTab();
        Tap.longOn(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.cl_content));
        Tap.on(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_top));
        waitFor(() -> ConversationStore.getInstance().getAllConversations().stream().anyMatch(ChatMessageInfo::isSelf));
    }

    @Test
    public void aConversationDeletedFromItsMenuLeavesTheList() throws Exception {
        RecyclerView list = openTab();
        Tap.longOn(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.cl_content));
        Tap.on(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete));
        waitFor(() -> list.getAdapter().getItemCount() == 1); // the header alone
        assertTrue(ConversationStore.getInstance().getAllConversations().isEmpty());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the tab after another user sent two messages; returns its list, laid out. */
    private RecyclerView openTab() throws Exception {
        ConfigBean config = new ConfigBean();
        config.setPlatformCode("M");
        ApiConfigHolder.getInstance().setConfig(config);
        // the hall config the app loads at login
        PelteLorConfigHolder.getInstance().setConfig(new com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean());
        MessageApi.registerHandler("M_1", "sig", new MessageLoadCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        ConversationStore.getInstance();
        V2TIMManager.getMessageManager().sendMessageAs("M_9", V2TIMManager.getMessageManager().createTextMessage("hello"), "M_1", null);
        V2TIMManager.getMessageManager().sendMessageAs("M_9", V2TIMManager.getMessageManager().createTextMessage("how are you"), "M_1", null);
        ShadowLooper.idleMainLooper();

        controller = Robolectric.buildActivity(DialogHostActivity.class).setup();
        FragmentActivity host = controller.get();
        MessageFragment fragment = MessageFragment.newInstance(null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        long until = System.currentTimeMillis() + 5000;
        RecyclerView list = fragment.findViewById(R.id.rv_conversation);
        while (System.currentTimeMillis() < until && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }
}
