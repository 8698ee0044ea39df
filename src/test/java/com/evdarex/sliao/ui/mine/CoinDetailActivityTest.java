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

/** Coin detail, as the coin exchange screen opens it: a gift paid shows as a coin log row. */
@RunWith(RobolectricTestRunner.class)
public class CoinDetailActivityTest {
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
    public void aGiftPaidShowsAsACoinLogRow() throws Exception {
        String token = RoomsBackend.login(backend, "13800000311");
        long other = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000312"));
        RoomsBackend.setCoins(backend, RoomsBackend.userId(backend, token), 1000);
        RoomsBackend.post(backend, "/api/hall/gift/shop", token, "userId=" + other + "&giftId=1&num=2");
        SessionState.getInstance().setToken(token);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openLiaobiCoinDetail(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        CoinDetailActivity screen = Robolectric.buildActivity(CoinDetailActivity.class, intent).setup().get();
        Await.until(() -> screen.adapter.getData().size() == 1);

        BaseViewHolder holder = screen.adapter.onCreateViewHolder(screen.detailList, screen.adapter.getItemViewType(0));
        screen.adapter.onBindViewHolder(holder, 0);
        assertEquals("gift 1", ((TextView) holder.getView(R.id.tv_desc)).getText().toString());
        assertEquals("-" + (1000 - RoomsBackend.coins(backend, RoomsBackend.userId(backend, token))),
                ((TextView) holder.getView(R.id.tv_num)).getText().toString());
    }
}
