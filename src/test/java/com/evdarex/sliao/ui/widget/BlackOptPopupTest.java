package com.evdarex.sliao.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.mine.MyBlockListActivity;
import com.lsx.siyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Await;
import testenv.Tap;

/** A long press on a row of "my block list" opens the option popup, whose delete takes the user off after the confirm. */
@RunWith(RobolectricTestRunner.class)
public class BlackOptPopupTest {
    @Test
    public void theRowsPopupDeleteUnblocksTheUser() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        LocalBackend backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("black-opt");
        try {
            String self = RoomsBackend.login(backend, "13800000171");
            long other = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000172"));
            RoomsBackend.post(backend, "/api/user/block/add", self, "targetUserId=" + other);
            SessionState.getInstance().setToken(self);

            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            ActivityNavigator.getInstance().openMyBlockList(from);
            MyBlockListActivity screen = Robolectric.buildActivity(MyBlockListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            Await.until(() -> screen.adapter.getData().size() == 1 && screen.recyclerView.findViewHolderForAdapterPosition(0) != null);

            Tap.longOn(screen.recyclerView.findViewHolderForAdapterPosition(0).itemView);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            Tap.on(popup.getContentView().findViewById(R.id.tv_delete));
            ShadowLooper.idleMainLooper();
            ((CommonWhiteDialog) ShadowDialog.getLatestDialog()).dispatchConfirm(null);
            Await.until(() -> screen.adapter.getData().isEmpty());
            assertEquals(0, RoomsBackend.post(backend, "/api/user/block/list", self, "pageNo=1&pageSize=20")
                    .getJSONObject("data").getJSONArray("users").size());
        } finally {
            AppDatabase.getInstance().close();
            backend.stop();
        }
    }
}
