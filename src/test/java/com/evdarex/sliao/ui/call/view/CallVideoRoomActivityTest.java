package com.evdarex.sliao.ui.call.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.mine.widget.RechargeDialog;
import com.evdarex.sliao.ui.room.games.box.TreasureBoxDialog;
import com.evdarex.sliao.ui.room.games.eggs.RoomGoldenEggActivity;
import com.evdarex.sliao.ui.room.games.eggs.RoomGoldenEggsBuyHammerDialog;
import com.evdarex.sliao.ui.room.games.eggs.exchangeGift.KnapsackGiftExchangeActivity;
import com.evdarex.sliao.ui.room.widget.RoomGiftItem;
import com.evdarex.sliao.ui.widget.SendGiftDialog;
import com.evdarex.sliao.util.CallHelper;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.call.RechargeGuard;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.db.AppDatabase;
import app.dialog.DialogHostActivity;
import app.http.NetworkManager;
import app.mqtt.MqttManager;
import app.peltelor.repository.CallController;
import app.peltelor.repository.CallManager;
import app.peltelor.repository.PelteLorCallManager;
import app.peltelor.repository.UserListBuilder;
import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.rtc2.RtcEngine;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Shown;
import testenv.Await;
import testenv.Tap;
import ui.OnRefreshLoadMoreListener;
import v0.BoxRecordDialog;

/** Calling a user: a video call's room opens, the other side answers and both sides show, the count and the charge start, gifts go to the other side and show in the room, and the caller hangs up; the games banner's pages open the golden egg (a smash, the gift exchange, hammers bought with coins or a recharge offered) and the boxes; a voice call is offered as one and joins its channel once answered, and counts once joined however slow the join; the main screen's match exit dialog calls the matched user, or its Leave closes it; a woman's camera reports its face state. */
@RunWith(RobolectricTestRunner.class)
public class CallVideoRoomActivityTest {
    private LocalBackend backend;
    private final MqttManager selfPushes = new MqttManager();
    private final MqttManager calleePushes = new MqttManager();
    private RoomsBackend.Pushes toCallee;
    private long selfId;
    private String callee;
    private long calleeId;
    private org.robolectric.android.controller.ActivityController<CallVideoRoomActivity> roomController;

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Utils.init(application);
        for (String group : new String[]{"MICROPHONE", "CAMERA", "STORAGE"}) {
            shadowOf(application).grantPermissions(PermissionConstants.getPermissions(group));
        }
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());

        callee = RoomsBackend.login(backend, "13800000061");
        calleeId = RoomsBackend.userId(backend, callee);
        selfId = RoomsBackend.startSession(backend, RoomsBackend.login(backend, "13800000062"), selfPushes);
        RoomsBackend.startModules(backend);
        // The hall config, which the app loads once signed in.
        UserListBuilder.initInstance().getHallConfigOrFetch().subscribe(ok -> { }, Throwable::printStackTrace);
        Await.until(() -> UserListBuilder.initInstance().getHallConfig() != null);
        toCallee = RoomsBackend.listen(backend, calleePushes, callee);
    }

    @After
    public void tearDown() {
        SessionState.getInstance().user = null;
        AppDatabase.getInstance().close();
        RtcEngine.destroy();
        selfPushes.disconnect();
        calleePushes.disconnect();
        backend.stop();
    }

    @Test
    public void theRoomCountsTheAnsweredCallChargesTheCallerAndShowsTheRechargeTipWhenCoinsRunShort() throws Exception {
        // enough for one minute
        RoomsBackend.setCoins(backend, selfId, 10);
        // the room's clock, which also moves on with each frame drawn while the test waits
        long placed = SystemClock.uptimeMillis();
        CallVideoRoomActivity<?> room = callAndAnswer();

        Await.until(() -> room.getSupportFragmentManager().findFragmentByTag(CallVideoRoomActivity.TAG_NOT_ENOUGH_MONEY) != null);
        DialogFragment tip = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag(CallVideoRoomActivity.TAG_NOT_ENOUGH_MONEY);
        assertNotNull("the recharge tip shows", tip);
        assertEquals(room.getString(R.string.app_call_room_dialog_not_enough_money),
                ((TextView) tip.getDialog().findViewById(R.id.tv_content)).getText().toString());
        assertEquals("the first minute is paid", 0, RoomsBackend.coins(backend, selfId));

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        String shown = ((TextView) room.findViewById(R.id.tv_link_time)).getText().toString();
        int seconds = Integer.parseInt(shown.substring(0, shown.indexOf(':'))) * 60 + Integer.parseInt(shown.substring(shown.indexOf(':') + 1));
        // at least the 3 s just run, at most the room's time since the call was placed
        assertTrue("the count runs: " + shown, seconds >= 3 && seconds <= (SystemClock.uptimeMillis() - placed) / 1000 + 1);
        // the mute and camera buttons say what they do
        assertEquals("Mute / Switch camera", Tap.readable(room.muteTV).getText() + " / " + Tap.readable(room.cameraTV).getText());
        // the follow button beside the other side's picture shows its plus; tapped, the room reads Followed
        assertNotNull(room.avatarRightIV.getDrawable());
        Tap.on(room.avatarRightIV);
        Await.until(room.focusInfoTV::isShown);
        assertEquals("Followed", Tap.readable(room.focusInfoTV).getText().toString());
    }

    @Test
    public void giftsSentInTheCallGoToTheOtherSideAndShowInTheRoomAndTooFewCoinsOpenTheRechargeOffer() throws Exception {
        RoomsBackend.setCoins(backend, selfId, 100);
        CallVideoRoomActivity<?> room = callAndAnswer();
        Await.until(() -> RoomsBackend.coins(backend, selfId) == 90); // the first minute paid
        // the gift and beauty buttons show their pictures; beauty opens the beauty panel
        assertTrue(room.sendGiftIB.getDrawable() != null && room.beautyIB.getDrawable() instanceof android.graphics.drawable.LayerDrawable);
        Tap.on(room.beautyIB);
        ViewGroup panel = room.findViewById(R.id.fu_view);
        assertEquals("Skin", Tap.readable((TextView) panel.getChildAt(0)).getText().toString());
        // opaque: the controls it covers don't show through its tabs
        assertEquals(255, android.graphics.Color.alpha(((android.graphics.drawable.ColorDrawable) panel.getBackground()).getColor()));
        Tap.on(room.beautyIB);
        // closed, it covers nothing: the hang-up shows whole, to be tapped
        View hangup = Tap.shown(room.findViewById(R.id.iv_hangup));
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(!panel.isShown() && hangup.isClickable() && hangup.getGlobalVisibleRect(seen) && seen.height() == hangup.getHeight());

        SendGiftDialog first = sendGift(room);
        Tap.on(first.sendGiftLayout); // the first gift listed: a rose, 10 coins
        Await.until(() -> RoomsBackend.charm(backend, calleeId) == 10 && RoomsBackend.coins(backend, selfId) == 80);
        // the gift shows in the room, to the other side
        RoomGiftItem shown = room.findViewById(R.id.rgi_gift1);
        Await.until(() -> shown.gift != null);
        assertEquals(1, shown.gift.getGift().getId());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // its slide in
        assertEquals("to u" + calleeId, Tap.readable(shown.receiverName).getText().toString());
        Tap.on(sendGift(room).sendGiftLayout); // a second one
        Await.until(() -> RoomsBackend.charm(backend, calleeId) == 20 && RoomsBackend.coins(backend, selfId) == 70);

        RoomsBackend.setCoins(backend, selfId, 5);
        SendGiftDialog dialog = sendGift(room);
        Await.until(() -> "5".contentEquals(dialog.balanceText.getText()));
        Tap.on(dialog.sendGiftLayout);
        assertTrue(Shown.dialog(RechargeDialog.class).isShowing());
        assertEquals(20, RoomsBackend.charm(backend, calleeId));
    }

    @Test
    public void theGamesFirstPageOpensTheGoldenEggWhereASmashWinsAndTheExchangeOpens() throws Exception {
        RoomsBackend.putInBag(backend, selfId, 201, 1); // a gold hammer
        RoomsBackend.setCoins(backend, selfId, 100);
        CallVideoRoomActivity<?> room = callAndAnswer();
        Tap.page(room.gamesBN, 0);
        RoomGoldenEggActivity egg = Robolectric.buildActivity(RoomGoldenEggActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        Await.untilDelayed(() -> "1".contentEquals(egg.tvHammerNum.getText()));

        Tap.on(egg.btnOnce);
        // the hammer is used and the won gift shows over the broken egg
        Await.untilDelayed(() -> "0".contentEquals(egg.tvHammerNum.getText()) && egg.getRewardIcon().isShown());
        Tap.on(egg.ivExchange);
        Intent exchange = shadowOf(egg).getNextStartedActivity();
        assertEquals(KnapsackGiftExchangeActivity.class.getName(), exchange.getComponent().getClassName());
        // the gift exchange lists the won gift (the gold egg's first, a Rose), one of it
        KnapsackGiftExchangeActivity gifts = Robolectric.buildActivity(KnapsackGiftExchangeActivity.class, exchange).setup().get();
        Await.untilDelayed(() -> gifts.adapter.getData().size() == 1 && gifts.giftList.findViewHolderForAdapterPosition(0) != null);
        View won = gifts.giftList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rose 1", Tap.readable(won.findViewById(R.id.tv_gift_name)).getText() + " " + Tap.readable(won.findViewById(R.id.tv_gift_num)).getText());
    }

    @Test
    public void theGamesSecondPageOpensTheBoxesWhereATouchFlipsACardAndOneOnItsOpenPartOpensABoxTheOtherSidePacked() throws Exception {
        java.util.List<String> messages = Shown.errors();
        TreasureBoxDialog boxes = boxPage();
        View card = boxes.boxList.findViewHolderForAdapterPosition(0).itemView;

        touch(boxes, R.id.rl_open_box);
        Await.untilDelayed(() -> card.findViewById(R.id.ll_open_box).isShown());
        assertEquals("Open with Heart 50", Tap.readable(card.findViewById(R.id.tv_use_gift)).getText() + " " + Tap.readable(card.findViewById(R.id.tv_open_price)).getText());
        touch(boxes, R.id.tv_box_open);
        Await.untilDelayed(() -> RoomsBackend.coins(backend, selfId) == 50 && messages.contains("You got Heart!"));
    }

    @Test
    public void anOpenedBoxsCardShowsNoOpenStripAndOpensItsRecordWhoseRowsShowTheOpenerTheCountAndTheResult() throws Exception {
        java.util.List<String> messages = Shown.errors();
        TreasureBoxDialog boxes = boxPage();
        touch(boxes, R.id.tv_box_open);
        // the opened card, as the list shows it once it has the open, has no Open strip
        Await.untilDelayed(() -> messages.contains("You got Heart!") && !boxes.boxList.hasPendingAdapterUpdates() && !boxes.boxList.isAnimating()
                && boxes.boxList.findViewHolderForAdapterPosition(0) != null && !boxes.boxList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_box_open).isShown());
        touch(boxes, R.id.rl_open_box);
        BoxRecordDialog records = (BoxRecordDialog) boxes.requireActivity().getSupportFragmentManager().findFragmentByTag(CallVideoRoomActivity.TAG_BOX_RECORD);
        Await.untilDelayed(() -> records.recordRecycler.findViewHolderForAdapterPosition(0) != null);
        View row = records.recordRecycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("u" + selfId + " Tried 1 times Opened", Tap.readable(row.findViewById(R.id.tv_user_name)).getText() + " "
                + Tap.readable(row.findViewById(R.id.tv_open_num)).getText() + " " + Tap.readable(row.findViewById(R.id.tv_result)).getText());
        // the return shows once, at the dialog's top, and closes it
        assertNull(row.findViewById(R.id.iv_return));
        Tap.on(records.closeView);
        assertTrue(records.getDialog() == null || !records.getDialog().isShowing());
    }

    /** Opens the room's games banner's box page with a Heart box (50) the other side packed, 100 coins left once the call's first minute is paid. */
    private TreasureBoxDialog boxPage() throws Exception {
        RoomsBackend.setCoins(backend, selfId, 110);
        RoomsBackend.setCoins(backend, calleeId, 100);
        RoomsBackend.post(backend, "/api/lantaren/box/create", callee, "giftId=2"); // a Heart (50)
        Await.result(app.peltelor.repository.SelfRepository.getInstance().fetchSelfInfo()); // the profile, as the app's start fetches it
        CallVideoRoomActivity<?> room = callAndAnswer();
        Await.until(() -> RoomsBackend.coins(backend, selfId) == 100);
        Tap.page(room.gamesBN, 1);
        TreasureBoxDialog boxes = (TreasureBoxDialog) room.getSupportFragmentManager().findFragmentByTag(CallVideoRoomActivity.TAG_BOX);
        Await.untilDelayed(() -> boxes.coinBalance != null && boxes.boxList.findViewHolderForAdapterPosition(0) != null);
        return boxes;
    }

    /** Touches the middle of the first card's view as a finger does (a down and an up dispatched to the dialog's window), on the card the list shows then (an open rebinds the row). */
    private static void touch(TreasureBoxDialog boxes, int id) throws Exception {
        View[] view = {null};
        Await.untilDelayed(() -> boxes.boxList.findViewHolderForAdapterPosition(0) != null
                && (view[0] = boxes.boxList.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).isShown() && view[0].getWidth() > 0 && view[0].getHeight() > 0);
        int[] at = new int[2];
        view[0].getLocationInWindow(at);
        float x = at[0] + view[0].getWidth() / 2f, y = at[1] + view[0].getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        android.app.Dialog dialog = boxes.getDialog();
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void hammersBoughtOnTheGoldenEggArePaidWithCoinsAndTheNextSmashUsesOne() throws Exception {
        RoomGoldenEggActivity egg = buyAHammerWith(100);
        Await.untilDelayed(() -> "1".contentEquals(egg.tvHammerNum.getText()) && "80".contentEquals(egg.tvBalance.getText()));
        assertEquals(80, RoomsBackend.coins(backend, selfId));

        Tap.on(egg.btnOnce);
        // the bought hammer is used and the won gift shows over the broken egg
        Await.untilDelayed(() -> "0".contentEquals(egg.tvHammerNum.getText()) && egg.getRewardIcon().isShown());
    }

    @Test
    public void tooFewCoinsForAHammerOpenTheRechargeOfferAndBuyNothing() throws Exception {
        RoomGoldenEggActivity egg = buyAHammerWith(5);
        // the recharge offer this screen shows
        Await.until(() -> RechargeGuard.getInstance().rechargeDialogs.get(egg) != null && RechargeGuard.getInstance().rechargeDialogs.get(egg).isShowing());
        assertEquals("0", egg.tvHammerNum.getText().toString());
        assertEquals(5, RoomsBackend.coins(backend, selfId));
        assertEquals(0, RoomsBackend.post(backend, "/api/user/bag/itemNum", SessionState.getInstance().getToken(), "itemIds=201")
                .getJSONObject("data").getJSONArray("items").getJSONObject(0).getLongValue("num"));
    }

    /**
     * With these coins once the call's first minute is paid, opens the golden egg from the room's games banner (no hammer,
     * the coins shown) and its buy dialog, and taps Buy once the price shows; returns the golden egg.
     */
    private RoomGoldenEggActivity buyAHammerWith(long coins) throws Exception {
        RoomsBackend.setCoins(backend, selfId, coins + 10);
        CallVideoRoomActivity<?> room = callAndAnswer();
        Tap.page(room.gamesBN, 0);
        RoomGoldenEggActivity egg = Robolectric.buildActivity(RoomGoldenEggActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        Await.untilDelayed(() -> "0".contentEquals(egg.tvHammerNum.getText()) && String.valueOf(coins).contentEquals(egg.tvBalance.getText()));
        Tap.on(egg.llAddHammer);
        RoomGoldenEggsBuyHammerDialog buy = (RoomGoldenEggsBuyHammerDialog) egg.getSupportFragmentManager().findFragmentByTag(RoomGoldenEggActivity.KEY_BUY_HAMMER_TAG);
        Await.untilDelayed(() -> "20".contentEquals(buy.priceText.getText()));
        Tap.on(buy.buyButton);
        return egg;
    }

    /** Taps the room's gift button; returns its gift dialog once the gifts and the balance show. */
    private static SendGiftDialog sendGift(CallVideoRoomActivity<?> room) throws Exception {
        // a dialog that sent closes first
        Await.until(() -> room.getSupportFragmentManager().findFragmentByTag(CallVideoRoomActivity.TAG_ROOM_GIFT) == null);
        app.display.ThrottleClickListener.lastClickTimes.clear(); // a user's next tap comes past the button's one-second throttle
        Tap.on(room.findViewById(R.id.ibtn_send_gift));
        SendGiftDialog dialog = (SendGiftDialog) room.getSupportFragmentManager().findFragmentByTag(CallVideoRoomActivity.TAG_ROOM_GIFT);
        Await.until(() -> dialog.giftList != null && dialog.balanceText.length() > 0);
        assertEquals(3, dialog.giftList.size());
        return dialog;
    }

    @Test
    public void hangingUpLeavesTheRoomAndTellsTheOtherSide() throws Exception {
        RoomsBackend.setCoins(backend, selfId, 100);
        CallVideoRoomActivity<?> room = callAndAnswer();
        long callId = CallController.getInstance().getSession().getCallId();

        // the red button's caption reads as what it does
        assertEquals(room.getString(R.string.app_call_room_dialog_hangup_cancel), ((TextView) Tap.shown(room.findViewById(R.id.tv_hangup))).getText().toString());
        // and the button shows whole on a narrow (320dp) phone, not cut by the mute and camera columns beside it
        View hangupButton = room.findViewById(R.id.iv_hangup);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(hangupButton.getGlobalVisibleRect(seen) && seen.width() == hangupButton.getWidth());
        Tap.on(room.findViewById(R.id.iv_hangup));
        DialogFragment confirm = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag(CallVideoRoomActivity.TAG_CONFIRM_HANGUP);
        TextView hangUp = confirm.getDialog().findViewById(R.id.btn_cancel);
        assertEquals(room.getString(R.string.app_call_room_dialog_hangup_cancel), hangUp.getText().toString());
        Tap.on(hangUp);
        Await.until(() -> toCallee.of(7008) != null && room.isFinishing());

        assertTrue(room.isFinishing());
        assertEquals(0, CallController.getInstance().getState());
        assertEquals(callId, toCallee.of(7008).getJSONObject("data").getLongValue("callId"));
    }

    @Test
    public void theOtherSideHangingUpEndsTheCallAndClosesTheRoom() throws Exception {
        RoomsBackend.setCoins(backend, selfId, 100);
        CallVideoRoomActivity<?> room = callAndAnswer();
        long callId = CallController.getInstance().getSession().getCallId();

        RoomsBackend.post(backend, "/api/chat/call/end", callee, "callId=" + callId);
        Await.until(room::isFinishing);

        assertTrue(room.isFinishing());
        assertEquals(0, CallController.getInstance().getState());
    }

    @Test
    public void aCallTheOtherSideRefusesClosesTheRoom() throws Exception {
        RoomsBackend.setCoins(backend, selfId, 100);
        CallVideoRoomActivity<?> room = call();

        long callId = PelteLorCallManager.getInstance().getCurrentCall().getStartTime();
        RoomsBackend.post(backend, "/api/chat/call/refuse", callee, "callId=" + callId);
        Await.until(room::isFinishing);

        assertTrue(room.isFinishing());
        assertEquals(0, PelteLorCallManager.getInstance().getCallState());
    }

    @Test
    public void aCallRefusedForLackOfCoinsShowsTheRechargeTipAndOpensNoRoom() throws Exception {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();

        CallHelper.getInstance().startVideoCall(host, null, calleeId, false, null, null);
        android.app.Dialog tip = Shown.dialog(RechargeDialog.class);

        assertTrue(tip instanceof RechargeDialog);
        assertTrue(tip.isShowing());
        // its link that opens customer service says so (the other opens the recharge screen)
        assertEquals("Contact customer service", Tap.readable(tip.findViewById(R.id.tv_other_charge)).getText().toString());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(0, PelteLorCallManager.getInstance().getCallState());
        assertNull(toCallee.of(7000));
    }

    @Test
    public void aVoiceCallOpensTheVoiceRoomWhichCountsOnceAnsweredTurnsTheSpeakerAndHangsUpOnBothSides() throws Exception {
        RoomsBackend.setCoins(backend, selfId, 100);
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();

        CallHelper.getInstance().startVoiceCall(host, null, calleeId, false, null, null);
        Await.until(() -> shadowOf(host).peekNextStartedActivity() != null && toCallee.of(7000) != null);
        assertEquals(1, toCallee.of(7000).getJSONObject("data").getIntValue("type"));
        assertEquals(selfId, toCallee.of(7000).getJSONObject("data").getLongValue("userId"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CallLantaRenActivity.class.getName(), intent.getComponent().getClassName());
        CallLantaRenActivity<?> room = Robolectric.buildActivity(CallLantaRenActivity.class, intent).setup().get();
        TextView state = room.findViewById(R.id.tv_other_state);
        Tap.shown(state);
        assertEquals(room.getString(R.string.app_call_room_waiting), state.getText().toString());
        // the speaker tapped while the call still rings (no call room yet) leaves the room waiting
        Tap.on(room.findViewById(R.id.iv_speaker));
        Await.until(() -> state.isShown() && !room.isFinishing());
        room.getViewModel().refreshMicState(); // and so does the microphone toggle
        // the room's recharge entry reads
        Tap.readable((TextView) ((ViewGroup) room.findViewById(R.id.to_cz_ll)).getChildAt(0));

        // The other side answers and joins: the waiting text gives way to the running time.
        long callId = PelteLorCallManager.getInstance().getCurrentCall().getStartTime();
        RoomsBackend.post(backend, "/api/chat/call/agree", callee, "callId=" + callId + "&userId=" + selfId);
        Await.until(() -> CallManager.getInstance().getState() == 2);
        assertEquals(callId, CallManager.getInstance().getCall().getCallId());
        Await.until(() -> RtcEngine.joinedChannel() != null); // the room joins its channel asynchronously
        assertTrue(RtcEngine.remoteUserJoined((int) calleeId));
        TextView time = room.findViewById(R.id.tv_link_time);
        Await.until(() -> time.getVisibility() == View.VISIBLE && state.getVisibility() == View.GONE);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        int seconds = Integer.parseInt(time.getText().toString().substring(3));
        assertTrue("the count runs: " + time.getText(), time.getText().toString().startsWith("00:") && seconds >= 3);

        // The speaker turns on, as the view model has it.
        View speaker = room.findViewById(R.id.iv_speaker);
        boolean speakerWasOn = speaker.isSelected();
        app.display.ThrottleClickListener.lastClickTimes.clear();
        Tap.on(speaker);
        Await.until(() -> speaker.isSelected() != speakerWasOn);
        // tapped again (past the button's throttle) it turns off, and the microphone stays on
        app.display.ThrottleClickListener.lastClickTimes.clear();
        Tap.on(speaker);
        Await.until(() -> speaker.isSelected() == speakerWasOn);
        assertFalse(CallManager.getInstance().getCall().isMuted());
        // the microphone toggle mutes, and unmutes
        room.getViewModel().refreshMicState();
        Await.until(() -> CallManager.getInstance().getCall().isMuted());
        room.getViewModel().refreshMicState();
        Await.until(() -> !CallManager.getInstance().getCall().isMuted());

        Tap.on(room.findViewById(R.id.iv_hangup));
        DialogFragment confirm = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag(CallLantaRenActivity.TAG_CONFIRM_HANGUP);
        Tap.on(confirm.getDialog().findViewById(R.id.btn_cancel));
        Await.until(() -> toCallee.of(7008) != null && room.isFinishing());
        assertEquals(0, CallManager.getInstance().getState());
        assertEquals(callId, toCallee.of(7008).getJSONObject("data").getLongValue("callId"));
    }

    @Test
    public void theMainScreensMatchExitDialogCallsTheMatchedUserWhoAnswersAndTheRoomCountsAndCharges() throws Exception {
        com.evdarex.sliao.ui.main.MainActivity main = mainWithAMatchOffered();

        main.onBackPressed();
        com.evdarex.sliao.ui.main.ExitUserDialog exit = Shown.dialog(com.evdarex.sliao.ui.main.ExitUserDialog.class);
        Tap.on(exit.findViewById(R.id.ll_confirm));
        // the call rings at the other side, a video call from this user, and its room opens here
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null && toCallee.of(7000) != null);
        assertEquals(2, toCallee.of(7000).getJSONObject("data").getIntValue("type"));
        assertEquals(selfId, toCallee.of(7000).getJSONObject("data").getLongValue("userId"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CallVideoRoomActivity.class.getName(), intent.getComponent().getClassName());
        answer(Robolectric.buildActivity(CallVideoRoomActivity.class, intent).setup().get());
        Await.until(() -> RoomsBackend.coins(backend, selfId) == 90); // the first minute paid
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real text widths: the card's text wraps as on a phone
    public void theMainScreensMatchExitDialogsLeaveShowsWholeBelowCallAndClosesIt() throws Exception {
        RoomsBackend.post(backend, "/api/user/mine/updateUserInfo", callee, "birthday=" + (System.currentTimeMillis() - 26L * 366 * 24 * 3600 * 1000));
        com.evdarex.sliao.ui.main.MainActivity main = mainWithAMatchOffered();
        // the woman's card, as the match screen loaded it
        Await.result(app.peltelor.repository.UserRepository.getInstance().fetchUsersFromCache(java.util.Collections.singletonList(calleeId)));
        Await.result(app.peltelor.repository.UserRepository.getInstance().fetchExtendInfos(java.util.Collections.singletonList(calleeId)));

        main.onBackPressed();
        com.evdarex.sliao.ui.main.ExitUserDialog exit = Shown.dialog(com.evdarex.sliao.ui.main.ExitUserDialog.class);
        assertEquals("26 years old", Tap.readable(exit.tvInfo).getText().toString());
        Tap.readable(exit.tvCancel);
        int[] call = new int[2], leave = new int[2];
        exit.llConfirm.getLocationOnScreen(call);
        exit.tvCancel.getLocationOnScreen(leave);
        android.graphics.Rect seen = new android.graphics.Rect();
        exit.tvCancel.getGlobalVisibleRect(seen);
        assertTrue("Leave whole below Call: " + seen, leave[1] >= call[1] + exit.llConfirm.getHeight() && seen.height() >= exit.tvCancel.getLineHeight());
        Tap.on(exit.tvCancel);
        // the dialog closes and no call is placed (the app then goes to the background)
        Await.until(() -> !exit.isShowing());
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertNull(toCallee.of(7000));
    }

    /** The main screen of a man with coins enough for the server to offer him a match (the one woman). */
    private com.evdarex.sliao.ui.main.MainActivity mainWithAMatchOffered() throws Exception {
        RoomsBackend.setGender(backend, selfId, 1);
        RoomsBackend.setGender(backend, calleeId, 0); // the one woman: the match the server offers
        RoomsBackend.setCoins(backend, selfId, 100);
        // the profile and the coins, as the app's login loads them
        Await.result(app.peltelor.repository.SelfRepository.getInstance().fetchSelfInfo());
        Await.result(app.peltelor.repository.SelfRepository.getInstance().getCoinNum(1));
        return Robolectric.buildActivity(com.evdarex.sliao.ui.main.MainActivity.class).setup().get();
    }

    @Test
    public void aVoiceCallWhoseRtcJoinIsSlowShowsItsRunningTimeOnceJoinedAndCharges() throws Exception {
        RoomsBackend.setCoins(backend, selfId, 100);
        RtcEngine.slowJoins(1000); // a slow network: the room's join goes through well after the answer
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        CallHelper.getInstance().startVoiceCall(host, null, calleeId, false, null, null);
        Await.until(() -> shadowOf(host).peekNextStartedActivity() != null && toCallee.of(7000) != null);
        CallLantaRenActivity<?> room = Robolectric.buildActivity(CallLantaRenActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        long callId = PelteLorCallManager.getInstance().getCurrentCall().getStartTime();
        RoomsBackend.post(backend, "/api/chat/call/agree", callee, "callId=" + callId + "&userId=" + selfId);
        Await.until(() -> RtcEngine.joinedChannel() != null);
        assertTrue(RtcEngine.remoteUserJoined((int) calleeId));
        TextView time = room.findViewById(R.id.tv_link_time);
        Await.until(() -> time.isShown() && RoomsBackend.coins(backend, selfId) == 90);
    }

    @Test
    public void aWomansCameraBackInTheCallFromItsFloatingWindowTellsTheServerWhetherItSeesAFace() throws Exception {
        RoomsBackend.setGender(backend, selfId, 0);
        RoomsBackend.setCoins(backend, selfId, 100);
        Await.result(app.peltelor.repository.SelfRepository.getInstance().fetchSelfInfo()); // the profile, as the app's login loads it
        callAndAnswer();
        long callId = CallController.getInstance().getSession().getCallId();
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        roomController.pause().stop(); // Home: the call goes on in its floating window
        assertTrue(res.ids.CallRoomHelper.isShowing("CVIRAX-2"));
        roomController.restart().start().resume(); // and back to the call
        // back in the room its camera's face detection starts again and reports what it sees to the server
        Await.until(() -> server.CallsBackend.face(backend, callId) != null);
    }

    /** Calls the other user and has the other side answer and join the call room. */
    private CallVideoRoomActivity<?> callAndAnswer() throws Exception {
        return answer(call());
    }

    /** Has the other side answer the call the room waits on and join it; returns the room once its running time shows. */
    private CallVideoRoomActivity<?> answer(CallVideoRoomActivity<?> room) throws Exception {
        long callId = PelteLorCallManager.getInstance().getCurrentCall().getStartTime();
        RoomsBackend.post(backend, "/api/chat/call/agree", callee, "callId=" + callId + "&userId=" + selfId);
        Await.until(() -> CallController.getInstance().getState() == 2);
        Await.until(() -> RtcEngine.joinedChannel() != null); // the room joins its channel asynchronously
        assertTrue(RtcEngine.remoteUserJoined((int) calleeId));
        Await.until(() -> CallController.getInstance().getSession().isEnabled());
        assertEquals(callId, CallController.getInstance().getSession().getCallId());
        // Both sides show: this side's camera in the small window, the other side's picture over the large one's background.
        assertSame(room.findViewById(R.id.fl_floating), CameraVideoManager.getInstance().getLocalPreview().getParent());
        assertEquals(2, ((ViewGroup) room.findViewById(R.id.fl_full)).getChildCount());
        // the running time reads on the room
        TextView time = room.findViewById(R.id.tv_link_time);
        Await.until(time::isShown);
        Tap.readable(time);
        return room;
    }

    /** Calls the other user from a screen (through the navigator, as the family chat does) and opens the call room the app starts; the other side is offered the call. */
    private CallVideoRoomActivity<?> call() throws Exception {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        ActivityNavigator.getInstance().startVideoCall(host, calleeId, false);
        Await.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CallVideoRoomActivity.class.getName(), intent.getComponent().getClassName());
        roomController = Robolectric.buildActivity(CallVideoRoomActivity.class, intent).setup();
        CallVideoRoomActivity<?> room = roomController.get();
        assertEquals(room.getString(R.string.app_call_room_waiting), ((TextView) room.findViewById(R.id.tv_other_state)).getText().toString());
        // before the other side joins: its name and the waiting state read on the room
        Tap.readable(room.findViewById(R.id.tv_u_name));
        Tap.readable(room.findViewById(R.id.tv_other_state));
        Await.until(() -> toCallee.of(7000) != null);
        return room;
    }
}
