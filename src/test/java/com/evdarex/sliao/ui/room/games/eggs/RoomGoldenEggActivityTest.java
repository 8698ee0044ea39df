package com.evdarex.sliao.ui.room.games.eggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Tap;

/** The golden-egg game from its screen: a smash with the one gold hammer, then today's rank and the reward record show the win. */
@RunWith(RobolectricTestRunner.class)
public class RoomGoldenEggActivityTest {
    private static final long GOLD_HAMMER = 201;

    private long userId;
    @Rule public final AppWithServer env = new AppWithServer("eggs");

    @Before
    public void setUp() throws Exception {
        // The rest as the application registers them.
        ServiceRegistry.getInstance().registerAll();
        UserListBuilder.initInstance();
        String token = RoomsBackend.login(env.backend, "13800000091");
        userId = RoomsBackend.userId(env.backend, token);
        SessionState.getInstance().setToken(token);
    }

    @Test
    public void aSmashShowsInTodaysRankAndTheRewardRecord() throws Exception {
        RoomsBackend.putInBag(env.backend, userId, GOLD_HAMMER, 1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openGoldenEgg(from, false);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        RoomGoldenEggActivity activity = Robolectric.buildActivity(RoomGoldenEggActivity.class, intent).setup().get();
        Await.untilDelayed(() -> "1".equals(activity.tvHammerNum.getText().toString()));

        Tap.on(activity.btnOnce);
        Await.untilDelayed(() -> activity.getViewModel().getResult().getValue().getType() == 2);

        Tap.on(activity.btnEggsTodayRank);
        EggRankDialog rank = (EggRankDialog) activity.getSupportFragmentManager().findFragmentByTag(RoomGoldenEggActivity.KEY_TODAY_RANK_TAG);
        Await.untilDelayed(() -> rank.adapter.getData().size() == 1);
        assertEquals(userId, rank.adapter.getData().get(0).getUser().getUserId());

        Tap.on(activity.btnEggsRecord);
        RewardRecordDialog record = (RewardRecordDialog) activity.getSupportFragmentManager().findFragmentByTag(RoomGoldenEggActivity.KEY_REWARD_RECORD_TAG);
        Await.untilDelayed(() -> record.adapter.getData().size() == 1);
        assertEquals(userId, record.adapter.getData().get(0).getUser().getUserId());
    }

    @Test
    public void theRewardRecordLoadsItsNextFullPageAndEndsTheLoad() throws Exception {
        RoomsBackend.putInBag(env.backend, userId, GOLD_HAMMER, 40);
        RoomsBackend.post(env.backend, "/api/lantaren/egg/smash", SessionState.getInstance().getToken(), "type=0&num=40"); // two full pages of wins
        RoomGoldenEggActivity activity = open();
        Tap.on(activity.btnEggsRecord);
        RewardRecordDialog record = (RewardRecordDialog) activity.getSupportFragmentManager().findFragmentByTag(RoomGoldenEggActivity.KEY_REWARD_RECORD_TAG);
        Await.untilDelayed(() -> record.adapter.getData().size() == 20);

        record.refreshLayout.autoLoadMore(); // as a drag up at the list's end does
        Await.untilDelayed(() -> record.adapter.getData().size() == 40);
        assertEquals(40, record.adapter.getData().stream().mapToLong(e -> e.getAmount()).distinct().count()); // each win once (its log id)
        Await.untilDelayed(() -> record.refreshLayout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
    }

    @Test
    public void theRewardsButtonListsTheGoldEggsGifts() throws Exception {
        RoomGoldenEggActivity activity = open();
        Tap.on(activity.btnEggsReward);
        GiftResultDialog rewards = (GiftResultDialog) activity.getSupportFragmentManager().findFragmentByTag(RoomGoldenEggActivity.KEY_TODAY_CRASH_RESULT_TAG);
        Await.untilDelayed(() -> rewards.giftAdapter.getData().size() == 3);
        assertTrue(rewards.giftAdapter.getData().stream().anyMatch(g -> "Rose".equals(g.getSubtitle())));
    }

    @Test
    public void theHammersWonDialogShowsItsEggAndClosesOnItsCloseButton() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        app.beans.Paging won = new app.beans.Paging();
        won.limit = 3;
        app.call.PaySuccessSubscriber.getInstance().showObtainGiftDialog(from, won);
        com.evdarex.sliao.ui.widget.ObtainGiftDialog dialog = testenv.Shown.dialog(com.evdarex.sliao.ui.widget.ObtainGiftDialog.class);
        assertTrue(((android.widget.ImageView) Tap.shown(dialog.eggGameView)).getDrawable() instanceof android.graphics.drawable.AnimationDrawable);
        Tap.on(dialog.closeView);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theHammerCountTakesDigitsOnlyAndAnEmptyOneAsksHowMany() throws Exception {
        RoomGoldenEggsBuyHammerDialog buy = hammerCount();
        type(buy.numberInput, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_2);
        assertEquals("12", buy.numberInput.getText().toString());

        type(buy.numberInput, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL);
        Tap.on(buy.buyButton);
        assertTrue(env.shown.toString(), env.shown.contains("Enter how many to buy"));
    }

    @Test
    public void aHammerCountLongerThanAnIntCannotBeTyped() throws Exception {
        RoomGoldenEggsBuyHammerDialog buy = hammerCount();
        for (int i = 0; i < 10; i++) type(buy.numberInput, KeyEvent.KEYCODE_9); // "19999999999", past an int's 2147483647
        assertEquals("199999999", buy.numberInput.getText().toString());
        assertEquals(199999999, buy.hammerCount);
    }

    @Test
    public void theHammerChosenStaysChosenWhenTheScreenIsRecreated() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openGoldenEgg(from, false);
        org.robolectric.android.controller.ActivityController<RoomGoldenEggActivity> screen =
                Robolectric.buildActivity(RoomGoldenEggActivity.class, shadowOf(from.getApplication()).getNextStartedActivity()).setup();
        Tap.on(screen.get().btnSilverHammer);
        assertTrue(screen.get().btnSilverHammer.isSelected());

        screen.recreate(); // as a rotation does
        assertTrue(screen.get().btnSilverHammer.isSelected());
        assertEquals(1, screen.get().getViewModel().getHammerType());
    }

    /** The buy dialog the add-hammer button opens, its count field touched at its end (after the 1 it shows). */
    private RoomGoldenEggsBuyHammerDialog hammerCount() throws Exception {
        RoomGoldenEggActivity activity = open();
        Tap.on(activity.llAddHammer);
        RoomGoldenEggsBuyHammerDialog buy = (RoomGoldenEggsBuyHammerDialog) activity.getSupportFragmentManager().findFragmentByTag(RoomGoldenEggActivity.KEY_BUY_HAMMER_TAG);
        Tap.on(buy.numberInput);
        buy.numberInput.setSelection(1); // as a touch at its end puts the cursor
        return buy;
    }

    /** Presses the keys, one after the other, on the field as a keyboard does. */
    private static void type(android.widget.EditText field, int... keys) {
        for (int key : keys) {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
    }

    private RoomGoldenEggActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openGoldenEgg(from, false);
        return Robolectric.buildActivity(RoomGoldenEggActivity.class, shadowOf(from.getApplication()).getNextStartedActivity()).setup().get();
    }
}
