package com.evdarex.sliao.ui.message;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.cache.ConversationStore;
import app.cache2.ApiConfigHolder;
import app.chat.base.MessageLoadCallback;
import app.config.AppConfig;
import app.config.AppSettings;
import app.resources2.MessageApi;
import locator.ServiceLocator;
import ui.OnRefreshLoadMoreListener;

@RunWith(RobolectricTestRunner.class)
public class GreetConversationsActivityTest {
    @Test
    public void anUnansweredMessageIsListedWithItsUnreadCount() throws Exception {
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ConfigBean config = new ConfigBean();
        config.setPlatformCode("G");
        ApiConfigHolder.getInstance().setConfig(config);
        MessageApi.registerHandler("G_1", "sig", new MessageLoadCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        ConversationStore.getInstance();
        V2TIMManager.getMessageManager().sendMessageAs("G_9", V2TIMManager.getMessageManager().createTextMessage("hey"), "G_1", null);
        V2TIMManager.getMessageManager().sendMessageAs("G_9", V2TIMManager.getMessageManager().createTextMessage("are you there"), "G_1", null);
        ShadowLooper.idleMainLooper();

        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        GreetConversationsActivity activity = Robolectric.buildActivity(GreetConversationsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.rv_conversation);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("are you there", ((TextView) row.findViewById(R.id.tv_last_message)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.vw_unread)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.vw_unread).getVisibility());
    }
}
