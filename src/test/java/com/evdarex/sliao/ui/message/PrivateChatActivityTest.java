package com.evdarex.sliao.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.bootstrap.ErrorHandler;
import app.cache.ConversationStore;
import app.cache2.ApiConfigHolder;
import app.cache2.PelteLorConfigHolder;
import app.cache2.SessionState;
import app.chat.base.MessageLoadCallback;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.http.PendingRequest;
import app.lantaren.model.RoomMemberItem;
import app.resources2.MessageApi;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;

/** The private chat sends a picture picked from the album and shows it. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatActivityTest {
    private LocalBackend backend;
    private ActivityController<PrivateChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(ErrorConsumer.class, ErrorHandler.getInstance());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        TUser self = new TUser();
        self.setUserId(1L);
        self.setNickName("Mia");
        self.setGender(1);
        SessionState.getInstance().setUser(self);
        ConfigBean config = new ConfigBean();
        config.setPlatformCode("P");
        ApiConfigHolder.getInstance().setConfig(config);
        PelteLorConfigHolder.getInstance().setConfig(new com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean());
        MessageApi.registerHandler("P_1", "sig", new MessageLoadCallback() {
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
        SessionState.getInstance().setUser(null);
        backend.stop();
    }

    private void settle() throws InterruptedException {
        long until = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void aPicturePickedFromTheAlbumIsSentAndShown() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class)
                .putExtras(PrivateChatActivity.createArguments(9L, false));
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        controller = Robolectric.buildActivity(PrivateChatActivity.class, open).setup();
        PrivateChatActivity activity = controller.get();
        settle();

        activity.onAlbumClick(null);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/DCIM/p.jpg")));
        settle();

        List<RoomMemberItem> shown = activity.chatLayout.getMessageLayout().getItems();
        RoomMemberItem last = shown.get(shown.size() - 1);
        assertEquals("file:///sdcard/DCIM/p.jpg", last.getMessage().getImageElem().getPath());
    }
}
