package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;

/** The bag detail: a change of the bag (a hammer used in the egg game) is listed with what moved it, the number and what is left. */
@RunWith(RobolectricTestRunner.class)
public class BagDetailActivityTest {
    private LocalBackend backend;
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { shown.add(RuntimeEnvironment.getApplication().getString(resId)); }
            @Override public void showErrorResLong(int resId) { showErrorRes(resId); }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { shown.add(String.valueOf(t)); }
        });
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aHammerUsedInTheEggGameIsLogged() throws Exception {
        String token = login("13800000231");
        long userId = RoomsBackend.userId(backend, token);
        SessionState.getInstance().setToken(token);
        RoomsBackend.putInBag(backend, userId, 201, 3); // gold hammers
        RoomsBackend.post(backend, "/api/lantaren/egg/smash", token, "type=0&num=1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openBagDetail(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        BagDetailActivity screen = Robolectric.buildActivity(BagDetailActivity.class, intent).setup().get();
        waitFor(() -> screen.adapter.getData().size() == 1);

        BaseViewHolder holder = screen.adapter.onCreateViewHolder(screen.detailRecyclerView, screen.adapter.getItemViewType(0));
        screen.adapter.onBindViewHolder(holder, 0);
        assertEquals("egg smash -1", ((TextView) holder.getView(R.id.tv_desc)).getText() + " " + ((TextView) holder.getView(R.id.tv_num)).getText());
        assertTrue(((TextView) holder.getView(R.id.tv_remain)).getText().toString().contains("2"));
    }

    private String login(String phone) {
        try {
            return RoomsBackend.login(backend, phone);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out; shown: " + shown, done.getAsBoolean());
    }
}
