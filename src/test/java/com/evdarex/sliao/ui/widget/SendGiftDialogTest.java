package com.evdarex.sliao.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.cache2.SessionState;
import app.peltelor.repository.UserListBuilder;
import app.voice.model.ScoreRecord;
import server.RoomsBackend;
import testenv.Shown;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class SendGiftDialogTest {
    /** A chat screen hosting the gift dialog. */
    public static class Host extends AppCompatActivity implements SendGiftDialog.RoomGiftDialogListener {
        final List<String> events = new ArrayList<>();

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override public void onGiftPopupDismissed() { }
        @Override public void onInsufficientBalance() { events.add("insufficient"); }
        @Override public void onGiftSent(ScoreRecord score) { events.add("sent " + score.getLabel()); }
    }

    @Rule public final AppWithServer env = new AppWithServer("gifts");
    private List<String> messages;
    private long receiverId;
    private long senderId;

    @Before
    public void setUp() throws Exception {
        messages = Shown.errors();
        UserListBuilder.initInstance();
        receiverId = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000071"));
        String sender = RoomsBackend.login(env.backend, "13800000072");
        senderId = RoomsBackend.userId(env.backend, sender);
        SessionState.getInstance().setToken(sender);
    }

    @Test
    public void aGiftTappedGoesToTheUserAndTheSenderPaysItsPrice() throws Exception {
        RoomsBackend.setCoins(env.backend, senderId, 100);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SendGiftDialog dialog = show(host);
        // the tabs read on the sheet, the chosen one and the other
        Tap.readable(dialog.giftTabButton);
        Tap.readable(dialog.backpackTabButton);
        // the second cell, Heart, in place of the first one selected at the start
        Tap.on(((RecyclerView) ((RecyclerView) dialog.giftViewPager.getChildAt(0)).getChildAt(0)).getChildAt(1));
        Tap.on(dialog.sendGiftLayout);
        Await.untilDelayed(() -> !host.events.isEmpty());

        assertEquals("[sent Heart]", host.events.toString());
        assertEquals(50, RoomsBackend.coins(env.backend, senderId));
        assertEquals(50, RoomsBackend.charm(env.backend, receiverId));
    }

    @Test
    public void aGiftSentFromTheBackpackTabComesOutOfTheBag() throws Exception {
        RoomsBackend.putInBag(env.backend, senderId, 2, 3); // three Hearts
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SendGiftDialog dialog = show(host);
        Tap.on(dialog.backpackTabButton);
        Await.untilDelayed(() -> dialog.backpackList != null);
        Tap.on(dialog.sendGiftLayout);
        Await.untilDelayed(() -> !host.events.isEmpty() || !messages.isEmpty());

        assertEquals(messages.toString(), "[sent Heart]", host.events.toString());
        assertEquals(50, RoomsBackend.charm(env.backend, receiverId));
        assertEquals(2, RoomsBackend.post(env.backend, "/api/user/bag/itemNum", SessionState.getInstance().getToken(), "itemIds=2")
                .getJSONObject("data").getJSONArray("items").getJSONObject(0).getLongValue("num"));
    }

    @Test
    public void aBalanceBelowThePriceSendsNothing() throws Exception {
        RoomsBackend.setCoins(env.backend, senderId, 5);
        Host host = open();

        assertEquals("[insufficient]", host.events.toString());
        assertEquals(5, RoomsBackend.coins(env.backend, senderId));
    }

    @Test
    public void aNumberPickedInThePopupSendsThatManyAfterTheTipsDialogAtTheLimit() throws Exception {
        RoomsBackend.setCoins(env.backend, senderId, 200);
        // the hall config the app loads at start, with a gift tips limit of 100 coins
        ConfigBean hall = testenv.Await.result(UserListBuilder.initInstance().fetchHallConfig());
        hall.setGiftTipsLimit(100L);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SendGiftDialog dialog = show(host);
        Tap.on(dialog.specialLayout);
        Tap.on(dialog.numPopup.num10View);
        assertEquals("10", dialog.numText.getText().toString());
        Tap.on(dialog.sendGiftLayout);

        // 10 roses cost 100, the limit: the tips dialog asks first; its cancel button is the one that sends
        SendGiftTipsDialog tips = Shown.dialog(SendGiftTipsDialog.class);
        assertEquals(tips.getContext().getString(R.string.app_dialog_send_gift_tips_title), Tap.readable(tips.titleView).getText().toString());
        assertTrue(host.events.isEmpty());
        Tap.on(tips.cancelButton);
        Await.untilDelayed(() -> !host.events.isEmpty());
        assertEquals("[sent Rose]", host.events.toString());
        assertEquals(100, RoomsBackend.coins(env.backend, senderId));
        assertEquals(100, RoomsBackend.charm(env.backend, receiverId));
    }

    @Test
    public void aGiftShopWithNothingOnSaleSaysSoOnSend() throws Exception {
        // the hall config the app loads at start, naming a shop the server sells nothing in
        ConfigBean hall = testenv.Await.result(UserListBuilder.initInstance().fetchHallConfig());
        hall.setGiftShopId(hall.getPermanentGiftShopId());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SendGiftDialog dialog = SendGiftDialog.newInstance(0, receiverId, null, null);
        dialog.showNow(host.getSupportFragmentManager(), "gift");
        Await.untilDelayed(() -> dialog.giftList != null);
        Tap.on(dialog.sendGiftLayout);

        assertEquals("[" + host.getString(R.string.app_room_send_gift_user_gift) + "]", messages.toString());
        assertTrue(host.events.isEmpty());
    }

    /** Opens the dialog for the receiver, waits for the gifts and the balance, and taps send. */
    private Host open() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Tap.on(show(host).sendGiftLayout);
        Await.untilDelayed(() -> !host.events.isEmpty());
        return host;
    }

    private SendGiftDialog show(Host host) throws Exception {
        SendGiftDialog dialog = SendGiftDialog.newInstance(0, receiverId, null, null);
        dialog.showNow(host.getSupportFragmentManager(), "gift");
        Await.untilDelayed(() -> dialog.giftList != null && !dialog.balanceText.getText().toString().isEmpty());
        assertEquals("Rose", dialog.giftList.get(0).getLabel());
        return dialog;
    }
}
