package com.evdarex.sliao.ui.room.games.eggs.exchangeGift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import io.reactivex.Single;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Tap;

/** Exchanging gifts: the bag's gifts are listed at their prices; all of them selected, the exchange pays their total in coins. */
@RunWith(RobolectricTestRunner.class)
public class KnapsackGiftExchangeActivityTest {
    private long userId;
    @Rule public final AppWithServer env = new AppWithServer("exchange");

    @Before
    public void setUp() throws Exception {
        ServiceRegistry.getInstance().registerAll();
        UserListBuilder.initInstance();
        String token = RoomsBackend.login(env.backend, "13800000101");
        userId = RoomsBackend.userId(env.backend, token);
        SessionState.getInstance().setToken(token);
    }

    @Test
    public void exchangingAllGiftsPaysTheirTotal() throws Exception {
        // Two roses (10 coins each) and a crown (100) in the bag.
        RoomsBackend.putInBag(env.backend, userId, 1, 2);
        RoomsBackend.putInBag(env.backend, userId, 3, 1);
        KnapsackGiftExchangeActivity activity = open(2);

        Tap.on(activity.confirmButton);
        assertEquals(1, env.shown.size());

        Tap.on(activity.headerMenuText);
        assertEquals("120", activity.exchangePrice.getText().toString());
        Tap.on(activity.confirmButton);
        Await.untilDelayed(() -> activity.adapter.getData().isEmpty());
        assertEquals(120, RoomsBackend.coins(env.backend, userId));
        assertEquals("0", activity.exchangePrice.getText().toString());
    }

    @Test
    public void aRowsExchangeDialogPicksHowManyOfThatGiftAreExchanged() throws Exception {
        RoomsBackend.putInBag(env.backend, userId, 1, 2);
        RoomsBackend.putInBag(env.backend, userId, 3, 1);
        KnapsackGiftExchangeActivity activity = open(2);
        assertEquals(1, activity.adapter.getData().get(0).getTime());

        // both roses, picked with the dialog's "all" button
        Tap.on(activity.giftList.findViewHolderForAdapterPosition(0).itemView);
        GiftExchangeDialog dialog = (GiftExchangeDialog) activity.getSupportFragmentManager().findFragmentByTag(KnapsackGiftExchangeActivity.TAG_DIALOG);
        Tap.on(dialog.totalButton);
        assertEquals("2/2", dialog.giftNumSelect.getText().toString());
        Tap.on(dialog.confirmButton);
        assertEquals("20", activity.exchangePrice.getText().toString());

        Tap.on(activity.confirmButton);
        Await.untilDelayed(() -> activity.adapter.getData().size() == 1);
        assertEquals(20, RoomsBackend.coins(env.backend, userId));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone the program's start runs on (StartApp)
    public void theDialogShowsItsControlsBesideTheGiftsPicture() throws Exception {
        Await.result(Single.wrap(AppConfigLoader.getInstance().fetchConfig())); // as the splash loads it: gift pictures load
        RoomsBackend.putInBag(env.backend, userId, 1, 3);
        KnapsackGiftExchangeActivity activity = open(1);
        Tap.on(activity.giftList.findViewHolderForAdapterPosition(0).itemView);
        GiftExchangeDialog dialog = (GiftExchangeDialog) activity.getSupportFragmentManager().findFragmentByTag(KnapsackGiftExchangeActivity.TAG_DIALOG);
        Await.untilDelayed(() -> dialog.giftIcon.getDrawable() instanceof BitmapDrawable);

        for (View shown : new View[]{dialog.giftName, dialog.giftNum, dialog.giftNumSelect, dialog.progressBar, dialog.cancelButton}) {
            Tap.shown(shown);
        }
        Tap.on(dialog.totalButton);
        Tap.on(dialog.reduceButton);
        Tap.on(dialog.reduceButton);
        Tap.on(dialog.addButton);
        assertEquals("2/3", dialog.giftNumSelect.getText().toString());
        Tap.on(dialog.confirmButton);
        Tap.on(activity.confirmButton);
        Await.untilDelayed(() -> activity.adapter.getData().size() == 1 && activity.adapter.getData().get(0).getId() == 1);
        assertEquals(20, RoomsBackend.coins(env.backend, userId));
    }

    /** Opens the gift exchange as the app does, once it lists that many of the bag's gifts. */
    private static KnapsackGiftExchangeActivity open(int rows) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openGiftExchange(from);
        KnapsackGiftExchangeActivity activity = Robolectric.buildActivity(KnapsackGiftExchangeActivity.class,
                shadowOf(from.getApplication()).getNextStartedActivity()).setup().get();
        Await.untilDelayed(() -> activity.adapter.getData().size() == rows);
        return activity;
    }
}
