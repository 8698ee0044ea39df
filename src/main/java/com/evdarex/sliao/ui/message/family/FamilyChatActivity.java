/*
 * Runs a family group chat screen: it reads the family id and name from saved state or from the
 * launching intent, points a ChatLayout at that family's conversation, and adds extra input
 * buttons, a rank avatar and an announcement to it. initView registers with ChatMessageManager,
 * MessageApi and the UserListBuilder event bus, and onActivityDestroy removes all three. The gift
 * flows share the fragment tag "send_gift": the gift dialog, the number-input callback and the
 * result for request 1000 all look up the open gift dialog under that tag. Many listener callbacks
 * open another screen through ActivityNavigator, and several are left empty.
 */
package com.evdarex.sliao.ui.message.family;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;

import app.call.RechargeGuard;

import app.voice.model.ScoreRecord;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.display.GlideHelper;
import app.display.LayoutUtils;

import app.usermodel.MediaItem;

import app.chat.ChatMessageManager;

import app.config.ActivityNavigator;

import app.ui.IconFactory;
import app.ui.GiftIconBadge;
import app.ui.GiftNumInputDialog;
import app.ui.GiftDetailDialog;

import app.ui2.PhotoSaveFragment;

import app.beans.GiftRating;
import app.beans.UserPage;

import app.event.FamilyListResult;

import app.common.util.ImKeys;

import app.peltelor.repository.GoodsRepository;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import app.resources2.MessageApi;

import message.MentionMessageBuilder;
import app.lantaren.model.RoomMemberItem;

import app.chat.message.ChatInfo;


import app.usertask.UserSignHelper;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.BaseInfoBean;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.sliao.ui.user.CustomGPreviewActivity;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.SendGiftDialog;
import com.evdarex.sliao.ui.widget.announcement.ChatAnnouncementView;
import com.evdarex.sliao.util.SendFailureHandler;
import com.evdarex.uikit.activity.BaseActivity;

import com.previewlibrary.GPreviewBuilder;

import listener.ConversationListener;
import imui.TitlePosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.family.click.FamilyChatSecondClickListener;
import ui.family.click.FamilyChatThirdClickListener;
import ui.family.click.FamilyChatFourthClickListener;
import ui.family.click.FamilyChatFifthClickListener;
import ui.family.click.FamilyChatFirstClickListener;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import schedulers.SchedulerProvider;

public class FamilyChatActivity extends BaseActivity
        implements SendGiftDialog.RoomGiftDialogListener, GiftNumInputDialog.GiftNumInputListener, ChatMessageManager.MessageListener {
    /**
     * Built from the class name, so these keys cannot clash with extras that use plain short
     * names; initData, onSaveInstanceState and buildArguments all use the same two keys.
     */
    public static final String EXTRA_FAMILY_ID = FamilyChatActivity.class.getName() + ".family_id";
    public static final String EXTRA_FAMILY_NAME = FamilyChatActivity.class.getName() + ".family_name";
    /**
     * Set in initData before initView runs, and used to build the chat peer id, load rank data and
     * match family update events.
     */
    public long familyId;
    public String familyName;
    public ChatLayout chatLayout;
    public ImageView rankBgView, rankAvatarView, messageBgView;
    public LinearLayout llGames;
    public View rankView;
    /**
     * Created on the first call to showRetryDialog and reused after that; only its listener is
     * replaced on each call.
     */
    public CommonWhiteDialog retryDialog;
    /**
     * Final, so the instance added to MessageApi in initView is the same one removed in
     * onActivityDestroy.
     */
    public final ConversationListener chatListener = new SendFailureHandler(this, null);

    /**
     * These public static methods call the private handlers, so code outside this class can
     * trigger them without those handlers being made public.
     */
    public static void dispatchHideKeyboard(FamilyChatActivity activity, View view) {
        activity.hideKeyboard(view);
    }

    public static void dispatchOpenFamilyMembers(FamilyChatActivity activity, View view) {
        activity.openFamilyMembers(view);
    }

    public static void dispatchHideEmojiPanel(FamilyChatActivity activity, View view) {
        activity.hideEmojiPanel(view);
    }

    public static void dispatchShowVoicePanel(FamilyChatActivity activity, View view) {
        activity.showVoicePanel(view);
    }

    public static void dispatchOpenFamilyInfo(FamilyChatActivity activity, View view) {
        activity.openFamilyInfo(view);
    }

    public static ChatLayout getChatLayout(FamilyChatActivity activity) {
        return activity.chatLayout;
    }

    public static void dispatchRetryDialog(FamilyChatActivity activity, RoomMemberItem message) {
        activity.showRetryDialog(message);
    }

    public static void dispatchGiftDialog(FamilyChatActivity activity, ArrayList<TUser> targetUsers) {
        activity.showGiftDialog(targetUsers);
    }

    /**
     * Produces a Bundle with the two keys initData reads, so it can serve as the extras for
     * starting this activity.
     */
    public static Bundle buildArguments(long familyId, String familyName) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_FAMILY_ID, familyId);
        bundle.putString(EXTRA_FAMILY_NAME, familyName);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_family_chat;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state comes first, so a recreated activity keeps the id and name written by
        // onSaveInstanceState; the intent extras are used only on a fresh start.
        Bundle parameters = savedInstanceState;
        if (parameters == null) {
            parameters = getIntent().getExtras();
        }
        // Bundle.getLong returns 0 when the key is absent. If both saved state and extras are
        // null, parameters is null and this call throws.
        familyId = parameters.getLong(EXTRA_FAMILY_ID);
        familyName = parameters.getString(EXTRA_FAMILY_NAME);
        setStatusBarDark(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same keys initData reads back, which keeps the family across process death or
        // a configuration change.
        outState.putLong(EXTRA_FAMILY_ID, familyId);
        outState.putString(EXTRA_FAMILY_NAME, familyName);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Undoes the three registrations from the end of initView; otherwise the singletons would
        // keep calling into a destroyed activity.
        ChatMessageManager.getInstance().removeListener(this);
        MessageApi.removeListener(this.chatListener);
        UserListBuilder.initInstance().getBus().unregister(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        KeyboardUtils.fixAndroidBug5497(this);
        chatLayout = findViewById(R.id.cl_chat);
        messageBgView = findViewById(R.id.iv_message_bg);
        // Sets the background image's height to the screen width, so its height follows the device
        // width rather than the layout file.
        LayoutUtils.setHeight(messageBgView, ScreenUtils.getScreenWidth());
        llGames = findViewById(R.id.ll_games);
        llGames.setVisibility(View.GONE);
        // 初始化
        ChatInfo chatInfo = new ChatInfo();
        // The conversation peer is derived from the numeric family id through ImKeys, not taken
        // from the name.
        chatInfo.setPeerId(ImKeys.buildFamilyId(familyId));
        chatInfo.setTitle(familyName);
        chatInfo.setType(2);
        // The chat info has to be in place before initDefault builds the default message and input
        // views.
        chatLayout.setChatInfo(chatInfo, this);
        chatLayout.initDefault();
        chatLayout.getMessageLayout().setBackgroundColor(Color.TRANSPARENT);
        chatLayout.getViewLine().setBackgroundColor(Color.TRANSPARENT);
        chatLayout.getTitleBar().setRightIcon(R.mipmap.app_icon_more);
        chatLayout.getTitleBar().setLeftIcon(R.mipmap.app_icon_left_return_white);
        chatLayout.getTitleBar().getMiddleTitle().setTextColor(Color.WHITE);
        chatLayout.getTitleBar().setOnRightClickListener(new FamilyChatFirstClickListener(this));
        chatLayout.getTitleBar().setBackgroundColor(Color.TRANSPARENT);
        chatLayout.getInputLayout().disableAudioInput(true);
        chatLayout.getInputLayout().disableMoreInput(true);
        chatLayout.getInputLayout().addIcon(IconFactory.createIconButton(this, R.mipmap.app_chat_input_album,new FamilyChatSecondClickListener(this)));
        chatLayout.getInputLayout().addIcon(IconFactory.createIconButton(this, R.mipmap.app_chat_input_camera,new FamilyChatThirdClickListener(this)));
        // Unlike the other icons, the gift badge uses a lambda; showGiftSheet opens the gift
        // dialog with no preselected targets.
        GiftIconBadge giftIconBadge = new GiftIconBadge(this,view -> showGiftSheet(view));
        chatLayout.getInputLayout().addIcon(giftIconBadge.getView());
        chatLayout.getInputLayout().addIcon(IconFactory.createIconButton(this, R.mipmap.app_chat_input_emoji,new FamilyChatFourthClickListener(this)));

        // 头像
        ViewGroup rtContainer = chatLayout.getTitleBar().getRightContent();
        // Inflated without a parent and then added to the title bar's right content area, so its
        // layout params come from that container.
        rankView = View.inflate(this, R.layout.app_top_family_chat_rank, null);
        rankBgView = rankView.findViewById(R.id.iv_bg);
        rankAvatarView = rankView.findViewById(R.id.iv_user_avatar);
        rtContainer.addView(rankView);
        rankView.setOnClickListener(new FamilyChatFifthClickListener(this));
        // 消息点击事件
        chatLayout.getMessageLayout().setOnItemClickListener(new FamilyChatActionHandler(this));
        // 顶部公告
        ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
        ChatAnnouncementView cavAnnouncement = findViewById(R.id.cav_announcement);
        // The announcement text comes from the hall config held by UserListBuilder, not from the
        // family data.
        cavAnnouncement.setContent(hallConfig.getChatTips());
        // These registrations are removed in onActivityDestroy in the same order.
        ChatMessageManager.getInstance().addListener(this);
        MessageApi.addListener(chatListener);
        UserListBuilder.initInstance().getBus().register(this);
    }

    /**
     * Called from onStart, so the rank avatar reloads every time the screen becomes visible. The
     * subscription is tied to this activity's lifecycle, results are handled on the UI thread, and
     * errors go to the shared ErrorConsumer.
     */
    public final void loadFamilyInfo() {
        UserListBuilder.initInstance().loadFamilyDetails(familyId,1,1)
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this)))
                .subscribe(data->{
                    loadFamilyAvatar(data);
                },ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void loadFamilyAvatar(UserPage data) throws Exception {
        List<UserPage.Entry> userLists = data.getEntries();
        // Only the first entry's portrait is shown. An empty page clears the image so an earlier
        // avatar does not stay on screen.
        if (userLists.size() > 0) {
            UserPage.Entry user = userLists.get(0);
            GlideHelper.getInstance().loadImage(this,user.getUser().getPortrait(),rankAvatarView,null);
        } else {
            rankAvatarView.setImageDrawable(null);
        }
    }

    private void openFamilyInfo(View v) {
        ActivityNavigator.getInstance().openFamilyDetail(this,familyId);
    }

    private void hideEmojiPanel(View v) {
        chatLayout.getInputLayout().startSendPhoto();
    }

    private void hideKeyboard(View v) {
        chatLayout.getInputLayout().startCapture();
    }

    private void showGiftSheet(View view) {
        this.showGiftDialog(null);
    }

    private void showVoicePanel(View v) {
        chatLayout.getInputLayout().toggleEmojiBar();
    }

    private void openFamilyMembers(View v) {
        ActivityNavigator.getInstance().openFamilyRankList(this,familyId);
    }

    /**
     * Each call installs a new listener that holds the given message, so Confirm always resends
     * the message from the latest call, even though the dialog is reused.
     */
    public final void showRetryDialog(RoomMemberItem message) {
        if (retryDialog == null) {
            retryDialog = new CommonWhiteDialog(FamilyChatActivity.this);
            retryDialog.setTitle(getString(R.string.app_common_dialog_title));
            retryDialog.setContent(getString(R.string.app_dialog_retry_send_message));
        }
        retryDialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                // The dialog is dismissed first, then the message is resent with the flag set to
                // true; onMemberChanged passes false for a new send.
                chatLayout.sendMessage(message, true);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        retryDialog.show();
    }

    /**
     * The tag lookup stops a second copy from stacking. showNow commits at once, so a quick second
     * call already finds the first fragment.
     */
    public final void showGiftNumInput() {
        String tag = "send_gift_num_input";
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (null == fragment) {
            GiftNumInputDialog.newInstance()
                    .showNow(getSupportFragmentManager(), tag);
        }
    }

    /**
     * targetUsers may be null, as when opened from the gift badge, or hold one user, as from
     * sendGiftToUser. The family id scopes the dialog to this family.
     */
    public final void showGiftDialog(ArrayList<TUser> targetUsers) {
        String tag = "send_gift";
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (null == fragment) {
            SendGiftDialog.newInstance(2, null, familyId, targetUsers)
                    .showNow(getSupportFragmentManager(), tag);
        }
    }

    /**
     * Uses the same find-by-tag guard as the other dialogs, so only one detail dialog is open at a
     * time.
     */
    public final void showGiftDetailDialog(int giftId, int giftCount, GiftRating giftBean, boolean isSelf) {
        String tag = "show_gift_detail_dialog";
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (null == fragment) {
            GiftDetailDialog.newInstance(giftId, giftCount, giftBean, 0L, isSelf, true)
                    .showNow(getSupportFragmentManager(), tag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request code 1000 carries a user list under
        // "user_list_data".
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1000:
                if (data == null) {
                    return;
                }
                ArrayList<TUser> userList = data.getParcelableArrayListExtra("user_list_data");
                String tag = "send_gift";
                SendGiftDialog sendGiftDialog = (SendGiftDialog) getSupportFragmentManager().findFragmentByTag(tag);
                // If the gift dialog has been closed in the meantime, the selected users are
                // dropped.
                if (null != sendGiftDialog) {
                    sendGiftDialog.updateTargetAvatars(userList);
                }
                break;
        }
    }

    /**
     * Runs on the main thread because it changes views. Only the entry whose id equals familyId is
     * applied; the loop stops at the first match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorFamilyInfoChanged(FamilyListResult result) {
        List<BaseInfoBean.FamilyBean> beans = result.getData();
        for (BaseInfoBean.FamilyBean familyBean:beans) {
            if (familyBean.getId() == this.familyId) {
                // The title is changed both in ChatInfo and in the visible title bar, so the two
                // stay in step after a rename.
                chatLayout.getChatInfo().setTitle(familyBean.getName());
                chatLayout.getTitleBar().setTitle(familyBean.getName(), TitlePosition.MIDDLE);
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaves the chat only when the activity is really going away; simply moving to the
        // background keeps the chat session open.
        if (isFinishing() || isDestroyed()) {
            chatLayout.exitChat();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadFamilyInfo();
    }

    @Override
    public void onClear() {
        ActivityNavigator.getInstance().openWallet(this);
    }

    @Override
    public void onMessageLoaded(long userId) {
        ActivityNavigator.getInstance().openUserHome(this, userId);
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onConversationUpdated() {
        ActivityNavigator.getInstance().openRecharge(this);
    }

    @Override
    public void onKickedOffline() {
        ActivityNavigator.getInstance().openTaskCenter(this);
    }

    @Override
    public void onForeground() {
        ActivityNavigator.getInstance().openVipCenter(this);
    }

    @Override
    public void onReceiveText(String text) {
        ActivityNavigator.getInstance().openUrl(this, text);
    }

    @Override
    public void onInit() {
        ActivityNavigator.getInstance().openLevel(this);
    }

    @Override
    public void onTyping() {
        // Enters the room only if the current user has one; otherwise nothing happens.
        SelfInfo.Room room = SelfRepository.getInstance().getSelfRoom();
        if (room != null) {
            ActivityNavigator.getInstance().enterRoom(this, room.getRoomId());
        }
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onMessageReceived(long conversationId) {

    }

    @Override
    public void onNetworkChanged() {
        ActivityNavigator.getInstance().openStore(this, 1);
    }

    @Override
    public void onUnreadCount(long totalCount) {

    }

    @Override
    public void onCustomData(String convId, String data) {
        ActivityNavigator.getInstance().openWebPage(this, convId, data);
    }

    @Override
    public void onFriendUpdated() {
        ActivityNavigator.getInstance().openEditProfile(this);
    }

    @Override
    public void onFinish() {
        ActivityNavigator.getInstance().openStore(this, 0);
    }

    @Override
    public void onSyncProgress(int progress) {
        // The progress value goes to UserSignHelper as the task action argument, not to the chat.
        UserSignHelper.getInstance().handleTaskAction(this, progress);
    }

    @Override
    public void onMessageSent(Long time) {
        ActivityNavigator.getInstance().openMomentDetail(this, time);
    }

    @Override
    public void onUnreadChanged() {
        ActivityNavigator.getInstance().openAvatarUpload(this);
    }

    @Override
    public void onMessageCount(long totalCount) {

    }

    @Override
    public void onGroupDismissed() {
        ActivityNavigator.getInstance().openRealNameAuth(this, false);
    }

    @Override
    public void onRefresh() {
        ActivityNavigator.getInstance().openRealPersonAuth(this, false);
    }

    @Override
    public void onMessageDeleted(long userId) {
        ActivityNavigator.getInstance().startVideoCall(this, userId, false);
    }

    @Override
    public void onGroupUpdated() {
        ActivityNavigator.getInstance().openInvite(this);
    }

    @Override
    public void onSyncStart() {
        ActivityNavigator.getInstance().openSignIn(this);
    }

    @Override
    public void onLogout() {
        // Without a current user there is no signature to edit, so the method returns. Otherwise
        // the text editor opens with the current signature filled in and the localized title.
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user == null) {
            return;
        }
        ActivityNavigator.getInstance()
                .openTextEditor(this, 1, Utils.getApp().getString(R.string.app_mine_modify_sign_title), user.getSign());
    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onMemberChanged(long memberId, String name) {
        // Builds a mention plus the welcome string; for example, the name "Ann" gives "@Ann"
        // followed by the welcome text. The only mentioned id is the platform id built from
        // memberId.
        StringBuilder builder = new StringBuilder();
        builder.append("@").append(name).append(getString(R.string.app_activity_family_chat_welcome));
        RoomMemberItem messageBean = MentionMessageBuilder.buildMentionMessage(Collections.singletonList(ImKeys.buildPlatformUserId(memberId)), builder.toString());
        chatLayout.sendMessage(messageBean,false);
    }

    @Override
    public void onMessageEdited(long messageId) {

    }

    @Override
    public void onSyncFinished() {
        ActivityNavigator.getInstance().openFamilyList(this);
    }

    @Override
    public void onNewConversation() {
        ActivityNavigator.getInstance().openRankList(this, 0);
    }

    @Override
    public void onMessageRevoked(long userId) {
        ActivityNavigator.getInstance().startVoiceCall(this, userId, false);
    }

    @Override
    public void onConversationRead(long roomId) {
        ActivityNavigator.getInstance().enterRoom(this, roomId);
    }

    @Override
    public void onHistoryLoaded(List<MediaItem> dataSource, long mineId, int selectIndex) {
        // Preview needs the current user's id, so nothing opens while it is unknown, and an empty
        // list opens nothing either.
        TUser mine = SelfRepository.getInstance().getSelfUser();
        if (null == mine) {
            return;
        }
        if (!dataSource.isEmpty()) {
            GPreviewBuilder.from(this)
                    .to(CustomGPreviewActivity.class, CustomGPreviewActivity.createArguments(mineId, dataSource.size() > 1, mine.getUserId() != mineId))
                    .setData(dataSource)
                    .setUserFragment(PhotoSaveFragment.class)
                    .setCurrentIndex(selectIndex).setSingleFling(true)
                    .setDrag(false).setFullscreen(false).start(GPreviewBuilder.IndicatorType.Dot);
        }
    }

    @Override
    public void onInsufficientBalance() {
        // Passes null to RechargeGuard for the recharge prompt.
        RechargeGuard.getInstance().promptRecharge(null);
    }

    @Override
    public void onGiftSent(ScoreRecord target) {

    }

    @Override
    public void onMessageRead(long time) {

    }

    @Override
    public void onReadReceipt(long id) {

    }

    @Override
    public void onPageLoaded(long userId, long userTo, int giftNum, boolean isSelecteAll) {
        // Loads the user by userId and then opens the gift dialog with that single user as its
        // target. The subscription is disposed at ON_DESTROY.
        UserRepository.getInstance().fetchUserWithFallback(userId)
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(data->{
                    sendGiftToUser(data);
                },ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void sendGiftToUser(TUser user) throws Exception {
        // Capacity 1 matches the single target that is added.
        ArrayList<TUser> targetUsers = new ArrayList<>(1);
        targetUsers.add(user);
        showGiftDialog(targetUsers);
    }

    @Override
    public void onNewMessageBatch(long count, int number, int conversationId, boolean isMine) {
        // Loads the gift list for the single id passed in as count. The two int arguments are
        // handed on unchanged once the data arrives on the UI thread.
        GoodsRepository.getInstance().loadGifts(Collections.singletonList(count))
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(data->{
                    onGiftDetailLoaded(number,conversationId,isMine,data);
                },ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onGiftDetailLoaded(int giftCount, int giftId, boolean isCall, List<GiftRating> data) throws Exception {
        // Only the first loaded rating is used, and the two ints go on in the order they were
        // received.
        showGiftDetailDialog(giftCount, giftId, data.get(0), isCall);
    }

    @Override
    public void onGiftPopupDismissed() {
        // When the gift popup is dismissed, the number-input dialog opens.
        showGiftNumInput();
    }

    @Override
    public void onNumberConfirmed(GiftNumInputDialog dialog, int giftNum) {
        String tag = "send_gift";
        // The cast relies on the "send_gift" tag holding a SendGiftDialog, which is the only
        // fragment showGiftDialog adds under it. If the dialog is closed, the chosen number is
        // ignored.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (null != fragment) {
            ((SendGiftDialog) fragment).setGiftCountText(giftNum);
        }
    }
}
