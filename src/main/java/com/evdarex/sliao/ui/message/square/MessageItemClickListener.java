/*
 * Routes taps on chat message items to actions on the owning SquareChatActivity. A tap on a failed
 * send asks the activity to offer a retry. A tap or long press on an avatar opens a bottom popup
 * with four choices: gift, home page, private chat and mention. Each choice turns the member's
 * label into an IM user id with ImKeys.parseImUserId. Gift and mention first load that user
 * through UserRepository on the main scheduler, bound to the activity's ON_DESTROY, and then pass
 * the TUser to the activity's gift dialog or input field.
 */
package com.evdarex.sliao.ui.message.square;

import android.view.Gravity;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.lsx.siyu.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;

import errors.ErrorConsumer;

import app.common.util.ImKeys;

import java.util.ArrayList;

import locator.ServiceLocator;

import app.lantaren.model.RoomMemberItem;

import app.config.ActivityNavigator;

import app.popup.PopupBuilder;

import razerdp.basepopup.QuickPopupConfig;

import app.peltelor.repository.UserRepository;

import com.uber.autodispose.AutoDispose;

import schedulers.SchedulerProvider;

public class MessageItemClickListener implements MessageLayout.OnItemClickListener {
    /**
     * The owning activity. Its public chatLayout is read when an item is clicked, not when the
     * listener is built, so the listener needs nothing from the activity's setup beyond the
     * reference itself.
     */
    private final SquareChatActivity activity;

    public MessageItemClickListener(SquareChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendFailBtnClick(View view, int position, RoomMemberItem memberItem) {
        activity.showRetrySendDialog(memberItem);
    }

    @Override
    public void onUserIconClick(View view, int position, RoomMemberItem memberItem) {
        // The trailing true on each withClick tells the quick popup to dismiss itself after that
        // entry is tapped, so every action closes the menu before it runs.
        PopupBuilder.with(activity)
                .setContentView(R.layout.app_popup_group_chat_user_menu)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.BOTTOM)
                        .withClick(R.id.tv_send_gift, clickedView -> onSendGiftClick(memberItem, clickedView), true)
                        .withClick(R.id.tv_user_home, clickedView -> onUserHomeClick(memberItem, clickedView), true)
                        .withClick(R.id.tv_chat, clickedView -> onChatWithUserClick(memberItem, clickedView), true)
                        .withClick(R.id.tv_at, clickedView -> onAtUserClick(memberItem, clickedView), true)
                )
                .show(view);
    }

    @Override
    public void onUserIconLongClick(View view, int position, RoomMemberItem memberItem) {
        // A long press shows the same menu as a tap, and position is passed through untouched.
        onUserIconClick(view, position, memberItem);
    }

    @Override
    public void onMessageLongClick(View view, int position, RoomMemberItem memberItem) {
        // Message long presses use the message layout's own item menu rather than the avatar popup
        // above.
        activity.chatLayout.getMessageLayout().showItemPopMenu(position, memberItem, view);
    }

    private void onSendGiftClick(RoomMemberItem memberItem, View view) {
        // AutoDispose tied to ON_DESTROY drops a user lookup that finishes after the activity is
        // gone. Lookup failures go to the shared ErrorConsumer, so the gift dialog only opens with
        // a loaded user.
        UserRepository.getInstance().fetchUserWithFallback(ImKeys.parseImUserId(memberItem.getLabel()))
                .observeOn(SchedulerProvider.getMainScheduler())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::sendGiftToUser, ServiceLocator.getService(ErrorConsumer.class)::accept);
    }

    private void onUserHomeClick(RoomMemberItem memberItem, View view) {
        ActivityNavigator.getInstance().openUserHome(activity, ImKeys.parseImUserId(memberItem.getLabel()));
    }

    private void onChatWithUserClick(RoomMemberItem memberItem, View view) {
        ActivityNavigator.getInstance().openPrivateChat(activity, ImKeys.parseImUserId(memberItem.getLabel()), false);
    }

    private void insertAtUser(RoomMemberItem memberItem, TUser friendUser) throws Exception {
        // The loaded nickname and the member's original label are handed together to the input
        // layout, so the mention text and its target come from the same member.
        activity.chatLayout.getInputLayout().updateInputText(friendUser.getNickName(), memberItem.getLabel());
    }

    private void onAtUserClick(RoomMemberItem memberItem, View view) {
        UserRepository.getInstance().fetchUserWithFallback(ImKeys.parseImUserId(memberItem.getLabel()))
                .observeOn(SchedulerProvider.getMainScheduler())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(friendUser -> insertAtUser(memberItem, friendUser), ServiceLocator.getService(ErrorConsumer.class)::accept);
    }

    private void sendGiftToUser(TUser friendUser) throws Exception {
        // A one-element list makes the gift dialog open with this user as its only preset
        // recipient.
        ArrayList<TUser> targetUserList = new ArrayList<>(1);
        targetUserList.add(friendUser);
        activity.showSendGiftDialog(targetUserList);
    }
}
