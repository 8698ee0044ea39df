package com.evdarex.sliao.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.mqtt.MqttManager;
import app.peltelor.repository.MomentManager;
import app.registry.ServiceRegistry;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Await;
import testenv.Tap;

/** Interactions: another user's like and comment on the user's moment, pushed by the server, are listed with who it was and the moment; with none, the list says so. */
@RunWith(RobolectricTestRunner.class)
public class MessageInteractionActivityTest {
    private LocalBackend backend;

    private final MqttManager pushes = new MqttManager();

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    /** The interactions screen, opened as the app opens it. */
    private static MessageInteractionActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openMessageInteraction(from);
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        return Robolectric.buildActivity(MessageInteractionActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        pushes.disconnect();
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aLikeAndACommentOfTheUsersMomentAreListed() throws Exception {
        String other = RoomsBackend.login(backend, "13800000171");
        long liker = RoomsBackend.userId(backend, other);
        RoomsBackend.startSession(backend, RoomsBackend.login(backend, "13800000172"), pushes);
        long contentId = Await.result(MomentManager.getInstance().publishText("my day")).getContentId();

        // another user likes and comments the moment; the server stand-in tells its writer
        RoomsBackend.post(backend, "/api/content/like", other, "contentId=" + contentId + "&isLike=true");
        RoomsBackend.post(backend, "/api/content/comment/create", other, "contentId=" + contentId + "&content=nice");
        Await.until(() -> Await.result(MomentManager.getInstance().unreadCount()) == 2);
        MessageInteractionActivity activity = open();
        Await.until(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return activity.adapter.getData().size() == 2 && activity.recyclerView.getChildCount() == 2;
        });
        for (int i = 0; i < 2; i++) {
            View row = activity.recyclerView.getChildAt(i);
            assertEquals("u" + liker, ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
            assertEquals("my day", ((TextView) row.findViewById(R.id.tv_dynamic_txt)).getText().toString());
        }
        // the like's row shows its mark, 16dp or more
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            TextView operation = (TextView) Tap.shown(activity.recyclerView.getChildAt(i).findViewById(R.id.tv_operation));
            android.graphics.drawable.Drawable mark = operation.getCompoundDrawablesRelative()[0];
            if (mark != null) marks.add(Math.round(mark.getBounds().width() / activity.getResources().getDisplayMetrics().density));
        }
        assertEquals(1, marks.size());
        assertTrue(marks.toString(), marks.get(0) >= 16);
    }

    @Test
    public void noInteractionsShowTheEmptyRow() throws Exception {
        AppDatabase.getInstance().open("interactions");
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000173"));
        MessageInteractionActivity activity = open();
        Await.until(() -> activity.adapter.getEmptyLayout() != null && activity.adapter.getEmptyLayout().getChildCount() == 1);
        TextView empty = (TextView) Tap.shown(activity.adapter.getEmptyLayout().getChildAt(0));
        assertEquals(activity.getString(R.string.app_dynamic_empty), empty.getText().toString());
    }
}
