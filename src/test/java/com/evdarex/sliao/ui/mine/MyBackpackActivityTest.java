package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Await;

/** The backpack: the hammers and gifts in the bag are listed by name with their counts; none of an item leaves it out. */
@RunWith(RobolectricTestRunner.class)
public class MyBackpackActivityTest {
    private LocalBackend backend;
    private List<String> shown;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        shown = Shown.errors();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theBagsItemsAreListed() throws Exception {
        String token = RoomsBackend.login(backend, "13800000211");
        long userId = RoomsBackend.userId(backend, token);
        SessionState.getInstance().setToken(token);
        RoomsBackend.putInBag(backend, userId, 202, 3); // silver hammers
        RoomsBackend.putInBag(backend, userId, 201, 0);
        RoomsBackend.putInBag(backend, userId, 2, 1); // the gift 2
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openMyBackpack(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        MyBackpackActivity screen = Robolectric.buildActivity(MyBackpackActivity.class, intent).setup().get();
        Await.until(() -> screen.adapter.getData().size() == 2);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_my_backpack_silver_hammer) + " 3", row(screen, 0));
        assertEquals("Heart 1", row(screen, 1));
    }

    private String row(MyBackpackActivity screen, int position) {
        BaseViewHolder holder = screen.adapter.onCreateViewHolder(screen.recyclerView, screen.adapter.getItemViewType(position));
        screen.adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.getView(R.id.tv_gift_name)).getText() + " " + ((TextView) holder.getView(R.id.tv_gift_num)).getText();
    }
}
