package com.evdarex.sliao.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.event.StringPair;
import app.http.NetworkManager;
import app.peltelor.repository.MomentManager;
import app.peltelor.repository.MqttSessionManager;
import app.registry.ServiceRegistry;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Await;
import testenv.Tap;

/** Interactions: a like the server pushes on the user's moment is listed with who liked it and the moment; with none, the list says so. */
@RunWith(RobolectricTestRunner.class)
public class MessageInteractionActivityTest {
    private LocalBackend backend;

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aPushedLikeOfTheUsersMomentIsListed() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("interactions");
        long liker = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000171"));
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000172"));
        Object[] created = {null};
        Single.wrap(MomentManager.getInstance().publishText("my day")).subscribe(r -> created[0] = r, e -> created[0] = e);
        Await.until(() -> created[0] != null);
        assertFalse(String.valueOf(created[0]), created[0] instanceof Throwable);
        long contentId = ((com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateBean) created[0]).getContentId();

        // the like notice as the MQTT client hands it on
        MqttSessionManager.getInstance().onMQTTTNotify(new StringPair("user", "{\"type\":1019,\"time\":1000,\"data\":{\"contentId\":"
                + contentId + ",\"user\":{\"userId\":" + liker + ",\"nickName\":\"u" + liker + "\"}}}"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openMessageInteraction(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        MessageInteractionActivity activity = Robolectric.buildActivity(MessageInteractionActivity.class, intent).setup().get();
        Await.until(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return activity.adapter.getData().size() == 1 && activity.recyclerView.getChildCount() == 1;
        });
        View row = activity.recyclerView.getChildAt(0);
        assertEquals("u" + liker, ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("my day", ((TextView) row.findViewById(R.id.tv_dynamic_txt)).getText().toString());
    }

    @Test
    public void noInteractionsShowTheEmptyRow() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("interactions");
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000173"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openMessageInteraction(from);
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        MessageInteractionActivity activity = Robolectric.buildActivity(MessageInteractionActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Await.until(() -> activity.adapter.getEmptyLayout() != null && activity.adapter.getEmptyLayout().getChildCount() == 1);
        TextView empty = (TextView) Tap.shown(activity.adapter.getEmptyLayout().getChildAt(0));
        assertEquals(activity.getString(R.string.app_dynamic_empty), empty.getText().toString());
    }
}
