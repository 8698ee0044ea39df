package com.evdarex.sliao.ui.message.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.blankj.utilcode.util.Utils;
import com.evdarex.centralhub.services.config.beans.DataBean;
import com.evdarex.centralhub.services.config.beans.ServerConfigBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.cache2.ServerConfigStore;
import app.cache2.SessionState;
import app.chat.base.MessageLoadCallback;
import app.config.ActivityNavigator;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.lantaren.model.RoomMemberItem;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;
import app.resources2.MessageApi;
import io.reactivex.Single;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;

/** The family chat: its owner opens it from the family and a text sent there is shown in it. */
@RunWith(RobolectricTestRunner.class)
public class FamilyChatActivityTest {
    private LocalBackend backend;

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aTextSentInTheFamilyChatIsShown() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        ServerConfigBean server = new ServerConfigBean();
        server.setData(new DataBean());
        server.getData().setApiServer(backend.getBaseUrl());
        ServerConfigStore.getInstance().setConfig(server);
        AppDatabase.getInstance().open("family-chat");
        String owner = RoomsBackend.login(backend, "13800000161");
        long familyId = RoomsBackend.post(backend, "/api/family/create", owner, "name=Lions&portrait=")
                .getJSONObject("data").getLongValue("id");
        SessionState.getInstance().setToken(owner);
        // what the app loads at start and login: its config and the hall config
        await(Single.wrap(AppConfigLoader.getInstance().fetchConfig()));
        await(Single.wrap(UserListBuilder.initInstance().fetchHallConfig()));
        MessageApi.registerHandler("fc_" + RoomsBackend.userId(backend, owner), "sig", new MessageLoadCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int code, String desc) {
                throw new AssertionError(desc);
            }
        });

        Activity family = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFamilyChat(family, familyId, "Lions");
        Intent intent = shadowOf(family).getNextStartedActivity();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        FamilyChatActivity activity = Robolectric.buildActivity(FamilyChatActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        activity.chatLayout.getInputLayout().getInputText().setText("hello family");
        findSend(activity.chatLayout.getInputLayout()).performClick();
        ShadowLooper.idleMainLooper();

        List<Object> shown = new ArrayList<>();
        for (RoomMemberItem item : activity.chatLayout.getMessageLayout().getItems()) {
            shown.add(item.getPayload());
        }
        assertEquals(List.of("hello family"), shown);
        assertTrue(activity.chatLayout.getChatId().endsWith("_family_" + familyId));
    }

    private static Button findSend(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = findSend((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void await(Single<?> single) throws InterruptedException {
        Object[] result = {null};
        single.subscribe(r -> result[0] = r, e -> result[0] = e);
        waitFor(() -> result[0] != null);
        assertFalse(String.valueOf(result[0]), result[0] instanceof Throwable);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
