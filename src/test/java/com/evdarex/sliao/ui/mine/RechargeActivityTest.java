package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evdarex.sliao.ui.mine.widget.RechargeChannelDialog;

import com.lsx.siyu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cache2.SessionState;
import server.RoomsBackend;
import testenv.Shown;
import testenv.Alipay;
import testenv.AppWithServer;
import testenv.Await;
import testenv.MineTab;
import testenv.Tap;

/** The recharge screen as the mine tab opens it: the charge shop's coin goods, a purchase left unpaid, the coin detail. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("recharge_test");
    private long userId;

    @Test
    public void aCoinPurchaseThroughTheChannelPickerStaysUnpaidAndGivesNoCoins() throws Exception {
        RechargeActivity screen = open();
        Alipay.installed();
        Tap.on(screen.goodsList.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(403, screen.selectedGood.getId());
        // the prices, of the picked good and another, and the recharge button read
        Tap.readable(screen.goodsList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_price));
        Tap.readable(screen.goodsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_price));
        Tap.readable(screen.rechargeButton);

        Tap.on(screen.rechargeButton);
        RechargeChannelDialog channels = Shown.dialog(RechargeChannelDialog.class);
        Await.untilDelayed(() -> channels.channelAdapter.getData().size() == 1);
        Tap.on(channels.channelList.findViewHolderForAdapterPosition(0).itemView);
        Await.untilDelayed(() -> !env.shown.isEmpty());

        assertTrue(env.shown.toString(), env.shown.get(0).contains("RechargeException"));
        assertTrue(channels.isShowing());
        assertEquals(0, RoomsBackend.coins(env.backend, userId));
        assertEquals("My coins: 0", screen.coinNumView.getText().toString());
    }

    @Test
    public void theDetailEntryOpensTheCoinDetail() throws Exception {
        RechargeActivity screen = open();
        Tap.on(screen.actionBar.getHeaderMenuText());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CoinDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(CoinDetailActivity.class.getName() + ".coin_id", 0));
        CoinDetailActivity detail = Robolectric.buildActivity(CoinDetailActivity.class, next).setup().visible().get();
        assertEquals("Coin details", Tap.readable(detail.findViewById(R.id.header_title)).getText().toString());
        Await.untilDelayed(() -> detail.adapter.getEmptyLayout() != null && detail.adapter.getEmptyLayout().getChildCount() == 1);
        // a new user's empty list says so; the type and date filters are not this coin's
        assertEquals(detail.getString(R.string.app_dynamic_empty), ((TextView) Tap.shown(detail.adapter.getEmptyLayout().getChildAt(0))).getText().toString());
        assertFalse(detail.priceLayout.isShown());
    }

    /** Signs a new user in and opens the recharge screen through the main screen's mine tab and its coin entry; its three goods show. */
    private RechargeActivity open() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000431");
        userId = RoomsBackend.userId(env.backend, token);
        SessionState.getInstance().setToken(token);
        Activity mine = MineTab.open();
        Tap.on(mine.findViewById(R.id.cl_my_diamond));
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class, next).setup().visible().get();
        Await.untilDelayed(() -> screen.adapter.getData().size() == 3 && screen.coinNumView.length() > 0);
        return screen;
    }
}
