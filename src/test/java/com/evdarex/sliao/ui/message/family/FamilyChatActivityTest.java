package com.evdarex.sliao.ui.message.family;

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
import com.evdarex.centralhub.services.config.beans.DataBean;
import com.evdarex.centralhub.services.config.beans.ServerConfigBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import com.evdarex.sliao.ui.common.CommonModifyActivity;
import com.evdarex.sliao.ui.mine.CoinDetailActivity;
import com.evdarex.sliao.ui.mine.RechargeActivity;
import com.evdarex.sliao.ui.mine.widget.RechargeDialog;
import com.evdarex.sliao.ui.widget.SendGiftDialog;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;

import org.robolectric.shadows.ShadowActivity;

import app.cache2.ServerConfigStore;
import app.cache2.SessionState;
import app.chat.base.MessageLoadCallback;
import app.config.ActivityNavigator;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.lantaren.model.RoomMemberItem;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.resources2.MessageApi;
import io.reactivex.Single;
import server.LocalBackend;
import server.RoomsBackend;
import com.evdarex.sliao.ui.message.square.SquareChatActivityTest;
import ui.OnRefreshLoadMoreListener;
import testenv.Await;
import testenv.MineTab;
import testenv.Shown;
import testenv.Tap;

/** The family chat: its owner opens it from the family and a text sent there is shown in it; a gift goes to a member picked from the family's list and shows as a gift row in the sender's and the member's chat (one from the Backpack tab leaves the bag one less; one past the balance opens the recharge offer) and counts in the family's intimacy rank, or to one whose menu is opened from the chat; a Rose to two members shows in Mine's coin details with the balance it left; a member's gift row opens the gift's details; a name set in the family's settings (from the chat's family page) shows on that page and in the chat's title. */
@RunWith(RobolectricTestRunner.class)
public class FamilyChatActivityTest {

    private LocalBackend backend;

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void aTextSentInTheFamilyChatIsShown() throws Exception {
        FamilyChatActivity activity = open("13800000161", null);
        // the title bar shows the family's name
        assertEquals("Lions", Tap.readable(activity.chatLayout.getTitleBar().getMiddleTitle()).getText().toString());
        // the rank badge's avatar lies in the bar, inside its frame
        android.graphics.Rect bar = new android.graphics.Rect(), avatar = new android.graphics.Rect(), frame = new android.graphics.Rect();
        activity.chatLayout.getTitleBar().getGlobalVisibleRect(bar);
        Tap.shown(activity.rankAvatarView).getGlobalVisibleRect(avatar);
        activity.rankBgView.getGlobalVisibleRect(frame);
        assertTrue(avatar + " in " + bar + ", framed by " + frame, bar.contains(avatar) && frame.equals(avatar));
        // the input bar's icons (album, camera, gift, emoji) show at a finger's size
        ViewGroup icons = (ViewGroup) activity.chatLayout.getInputLayout().getChildAt(0);
        assertEquals(4, icons.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(i + ": " + icons.getChildAt(i).getWidth(), Tap.shown(icons.getChildAt(i)).getWidth() >= 32 * activity.getResources().getDisplayMetrics().density);
        }

        activity.chatLayout.getInputLayout().getInputText().setText("hello family");
        Tap.on(findSend(activity.chatLayout.getInputLayout()));
        ShadowLooper.idleMainLooper();

        List<Object> shown = new ArrayList<>();
        for (RoomMemberItem item : activity.chatLayout.getMessageLayout().getItems()) {
            shown.add(item.getPayload());
        }
        assertEquals("hello family", shown.get(shown.size() - 1));
        assertTrue(activity.chatLayout.getChatId().endsWith("_family_" + familyId));
    }

    @Test
    public void aFamilyChatRecreatedOnRotationStaysInTheFamily() throws Exception {
        FamilyChatActivity opened = open("13800000171", null);
        ActivityController<FamilyChatActivity> chat = Robolectric.buildActivity(FamilyChatActivity.class, opened.getIntent()).setup();
        // a rotation recreates the screen from its saved state
        chat.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(chat.get().chatLayout.getChatId().endsWith("_family_" + familyId));
        assertEquals("Lions", Tap.readable(chat.get().chatLayout.getTitleBar().getMiddleTitle()).getText().toString());
    }

    @Test
    public void aGiftGoesToTheMemberPickedFromTheFamilysList() throws Exception {
        FamilyChatActivity chat = open("13800000163", "13800000164");
        long ownerId = RoomsBackend.userId(backend, SessionState.getInstance().getToken());
        RoomsBackend.setCoins(backend, ownerId, 15);
        SendGiftDialog dialog = giftDialogToAll(chat, 1);
        Tap.on(dialog.sendGiftLayout);

        Await.until(() -> RoomsBackend.charm(backend, memberId) == 10);
        assertEquals(5, RoomsBackend.coins(backend, ownerId));
        // the gift shows in the family chat as a gift row naming the member
        MessageLayout rows = chat.chatLayout.getMessageLayout();
        Await.until(() -> SquareChatActivityTest.giftRows(rows).equals(List.of(memberId + " Rosex1")));

        // a Heart from the Backpack tab leaves the bag one less
        RoomsBackend.putInBag(backend, ownerId, 2, 2);
        Tap.on(dialog.backpackTabButton);
        Await.until(() -> dialog.backpackList != null);
        Tap.on(dialog.sendGiftLayout);
        Await.until(() -> RoomsBackend.charm(backend, memberId) == 60);
        assertEquals(1, RoomsBackend.post(backend, "/api/user/bag/itemNum", SessionState.getInstance().getToken(), "itemIds=2")
                .getJSONObject("data").getJSONArray("items").getJSONObject(0).getLongValue("num"));

        // a second Rose the balance can't pay: the server refuses it and the recharge offer opens
        Tap.on(dialog.giftTabButton);
        Tap.on(dialog.sendGiftLayout);
        RechargeDialog recharge = Shown.dialog(RechargeDialog.class);
        assertTrue(recharge.isShowing());
        assertEquals(60, RoomsBackend.charm(backend, memberId));

        // the gift counts in the family's intimacy rank (the title bar's rank badge opens it) as a hall gift does
        recharge.onBackPressed();
        dialog.requireDialog().onBackPressed();
        Tap.on(chat.rankView);
        FamilyRankListActivity ranks = Robolectric.buildActivity(FamilyRankListActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ArrayList<View> tab = new ArrayList<>();
        ranks.findViewById(R.id.md_title).findViewsWithText(tab, ranks.titles[2], View.FIND_VIEWS_WITH_TEXT);
        Tap.on(tab.get(0));
        TextView[] pair = {null};
        Await.untilDelayed(() -> {
            for (androidx.fragment.app.Fragment page : ranks.getSupportFragmentManager().getFragments()) {
                if (page instanceof ui.family.click.FamilyRankFragment && ((ui.family.click.FamilyRankFragment) page).rankType == 2) pair[0] = ((ui.family.click.FamilyRankFragment) page).loveHeaderView.findViewById(R.id.tv_int_num);
            }
            return pair[0] != null && pair[0].isShown() && "Intimacy 60°C".contentEquals(pair[0].getText());
        });
        Tap.readable(pair[0]);

        // the member, signed in, sees the family's gift (the Rose; the backpack's goes through the square's channel) as a gift row in its own family chat
        FamilyChatActivity memberChat = signInAndOpen(memberToken);
        MessageLayout memberRows = memberChat.chatLayout.getMessageLayout();
        Await.until(() -> SquareChatActivityTest.giftRows(memberRows).equals(List.of(memberId + " Rosex1")));
    }

    @Test
    public void aFamilyGiftShowsInTheCoinDetailsWithItsBalance() throws Exception {
        FamilyChatActivity chat = open("13800000168", "13800000169");
        RoomsBackend.post(backend, "/api/family/join", RoomsBackend.login(backend, "13800000170"), "familyId=" + familyId);
        long ownerId = RoomsBackend.userId(backend, SessionState.getInstance().getToken());
        RoomsBackend.setCoins(backend, ownerId, 80);
        SendGiftDialog dialog = giftDialogToAll(chat, 2);
        Tap.on(dialog.sendGiftLayout); // a Rose to each
        Await.until(() -> RoomsBackend.coins(backend, ownerId) == 60);
        dialog.requireDialog().onBackPressed();

        // Mine -> the coin entry -> its details: the family gift's row with the balance it left
        Activity mine = MineTab.open();
        Tap.on(mine.findViewById(R.id.cl_my_diamond));
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, shadowOf(mine).getNextStartedActivity()).setup().visible().get();
        Tap.on(recharge.actionBar.getHeaderMenuText());
        CoinDetailActivity detail = Robolectric.buildActivity(CoinDetailActivity.class, shadowOf(recharge).getNextStartedActivity()).setup().visible().get();
        Await.untilDelayed(() -> detail.adapter.getData().size() == 1 && detail.detailList.findViewHolderForAdapterPosition(0) != null);
        View row = detail.detailList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("gift 1 -20 Remaining: 60", Tap.readable(row.findViewById(R.id.tv_desc)).getText() + " "
                + Tap.readable(row.findViewById(R.id.tv_num)).getText() + " " + Tap.readable(row.findViewById(R.id.tv_remain)).getText());
    }

    @Test
    public void aMembersMenuOpensTheGiftDialogForThatMember() throws Exception {
        FamilyChatActivity chat = open("13800000165", "13800000166");
        String me = V2TIMManager.getInstance().getLoginUser();
        V2TIMManager.getMessageManager().sendMessageAs(me.substring(0, me.lastIndexOf('_') + 1) + memberId,
                V2TIMManager.getMessageManager().createTextMessage("hi all"), null, chat.chatLayout.getChatId());
        ShadowLooper.idleMainLooper();
        RecyclerView rows = chat.chatLayout.getMessageLayout();
        ShadowLooper.idleMainLooper();

        // the sender's name opens the member menu; its gift entry opens the gift dialog for the member
        List<String> shown = new ArrayList<>();
        ViewGroup row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) rows.getChildAt(i);
            shown.add(((TextView) child.getChildAt(0)).getText() + ": " + ((TextView) child.getChildAt(1)).getText());
            if ("hi all".equals(((TextView) child.getChildAt(1)).getText().toString())) row = child;
        }
        assertTrue(shown.toString(), row != null);
        Tap.on(row.getChildAt(0));
        Tap.on(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_send_gift));
        Await.until(() -> chat.getSupportFragmentManager().findFragmentByTag("send_gift") != null);
        SendGiftDialog dialog = (SendGiftDialog) chat.getSupportFragmentManager().findFragmentByTag("send_gift");
        assertEquals(memberId, dialog.targetUsers.get(0).getUserId());
        dialog.requireDialog().onBackPressed(); // the back key closes it

        Await.until(() -> !dialog.isAdded());
        // a gift row from the member opens the gift's details
        String gift = "{\"type\":1000017,\"time\":1,\"data\":{\"type\":0,\"giftId\":2,\"giftNum\":1}}";
        V2TIMManager.getMessageManager().sendMessageAs(me.substring(0, me.lastIndexOf('_') + 1) + memberId,
                V2TIMManager.getMessageManager().createCustomMessage(gift.getBytes(java.nio.charset.StandardCharsets.UTF_8)), null, chat.chatLayout.getChatId());
        Await.until(() -> rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1) != null
                && rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.iv_gift_bg_icon) != null);
        Tap.on(rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.iv_gift_bg_icon));
        Await.until(() -> chat.getSupportFragmentManager().findFragmentByTag("show_gift_detail_dialog") != null);
        app.ui.GiftDetailDialog detail = (app.ui.GiftDetailDialog) chat.getSupportFragmentManager().findFragmentByTag("show_gift_detail_dialog");
        assertEquals("HeartX1", Tap.readable(detail.giftNameNum).getText().toString());
    }

    @Test
    public void aNameSetInTheFamilysSettingsShowsOnItsPageAndInTheChatTitle() throws Exception {
        FamilyChatActivity chat = open("13800000167", null);
        List<String> shown = Shown.errors();
        Await.result(Single.wrap(UserListBuilder.initInstance().fetchLevelConfig())); // as the app preloads it at login
        Tap.on(chat.chatLayout.getTitleBar().getRightIcon());
        ActivityController<FamilyDetailActivity> detail = Robolectric.buildActivity(FamilyDetailActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
        TextView name = detail.get().findViewById(R.id.tv_family_name);
        Await.until(() -> "Lions".contentEquals(name.getText()) && detail.get().actionBar.headerMenu.isShown());
        Tap.on(detail.get().actionBar.headerMenu);
        FamilySettingActivity settings = Robolectric.buildActivity(FamilySettingActivity.class, shadowOf(detail.get()).getNextStartedActivity()).setup().get();
        detail.pause().stop();
        Await.until(() -> settings.nameLayout.isShown() && settings.nameLayout.hasOnClickListeners()); // the owner's rows, once the role is read

        // a blank name is not sent (the edit page cancels it); a new one is saved and read back
        for (String typed : new String[]{" ", "Tigers"}) {
            Tap.on(settings.nameLayout);
            ShadowActivity.IntentForResult edit = shadowOf(settings).getNextStartedActivityForResult();
            CommonModifyActivity page = Robolectric.buildActivity(CommonModifyActivity.class, edit.intent).setup().get();
            page.nameInput.setText(typed);
            Tap.on(page.saveView);
            shadowOf(settings).receiveResult(edit.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        }
        Await.until(() -> !shown.isEmpty());
        assertEquals(List.of(settings.getString(R.string.app_room_dialog_setting_successful)), shown);
        Await.until(() -> "Tigers".contentEquals(chat.chatLayout.getTitleBar().getMiddleTitle().getText()));
        detail.restart().resume();
        Await.until(() -> "Tigers".contentEquals(name.getText()));
    }

    private long familyId;
    private long memberId;
    private String memberToken;

    /** Logs the phone in as a family's owner (with the member, when one is given) and opens the family's chat as the app does. */
    private FamilyChatActivity open(String phone, String memberPhone) throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        ServerConfigBean server = new ServerConfigBean();
        server.setData(new DataBean());
        server.getData().setApiServer(backend.getBaseUrl());
        ServerConfigStore.getInstance().setConfig(server);
        AppDatabase.getInstance().open("family-chat");
        String owner = RoomsBackend.login(backend, phone);
        familyId = RoomsBackend.post(backend, "/api/family/create", owner, "name=Lions&portrait=")
                .getJSONObject("data").getLongValue("id");
        if (memberPhone != null) {
            String member = memberToken = RoomsBackend.login(backend, memberPhone);
            memberId = RoomsBackend.userId(backend, member);
            RoomsBackend.post(backend, "/api/family/setting", owner, "familyId=" + familyId + "&isFreeJoin=true");
            RoomsBackend.post(backend, "/api/family/join", member, "familyId=" + familyId);
        }
        return signInAndOpen(owner);
    }

    /** Signs the user in (the app's config, the hall config, its own info, the IM) and opens the family's chat as the app does. */
    private FamilyChatActivity signInAndOpen(String token) throws Exception {
        SessionState.getInstance().setToken(token);
        // what the app loads at start and login: its config and the hall config
        Await.result(Single.wrap(AppConfigLoader.getInstance().fetchConfig()));
        Await.result(Single.wrap(UserListBuilder.initInstance().fetchHallConfig()));
        Await.result(Single.wrap(SelfRepository.getInstance().fetchSelfInfo()));
        MessageApi.registerHandler(AppConfigLoader.getInstance().getCachedConfig().getPlatformCode() + "_" + RoomsBackend.userId(backend, token), "sig", new MessageLoadCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int code, String desc) {
                throw new AssertionError(desc);
            }
        });

        Activity family = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFamilyChat(family, familyId, "Lions");
        Intent intent = shadowOf(family).getNextStartedActivity();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        FamilyChatActivity activity = Robolectric.buildActivity(FamilyChatActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        return activity;
    }

    /** Opens the chat's gift dialog (the gift icon's path) and picks all of the family's members but the sender (count of them) from its list. */
    private static SendGiftDialog giftDialogToAll(FamilyChatActivity chat, int count) throws Exception {
        chat.showGiftDialog(null); // the gift icon's path
        SendGiftDialog dialog = (SendGiftDialog) chat.getSupportFragmentManager().findFragmentByTag("send_gift");
        Await.until(() -> dialog.giftList != null && !dialog.balanceText.getText().toString().isEmpty());

        Tap.on(dialog.squareUserLayout);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        FamilySendGiftUserListActivity list = Robolectric.buildActivity(FamilySendGiftUserListActivity.class, pick.intent).setup().get();
        Await.until(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return list.userListView.getChildCount() == count; // the members but the sender
        });
        for (int i = 0; i < count; i++) Tap.on(list.userListView.getChildAt(i));
        Tap.on(list.confirmButton);
        shadowOf(chat).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return dialog;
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
