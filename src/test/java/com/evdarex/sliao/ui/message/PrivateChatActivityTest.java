package com.evdarex.sliao.ui.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.evdarex.sliao.ui.room.games.box.TreasureBoxDialog;
import com.evdarex.sliao.ui.widget.SendGiftDialog;
import app.ui.GiftDetailDialog;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.bootstrap.ErrorHandler;
import app.cache.ConversationStore;
import app.cache2.ApiConfigHolder;
import app.chat.GiftMessageItem;
import app.cache2.PelteLorConfigHolder;
import app.cache2.SessionState;
import app.chat.base.MessageLoadCallback;
import app.db.AppDatabase;
import app.http.PendingRequest;
import app.lantaren.model.RoomMemberItem;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.resources2.MessageApi;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import io.reactivex.Single;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Tap;

/** The private chat: a blank text is not sent, an emoji and a picture are sent and shown (the picture under the user's name), a message and a gift from the other side are shown (one the shop no longer lists still reads as received), a gift sent from the chat is shown in it and raises the intimacy the title and the intimacy page read, and its row opens the gift's details; the games banner's box page opens the boxes, where the other side's box opens. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);
    private ActivityController<PrivateChatActivity> controller;
    private final MessageLoadCallback loggedIn = new MessageLoadCallback() {
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onError(String module, int code, String desc) {
            throw new AssertionError(desc);
        }
    };

    @Before
    public void setUp() throws Exception {
        ServiceLocator.register(ErrorConsumer.class, ErrorHandler.getInstance());
        TUser self = new TUser();
        self.setUserId(1L);
        self.setNickName("Mia");
        self.setGender(1);
        SessionState.getInstance().setUser(self);
        ConfigBean config = new ConfigBean();
        config.setPlatformCode("P");
        ApiConfigHolder.getInstance().setConfig(config);
        PelteLorConfigHolder.getInstance().setConfig(new com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean());
        MessageApi.registerHandler("P_1", "sig", loggedIn);
        ConversationStore.getInstance();
    }

    @After
    public void tearDown() throws InterruptedException {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        long until = System.currentTimeMillis() + 5000;
        while (!PendingRequest.pending.isEmpty() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
    }

    private void settle() throws InterruptedException {
        long until = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Opens the chat with user 9 as the app does. */
    private PrivateChatActivity open() throws InterruptedException {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class)
                .putExtras(PrivateChatActivity.createArguments(9L, false));
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        controller = Robolectric.buildActivity(PrivateChatActivity.class, open).setup();
        settle();
        return controller.get();
    }

    private static RoomMemberItem last(PrivateChatActivity activity) {
        List<RoomMemberItem> shown = activity.chatLayout.getMessageLayout().getItems();
        return shown.get(shown.size() - 1);
    }

    @Test
    public void aBlankTextIsNotSentAndAnEmojiIs() throws Exception {
        PrivateChatActivity activity = open();
        InputLayout input = activity.chatLayout.getInputLayout();
        int shown = activity.chatLayout.getMessageLayout().getItems().size();
        input.getInputText().setText("   ");
        send(input);
        settle();
        assertEquals(shown, activity.chatLayout.getMessageLayout().getItems().size());

        input.getInputText().setText("");
        activity.onEmojiClick(null); // the bar's emoji icon opens the emoji row
        ViewGroup emojis = (ViewGroup) input.getChildAt(1);
        assertEquals(View.VISIBLE, emojis.getVisibility());
        Tap.on(emojis.getChildAt(0));
        send(input);
        settle();
        assertEquals("\uD83D\uDE00", last(activity).getPayload());
    }

    @Test
    public void aMessageAndAGiftFromTheOtherSideAreShown() throws Exception {
        PrivateChatActivity activity = open();
        // this user has no server session: the app logs the IM user out once its requests are refused as not logged in
        MessageApi.registerHandler("P_1", "sig", loggedIn);
        ShadowLooper.idleMainLooper();
        String peer = activity.chatLayout.getChatInfo().getPeerId();
        String me = V2TIMManager.getInstance().getLoginUser();
        V2TIMManager.getMessageManager().sendMessageAs(peer, V2TIMManager.getMessageManager().createTextMessage("hi Mia"), me, null);
        settle();
        assertEquals(peer + " " + me, "hi Mia", last(activity).getPayload());

        // what the server sends the receiver of a gift
        String notify = "{\"type\":1000017,\"time\":1,\"data\":{\"type\":0,\"giftId\":1,\"giftNum\":2}}";
        V2TIMManager.getMessageManager().sendMessageAs(peer, V2TIMManager.getMessageManager().createCustomMessage(notify.getBytes(StandardCharsets.UTF_8)), me, null);
        settle();
        GiftMessageItem gift = (GiftMessageItem) last(activity);
        assertEquals(1, gift.getGiftId());
        assertEquals(2, gift.getGiftNum());
    }

    @Test
    public void aReceivedGiftTheShopNoLongerListsReadsAsReceived() throws Exception {
        signIn(RoomsBackend.login(env.backend, "13800000193"));
        PrivateChatActivity activity = open();
        String notify = "{\"type\":1000017,\"time\":1,\"data\":{\"type\":0,\"giftId\":99,\"giftNum\":1}}";
        V2TIMManager.getMessageManager().sendMessageAs(activity.chatLayout.getChatInfo().getPeerId(), V2TIMManager.getMessageManager().createCustomMessage(notify.getBytes(StandardCharsets.UTF_8)), V2TIMManager.getInstance().getLoginUser(), null);
        RecyclerView rows = activity.chatLayout.getMessageLayout();
        Await.until(() -> last(activity) instanceof GiftMessageItem && rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1) != null
                && rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.findViewById(com.lsx.siyu.R.id.other_gift_txt) != null);
        TextView text = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.findViewById(com.lsx.siyu.R.id.other_gift_txt);
        assertEquals("Sent you a gift", Tap.readable(text).getText().toString());
    }

    @Test
    public void aGiftSentFromTheChatIsShownInIt() throws Exception {
        long receiver = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000191"));
        String token = RoomsBackend.login(env.backend, "13800000192");
        RoomsBackend.setCoins(env.backend, RoomsBackend.userId(env.backend, token), 100);
        RoomsBackend.setGender(env.backend, receiver, 0);
        RoomsBackend.setGender(env.backend, RoomsBackend.userId(env.backend, token), 1);
        signIn(token);

        // a user's page opens the chat with the gift dialog up
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class)
                .putExtras(PrivateChatActivity.createArguments(receiver, true));
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        controller = Robolectric.buildActivity(PrivateChatActivity.class, open).setup();
        PrivateChatActivity activity = controller.get();
        SendGiftDialog dialog = (SendGiftDialog) activity.getSupportFragmentManager().findFragmentByTag("send_gift");
        Await.until(() -> dialog.giftList != null && !dialog.balanceText.getText().toString().isEmpty());
        Tap.on(dialog.sendGiftLayout);

        Await.until(() -> !activity.chatLayout.getMessageLayout().getItems().isEmpty() && last(activity) instanceof GiftMessageItem);
        assertEquals(1, ((GiftMessageItem) last(activity)).getGiftId());
        assertEquals(10, RoomsBackend.charm(env.backend, receiver));
        // the title's intimacy reads the gift's coins at its next refresh (every 10 s)
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        TextView heart = activity.findViewById(com.lsx.siyu.R.id.tv_heart);
        // (the heart title shows once both users have loaded and the chat is resumed, which may come after the text)
        Await.untilDelayed(() -> heart.isShown() && "10.0°C".equals(heart.getText().toString()));
        Tap.readable(heart);
        // and so does the chat's row on the messages' intimacy page
        ActivityController<app.dialog.DialogHostActivity> page = Robolectric.buildActivity(app.dialog.DialogHostActivity.class).setup();
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, IntimacyMessageFragment.newInstance()).commitNow();
        Await.until(() -> page.get().findViewById(com.lsx.siyu.R.id.tv_intimacy) != null && page.get().findViewById(com.lsx.siyu.R.id.tv_intimacy).isShown()
                && "10.0°C".equals(((TextView) page.get().findViewById(com.lsx.siyu.R.id.tv_intimacy)).getText().toString()));
        Tap.readable(page.get().findViewById(com.lsx.siyu.R.id.tv_intimacy));
        page.pause().stop().destroy();
        // a tap on the row's gift opens its details
        RecyclerView rows = activity.chatLayout.getMessageLayout();
        Await.until(() -> rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1) != null);
        Tap.on(rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.findViewById(com.lsx.siyu.R.id.iv_gift_bg_icon));
        Await.until(() -> activity.getSupportFragmentManager().findFragmentByTag("show_gift_detail_dialog") != null);
        GiftDetailDialog detail = (GiftDetailDialog) activity.getSupportFragmentManager().findFragmentByTag("show_gift_detail_dialog");
        assertEquals("RoseX1", Tap.readable(detail.giftNameNum).getText().toString());
        assertEquals("Send again", Tap.readable(detail.confirmText).getText().toString());
    }

    @Test
    public void theGamesSecondPageOpensTheBoxesWhereABoxThePeerPackedOpens() throws Exception {
        // the other side packs a Heart (50) into a box
        String peer = RoomsBackend.login(env.backend, "13800000195");
        RoomsBackend.setCoins(env.backend, RoomsBackend.userId(env.backend, peer), 100);
        RoomsBackend.post(env.backend, "/api/lantaren/box/create", peer, "giftId=2");
        String token = RoomsBackend.login(env.backend, "13800000196");
        long self = RoomsBackend.userId(env.backend, token);
        RoomsBackend.setCoins(env.backend, self, 60);
        signIn(token);
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        controller = Robolectric.buildActivity(PrivateChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class)
                .putExtras(PrivateChatActivity.createArguments(RoomsBackend.userId(env.backend, peer), false))).setup();
        PrivateChatActivity activity = controller.get();

        Tap.page(activity.gamesBanner, 1);
        TreasureBoxDialog boxes = (TreasureBoxDialog) activity.getSupportFragmentManager().findFragmentByTag("box");
        Await.untilDelayed(() -> boxes.boxAdapter.getData().size() == 1 && boxes.coinBalance != null);
        Tap.on(boxes.boxList.findViewHolderForAdapterPosition(0).itemView);
        Await.untilDelayed(() -> boxes.boxAdapter.getItem(0).getRecord().getLevel() == 1);
        assertEquals("Heart", boxes.boxAdapter.getItem(0).getRecord().getGift().getName());
        assertEquals(10, RoomsBackend.coins(env.backend, self));
    }

    /** What the app loads at start and login for the token's user, and its IM login. */
    private void signIn(String token) throws Exception {
        SessionState.getInstance().setToken(token);
        AppDatabase.getInstance().open("chat");
        ConfigBean config = (ConfigBean) Await.result(Single.wrap(AppConfigLoader.getInstance().fetchConfig()));
        Await.result(Single.wrap(SelfRepository.getInstance().fetchSelfInfo()));
        Await.result(Single.wrap(UserListBuilder.initInstance().fetchHallConfig()));
        MessageApi.registerHandler(config.getPlatformCode() + "_" + RoomsBackend.userId(env.backend, token), "sig", loggedIn);
    }

    private static void send(InputLayout input) {
        ViewGroup row = (ViewGroup) input.getChildAt(2);
        Tap.on(row.getChildAt(1));
    }

    @Test
    public void aPicturePickedFromTheAlbumIsSentAndShownUnderTheUsersName() throws Exception {
        long peer = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000193"));
        signIn(RoomsBackend.login(env.backend, "13800000194"));
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        controller = Robolectric.buildActivity(PrivateChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class)
                .putExtras(PrivateChatActivity.createArguments(peer, false))).setup();
        PrivateChatActivity activity = controller.get();
        File photo = new File(activity.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.RED);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.onAlbumClick(null);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        RecyclerView list = activity.chatLayout.getMessageLayout();
        Await.until(() -> !activity.chatLayout.getMessageLayout().getItems().isEmpty() && last(activity).getMessage().getImageElem() != null
                && list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null
                && ((ImageView) ((ViewGroup) list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView).getChildAt(2)).getDrawable() instanceof BitmapDrawable);
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        assertEquals(Color.RED, ((BitmapDrawable) ((ImageView) row.getChildAt(2)).getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(SelfRepository.getInstance().getSelfUser().getNickName(), ((TextView) row.getChildAt(0)).getText().toString());
    }
}
