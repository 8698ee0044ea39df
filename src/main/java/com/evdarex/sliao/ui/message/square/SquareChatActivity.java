/*
 * Runs the square chat screen. It reads the square id from the launching intent or from restored
 * state, and points a ChatLayout at that peer. It gives the layout a transparent white-text title
 * bar, album, camera, gift and emoji input icons, and a MessageItemClickListener. It registers
 * with ChatMessageManager and MessageApi at the end of initView and removes both in onRelease.
 * Gift dialogs are tagged fragments that are looked up again by tag when a count or a recipient
 * list comes back. The ChatMessageManager callbacks either do nothing or open a page, some after
 * an Rx lookup bound to ON_DESTROY.
 */
package com.evdarex.sliao.ui.message.square;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import functions.ActionUtil;


import app.chat.ChatMessageManager;

import app.chat.message.ChatInfo;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.previewlibrary.GPreviewBuilder;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.sliao.ui.user.CustomGPreviewActivity;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.SendGiftDialog;
import com.evdarex.sliao.ui.widget.announcement.ChatAnnouncementView;
import com.evdarex.sliao.util.SendFailureHandler;
import com.evdarex.uikit.activity.BaseActivity;

import listener.ConversationListener;

import app.display.LayoutUtils;

import errors.ErrorConsumer;

import app.resources2.MessageApi;

import app.ui.GiftDetailDialog;
import app.ui.GiftIconBadge;
import app.ui.GiftNumInputDialog;
import app.ui.IconFactory;

import app.beans.GiftRating;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import locator.ServiceLocator;

import app.usermodel.MediaItem;

import app.lantaren.model.RoomMemberItem;

import app.config.ActivityNavigator;

import app.ui2.PhotoSaveFragment;

import app.call.RechargeGuard;

import app.voice.model.ScoreRecord;

import app.peltelor.repository.GoodsRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;

import rule.SquareChatRuleDialog;

import com.uber.autodispose.AutoDispose;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;

import app.usertask.UserSignHelper;

import schedulers.SchedulerProvider;

public class SquareChatActivity extends BaseActivity implements SendGiftDialog.RoomGiftDialogListener, GiftNumInputDialog.GiftNumInputListener, ChatMessageManager.MessageListener {

    /**
     * The class name prefix keeps this key apart from other extras. The same key is used in
     * newArguments, initParams and onSaveInstanceState, so all three stay in step.
     */
    public static final String EXTRA_SQUARE_ID = SquareChatActivity.class.getName() + ".square_id";

    public ImageView backgroundImage;
    public LinearLayout gamesLayout;
    public ChatLayout chatLayout;
    /**
     * Built once at construction with this activity. The same instance is added to MessageApi in
     * initView and removed in onRelease, and the removal only works because the reference is kept
     * here.
     */
    public final ConversationListener chatEventListener = new SendFailureHandler(this, null);

    /**
     * Created on the first retry and reused afterwards. Each showRetrySendDialog call replaces its
     * listener, so confirm always resends the latest item.
     */
    public CommonWhiteDialog whiteDialog;

    /**
     * initView uses this as the chat peer id, so initParams must fill it before initView runs.
     */
    public String squareId;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_square_chat;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        Bundle arguments;
        // A fresh start reads the extras built by newArguments. A recreated activity reads the
        // Bundle written in onSaveInstanceState instead. If the key is missing, getString gives
        // null and the chat is set up with a null peer id.
        if (savedInstanceState == null) {
            arguments = getIntent().getExtras();
        } else {
            arguments = savedInstanceState;
        }
        squareId = arguments.getString(EXTRA_SQUARE_ID);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Undoes the two registrations made at the end of initView, so neither manager keeps
        // calling back into a released activity.
        ChatMessageManager.getInstance().removeListener(this);
        MessageApi.removeListener(chatEventListener);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Works around the window not resizing for the soft keyboard in full-screen layouts, so
        // the input row stays above the keyboard.
        KeyboardUtils.fixAndroidBug5497(this);
        chatLayout = findViewById(R.id.cl_chat);
        backgroundImage = findViewById(R.id.iv_message_bg);
        // The background image is stretched to the full screen width, whatever its layout width
        // says.
        LayoutUtils.setWidth(backgroundImage, ScreenUtils.getScreenWidth());
        gamesLayout = findViewById(R.id.ll_games);
        gamesLayout.setVisibility(View.GONE);

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setPeerId(squareId);
        chatInfo.setTitle(getString(R.string.app_activity_square_chat));
        chatInfo.setType(2);
        chatLayout.setChatInfo(chatInfo, this);

        // The title bar and input styling below comes after initDefault, so these setters win over
        // anything it sets on the same views.
        chatLayout.initDefault();
        chatLayout.getMessageLayout().setBackgroundColor(Color.TRANSPARENT);
        chatLayout.getViewLine().setBackgroundColor(Color.TRANSPARENT);
        chatLayout.getTitleBar().getRightTitle().setText(getString(R.string.app_world_chat_rule));
        chatLayout.getTitleBar().getRightTitle().setTextColor(Color.WHITE);
        chatLayout.getTitleBar().getRightIcon().setVisibility(View.GONE);
        chatLayout.getTitleBar().setLeftIcon(R.mipmap.app_icon_left_return_white);
        chatLayout.getTitleBar().getMiddleTitle().setTextColor(Color.WHITE);
        chatLayout.getTitleBar().setOnRightClickListener(this::onRuleClick);
        chatLayout.getTitleBar().setBackgroundColor(Color.TRANSPARENT);
        // Audio and "more" input are turned off, and the four icons added below take their place
        // in order: album, camera, gift, emoji.
        chatLayout.getInputLayout().disableAudioInput(true);
        chatLayout.getInputLayout().disableMoreInput(true);
        chatLayout.getInputLayout().addIcon(IconFactory.createIconButton(this,
                R.mipmap.app_chat_input_album, this::onAlbumActionClick));
        chatLayout.getInputLayout().addIcon(IconFactory.createIconButton(this,
                R.mipmap.app_chat_input_camera, this::onCameraActionClick));
        chatLayout.getInputLayout().addIcon(new GiftIconBadge(this, this::onGiftActionClick).getView());
        chatLayout.getInputLayout().addIcon(IconFactory.createIconButton(this,
                R.mipmap.app_chat_input_emoji, this::onEmojiActionClick));
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageItemClickListener(this));

        // Subscribed only to make the world join list load. emptyConsumer discards the result, and
        // errors go to ErrorConsumer.
        UserListBuilder.initInstance().getWorldJoinList()
                .observeOn(SchedulerProvider.getMainScheduler())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.getService(ErrorConsumer.class)::accept);

        // The hall config is read at once, without waiting for the load above, and its chat tips
        // fill the announcement banner.
        ConfigBean config = UserListBuilder.initInstance().getHallConfig();
        ChatAnnouncementView roomAnnouncementView = findViewById(R.id.cav_announcement);
        roomAnnouncementView.setContent(config.getChatTips());

        ChatMessageManager.getInstance().addListener(this);
        MessageApi.addListener(chatEventListener);
    }

    private void onRuleClick(View view) {
        showSquareChatRule();
    }

    private void onAlbumActionClick(View view) {
        chatLayout.getInputLayout().startSendPhoto();
    }

    private void onCameraActionClick(View view) {
        chatLayout.getInputLayout().startCapture();
    }

    private void onGiftActionClick(View view) {
        showSendGiftDialog(null);
    }

    private void onEmojiActionClick(View view) {
        chatLayout.getInputLayout().toggleEmojiBar();
    }

    /**
     * MessageItemClickListener calls this when a message failed to send. Confirm dismisses the
     * dialog and resends the same item through chatLayout.sendMessage with the retry flag set.
     * Cancel only dismisses.
     */
    public final void showRetrySendDialog(RoomMemberItem item) {
        if (whiteDialog == null) {
            whiteDialog = new CommonWhiteDialog(this);
            whiteDialog.setTitle(getString(R.string.app_common_dialog_title));
            whiteDialog.setContent(getString(R.string.app_dialog_retry_send_message));
        }
        whiteDialog.setListener(new CommonWhiteDialog.WhiteListener() {

            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                chatLayout.sendMessage(item, true);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        whiteDialog.show();
    }

    /**
     * The tag lookup stops repeated taps from stacking copies. showNow commits at once, so the
     * very next lookup already finds the dialog.
     */
    public final void showGiftNumInput() {
        String tag = "send_gift_num_input";
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            GiftNumInputDialog.newInstance().showNow(getSupportFragmentManager(), tag);
        }
    }

    /**
     * targetUserList is null from the gift icon, meaning no preset recipient, or a single user
     * from the avatar menu or onPageLoaded. If a gift dialog is already showing, the new list is
     * ignored rather than applied to it.
     */
    public final void showSendGiftDialog(ArrayList<TUser> targetUserList) {
        String tag = "send_gift";
        Fragment giftDialogFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (giftDialogFragment == null) {
            SendGiftDialog
                    .newInstance(
                            1,
                            null,
                            null,
                            targetUserList
                    )
                    .showNow(getSupportFragmentManager(), tag);
        }
    }

    public final void showGiftDetailDialog(int giftId, int giftCount, GiftRating giftRating, boolean free) {
        String tag = "show_gift_detail_dialog";
        Fragment giftDetailFragment = getSupportFragmentManager().findFragmentByTag(tag);
        // Like the other dialogs here, a second detail request while one is shown is dropped, not
        // queued.
        if (giftDetailFragment == null) {
            GiftDetailDialog
                    .newInstance(
                            giftId,
                            giftCount,
                            giftRating,
                            0L,
                            free,
                            true
                    )
                    .showNow(getSupportFragmentManager(), tag);
        }
    }

    public final void showSquareChatRule() {
        String tag = "square_chat_rule";
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            SquareChatRuleDialog.newInstance().showNow(getSupportFragmentManager(), tag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1000 and non-null data is used. Its
        // "user_list_data" list replaces the recipients of a gift dialog that is still open. If
        // the dialog was closed, the list is discarded.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1000 && data != null) {
            ArrayList<TUser> userList = data.getParcelableArrayListExtra("user_list_data");
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("send_gift");
            if (fragment != null) {
                ((SendGiftDialog)fragment).updateTargetAvatars(userList);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // leave the chat only when the page is really going away
        if (isFinishing() || isDestroyed()) {
            chatLayout.exitChat();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id so initParams can restore it after the activity is recreated, when the
        // intent extras are not used.
        outState.putString(EXTRA_SQUARE_ID, squareId);
    }

    /**
     * Builds the extras a launching intent should carry, under the same key initParams reads.
     */
    public static Bundle newArguments(String squareId) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_SQUARE_ID, squareId);
        return arguments;
    }

    private void showFirstGiftDetail(int giftId, int giftCount, boolean freeGift, List<GiftRating> giftRatingList) throws Exception {
        // Only the first rating is used, and the caller asks for ratings of a single goods id. An
        // empty list makes get(0) throw IndexOutOfBoundsException.
        showGiftDetailDialog(giftId, giftCount, giftRatingList.get(0), freeGift);
    }

    private void sendGiftToUser(TUser friendUser) throws Exception {
        // Same one-recipient list as in MessageItemClickListener, so the gift dialog opens
        // pre-addressed to this user.
        ArrayList<TUser> targetUserList = new ArrayList<>(1);
        targetUserList.add(friendUser);
        showSendGiftDialog(targetUserList);
    }

    @Override
    public void onReceiveText(String content) {
        ActivityNavigator.getInstance().openUrl(this, content);
    }

    @Override
    public void onForeground() {
        ActivityNavigator.getInstance().openMyVip(this);
    }

    @Override
    public void onMessageReceived(long messageId) {

    }

    @Override
    public void onKickedOffline() {
        ActivityNavigator.getInstance().openEditInformation(this);
    }

    @Override
    public void onSyncProgress(int progress) {
        UserSignHelper.getInstance().handleTaskAction(this, progress);
    }

    @Override
    public void onSyncStart() {
        ActivityNavigator.getInstance().openMyLevel(this, 1);
    }

    @Override
    public void onSyncFinished() {
        ActivityNavigator.getInstance().openHomeFamily(this);
    }

    @Override
    public void onNewConversation() {
        ActivityNavigator.getInstance().openMyLevel(this, 0);
    }

    @Override
    public void onClear() {
        ActivityNavigator.getInstance().openPage(this, 0);
    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onGroupUpdated() {
        ActivityNavigator.getInstance().openDynamicRelease(this);
    }

    @Override
    public void onConversationUpdated() {

    }

    @Override
    public void onGroupDismissed() {

    }

    @Override
    public void onMemberChanged(long requestId, String userId) {

    }

    @Override
    public void onConversationRead(long readId) {
        ActivityNavigator.getInstance().openDynamicDetail(this, readId, false);
    }

    @Override
    public void onUnreadChanged() {
        ActivityNavigator.getInstance().openVoiceIdentify(this);
    }

    @Override
    public void onReadReceipt(long readTime) {
        ActivityNavigator.getInstance().openPrivateChat(this, readTime, false);
    }

    @Override
    public void onMessageRead(long readTime) {

    }

    @Override
    public void onMessageRevoked(long revokedTime) {

    }

    @Override
    public void onFriendUpdated() {
        // Nothing is opened while no self info is available.
        SelfInfo.SelfUserInfo selfUserInfo = SelfRepository.getInstance().getSelfInfo();
        if(selfUserInfo == null){
            return;
        }
        ActivityNavigator.getInstance().openAlbumEdit(this, selfUserInfo.getUserId());
    }

    @Override
    public void onMessageLoaded(long friendId) {
        ActivityNavigator.getInstance().openAlbumEdit(this, friendId);
    }

    @Override
    public void onHistoryLoaded(List<MediaItem> historyList, long selfId, int messageCount) {
        // Returns early without a current user, and an empty history shows nothing.
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if(selfUser == null){
            return;
        }
        if (!historyList.isEmpty()) {
            // messageCount becomes the starting page index. The second argument is true only when
            // there is more than one item. The third is true when selfId differs from the current
            // user's id: a current user 5 with selfId 7 gives true, and 5 with 5 gives false.
            GPreviewBuilder.from(this)
                    .to(CustomGPreviewActivity.class, CustomGPreviewActivity.createArguments(selfId,
                            historyList.size() > 1, (selfUser.getUserId() == selfId) ? false : true))
                    .setData(historyList)
                    .setUserFragment(PhotoSaveFragment.class)
                    .setCurrentIndex(messageCount)
                    .setSingleFling(true)
                    .setDrag(false)
                    .setFullscreen(false)
                    .start(GPreviewBuilder.IndicatorType.Dot);
        }
    }

    @Override
    public void onUnreadCount(long unreadCount) {

    }

    @Override
    public void onCustomData(String customData, String name) {
        ActivityNavigator.getInstance().openWebWithTitle(this, customData, name);
    }

    @Override
    public void onInit() {
        ActivityNavigator.getInstance().openMyRealAuthentication(this);
    }

    @Override
    public void onConnected() {
        ActivityNavigator.getInstance().openMyIncome(this);
    }

    @Override
    public void onDisconnected() {
        ActivityNavigator.getInstance().openUserTask(this);
    }

    @Override
    public void onNetworkChanged() {
        ActivityNavigator.getInstance().openVideoMatch(this, false);
    }

    @Override
    public void onMessageSent(Long messageId) {
        ActivityNavigator.getInstance().openRecharge(this, messageId);
    }

    @Override
    public void onRefresh() {
        ActivityNavigator.getInstance().openMyWallet(this);
    }

    @Override
    public void onTyping() {
        ActivityNavigator.getInstance().openVoiceMatch(this, false);
    }

    @Override
    public void onMessageCount(long sendTime) {

    }

    @Override
    public void onFinish() {
        ActivityNavigator.getInstance().openMyVisitorList(this);
    }

    @Override
    public void onMessageDeleted(long deleteTime) {
        ActivityNavigator.getInstance().openUserHome(this, deleteTime);
    }

    @Override
    public void onLogout() {
        // Without a current user nothing opens. Otherwise the edit page starts with the current
        // signature as its text.
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (selfUser == null) {
            return;
        }
        ActivityNavigator.getInstance().openModifyCommon(this, 1, Utils.getApp().getString(R.string.app_mine_modify_sign_title), selfUser.getSign());
    }

    @Override
    public void onMessageEdited(long editTime) {

    }

    @Override
    public void onPageLoaded(long userId, long goodsId, int giftCount, boolean free) {
        // Only userId is used. The loaded user becomes the sole recipient of the gift dialog, and
        // goodsId, giftCount and free are ignored.
        UserRepository.getInstance().fetchUserWithFallback(userId)
                .observeOn(SchedulerProvider.getMainScheduler())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::sendGiftToUser, ServiceLocator.getService(ErrorConsumer.class)::accept);
    }

    @Override
    public void onNewMessageBatch(long goodsId, int giftId, int giftCount, boolean free) {
        // Ratings are requested for goodsId alone. The detail dialog is then shown with giftId,
        // giftCount and free from this call and the first rating returned.
        GoodsRepository.getInstance().getGiftRatings(Collections.singletonList(goodsId))
                .observeOn(SchedulerProvider.getMainScheduler())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(giftRatingList -> showFirstGiftDetail(giftId, giftCount, free, giftRatingList),
                        ServiceLocator.getService(ErrorConsumer.class)::accept);
    }

    @Override
    public void onNumberConfirmed(GiftNumInputDialog numInputDialog, int count) {
        // Pushes the count picked in GiftNumInputDialog into the gift dialog. If that dialog has
        // been closed in the meantime, the count is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("send_gift");
        if (fragment != null) {
            ((SendGiftDialog)fragment).setGiftCountText(count);
        }
    }

    @Override
    public void onGiftSent(ScoreRecord scoreRecord) {

    }

    @Override
    public void onGiftPopupDismissed() {
        // This callback opens the custom count input, and showGiftNumInput keeps at most one copy
        // on screen.
        showGiftNumInput();
    }

    @Override
    public void onInsufficientBalance() {
        // A lack of balance hands straight over to the recharge prompt with a null argument.
        RechargeGuard.getInstance().promptRecharge(null);
    }
}
