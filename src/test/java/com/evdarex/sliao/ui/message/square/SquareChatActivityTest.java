package com.evdarex.sliao.ui.message.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.mine.widget.RechargeDialog;
import com.evdarex.sliao.ui.widget.SendGiftDialog;
import com.lsx.siyu.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.cache2.SessionState;
import app.chat.GroupGiftMessage;
import app.chat.base.MessageLoadCallback;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.lantaren.model.RoomMemberItem;
import app.registry.ServiceRegistry;
import app.resources2.MessageApi;
import chat.WorldChatManager;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;
import testenv.Await;
import testenv.Shown;
import testenv.Tap;

/** The world (square) chat: joined through the app's world chat manager, a text typed and sent shows, and another member's arrives; a gift goes to each user picked from the square's users (from the Gift tab and the Backpack tab; one past the balance opens the recharge offer) and shows as a gift row naming each. */
@RunWith(RobolectricTestRunner.class)
public class SquareChatActivityTest {
    private LocalBackend backend;

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aTextSentInTheWorldChatIsShownAndAnotherMembersArrives() throws Exception {
        start();
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000091"));
        SquareChatActivity activity = open("sq_1");
        String roomId = activity.squareId;
        // the title and its rules link read on the bar
        Tap.readable(activity.chatLayout.getTitleBar().getMiddleTitle());
        android.widget.TextView link = Tap.readable(activity.chatLayout.getTitleBar().getRightTitle());
        int[] at = new int[2];
        link.getLocationOnScreen(at); // its words end inside the window's edge
        assertTrue(at[0] + link.getTotalPaddingLeft() + link.getLayout().getLineRight(0) <= link.getRootView().getWidth() - 8 * activity.getResources().getDisplayMetrics().density);
        // the input bar's icons (album, camera, gift, emoji) show at a finger's size
        ViewGroup icons = (ViewGroup) activity.chatLayout.getInputLayout().getChildAt(0);
        assertEquals(4, icons.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(i + ": " + icons.getChildAt(i).getWidth(), Tap.shown(icons.getChildAt(i)).getWidth() >= 32 * activity.getResources().getDisplayMetrics().density);
        }

        activity.chatLayout.getInputLayout().getInputText().setText("hello world");
        Tap.on(findSend(activity.chatLayout.getInputLayout()));
        ShadowLooper.idleMainLooper();
        V2TIMManager.getMessageManager().sendMessageAs("sq_2",
                V2TIMManager.getMessageManager().createTextMessage("hi there"), null, roomId);
        ShadowLooper.idleMainLooper();

        List<Object> shown = new ArrayList<>();
        for (RoomMemberItem item : activity.chatLayout.getMessageLayout().getItems()) {
            shown.add(item.getPayload());
        }
        assertEquals(List.of("hello world", "hi there"), shown);
        // the rules link opens the rules, written out
        Tap.on(activity.chatLayout.getTitleBar().getRightTitle());
        androidx.fragment.app.DialogFragment rules = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("square_chat_rule");
        assertTrue(Tap.readable(rules.requireView().findViewById(com.lsx.siyu.R.id.tv_rule_content)).getText().toString().startsWith("Everyone online"));
    }

    @Test
    public void aGiftGoesToEachUserPickedAndShowsInTheSquare() throws Exception {
        start();
        long[] picked = {join("13800000095"), join("13800000096")};
        String token = RoomsBackend.login(backend, "13800000097");
        long senderId = RoomsBackend.userId(backend, token);
        RoomsBackend.setCoins(backend, senderId, 35);
        RoomsBackend.putInBag(backend, senderId, 2, 3); // three Hearts
        SessionState.getInstance().setToken(token);
        SquareChatActivity chat = open(LocalBackend.PLATFORM_CODE + "_" + senderId);

        // the gift icon opens the gift sheet; its receivers are picked from the square's users
        Tap.on(((ViewGroup) chat.chatLayout.getInputLayout().getChildAt(0)).getChildAt(2));
        SendGiftDialog dialog = (SendGiftDialog) chat.getSupportFragmentManager().findFragmentByTag("send_gift");
        Await.until(() -> dialog.giftList != null && !dialog.balanceText.getText().toString().isEmpty());
        Tap.on(dialog.squareUserLayout);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        SquareUserListActivity list = Robolectric.buildActivity(SquareUserListActivity.class, pick.intent).setup().get();
        Await.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            RecyclerView shown = list.getWindow().getDecorView().findViewById(R.id.rv_user);
            return shown != null && shown.getChildCount() == 2;
        });
        RecyclerView users = list.getWindow().getDecorView().findViewById(R.id.rv_user);
        Tap.on(users.getChildAt(0));
        Tap.on(users.getChildAt(1));
        Tap.on(list.confirmButton);
        shadowOf(chat).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        // a Rose to the two: twice its price paid, each one's charm up by it, and a gift row naming each in the square
        Tap.on(dialog.sendGiftLayout);
        MessageLayout rows = chat.chatLayout.getMessageLayout();
        Await.until(() -> giftRows(rows).size() == 2);
        assertEquals(15, RoomsBackend.coins(backend, senderId));
        assertEquals(10, RoomsBackend.charm(backend, picked[0]));
        assertEquals(10, RoomsBackend.charm(backend, picked[1]));
        assertEquals(List.of(picked[0] + " Rosex1", picked[1] + " Rosex1"), giftRows(rows));
        Await.until(() -> rows.findViewHolderForAdapterPosition(rows.getItems().size() - 1) != null);
        assertEquals("Rosex1", Tap.readable(rows.findViewHolderForAdapterPosition(rows.getItems().size() - 1).itemView.findViewById(R.id.tv_gift_name)).getText().toString());

        // a Heart from the backpack to each takes two out of the bag
        Tap.on(dialog.backpackTabButton);
        Await.until(() -> dialog.backpackList != null);
        Tap.on(dialog.sendGiftLayout);
        Await.until(() -> giftRows(rows).size() == 4);
        assertEquals(List.of(picked[0] + " Heartx1", picked[1] + " Heartx1"), giftRows(rows).subList(2, 4));
        assertEquals(1, RoomsBackend.post(backend, "/api/user/bag/itemNum", token, "itemIds=2")
                .getJSONObject("data").getJSONArray("items").getJSONObject(0).getLongValue("num"));

        // a Rose to each again costs more than the 15 left: the server refuses it and the recharge offer opens
        Tap.on(dialog.giftTabButton);
        Tap.on(dialog.sendGiftLayout);
        assertTrue(Shown.dialog(RechargeDialog.class).isShowing());
        assertEquals(15, RoomsBackend.coins(backend, senderId));
        assertEquals(60, RoomsBackend.charm(backend, picked[0]));
    }

    /** A group chat's gift rows (the square's, a family's), each as its receiver's id and its gift and number. */
    public static List<String> giftRows(MessageLayout rows) {
        List<String> shown = new ArrayList<>();
        for (RoomMemberItem item : rows.getItems()) {
            if (item instanceof GroupGiftMessage) {
                GroupGiftMessage gift = (GroupGiftMessage) item;
                shown.add(gift.getSender().getUserId() + " " + gift.getGift().getName() + "x" + gift.getGiftNum());
            }
        }
        return shown;
    }

    private void start() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("square-chat");
    }

    /** A user of the square: signed in, a man, in the world channel. */
    private long join(String phone) throws Exception {
        String token = RoomsBackend.login(backend, phone);
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, token), 1);
        RoomsBackend.post(backend, "/api/world_channel/join", token, "");
        return RoomsBackend.userId(backend, token);
    }

    /** Signs the IM user in and opens the square as the message tab's entry does: the room the hall config names, joined, then its screen. */
    private SquareChatActivity open(String imUser) throws Exception {
        MessageApi.registerHandler(imUser, "sig", new MessageLoadCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        String roomId = (String) Await.result(Single.wrap(WorldChatManager.getInstance().fetchRoomId()));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openSquareChat(from, roomId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        SquareChatActivity activity = Robolectric.buildActivity(SquareChatActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Button findSend(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = findSend((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
