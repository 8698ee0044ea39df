package com.evdarex.sliao.ui.home.userTask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import app.assets.ResourceManager;
import app.banner.TaskGroups;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.download2.DownloadManager;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import downloadapi.DownloadApi;
import locator.ServiceLocator;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Tap;

/** User tasks: a done task offers its reward; taking it pays the coins, shows the success and marks the task completed. */
@RunWith(RobolectricTestRunner.class)
public class UserTaskActivityTest {
    private long userId;
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Before
    public void setUp() throws Exception {
        ServiceRegistry.getInstance().registerAll();
        ServiceLocator.register(DownloadApi.class, DownloadManager.getInstance());
        // The success dialog's sound, where the user's settings play it, is a file the player can open.
        String sound = ServiceLocator.get(ResourceManager.class).resolvePath("sounds/open_packet.mp3");
        if (sound != null && !sound.isEmpty()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        UserListBuilder.initInstance();
        long other = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000131"));
        String token = RoomsBackend.login(env.backend, "13800000132");
        userId = RoomsBackend.userId(env.backend, token);
        SessionState.getInstance().setToken(token);
        // The task: send a gift (a rose, 10 coins).
        RoomsBackend.setCoins(env.backend, userId, 10);
        RoomsBackend.post(env.backend, "/api/hall/gift/shop", token, "userId=" + other + "&giftId=1&num=1");
    }

    private int position(UserTaskActivity activity, int progress) {
        List<TaskGroups.TaskItem> items = activity.taskAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTaskId() == 1 && items.get(i).getProgress() == progress) return i;
        }
        return -1;
    }

    @Test
    public void takingADoneTasksRewardPaysItsCoins() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUserTask(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        UserTaskActivity activity = Robolectric.buildActivity(UserTaskActivity.class, intent).setup().get();
        Await.untilDelayed(() -> position(activity, 1) >= 0);
        // the title bar names the screen
        assertEquals("Task center", Tap.readable(activity.findViewById(com.lsx.siyu.R.id.header_title)).getText().toString());
        // the banner (it opens the share screen) says so
        Tap.readable((android.widget.TextView) ((android.view.ViewGroup) activity.headerView).getChildAt(0));

        int row = position(activity, 1) + activity.taskAdapter.getHeaderLayoutCount();
        activity.recyclerView.scrollToPosition(row);
        Await.untilDelayed(() -> activity.recyclerView.findViewHolderForAdapterPosition(row) != null);
        // the task's description reads
        Tap.readable(activity.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(com.lsx.siyu.R.id.tv_content));
        Tap.on(activity.recyclerView.findViewHolderForAdapterPosition(row).itemView);
        UserTaskObtainRewardDialog offer = (UserTaskObtainRewardDialog) shown(UserTaskObtainRewardDialog.class);
        Tap.on(offer.confirmButton);

        Await.untilDelayed(() -> shown(UserTaskObtainRewardSuccessfulDialog.class) != null);
        assertEquals(10, RoomsBackend.coins(env.backend, userId));
        Await.untilDelayed(() -> position(activity, 2) >= 0);
    }

    private static Dialog shown(Class<?> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return d;
        }
        return null;
    }
}
