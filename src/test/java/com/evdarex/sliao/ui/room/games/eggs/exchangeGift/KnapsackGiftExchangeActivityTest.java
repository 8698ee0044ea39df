package com.evdarex.sliao.ui.room.games.eggs.exchangeGift;

import static org.junit.Assert.assertEquals;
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
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Await;

/** Exchanging gifts: the bag's gifts are listed at their prices; all of them selected, the exchange pays their total in coins. */
@RunWith(RobolectricTestRunner.class)
public class KnapsackGiftExchangeActivityTest {
    private LocalBackend backend;
    private long userId;
    private List<String> errors;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        errors = Shown.errors();
        ServiceRegistry.getInstance().registerAll();
        UserListBuilder.initInstance();
        AppDatabase.getInstance().open("exchange");
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        String token = RoomsBackend.login(backend, "13800000101");
        userId = RoomsBackend.userId(backend, token);
        SessionState.getInstance().setToken(token);
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void exchangingAllGiftsPaysTheirTotal() throws Exception {
        // Two roses (10 coins each) and a crown (100) in the bag.
        RoomsBackend.putInBag(backend, userId, 1, 2);
        RoomsBackend.putInBag(backend, userId, 3, 1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openGiftExchange(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        KnapsackGiftExchangeActivity activity = Robolectric.buildActivity(KnapsackGiftExchangeActivity.class, intent).setup().get();
        Await.until(() -> activity.adapter.getData().size() == 2);

        activity.confirmButton.performClick();
        assertEquals(1, errors.size());

        activity.headerMenuText.performClick();
        assertEquals("120", activity.exchangePrice.getText().toString());
        activity.confirmButton.performClick();
        Await.until(() -> activity.adapter.getData().isEmpty());
        assertEquals(120, RoomsBackend.coins(backend, userId));
        assertEquals("0", activity.exchangePrice.getText().toString());
    }

    @Test
    public void aRowsExchangeDialogPicksHowManyOfThatGiftAreExchanged() throws Exception {
        RoomsBackend.putInBag(backend, userId, 1, 2);
        RoomsBackend.putInBag(backend, userId, 3, 1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openGiftExchange(from);
        KnapsackGiftExchangeActivity activity = Robolectric.buildActivity(KnapsackGiftExchangeActivity.class,
                shadowOf(from.getApplication()).getNextStartedActivity()).setup().get();
        Await.until(() -> activity.adapter.getData().size() == 2);
        assertEquals(1, activity.adapter.getData().get(0).getTime());

        // both roses, picked with the dialog's "all" button
        activity.giftList.findViewHolderForAdapterPosition(0).itemView.performClick();
        GiftExchangeDialog dialog = (GiftExchangeDialog) activity.getSupportFragmentManager().findFragmentByTag(KnapsackGiftExchangeActivity.TAG_DIALOG);
        dialog.totalButton.performClick();
        assertEquals("2/2", dialog.giftNumSelect.getText().toString());
        dialog.confirmButton.performClick();
        assertEquals("20", activity.exchangePrice.getText().toString());

        activity.confirmButton.performClick();
        Await.until(() -> activity.adapter.getData().size() == 1);
        assertEquals(20, RoomsBackend.coins(backend, userId));
    }
}
