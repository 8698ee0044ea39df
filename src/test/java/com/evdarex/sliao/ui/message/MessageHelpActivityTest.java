package com.evdarex.sliao.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import testenv.Tap;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.bootstrap.ErrorHandler;
import app.cache.ConversationStore;
import app.cache2.ApiConfigHolder;
import app.cache2.PelteLorConfigHolder;
import app.cache2.SessionState;
import app.chat.base.MessageLoadCallback;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.resources2.MessageApi;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;

/**
 * The message list pages: the help screen's list (MessageListFragment, type 3) holds the conversations another user started,
 * the intimacy page the chats the user answered.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageHelpActivityTest {
    private LocalBackend backend;
    private ActivityController<?> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        SessionState.getInstance().clear();
        backend.stop();
    }

    @Test
    public void theHelpScreenListsAConversationAnotherUserStarted() throws Exception {
        logIn();
        V2TIMManager.getMessageManager().sendMessageAs("H_9", V2TIMManager.getMessageManager().createTextMessage("welcome"), "H_1", null);
        ShadowLooper.idleMainLooper();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openMessageHelp(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        controller = Robolectric.buildActivity(MessageHelpActivity.class, intent).setup();
        View row = firstRow(controller.get().getWindow().getDecorView());
        assertEquals("welcome", ((TextView) row.findViewById(R.id.tv_last_message)).getText().toString());
    }

    @Test
    public void theIntimacyPageListsAChatTheUserAnswered() throws Exception {
        logIn();
        V2TIMManager.getMessageManager().sendMessageAs("H_9", V2TIMManager.getMessageManager().createTextMessage("hi"), "H_1", null);
        V2TIMManager.getMessageManager().sendMessageAs("H_1", V2TIMManager.getMessageManager().createTextMessage("hello back"), "H_9", null);
        ShadowLooper.idleMainLooper();

        controller = Robolectric.buildActivity(app.dialog.DialogHostActivity.class).setup();
        app.dialog.DialogHostActivity host = (app.dialog.DialogHostActivity) controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, IntimacyMessageFragment.newInstance()).commitNow();
        View row = firstRow(host.getWindow().getDecorView());
        assertEquals("hello back", ((TextView) row.findViewById(R.id.tv_last_message)).getText().toString());
        // the online-only filter is named, and still reads once switched on (in the code's green)
        TextView online = Tap.readable(host.findViewById(R.id.tv_online));
        Tap.on(host.findViewById(R.id.ll_online));
        Tap.readable(online);
        // the sort names the order it starts in
        assertEquals(host.getString(R.string.app_message_intimacy_sort_time), Tap.readable(host.findViewById(R.id.tv_sort)).getText().toString());
    }

    /** Signs user 1 in, with the configs the app loads at login, and opens its IM session. */
    private void logIn() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(ErrorConsumer.class, ErrorHandler.getInstance());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        TUser self = new TUser();
        self.setUserId(1L);
        self.setGender(1);
        SessionState.getInstance().setUser(self);
        ConfigBean config = new ConfigBean();
        config.setPlatformCode("H");
        ApiConfigHolder.getInstance().setConfig(config);
        PelteLorConfigHolder.getInstance().setConfig(new com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean());
        MessageApi.registerHandler("H_1", "sig", new MessageLoadCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        ConversationStore.getInstance();
    }

    /** The first conversation row of the screen's list (after its header), scrolled to. */
    private static View firstRow(View decor) throws InterruptedException {
        View[] row = {null};
        BooleanSupplier shown = () -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            RecyclerView list = decor.findViewById(R.id.rv_conversation);
            // below the header, as a user scrolls to it
            if (list != null && list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.tv_last_message) != null) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        };
        long until = System.currentTimeMillis() + 5000;
        while (!shown.getAsBoolean() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(shown.getAsBoolean());
        return row[0];
    }
}
