package com.evdarex.sliao.ui.message.square;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.registry.ServiceRegistry;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Await;
import testenv.Tap;

/** The world chat's user list shows the channel's men on its first page; the user picked is handed back to the gift dialog. */
@RunWith(RobolectricTestRunner.class)
public class SquareUserListActivityTest {
    private LocalBackend backend;

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void theChannelsMenAreListedAndThePickedOneIsHandedBack() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("square-users");
        long man = join("13800000101", 1);
        join("13800000102", 0);
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000103"));

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openSquareUserList(chat, 1000, new ArrayList<TUser>());
        Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        ActivityController<SquareUserListActivity> controller = Robolectric.buildActivity(SquareUserListActivity.class, intent).setup();
        SquareUserListActivity activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        Await.until(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            RecyclerView users = decor.findViewById(R.id.rv_user);
            return users != null && users.getChildCount() == 1;
        });
        RecyclerView users = decor.findViewById(R.id.rv_user);
        Tap.on(users.getChildAt(0));
        Tap.on(activity.findViewById(R.id.btn_confirm));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<TUser> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("user_list_data");
        assertEquals(1, picked.size());
        assertEquals(man, picked.get(0).getUserId());
    }

    @Test
    public void aWomanPickedBeforeIsDroppedByTappingHerAvatar() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("square-users-picked");
        TUser woman = new TUser();
        woman.setUserId(join("13800000104", 0));
        woman.setGender(0);
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000105"));

        // the gift dialog reopens the list with the woman it targets; the women's page was never shown
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openSquareUserList(chat, 1000, new ArrayList<>(List.of(woman)));
        Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        SquareUserListActivity activity = Robolectric.buildActivity(SquareUserListActivity.class, intent).setup().get();
        RecyclerView strip = activity.findViewById(R.id.rv_selection_user);
        Await.until(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return strip.getChildCount() == 1;
        });
        Tap.on(strip.getChildAt(0));

        assertEquals(0, strip.getAdapter().getItemCount());
    }

    private long join(String phone, int gender) throws Exception {
        String token = RoomsBackend.login(backend, phone);
        long userId = RoomsBackend.userId(backend, token);
        RoomsBackend.setGender(backend, userId, gender);
        RoomsBackend.post(backend, "/api/world_channel/join", token, "");
        return userId;
    }
}
