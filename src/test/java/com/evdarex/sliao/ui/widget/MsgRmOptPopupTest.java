package com.evdarex.sliao.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.cache.ConversationStore;
import app.cache2.ApiConfigHolder;
import app.cache2.PelteLorConfigHolder;
import app.cache2.SessionState;
import app.chat.base.MessageLoadCallback;
import app.chat.clicks.MessageFragment;
import app.config.AppConfig;
import app.config.AppSettings;
import app.dialog.DialogHostActivity;
import app.http.NetworkManager;
import app.resources2.MessageApi;
import locator.ServiceLocator;
import server.LocalBackend;
import testenv.Await;
import testenv.Tap;

/** A man's message tab, with messages kept off, has the clear button: its menu's delete marks every conversation read. */
@RunWith(RobolectricTestRunner.class)
public class MsgRmOptPopupTest {
    @Test
    public void theClearMenusDeleteMarksEveryConversationRead() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        java.lang.reflect.Field listeners = app.resources2.MessageManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        java.util.List<Object> imListeners = new java.util.ArrayList<>((java.util.List<?>) listeners.get(null));
        LocalBackend backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        try {
            TUser self = new TUser();
            self.setUserId(7301L);
            self.setGender(1);
            SessionState.getInstance().setUser(self);
            ConfigBean config = new ConfigBean();
            config.setPlatformCode("M");
            ApiConfigHolder.getInstance().setConfig(config);
            // the hall config the app loads at login: messages are not kept
            PelteLorConfigHolder.getInstance().setConfig(new com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean());
            MessageApi.registerHandler("M_7301", "sig", new MessageLoadCallback() {
                @Override public void onSuccess(Object data) { }
                @Override public void onError(String module, int code, String desc) { throw new AssertionError(desc); }
            });
            ConversationStore.getInstance();
            V2TIMManager.getMessageManager().sendMessageAs("M_7302", V2TIMManager.getMessageManager().createTextMessage("hello"), "M_7301", null);
            Await.until(() -> ConversationStore.getInstance().getUnreadCount() > 0);

            DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
            MessageFragment fragment = MessageFragment.newInstance();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            View clear = fragment.findViewById(R.id.iv_clear_message);
            // the hall config shows the intimacy tab and arms the clear button's menu
            Await.until(() -> fragment.findViewById(R.id.tv_intimacy_title).getVisibility() == View.VISIBLE);
            Tap.on(clear);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            Tap.on(popup.getContentView().findViewById(R.id.tv_delete));
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

            assertFalse(popup.isShowing());
            Await.until(() -> ConversationStore.getInstance().getUnreadCount() == 0);
            assertEquals(0, ConversationStore.getInstance().getUnreadCount());
        } finally {
            backend.stop();
            // The message tab's world chat notice stays on the IM for good: a later test's process must not get it.
            ((java.util.List<?>) listeners.get(null)).retainAll(imListeners);
        }
    }
}
