package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lsx.siyu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import server.RoomsBackend;
import testenv.Await;
import testenv.Tap;
import testenv.AppWithServer;

/** The coin exchange detail lists an exchange the user paid with points. */
@RunWith(RobolectricTestRunner.class)
public class CoinExchangeDetailActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void anExchangePaidWithPointsIsListed() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000232");
        SessionState.getInstance().setToken(token);
        RoomsBackend.setPoints(env.backend, RoomsBackend.userId(env.backend, token), 300);
        RoomsBackend.post(env.backend, "/api/trans/shop/submitOrder", token, "goodsId=601&num=1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openCoinExchangeDetail(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        CoinExchangeDetailActivity screen = Robolectric.buildActivity(CoinExchangeDetailActivity.class, intent).setup().get();
        Await.untilDelayed(() -> screen.adapter.getData().size() == 1);

        assertEquals(-300, screen.adapter.getData().get(0).getNum());
        // its amount reads in the list
        ShadowLooper.idleMainLooper();
        Tap.readable(screen.logList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_exchange_num));
        assertTrue(env.shown.toString(), env.shown.isEmpty());
    }
}
