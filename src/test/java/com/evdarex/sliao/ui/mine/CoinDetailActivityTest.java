package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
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

/** Coin detail, as the coin exchange screen opens it: a gift paid shows as a coin log row. */
@RunWith(RobolectricTestRunner.class)
public class CoinDetailActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void aGiftPaidShowsAsACoinLogRow() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000311");
        long other = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000312"));
        RoomsBackend.setCoins(env.backend, RoomsBackend.userId(env.backend, token), 1000);
        RoomsBackend.post(env.backend, "/api/hall/gift/shop", token, "userId=" + other + "&giftId=1&num=2");
        SessionState.getInstance().setToken(token);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openLiaobiCoinDetail(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        CoinDetailActivity screen = Robolectric.buildActivity(CoinDetailActivity.class, intent).setup().get();
        Await.untilDelayed(() -> screen.adapter.getData().size() == 1);

        BaseViewHolder holder = screen.adapter.onCreateViewHolder(screen.detailList, screen.adapter.getItemViewType(0));
        screen.adapter.onBindViewHolder(holder, 0);
        assertEquals("gift 1", ((TextView) holder.getView(R.id.tv_desc)).getText().toString());
        assertEquals("-" + (1000 - RoomsBackend.coins(env.backend, RoomsBackend.userId(env.backend, token))),
                ((TextView) holder.getView(R.id.tv_num)).getText().toString());
        // the row's amount reads in the list
        ShadowLooper.idleMainLooper();
        Tap.readable(screen.detailList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_num));
    }
}
