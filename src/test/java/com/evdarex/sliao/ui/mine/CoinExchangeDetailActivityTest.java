package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;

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

/** The coin exchange detail lists an exchange the user paid with points. */
@RunWith(RobolectricTestRunner.class)
public class CoinExchangeDetailActivityTest {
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
    public void anExchangePaidWithPointsIsListed() throws Exception {
        String token = RoomsBackend.login(backend, "13800000232");
        SessionState.getInstance().setToken(token);
        RoomsBackend.setPoints(backend, RoomsBackend.userId(backend, token), 300);
        RoomsBackend.post(backend, "/api/trans/shop/submitOrder", token, "goodsId=601&num=1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openCoinExchangeDetail(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        CoinExchangeDetailActivity screen = Robolectric.buildActivity(CoinExchangeDetailActivity.class, intent).setup().get();
        Await.until(() -> screen.adapter.getData().size() == 1);

        assertEquals(-300, screen.adapter.getData().get(0).getNum());
        assertTrue(shown.toString(), shown.isEmpty());
    }
}
