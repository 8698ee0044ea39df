package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.lsx.siyu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.cache2.SessionState;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Await;
import testenv.MineTab;
import testenv.Shown;
import testenv.Tap;

/** Coin exchange, opened from the mine tab's income entry of an uncertified man: the exchange shop's VIP card is paid with points. */
@RunWith(RobolectricTestRunner.class)
public class CoinExchangeActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("exchange_test");
    private long userId;
    private Activity mine;

    @Test
    public void anExchangeIsPaidWithPointsAndGrantsADayOfVip() throws Exception {
        CoinExchangeActivity screen = exchangeWith(500);
        Await.untilDelayed(() -> "200".contentEquals(screen.totalNumView.getText()));
        assertEquals(0, RoomsBackend.coins(env.backend, userId));
        JSONObject vip = RoomsBackend.post(env.backend, "/api/user/vip/info", SessionState.getInstance().getToken(), "userId=" + userId)
                .getJSONObject("data");
        assertEquals(1, vip.getIntValue("vip"));
        assertTrue(vip.getLongValue("expireTime") > System.currentTimeMillis() + 23 * 3600 * 1000L);

        Tap.on(mine.findViewById(R.id.cl_vip));
        MyVipActivity vipScreen = Robolectric.buildActivity(MyVipActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        String until = "VIP until " + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(vip.getLongValue("expireTime")));
        Await.untilDelayed(() -> until.contentEquals(vipScreen.vipStateView.getText()));
    }

    @Test
    public void tooFewPointsBuyNothingAndTheServersWordsShow() throws Exception {
        CoinExchangeActivity screen = exchangeWith(100);
        Await.untilDelayed(() -> !env.shown.isEmpty());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("100", screen.totalNumView.getText().toString());
        // the points read with their word
        assertEquals("My points: ", ((android.widget.TextView) ((android.view.ViewGroup) screen.totalNumView.getParent()).getChildAt(0)).getText().toString());
        assertEquals(env.shown.toString(), 1, env.shown.size());
        assertTrue(env.shown.toString(), env.shown.get(0).contains("points not enough"));
    }

    /** Opens the exchange from the mine tab's income entry as an uncertified man with these points, and exchanges the shop's good. */
    private CoinExchangeActivity exchangeWith(long points) throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000421");
        userId = RoomsBackend.userId(env.backend, token);
        RoomsBackend.setGender(env.backend, userId, 1);
        RoomsBackend.setPoints(env.backend, userId, points);
        SessionState.getInstance().setToken(token);
        mine = MineTab.open();
        Tap.on(mine.findViewById(R.id.cl_my_income));
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(CoinExchangeActivity.class.getName(), intent.getComponent().getClassName());
        CoinExchangeActivity screen = Robolectric.buildActivity(CoinExchangeActivity.class, intent).setup().get();
        Await.untilDelayed(() -> screen.adapter.getData().size() == 1 && String.valueOf(points).contentEquals(screen.totalNumView.getText()));

        screen.exchangeList.measure(0, 0);
        screen.exchangeList.layout(0, 0, 1000, 2000);
        Tap.on(screen.exchangeList.findViewHolderForAdapterPosition(0).itemView);
        CommonWhiteDialog confirm = Shown.dialog(CommonWhiteDialog.class);
        // the confirm dialog is titled by the exchange's own title
        assertEquals(screen.getString(R.string.app_activity_coin_exchange_dialog_title), confirm.titleView.getText().toString());
        Tap.on(confirm.confirmButton);
        return screen;
    }
}
