package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.http.NetworkManager;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Await;
import testenv.Tap;

/** Coin exchange, opened as the mine tab opens it: a good of the hall's exchange shop is paid with points. */
@RunWith(RobolectricTestRunner.class)
public class CoinExchangeActivityTest {
    private LocalBackend backend;
    private long userId;
    private List<String> shown;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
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
    public void anExchangeIsPaidWithPoints() throws Exception {
        CoinExchangeActivity screen = exchangeWith(500);
        Await.untilDelayed(() -> "200".contentEquals(screen.totalNumView.getText()));
        assertEquals(0, RoomsBackend.coins(backend, userId));
    }

    @Test
    public void tooFewPointsBuyNothing() throws Exception {
        CoinExchangeActivity screen = exchangeWith(100);
        Await.untilDelayed(() -> !shown.isEmpty());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("100", screen.totalNumView.getText().toString());
        assertEquals(shown.toString(), 1, shown.size());
    }

    /** Opens the exchange as the mine tab does with these points, and exchanges the shop's good. */
    private CoinExchangeActivity exchangeWith(long points) throws Exception {
        String token = RoomsBackend.login(backend, "13800000421");
        userId = RoomsBackend.userId(backend, token);
        RoomsBackend.setPoints(backend, userId, points);
        SessionState.getInstance().setToken(token);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openCoinExchange(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        CoinExchangeActivity screen = Robolectric.buildActivity(CoinExchangeActivity.class, intent).setup().get();
        Await.untilDelayed(() -> screen.adapter.getData().size() == 1 && String.valueOf(points).contentEquals(screen.totalNumView.getText()));

        screen.exchangeList.measure(0, 0);
        screen.exchangeList.layout(0, 0, 1000, 2000);
        Tap.on(screen.exchangeList.findViewHolderForAdapterPosition(0).itemView);
        Tap.on(((CommonWhiteDialog) ShadowDialog.getLatestDialog()).confirmButton);
        return screen;
    }
}
