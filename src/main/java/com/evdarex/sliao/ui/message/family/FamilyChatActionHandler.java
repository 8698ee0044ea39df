/*
 * Routes taps on family group chat messages. A failed-send button opens the activity's retry
 * dialog. Avatar taps and long presses open a bottom popup menu, and message long presses open the
 * message layout's own item menu. The four popup listeners call back through the static accessors
 * into private actions, and each action turns the item's label into an IM user id with
 * ImKeys.parseImUserId. Gift and mention first load that user from UserRepository on the main
 * thread, and profile and chat navigate straight away.
 */
package com.evdarex.sliao.ui.message.family;

import android.view.Gravity;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;

import ui.family.click.FamilyChatHolderFirstClickListener;
import ui.family.click.FamilyChatHolderFourthClickListener;
import ui.family.click.FamilyChatHolderSecondClickListener;
import ui.family.click.FamilyChatHolderThirdClickListener;

import com.lsx.siyu.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;

import errors.ErrorConsumer;

import java.util.ArrayList;

import locator.ServiceLocator;

import app.lantaren.model.RoomMemberItem;

import app.config.ActivityNavigator;

import app.popup.PopupBuilder;

import razerdp.basepopup.QuickPopupConfig;

import app.peltelor.repository.UserRepository;

import schedulers.SchedulerProvider;

import app.common.util.ImKeys;

public class FamilyChatActionHandler implements MessageLayout.OnItemClickListener {
    /**
     * Shared by every action as the navigation context, the lifecycle scope for subscriptions and
     * the way to reach the chat layout and dialogs.
     */
    public final FamilyChatActivity activity;

    public FamilyChatActionHandler(FamilyChatActivity activity) {
        this.activity = activity;
    }

    // Accessors used by the popup menu click listeners.
    public static void callStartChat(FamilyChatActionHandler handler, RoomMemberItem item, View view) {
        handler.startChat(item, view);
    }

    public static void callMentionUser(FamilyChatActionHandler handler, RoomMemberItem item, View view) {
        handler.mentionUser(item, view);
    }

    public static void callOpenUserHome(FamilyChatActionHandler handler, RoomMemberItem item, View view) {
        handler.openUserHome(item, view);
    }

    public static void callSendGift(FamilyChatActionHandler handler, RoomMemberItem item, View view) {
        handler.sendGift(item, view);
    }

    @Override
    public void onSendFailBtnClick(View view, int position, RoomMemberItem item) {
        FamilyChatActivity.dispatchRetryDialog(activity, item);
    }

    @Override
    public void onUserIconClick(View view, int position, RoomMemberItem item) {
        // Each of the four menu entries gets its own listener built with this handler and the
        // tapped item, and the popup is anchored to the tapped avatar view.
        PopupBuilder.with(activity).contentView(R.layout.app_popup_group_chat_user_menu)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.BOTTOM)
                        .withClick(R.id.tv_send_gift, new FamilyChatHolderFirstClickListener(this, item), true)
                        .withClick(R.id.tv_user_home, new FamilyChatHolderSecondClickListener(this, item), true)
                        .withClick(R.id.tv_chat, new FamilyChatHolderThirdClickListener(this, item), true)
                        .withClick(R.id.tv_at, new FamilyChatHolderFourthClickListener(this, item), true))
                .show(view);
    }

    @Override
    public void onUserIconLongClick(View view, int position, RoomMemberItem item) {
        // Delegates to onUserIconClick, so both callbacks open the same user menu.
        onUserIconClick(view, position, item);
    }

    @Override
    public void onMessageLongClick(View view, int position, RoomMemberItem item) {
        // Passing position and item lets the message layout's menu act on the exact message that
        // was long-pressed.
        FamilyChatActivity.getChatLayout(activity)
                .getMessageLayout()
                .showItemPopMenu(position, item, view);
    }

    /**
     * The loaded user is wrapped in a one-element list before it is handed to the activity's gift
     * dialog.
     */
    private void onGiftUserLoaded(TUser user) throws Exception {
        ArrayList<TUser> users = new ArrayList<>(1);
        users.add(user);

        FamilyChatActivity.dispatchGiftDialog(activity, users);
    }

    private void sendGift(RoomMemberItem item, View view) {
        // The result is observed on the main thread because it ends in UI work, and AutoDispose
        // ends the subscription at ON_DESTROY so a late result is dropped instead of reaching a
        // destroyed activity. Load errors go to the ErrorConsumer from ServiceLocator.
        UserRepository
                .getInstance()
                .fetchUserWithFallback(ImKeys.parseImUserId(item.getLabel()))
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onGiftUserLoaded, ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::onError);

    }

    private void openUserHome(RoomMemberItem item, View view) {
        ActivityNavigator
                .getInstance()
                .toUserHome(activity, ImKeys.parseImUserId(item.getLabel()));
    }

    private void startChat(RoomMemberItem item, View view) {
        ActivityNavigator
                .getInstance()
                .toChat(activity, ImKeys.parseImUserId(item.getLabel()), false);
    }

    /**
     * The input field gets the nickname for display and the raw item label, not the parsed user
     * id.
     */
    private void insertMention(RoomMemberItem item, TUser user) throws Exception {
        FamilyChatActivity.getChatLayout(activity).getInputLayout().updateInputText(user.getNickName(), item.getLabel());
    }

    private void mentionUser(RoomMemberItem item, View view) {
        // Same load chain as sendGift, but the lambda also captures the item so its label can go
        // into the mention with the loaded user's nickname.
        UserRepository
                .getInstance()
                .fetchUserWithFallback(ImKeys.parseImUserId(item.getLabel()))
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe((u) -> insertMention(item, u), ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::onError);
    }

}
