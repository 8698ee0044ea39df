package com.evdarex.sliao.ui.room.games.eggs;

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

import java.util.List;

import app.db.AppDatabase;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Shown;
import testenv.Await;

/** The golden-egg game from its screen: a smash with the one gold hammer, then today's rank and the reward record show the win. */
@RunWith(RobolectricTestRunner.class)
public class RoomGoldenEggActivityTest {
    private static final long GOLD_HAMMER = 201;

    private LocalBackend backend;
    private long userId;
    private List<String> errors;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        errors = Shown.errors();
        // The rest as the application registers them.
        ServiceRegistry.getInstance().registerAll();
        UserListBuilder.initInstance();
        AppDatabase.getInstance().open("eggs");
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        String token = RoomsBackend.login(backend, "13800000091");
        userId = RoomsBackend.userId(backend, token);
        SessionState.getInstance().setToken(token);
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aSmashShowsInTodaysRankAndTheRewardRecord() throws Exception {
        RoomsBackend.putInBag(backend, userId, GOLD_HAMMER, 1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openGoldenEgg(from, false);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        RoomGoldenEggActivity activity = Robolectric.buildActivity(RoomGoldenEggActivity.class, intent).setup().get();
        Await.until(() -> "1".equals(activity.tvHammerNum.getText().toString()));

        activity.btnOnce.performClick();
        Await.until(() -> activity.getViewModel().getResult().ArtS834().getType() == 2);

        activity.btnEggsTodayRank.performClick();
        EggRankDialog rank = (EggRankDialog) activity.getSupportFragmentManager().findFragmentByTag(RoomGoldenEggActivity.KEY_TODAY_RANK_TAG);
        Await.until(() -> rank.adapter.getData().size() == 1);
        assertEquals(userId, rank.adapter.getData().get(0).getUser().getUserId());

        activity.btnEggsRecord.performClick();
        RewardRecordDialog record = (RewardRecordDialog) activity.getSupportFragmentManager().findFragmentByTag(RoomGoldenEggActivity.KEY_REWARD_RECORD_TAG);
        Await.until(() -> record.adapter.getData().size() == 1);
        assertEquals(userId, record.adapter.getData().get(0).getUser().getUserId());
    }

    @Test
    public void aHammerBoughtWithCoinsIsAnOrderLeftUnpaid() throws Exception {
        RoomsBackend.setCoins(backend, userId, 100);
        RoomGoldenEggActivity activity = open();
        Await.until(() -> "0".equals(activity.tvHammerNum.getText().toString()));

        activity.llAddHammer.performClick();
        RoomGoldenEggsBuyHammerDialog buy = (RoomGoldenEggsBuyHammerDialog) activity.getSupportFragmentManager().findFragmentByTag(RoomGoldenEggActivity.KEY_BUY_HAMMER_TAG);
        Await.until(() -> buy.goodsId != 0 && Long.valueOf(100).equals(activity.getViewModel().getCoins().getValue()));
        buy.buyButton.performClick();
        Await.until(() -> activity.getSupportFragmentManager().findFragmentByTag(RoomGoldenEggActivity.KEY_BUY_HAMMER_TAG) == null);

        // the order is taken but stays unpaid: the coins stay and the bag gets no hammer
        assertEquals(100, RoomsBackend.coins(backend, userId));
        assertEquals(0, RoomsBackend.post(backend, "/api/user/bag/itemNum", SessionState.getInstance().getToken(), "itemIds=" + GOLD_HAMMER)
                .getJSONObject("data").getJSONArray("items").getJSONObject(0).getLongValue("num"));
    }

    @Test
    public void theRewardsButtonListsTheGoldEggsGifts() throws Exception {
        RoomGoldenEggActivity activity = open();
        activity.btnEggsReward.performClick();
        GiftResultDialog rewards = (GiftResultDialog) activity.getSupportFragmentManager().findFragmentByTag(RoomGoldenEggActivity.KEY_TODAY_CRASH_RESULT_TAG);
        Await.until(() -> rewards.giftAdapter.getData().size() == 3);
        assertTrue(rewards.giftAdapter.getData().stream().anyMatch(g -> "Rose".equals(g.getSubtitle())));
    }

    private RoomGoldenEggActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openGoldenEgg(from, false);
        return Robolectric.buildActivity(RoomGoldenEggActivity.class, shadowOf(from.getApplication()).getNextStartedActivity()).setup().get();
    }
}
