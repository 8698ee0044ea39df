package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

/** The VIP screen as the mine tab opens it: the user's VIP state, the VIP shop's goods and the privileges. */
@RunWith(RobolectricTestRunner.class)
public class MyVipActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("vip_test");
    private long userId;

    @Test
    public void aPrivilegeTapShowsItsDescriptionAndTheRulesShowToo() throws Exception {
        MyVipActivity screen = open();
        assertEquals("Not a VIP yet", screen.vipStateView.getText().toString());

        Tap.on(screen.privilegeList.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(screen.descPopup.isShowing());
        assertEquals("Free messages", screen.descPopup.titleView.getText().toString());
        assertEquals("Your messages cost no coins.", screen.descPopup.contentView.getText().toString());

        Tap.on(screen.rulesView);
        assertEquals("Rules", screen.descPopup.titleView.getText().toString());
    }

    @Test
    public void aLongPressedPlanIsBoughtUnpaidAndTheUserStaysWithoutVip() throws Exception {
        MyVipActivity screen = open();
        Alipay.installed();
        // the plan's price reads
        Tap.readable(screen.goodsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_price));

        Tap.longOn(screen.goodsList.findViewHolderForAdapterPosition(0).itemView);
        RechargeChannelDialog channels = Shown.dialog(RechargeChannelDialog.class);
        Await.untilDelayed(() -> channels.channelAdapter.getData().size() == 1);
        Tap.on(channels.channelList.findViewHolderForAdapterPosition(0).itemView);
        Await.untilDelayed(() -> !env.shown.isEmpty());

        assertTrue(env.shown.toString(), env.shown.get(0).contains("RechargeException"));
        assertEquals(0, RoomsBackend.post(env.backend, "/api/user/vip/info", SessionState.getInstance().getToken(), "userId=" + userId)
                .getJSONObject("data").getIntValue("vip"));
    }

    @Test
    public void theRechargeEntryOpensRecharge() throws Exception {
        MyVipActivity screen = open();
        Tap.on(screen.rechargeView);
        assertEquals(RechargeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signs a new man in and opens the VIP screen through the main screen's mine tab and its VIP entry; its goods, privileges and state show. */
    private MyVipActivity open() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000441");
        userId = RoomsBackend.userId(env.backend, token);
        SessionState.getInstance().setToken(token);
        RoomsBackend.setGender(env.backend, userId, 1);
        Activity mine = MineTab.open();
        Tap.on(mine.findViewById(R.id.cl_vip));
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(MyVipActivity.class.getName(), next.getComponent().getClassName());
        MyVipActivity screen = Robolectric.buildActivity(MyVipActivity.class, next).setup().visible().get();
        Await.untilDelayed(() -> screen.goodsAdapter.getData().size() == 2 && screen.privilegeAdapter.getData().size() == 3
                && screen.vipStateView.length() > 0);
        return screen;
    }
}
