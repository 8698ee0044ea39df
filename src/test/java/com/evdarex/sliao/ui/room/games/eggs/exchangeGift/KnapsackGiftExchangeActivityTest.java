package com.evdarex.sliao.ui.room.games.eggs.exchangeGift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;

/** Exchanging gifts: the bag's gifts are listed at their prices; all of them selected, the exchange pays their total in coins. */
@RunWith(RobolectricTestRunner.class)
public class KnapsackGiftExchangeActivityTest {
    private LocalBackend backend;
    private long userId;
    private final List<String> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { errors.add(RuntimeEnvironment.getApplication().getString(resId)); }
            @Override public void showErrorResLong(int resId) { showErrorRes(resId); }
            @Override public void showErrorText(String text) { errors.add(text); }
            @Override public void showErrorTextLong(String text) { errors.add(text); }
            @Override public void onError(Throwable t) { errors.add(String.valueOf(t)); }
        });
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
    public void exchangingAllGiftsPaysTheirTotal() {
        // Two roses (10 coins each) and a crown (100) in the bag.
        RoomsBackend.putInBag(backend, userId, 1, 2);
        RoomsBackend.putInBag(backend, userId, 3, 1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openGiftExchange(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        KnapsackGiftExchangeActivity activity = Robolectric.buildActivity(KnapsackGiftExchangeActivity.class, intent).setup().get();
        waitFor(() -> activity.adapter.getData().size() == 2);

        activity.confirmButton.performClick();
        assertEquals(1, errors.size());

        activity.headerMenuText.performClick();
        assertEquals("120", activity.exchangePrice.getText().toString());
        activity.confirmButton.performClick();
        waitFor(() -> activity.adapter.getData().isEmpty());
        assertEquals(120, RoomsBackend.coins(backend, userId));
        assertEquals("0", activity.exchangePrice.getText().toString());
    }

    @Test
    public void aRowsExchangeDialogPicksHowManyOfThatGiftAreExchanged() {
        RoomsBackend.putInBag(backend, userId, 1, 2);
        RoomsBackend.putInBag(backend, userId, 3, 1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openGiftExchange(from);
        KnapsackGiftExchangeActivity activity = Robolectric.buildActivity(KnapsackGiftExchangeActivity.class,
                shadowOf(from.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> activity.adapter.getData().size() == 2);
        assertEquals(1, activity.adapter.getData().get(0).getTime());

        // both roses, picked with the dialog's "all" button
        activity.giftList.findViewHolderForAdapterPosition(0).itemView.performClick();
        GiftExchangeDialog dialog = (GiftExchangeDialog) activity.getSupportFragmentManager().findFragmentByTag(KnapsackGiftExchangeActivity.TAG_DIALOG);
        dialog.totalButton.performClick();
        assertEquals("2/2", dialog.giftNumSelect.getText().toString());
        dialog.confirmButton.performClick();
        assertEquals("20", activity.exchangePrice.getText().toString());

        activity.confirmButton.performClick();
        waitFor(() -> activity.adapter.getData().size() == 1);
        assertEquals(20, RoomsBackend.coins(backend, userId));
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out; errors: " + errors, done.getAsBoolean());
    }
}
