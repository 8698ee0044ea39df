package com.evdarex.sliao.ui.room.games.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.voice.model.Snapshot;
import app.cache2.SessionState;
import app.peltelor.repository.RoomManager;
import app.peltelor.repository.UserListBuilder;
import io.reactivex.Single;
import server.RoomsBackend;
import testenv.Shown;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class TreasureBoxDialogTest {
    /** A room screen hosting the dialog, as the chat and call rooms do. */
    public static class Host extends AppCompatActivity implements TreasureBoxDialog.BoxDialogListener, v0.CreateGameBoxDialog.CreateBoxListener {
        final List<String> events = new ArrayList<>();

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override public void onBoxPriceExceeded() { events.add("price exceeded"); }
        Snapshot selected;
        @Override public void onUserSelected(Snapshot info) { events.add("user"); selected = info; }
        @Override public void onOpenAll() { events.add("open all"); }
        @Override public void onEncapsulate() { events.add("encapsulate"); }
        @Override public void onBoxCreated() { events.add("created"); }
        @Override public void onInsufficientCoins() { events.add("insufficient"); }
        @Override public void onExplainClick() { events.add("explain"); }
    }

    @Rule public final AppWithServer env = new AppWithServer("boxes");
    private List<String> messages;

    @Before
    public void setUp() throws Exception {
        messages = Shown.errors();
        UserListBuilder.initInstance();
        // The box lists store their users in the user table, which the app opens at login.
        // A user packs a Heart (50 coins) into a box.
        String creator = RoomsBackend.login(env.backend, "13800000051");
        RoomsBackend.setCoins(env.backend, RoomsBackend.userId(env.backend, creator), 100);
        SessionState.getInstance().setToken(creator);
        Object[] created = {null};
        Single.wrap(RoomManager.getInstance().createBox(2)).subscribe(r -> created[0] = r, e -> created[0] = e);
        Await.untilDelayed(() -> created[0] != null);
        assertTrue(String.valueOf(created[0]), created[0] instanceof response.ApiResponse);
        assertEquals(50, RoomsBackend.coins(env.backend, RoomsBackend.userId(env.backend, creator)));
    }

    @Test
    public void anotherUserOpensTheBoxForItsPriceAndWinsItsGift() throws Exception {
        long opener = loginWithCoins("13800000052", 60);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TreasureBoxDialog dialog = TreasureBoxDialog.newInstance(true);
        dialog.showNow(host.getSupportFragmentManager(), "box");
        Await.untilDelayed(() -> dialog.boxAdapter.getData().size() == 1 && dialog.coinBalance != null);
        assertEquals(50.0, dialog.boxAdapter.getItem(0).getRecord().getAmount(), 0);

        Tap.on(dialog.boxList.findViewHolderForAdapterPosition(0).itemView);
        // the row shows the box opened, by the opener
        Await.untilDelayed(() -> ((android.widget.TextView) dialog.boxList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_box_state))
                .getText().toString().contains(app.display.TextEllipsis.ellipsize("u" + opener, 5, "…")));

        assertEquals("Heart", dialog.boxAdapter.getItem(0).getRecord().getGift().getName());
        assertEquals(10, RoomsBackend.coins(env.backend, opener));
        assertTrue(messages.toString(), messages.size() == 1 && messages.get(0).contains("Heart"));
    }

    @Test
    public void aBalanceBelowThePriceOnlyTellsTheRoom() throws Exception {
        long opener = loginWithCoins("13800000053", 20);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TreasureBoxDialog dialog = TreasureBoxDialog.newInstance(true);
        dialog.showNow(host.getSupportFragmentManager(), "box");
        Await.untilDelayed(() -> dialog.boxAdapter.getData().size() == 1 && dialog.coinBalance != null);

        Tap.on(dialog.boxList.findViewHolderForAdapterPosition(0).itemView);
        Await.untilDelayed(() -> !host.events.isEmpty());

        assertEquals("[price exceeded]", host.events.toString());
        assertEquals(20, RoomsBackend.coins(env.backend, opener));
        assertEquals(0, dialog.boxAdapter.getItem(0).getRecord().getLevel());
    }

    @Test
    public void anOpenedBoxShowsItsOpenRecords() throws Exception {
        loginWithCoins("13800000054", 60);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TreasureBoxDialog dialog = TreasureBoxDialog.newInstance(true);
        dialog.showNow(host.getSupportFragmentManager(), "box");
        Await.untilDelayed(() -> dialog.boxAdapter.getData().size() == 1 && dialog.coinBalance != null);
        Tap.on(dialog.boxList.findViewHolderForAdapterPosition(0).itemView);
        Await.untilDelayed(() -> dialog.boxAdapter.getItem(0).getRecord().getLevel() == 1);

        // The opened box's card hands its snapshot to the room, which opens the records as
        // PrivateChatActivity.showBoxRecordDialog does.
        Tap.on(dialog.boxList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_open_box));
        assertEquals("[user]", host.events.toString());
        v0.BoxRecordDialog records = v0.BoxRecordDialog.newInstance(host.selected);
        records.showNow(host.getSupportFragmentManager(), "box_record");
        Await.untilDelayed(() -> records.recordAdapter.getData().size() == 1);

        assertTrue(records.recordAdapter.getItem(0).getSuccess());
        assertEquals(1, records.recordAdapter.getItem(0).getCount());
        assertTrue(records.giftNameView.getText().toString(), records.giftNameView.getText().toString().contains("Heart"));
    }

    @Test
    public void aGiftPickedInTheCreateDialogIsPackedIntoANewBox() throws Exception {
        long creator = loginWithCoins("13800000055", 600);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        v0.CreateGameBoxDialog create = v0.CreateGameBoxDialog.newInstance(true);
        create.showNow(host.getSupportFragmentManager(), "box_create");
        Await.untilDelayed(() -> create.giftAdapter.getData().size() == 3 && create.coinNum == 600);

        // a Heart (50): creating needs ten times its price in the balance
        Tap.on(create.giftRecycler.findViewHolderForAdapterPosition(1).itemView);
        Tap.on(create.confirmButton);
        Await.untilDelayed(() -> !host.events.isEmpty());

        assertEquals("[created]", host.events.toString());
        assertEquals(550, RoomsBackend.coins(env.backend, creator));
        TreasureBoxDialog boxes = TreasureBoxDialog.newInstance(true);
        boxes.showNow(host.getSupportFragmentManager(), "box");
        Await.untilDelayed(() -> boxes.boxAdapter.getData().size() == 2);
    }

    @Test
    public void theTypePopupShowsTheCreatorsOwnAndTriedBoxes() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TreasureBoxDialog dialog = TreasureBoxDialog.newInstance(true);
        dialog.showNow(host.getSupportFragmentManager(), "box");
        Await.untilDelayed(() -> dialog.boxAdapter.getData().size() == 1);

        // the code opens the type popup from the explain icon
        Tap.on(dialog.explainIcon);
        Tap.on(dialog.boxTypePopup.myTryOpenText);
        assertEquals(host.getString(R.string.app_room_dialog_games_box_my_try_open), dialog.selectTypeButton.getText().toString());
        Await.untilDelayed(() -> dialog.boxAdapter.getData().isEmpty());
        Tap.on(dialog.explainIcon);
        Tap.on(dialog.boxTypePopup.myCreateBoxText);
        Await.untilDelayed(() -> dialog.boxAdapter.getData().size() == 1);
    }

    private long loginWithCoins(String phone, long coins) throws Exception {
        String token = RoomsBackend.login(env.backend, phone);
        long userId = RoomsBackend.userId(env.backend, token);
        RoomsBackend.setCoins(env.backend, userId, coins);
        SessionState.getInstance().setToken(token);
        return userId;
    }
}
