package com.evdarex.sliao.ui.message;

import util.CollectionChecks;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;

import app.call.RechargeGuard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.LayoutUtils;
import app.display.ThrottleClickListener;
import app.config.ActivityNavigator;
import app.chat.ChatMessageManager;
import app.chat.clicks.PrivateChatEvents;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.GoodsRepository;
import app.peltelor.repository.MatchCallManager;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;
import app.notice.NoticeQueue;
import app.prefs.PrefsCache;
import app.event.ValueHolderA;
import app.event.UserListEvent2;
import app.resources2.MessageApi;
import app.upload.FileUploader;
import app.voice.model.Snapshot;
import app.voice.model.Counter;
import app.voice.model.ScoreRecord;
import message.MessageBuilder;
import app.lantaren.model.RoomMemberItem;
import app.common.util.ImKeys;
import app.gift.effect.GiftEffectPlayer;
import app.wechat.WechatDialogs;
import app.banner.Metrics;
import neg0.AppUtils;
import neg0.CountFormatter;
import locator.ServiceLocator;
import app.usertask.UserSignHelper;
import app.usermodel.MediaItem;
import friend.BlacklistChecker;
import app.chat.message.ChatInfo;
import app.beans.RankList2.RankEntry;
import pickerview.OptionPicker;
import pickerbuilder.OptionPickerBuilder;
import io.reactivex.Single;
import schedulers.SchedulerProvider;
import functions.ActionUtil;
import com.uber.autodispose.AutoDispose;
import io.reactivex.disposables.Disposable;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ToastUtils;
import com.lsx.siyu.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.base.common.beans.SmsTzBean;
import com.evdarex.datacenter.http.modules.base.user.friend.beans.InFriendBlacklists;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.IntimacyBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.PriceBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ResetPriceConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.CouponInfo;
import com.evdarex.datacenter.http.modules.business.peltelor.user.account.beans.MyChatPrice;
import com.evdarex.datacenter.http.modules.business.peltelor.user.baseinfo.beans.TypeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.common.beans.BanStateBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.HaveBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.ViewBean;
import com.evdarex.datacenter.manager.beans.RangeStats;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.sliao.ui.message.widget.HeartTitleHelper;
import com.evdarex.sliao.ui.mine.widget.WechatCertifyDialog;
import com.evdarex.sliao.ui.room.games.box.TreasureBoxDialog;
import com.evdarex.sliao.ui.user.CustomGPreviewActivity;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.SendGiftDialog;
import com.evdarex.sliao.ui.widget.announcement.ChatAnnouncementView;
import com.evdarex.sliao.util.CallHelper;
import com.evdarex.sliao.util.CurrencyNameHelper;
import com.evdarex.sliao.util.SendFailureHandler;
import com.evdarex.sliao.util.PermissionChecker;
import com.evdarex.sliao.util.ScreenshotDetector;
import com.evdarex.uikit.activity.BaseActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import app.ui2.PhotoSaveFragment;

import errors.ErrorConsumer;
import feedback.LoadingController;

import app.ui.CallOptionResolver;
import app.ui.CallPriceDialog;
import app.ui.ChatInputBadgeButton;
import app.ui.GiftDetailDialog;
import app.ui.GiftIconBadge;
import app.ui.GiftNumInputDialog;
import app.ui.IconFactory;
import app.ui.UserOftenWordDialog;

import v0.BoxNoticeDialog;
import v0.BoxRecordDialog;
import v0.CreateGameBoxDialog;

import app.beans.ChatMessageInfo;
import app.beans.GiftRating;
import app.beans.RangeKey;
import app.beans.RankList2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class PrivateChatActivity extends BaseActivity implements
        SendGiftDialog.RoomGiftDialogListener, GiftNumInputDialog.GiftNumInputListener,
        TreasureBoxDialog.BoxDialogListener, CreateGameBoxDialog.CreateBoxListener,
        ChatMessageManager.MessageListener, GiftEffectPlayer.SeatProvider,
        CallPriceDialog.PriceDialogListener, UserOftenWordDialog.WordSelectListener,
        InputLayout.IconAndVoiceClickListener {

    public static final String CHAT_USER_ID_KEY = PrivateChatActivity.class.getName() + ".chat_user_id";
    public static final String SHOW_SEND_GIFT_KEY = PrivateChatActivity.class.getName() + ".is_show_send_gift";

    public ChatLayout chatLayout;
    public ImageView backgroundImage;
    public ConstraintLayout taskLayout;
    public TextView taskNameText;
    public TextView rewardText;
    public Button confirmButton;
    public ImageView closeTaskImage;

    public Banner<Counter, BannerImageAdapter<Counter>> gamesBanner;
    public CircleIndicator circleIndicator;
    public ConstraintLayout reportLayout;

    public LinearLayout videoLinkLayout;
    public TextView videoTipText;
    public ImageView closeVideoImage;

    public ImageButton nextMsgButton;
    public ImageButton smsTzButton;

    public long userId;                   // 私聊用户的id
    @Nullable
    public Integer userType;              // 私聊用户的类型，null 为信息还未获取
    public TUser chatUser;                // 私聊用户
    public boolean showSendGift;          // 是否在进入页面的时候显示送礼物弹窗
    public PriceBean pricePackage;
    public SendFailureHandler chatPresenter;
    public ScreenshotDetector screenshotHelper;  // 截屏监听助手

    public Disposable pendingUploadDisposable;// 异步任务句柄

    @Nullable
    public CommonWhiteDialog retryDialog;

    public OptionPicker<RankEntry> videoPrice;
    public RankList2 videoPriceSetting;
    public RankList2 voicePriceSetting;
    public OptionPicker<RankEntry> voicePrice;
    public Double minIntimacy = 3.0;
    public double intimacy = 0.0;

    public boolean videoCallEnabled = true;
    public final CallOptionResolver userStatus = new CallOptionResolver();
    public SmsTzBean smsTipBean = null;
    public ScheduledFuture<?> timeoutFuture = null;

    public int inputMode = -1;

    @Nullable
    public Boolean hasCoupon = null;

    public List<RankList2.RankEntry> videoPriceList = new ArrayList<>();
    public List<RankList2.RankEntry> voicePriceList = new ArrayList<>();
    public String voicePriceValue = null;
    public String videoPriceValue = null;

    @Nullable
    public Boolean priceEnabled = null;  // null: 尚未加载

    public Long priceCache = null;

    public Long minVideoPrice = 0L;  // 视频聊天最低可选价
    public Long minVoicePrice = 0L;
    public Long voiceChatPrice = 0L;  // 语音聊天当前价格
    public Long videoChatPrice = 0L;  // 视频聊天当前价格

    public boolean priceLoaded = false;
    public Long priceLoadTime = null;
    public Long priceCacheMillis = 60000L;

    public static Bundle createArguments(long userId, boolean showSendGift) {
        Bundle bundle = new Bundle();
        bundle.putLong(CHAT_USER_ID_KEY, userId);
        bundle.putBoolean(SHOW_SEND_GIFT_KEY, showSendGift);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_private_chat;
    }

    @Override
    public int getStatusBarColorRes() {
        return R.color.app_color_ff141414;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Prefer the saved state over the launch extras: both use the same keys, which
        // onSaveInstanceState writes back, so a recreated screen reopens the same chat.
        Bundle bundle = null != savedInstanceState ? savedInstanceState : getIntent().getExtras();
        userId = bundle.getLong(CHAT_USER_ID_KEY);
        showSendGift = bundle.getBoolean(SHOW_SEND_GIFT_KEY, false);
        chatPresenter = new SendFailureHandler(this, userId);
        // Called with no callback, so this only fills hasCoupon; setupInputMode reads it later and
        // reloads if it is still null.
        loadCouponInfo(null);
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        MessageApi.removeListener(chatPresenter);
        ChatMessageManager.getInstance().removeListener(this);
        UserListBuilder.getInstance().getEventBus().unregister(this);
        SelfRepository.getInstance().getEventBus().unregister(this);
        UserRepository.getInstance().getEventBus().unregister(this);
        if (null != timeoutFuture && !timeoutFuture.isCancelled()) {
            timeoutFuture.cancel(true);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        KeyboardUtils.fixAndroidBug5497(this);
        chatLayout = findViewById(R.id.cl_chat);
        backgroundImage = findViewById(R.id.iv_message_bg);
        taskLayout = findViewById(R.id.cl_task);
        reportLayout = findViewById(R.id.tousu);
        initReportLayout();// 举报
        taskNameText = findViewById(R.id.tv_task_name);
        rewardText = findViewById(R.id.tv_reward);
        confirmButton = findViewById(R.id.btn_confirm);
        closeTaskImage = findViewById(R.id.iv_close_task);

        gamesBanner = chatLayout.findViewById(R.id.bn_games);
        nextMsgButton = chatLayout.findViewById(R.id.next_msg);
        smsTzButton = chatLayout.findViewById(R.id.sms_tz);
        smsTzButton.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Without a loaded config, fetch it first and open the dialog once it arrives.
                if (null != smsTipBean) {
                    showSmsTipDialog();
                } else {
                    loadSmsConfig(this::showSmsTip);
                }
            }

            private void showSmsTip() {
                showSmsTipDialog();
            }
        });
        smsTipBean = null;
        loadSmsConfig(null);
        nextMsgButton.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                List<ChatMessageInfo> chatMessageInfos = UserListBuilder.getInstance().getAllMessages();
                Long targetUserId = null;
                // 找到第一个有未读消息的其他会话
                if (!CollectionChecks.isEmpty(chatMessageInfos)) {
                    // Pick the first message from another user whose type is above 0.
                    for (ChatMessageInfo chatMessageInfo : chatMessageInfos) {
                        if (chatMessageInfo.getSender() != null &&
                                chatMessageInfo.getSender().getUser() != null &&
                                chatMessageInfo.getType() > 0 &&
                                userId != chatMessageInfo.getSender().getUser().getUserId()) {
                            targetUserId = chatMessageInfo.getSender().getUser().getUserId();
                            break;
                        }
                    }
                }
                // Open that chat and close this one, so chat screens do not pile up.
                if (targetUserId != null && targetUserId > 0) {
                    ActivityNavigator.getInstance().toPrivateChat(PrivateChatActivity.this, targetUserId, false);
                    finish();
                } else {
                    ServiceLocator.get(ErrorConsumer.class).showHint("暂无未读消息~~");
                }
            }
        });
        circleIndicator = (CircleIndicator) chatLayout.findViewById(R.id.circle_indicator);
        videoLinkLayout = chatLayout.findViewById(R.id.ll_to_video);
        videoTipText = chatLayout.findViewById(R.id.tv_video_context);
        closeVideoImage = chatLayout.findViewById(R.id.iv_close_video);
        LayoutUtils.setHeight(backgroundImage, ScreenUtils.getScreenHeight());
        chatLayout.initDefault();
        chatLayout.getMessageLayout().setBackgroundColor(Color.TRANSPARENT);
        chatLayout.getViewLine().setBackgroundColor(Color.TRANSPARENT);
        chatLayout.getTitleBar().setBackgroundColor(Color.parseColor("#FF141414"));
        chatLayout.getTitleBar().getRightIcon().setVisibility(View.GONE);
        chatLayout.getTitleBar().setLeftIcon(R.mipmap.app_icon_left_return_white);
        chatLayout.getTitleBar().getMiddleTitle().setVisibility(View.GONE);
        chatLayout.getTitleBar().getMiddleGroup().setVisibility(View.VISIBLE);
        chatLayout.getTitleBar().setOnRightClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                handleMoreClick(PrivateChatActivity.this, v);
            }
        });
        new HeartTitleHelper(this, userId,
                chatLayout.getTitleBar().getMiddleGroup(),
                (h, val) -> onIntimacyChanged(h, val));
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        chatLayout.getInputLayout().setMessageHandler(message -> onMessageSend(selfUser, message));
        setupInputMode(UserStatus.NEITHER);
        // 选择消息
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onSendFailBtnClick(View view, int position, RoomMemberItem message) {
                showRetrySendDialog(message);
            }

            @Override
            public void onUserIconClick(View view, int position, RoomMemberItem message) {
                if (ImKeys.parseImUserId(message.getLabel()) == SelfRepository.getInstance().getSelfUser().getUserId()) {
                    ActivityNavigator.getInstance().toSelfChatInfo(PrivateChatActivity.this, userId);
                } else {
                    ActivityNavigator.getInstance().toUserChatInfo(PrivateChatActivity.this, ImKeys.parseImUserId(message.getLabel()));
                }
            }

            @Override
            public void onUserIconLongClick(View view, int position, RoomMemberItem message) {

            }

            @Override
            public void onMessageLongClick(View view, int position, RoomMemberItem message) {
                chatLayout.getMessageLayout().showItemPopMenu(position, message, view);
            }
        });
        TUser currentUser = SelfRepository.getInstance().getSelfUser();
        // Only for self gender 1 is the chat price hint loaded.
        if (null != currentUser && 1 == currentUser.getGender()) {
            loadChatPrice();
        }

        UserListBuilder.getInstance().getHallConfigOrFetch()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showGamesBanner, ServiceLocator.get(ErrorConsumer.class)::showError);
        ConfigBean configBean = UserListBuilder.getInstance().getCachedHallConfig();
        final ChatAnnouncementView chatAnnouncementView = findViewById(R.id.cav_announcement);
        chatAnnouncementView.setContent(configBean.getChatTips());

        if (showSendGift) {
            showSendGiftDialog();
        }

        loadTargetUserInfo();
        loadChatDetails(userId);
        if (null != selfUser) {
            // For self gender 0, the task panel is shown and task events are subscribed;
            // onDestroyed unregisters.
            if (0 == selfUser.getGender()) {
                bindTaskInfo(UserListBuilder.getInstance().getTaskInfo());
                UserListBuilder.getInstance().getEventBus().register(this);
            } else {
                bindTaskInfo(null);
            }
        }

        closeVideoImage.setOnClickListener(this::onCloseVoiceLinkClick);
        videoLinkLayout.setOnClickListener(this::onVideoCallClick);

        MessageApi.addListener(chatPresenter);
        ChatMessageManager.getInstance().addListener(this);
        SelfRepository.getInstance().getEventBus().register(this);
        UserRepository.getInstance().getEventBus().register(this);
        // 初始化截屏监听助手
        initScreenshotHelper();
    }

    private Double getVideoPriceValue() {
        return minIntimacy;
    } // 视频通话亲密度

    private Double getVideoMinPrice() {
        return minIntimacy;
    }

    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void startVideoCallIfAffordable(long userId, Integer score) {
        // userType stays null until loadChatDetails returns, so calls are ignored until then.
        if (null == userType) {
            return;
        }
        if (isUserBlocked(userId)) {
            return; // 被拉黑了不能拨打
        }
        // A call needs intimacy of at least minIntimacy. For example, with minIntimacy 3.0 and
        // intimacy 2.5, the not-enough prompt is shown instead.
        if (minIntimacy != null && intimacy >= minIntimacy) {
            // Type 0 goes through CallHelper; type 1 loads the user, starts matching with
            // permissions (2 for video), then opens the call room.
            switch (userType) {
                case 0: {
                    CallHelper.getInstance()
                            .startVideoCall(this, this, userId, false, this::getVideoPriceValue, score);
                }
                break;
                case 1: {
                    ServiceLocator.get(LoadingController.class).show();
                    UserRepository.getInstance()
                            .loadUser(userId)
                            .observeOn(SchedulerProvider.mainThread())
                            .flatMap(user -> MatchCallManager.getInstance()
                                    .startMatchWithPermissions(2)
                                    .map(val -> user))
                            .observeOn(SchedulerProvider.mainThread())
                            .doFinally(() -> ServiceLocator.get(LoadingController.class).dismiss())
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(this::startVideoChat, e -> onVideoChatError(userId, e));
                }
                break;
                default: {
                    AppUtils.logError("Wrong user type: " + userType);
                }
                break;
            }
        } else {
            if (minIntimacy != null) {
                CallHelper.getInstance().showIntimacyNotEnough(this, userId, minIntimacy);
            }
        }
    }

    private void onVideoChatError(long userId, Throwable e) throws Exception {
        CallHelper.getInstance().handleCallError(this, userId, e, this::getVideoMinPrice);
    }

    private void startVideoChat(TUser user) throws Exception {
        ActivityNavigator.getInstance().openVideoCallRoom(this, user, 1, 1, true);
    }

    private Double getVoicePriceValue() {
        return minIntimacy;
    } // 语音通话亲密度

    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void startVoiceCallIfAffordable(long userId, Integer score) {
        if (null == userType) {
            return;
        }
        if (isUserBlocked(userId)) {
            return; // 被拉黑了不能拨打
        }
        if (minIntimacy != null && (intimacy >= minIntimacy)) { // 符合拨打语音电话的亲密度
            switch (userType) {
                case 0: {
                    CallHelper.getInstance()
                            .startVoiceCall(this, this, userId, false, this::getVoicePriceValue, score);
                }
                break;
                case 1: {
                    ServiceLocator.get(LoadingController.class).show();
                    UserRepository.getInstance()
                            .loadUser(userId)
                            .observeOn(SchedulerProvider.mainThread())
                            .flatMap(user -> MatchCallManager.getInstance()
                                    .startMatchWithPermissions(1)
                                    .map(val -> user))
                            .observeOn(SchedulerProvider.mainThread())
                            .doFinally(() -> ServiceLocator.get(LoadingController.class).dismiss())
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(this::startVoiceChat, e -> onVoiceChatError(userId, e));
                }
                break;
                default: {
                    AppUtils.logError("Wrong user type: " + userType);
                }
                break;
            }
        } else {
            if (minIntimacy != null) {
                CallHelper.getInstance().showIntimacyNotEnough(this, userId, minIntimacy);
            }
        }
    }

    private void onVoiceChatError(long userId, Throwable e) throws Exception {
        CallHelper.getInstance().handleCallError(this, userId, e, this::getVoiceMinPrice);
    }

    private Double getVoiceMinPrice() {
        return minIntimacy;
    } // 语音通话亲密度

    private void startVoiceChat(TUser user) throws Exception {
        ActivityNavigator.getInstance().openVoiceCallRoom(this, user, 1, 1, true);
    }

    public final boolean isUserBlocked(long userId) {
        return NoticeQueue.getInstance().getBlockedUserIds().contains(userId);
    }

    public interface ChatSettingCallback {
        void onChatSettingReady();  // 价格设置已开启

        void onChatSettingConsumed();  // 回调处理结束

        void onChatSettingRetry();  // 价格设置未开启
    }

    public final View createQuickWordView(String word) {
        final TextView tv = new TextView(this);
        tv.setText(word);
        tv.setTextColor(Color.parseColor("#242A38"));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setPadding(
                DensityUtils.dp2px(15),
                DensityUtils.dp2px(6),
                DensityUtils.dp2px(15),
                DensityUtils.dp2px(6)
        );
        tv.setBackgroundResource(R.drawable.app_user_first_quick_word_bg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp.setMarginStart(DensityUtils.dp2px(6));
        tv.setLayoutParams(lp);
        tv.setOnClickListener(view -> onQuickWordViewClick(word, view));
        return tv;
    }

    private void onQuickWordViewClick(String word, View view) {
        chatLayout.sendMessage(MessageBuilder.buildTextMessage(word), false);
        chatLayout.getQuickHSL().setVisibility(View.GONE);
    }

    public final void loadChatSettingAndRun(long targetUserId, int callType) {
        // 统一加载配置，根据 callType 执行不同操作
        if (callType == 1) {
            // 视频
            ensureChatSettingLoaded(new ChatSettingCallback() {
                @Override
                public void onChatSettingReady() {
                    // The picker is created lazily on first use, then filled from the cached price
                    // settings.
                    if (videoPrice == null) {
                        initVideoPriceSelector();
                        updateVideoPriceList();
                    }
                    videoPrice.show();
                }

                @Override
                public void onChatSettingConsumed() {
                    PrivateChatEvents.consume(this);
                }

                @Override
                public void onChatSettingRetry() {
                    // With price setting disabled, the call is placed directly without showing a
                    // picker.
                    startVideoCallIfAffordable(targetUserId, null);
                }
            });
            return;
        }
        // 语音
        ensureChatSettingLoaded(new ChatSettingCallback() {
            @Override
            public void onChatSettingReady() {
                if (voicePrice == null) {
                    initVoicePriceSelector();
                    updateVoicePriceList();
                }
                voicePrice.show();
            }

            @Override
            public void onChatSettingConsumed() {
                PrivateChatEvents.consume(this);
            }

            @Override
            public void onChatSettingRetry() {
                startVoiceCallIfAffordable(targetUserId, null);
            }
        });
    }

    public final void ensureChatSettingLoaded(ChatSettingCallback callback) {
        Log.d("TAG", "getChatSettingInfo: ");
        // Fetch the price config only while nothing is loaded and the last load is missing or
        // older than priceCacheMillis (60000 ms). Once applyPriceSetting sets priceLoaded, this
        // branch is skipped and the cached values below are reused.
        if (!priceLoaded && (priceLoadTime == null || (System.currentTimeMillis() - priceLoadTime > priceCacheMillis))) {
            UserListBuilder.getInstance().getPriceConfig(userId)
                    .observeOn(SchedulerProvider.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(val -> {
                        applyPriceSetting(val, callback);
                    }, ServiceLocator.get(ErrorConsumer.class)::showError);
            return;
        }
        // 使用已加载的价格配置
        if (videoPrice != null) videoPrice.setTitle(videoPriceValue);
        if (voicePrice != null) voicePrice.setTitle(voicePriceValue);
        // A null priceEnabled (not loaded yet) is treated as disabled, so the retry path runs.
        if (Boolean.TRUE.equals(priceEnabled)) {
            callback.onChatSettingReady();
        } else {
            callback.onChatSettingRetry();
        }
        // onChatSettingConsumed always runs last, after either onChatSettingReady or
        // onChatSettingRetry.
        callback.onChatSettingConsumed();
    }

    @SuppressLint({"AutoDispose", "CheckResult"})
    public final void loadChatDetails(long userId) {
        Single.zip(
                        UserListBuilder.getInstance().isVideoTipClosed(userId),
                        UserListBuilder.getInstance().getUserTypes(Collections.singletonList(userId)),
                        UserListBuilder.getInstance().getBanStates(Collections.singletonList(userId)),
                        UserListBuilder.getInstance().getIntimacy(userId),
                        UserListBuilder.getInstance().getQuickWords(userId, 3),
                        UserListBuilder.getInstance().getWechatHave(userId),
                        UserListBuilder.getInstance().getWechatView(userId),
                        (videoTipClosed, typeBean, banStateBean, intimacyBean, quickList, wechatHave, wechatView) -> new Object[]{videoTipClosed, typeBean, banStateBean, intimacyBean, quickList, wechatHave, wechatView}
                )
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::applyChatInfo, ServiceLocator.get(ErrorConsumer.class)::showError);
    }

    /**
     * The array order is the order of the sources zipped in loadChatDetails: a[0] video tip
     * closed, a[1] types, a[2] ban states, a[3] intimacy, a[4] quick words, a[5] WeChat have, a[6]
     * WeChat view.
     */
    private void applyChatInfo(Object[] a) throws Exception {
        videoCallEnabled = !(Boolean) a[0];
        // Only one user id was requested, so only the first entry is read.
        userType = ((TypeBean) a[1]).getUsers()[0].getType();
        final BanStateBean.UserBean targetUserState = ((BanStateBean) a[2]).getUsers()[0];
        minIntimacy = ((IntimacyBean) a[3]).getIntimacy();
        updateVideoCallView();
        chatLayout.getInputLayout().setIntimacy(intimacy, minIntimacy);
        // A banned target triggers a clear request and a message, and the screen closes.
        if (targetUserState.getBanned()) {
            UserListBuilder.getInstance().clearBannedUser(targetUserState.getUserId())
                    .observeOn(SchedulerProvider.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(ActionUtil.empty(), ServiceLocator.get(ErrorConsumer.class)::showError);
            ServiceLocator.get(ErrorConsumer.class)
                    .showMessage(R.string.app_message_user_is_ban);
            finish();
        }

        List<String> quickWordList = (List<String>) a[4];
        // An empty quick-word list hides the quick-word row; otherwise the row is rebuilt from
        // scratch.
        if (quickWordList.isEmpty()) {
            chatLayout.getQuickHSL().setVisibility(View.GONE);
        } else {
            chatLayout.getQuickHSL().setVisibility(View.VISIBLE);
            chatLayout.getQuickLL().removeAllViews();
            for (String txt : quickWordList) {
                chatLayout.getQuickLL().addView(createQuickWordView(txt));
            }
        }

        userStatus.setPreferWechat(((HaveBean) a[5]).isHave());
        // A view status of 2 forces the WeChat option.
        userStatus.setForceWechat(((ViewBean) a[6]).getStatus() == 2);
        RangeStats priceSettings1 = (RangeStats) UserRepository.getInstance()
                .getRangeStats(Collections.singleton(userId), false).get(0);
        if (priceSettings1 != null) userStatus.setThreshold(priceSettings1.getRatio());
        // Rebuild the input bar after the status inputs change; setupInputBar skips the rebuild if
        // the status is unchanged.
        setupInputMode(userStatus.resolveOption());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(CHAT_USER_ID_KEY, userId);
        outState.putBoolean(SHOW_SEND_GIFT_KEY, showSendGift);
    }

    public long getChatUserId() {
        return userId;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only when the screen is actually leaving, not on an ordinary pause.
        if (isFinishing() || isDestroyed()) {
            chatLayout.exitChat();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Close this chat when the cached user id equals the chat partner.
        if (PrefsCache.userId != null && PrefsCache.userId.equals(getChatUserId())) {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 停止监听截屏
        LogUtils.d("screenshotHelper--->onStop:  = PrivateChatActivity");
        // Watching stops on every stop; it starts in initScreenshotHelper and again in onRestart.
        screenshotHelper.stopWatching();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (screenshotHelper != null
                && PermissionChecker.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            screenshotHelper.startWatching();
        }
    }

    public static void handleMoreClick(PrivateChatActivity activity, View v) {
        if (activity.userId == SelfRepository.getInstance().getSelfUser().getUserId()) {
            ActivityNavigator.getInstance().toSelfChatInfo(activity, activity.userId);
        } else {
            ActivityNavigator.getInstance().toUserChatInfo(activity, activity.userId);
        }
    }

    public final void setupVideoCallButton(boolean hasCoupon) {
        if (hasCoupon) {
            chatLayout.getInputLayout().addIcon(
                    IconFactory.createIconButton(
                            this,
                            R.mipmap.app_chat_input_call,
                            this::onCallClick
                    )
            );
        } else {
            chatLayout.getInputLayout().addIcon(
                    IconFactory.createIconButton(
                            this,
                            R.mipmap.app_chat_input_call,
                            this::onCallClick
                    )
            );
        }
    }

    /**
     * Nothing happens until both userType and minIntimacy are known.
     */
    public void onCallClick(View view) {
        if (userType == null) {
            return;
        }
        Double min = minIntimacy;
        if (min == null) {
            return;
        }
        // The dialog gets true when intimacy is below the minimum.
        showPriceSelector(intimacy < min);
    }

    public final void loadTargetUserInfo() {
        BlacklistChecker.check(userId)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::handleBlacklist);

        // The cached user may be null; the title then starts empty and is filled in by
        // refreshChatUserInfo after the cache event.
        final TUser user = (TUser) UserRepository.getInstance().getUsersNow(Collections.singletonList(userId)).get(0);
        final ChatInfo builder = new ChatInfo();
        builder.setPeerId(ImKeys.buildPlatformUserId(userId));
        if (null != user) {
            builder.setTitle(user.getShowName());
        } else {
            builder.setTitle("");
        }
        builder.setType(1);

        chatLayout.setChatInfo(builder, this);

        chatLayout.getTitleBar().getRightIcon().setVisibility(View.VISIBLE);
        chatLayout.getTitleBar().getRightIcon().setImageResource(R.mipmap.app_club_info_icon);
        this.chatUser = user;
        refreshChatUserInfo();
    }

    // 在黑名单中时禁用输入栏
    private void handleBlacklist(InFriendBlacklists blacklists) throws Exception {
        if (blacklists.getInFriendBlacklist()) {
            // The id is added to the shared blocked set, so isUserBlocked rejects later calls to
            // this user.
            NoticeQueue.getInstance().getBlockedUserIds().add(userId);
            ServiceLocator.get(ErrorConsumer.class).showMessage("黑名单用户无法交流~");
            chatLayout.getInputLayout().disableEmojiInput(true);
            chatLayout.getInputLayout().disableSendPhotoAction(true);
            chatLayout.getInputLayout().disableAudioInput(true);
            chatLayout.getInputLayout().disableCaptureAction(true);
            chatLayout.getInputLayout().disableVideoRecordAction(true);
            chatLayout.getInputLayout().disableSendFileAction(true);
            chatLayout.getInputLayout().disableSendAction(true);
            chatLayout.getInputLayout().getInputText().setText("");
            chatLayout.getInputLayout().getInputText().setEnabled(false);
            chatLayout.getInputLayout().hideSoftInput();
        }
    }

    private void onReportClick(View view) {
        ActivityNavigator.getInstance().toReport(this, userId);
    }

    /**
     * 初始化举报提示栏，5 秒后自动隐藏
     */
    public final void initReportLayout() {
        findViewById(R.id.btn_confirm1).setOnClickListener(this::onReportClick);
        // Hide the report bar 5 seconds after setup; onDestroyed cancels the task if it has not
        // run.
        timeoutFuture = AppUtils.getScheduler().schedule(() -> {
            onReportTimeout();
        }, 5L, TimeUnit.SECONDS);
        findViewById(R.id.iv_close_task1).setOnClickListener(this::onCloseTaskClick);
    }

    private void onCloseTaskClick(View view) {
        // Dismissal can come from the user or from the scheduler thread, so hiding is posted to
        // the UI thread.
        runOnUiThread(this::hideTaskLayout);
        if (timeoutFuture != null && !timeoutFuture.isCancelled()) {
            timeoutFuture.cancel(false);
        }
    }

    private void hideTaskLayout() {
        reportLayout.setVisibility(View.GONE);
    }

    private void onReportTimeout() {
        try {
            // The scheduled task runs off the UI thread, so the view change is posted.
            runOnUiThread(this::hideReportLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timeoutFuture != null && !timeoutFuture.isCancelled()) {
            timeoutFuture.cancel(false);
        }
    }

    private void hideReportLayout() {
        reportLayout.setVisibility(View.GONE);
    }

    public interface BooleanCallback {
        void onResult(Boolean result);
    }

    public final void loadCouponInfo(BooleanCallback callback) {
        SelfRepository.getInstance().getCouponInfo(userId)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(v -> loadCouponState(callback, v), e -> onCouponLoadError(callback, e));
    }

    private void loadCouponState(BooleanCallback callback, CouponInfo v) throws Exception {
        hasCoupon = false;
        // hasCoupon is false when there is no info, true when coupon > 0, and otherwise true only
        // when vipFree > 0.
        if (null != v) {
            if (null != v.getCoupon() && v.getCoupon() > 0) {
                hasCoupon = true;
            } else {
                hasCoupon = null != v.getVipFree() && v.getVipFree() > 0;
            }
        }
        if (null != callback) {
            callback.onResult(hasCoupon);
        }
    }

    /**
     * On error the callback still gets false, so the caller can continue.
     */
    public static void onCouponLoadError(BooleanCallback callback, Throwable e) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showError(e);
        if (null != callback) {
            callback.onResult(false);
        }
    }

    private void onIntimacyChanged(HeartTitleHelper helper, double value) {
        intimacy = value;
        updateVideoCallView();
    }

    private void onMessageSend(TUser selfUser, RoomMemberItem message) {
        chatLayout.sendMessage(message, false);
        // For self gender 1, the price hint is refreshed after every message sent.
        if (null != selfUser && 1 == selfUser.getGender()) {
            loadChatPrice();
        }
    }

    // 获取我对目标用户的专属聊天价格
    public final void loadChatPrice() {
        SelfRepository.getInstance().getMyChatPrice(userId)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showChatPriceHint, this::onChatPriceError);
    }

    private void showChatPriceHint(MyChatPrice price) throws Exception {
        // A null result leaves the current hint unchanged.
        if (price == null) return;
        final String msg = price.getMsg();
        // 显示到输入栏 hint 上
        if (chatLayout != null && chatLayout.getInputLayout() != null && chatLayout.getInputLayout().getInputText() != null) {
            chatLayout.getInputLayout().getInputText().setHint(msg);
        }
    }

    private void onChatPriceError(Throwable throwable) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showError(throwable);
        if (chatLayout != null && chatLayout.getInputLayout() != null && chatLayout.getInputLayout().getInputText() != null) {
            chatLayout.getInputLayout().getInputText().setHint("");
        }
    }

    interface UserStatus {
        int NEITHER = 0;
        int VIP = 1;
        int DIAMOND = 2;
    }

    private void onWechatViewClick(View view) {
        WechatDialogs.viewWechat(this, userId);
    }

    public void onGiftClick(View view) {
        showSendGiftDialog();
    }

    public void onAlbumClick(View view) {
        chatLayout.getInputLayout().startSendPhoto();
    }

    public void onEmojiClick(View view) {
        chatLayout.getInputLayout().toggleEmojiBar();
    }

    private void onQuickClick(View view) {
        showQuickWordDialog();
    }

    private void onCouponLoaded(int status, Boolean result) {
        setupInputBar(status, result, true);
    }

    public final void setupInputMode(int status) {
        // Read hasCoupon once so the check and the use see the same value.
        Boolean coupon = hasCoupon;
        if (coupon == null) {
            // Draw the bar at once without coupon, then redraw with force once the coupon state
            // arrives, even though the status is the same.
            setupInputBar(status, false, false);
            loadCouponInfo(result -> onCouponLoaded(status, result));
        } else {
            setupInputBar(status, coupon, true);
        }
    }

    private void onAuthClick(View view) {
        ActivityNavigator.getInstance().toAuth(this);
    }

    private void onVoiceIdentifyClick(View view) {
        ActivityNavigator.getInstance().toVoiceIdentify(this);
    }

    private void onSelfHomeClick(View view) {
        TUser self = SelfRepository.getInstance().getSelfUser();
        if (self != null) {
            ActivityNavigator.getInstance().toUserHomepage(this, self.getUserId());
        }
    }

    private void onTaskCenterClick(View view) {
        ActivityNavigator.getInstance().toTaskCenter(this);
    }

    public void setupInputBar(int status, boolean hasCoupon, boolean force) {
        // Rebuild only when the status changes or force is set; the bar is cleared first, so icons
        // are not added twice.
        if ((inputMode != status) || force) {
            inputMode = status;
            chatLayout.getInputLayout().clearIcons();
            chatLayout.getInputLayout().setIconAndVoiceClickListener(this);
            switch (status) {
                // Statuses other than VIP and DIAMOND, including NEITHER, get the bar without the
                // WeChat button.
                default: {
                    chatLayout.getInputLayout().disableAudioInput(true);
                    chatLayout.getInputLayout().disableMoreInput(true);
                    chatLayout.getInputLayout().addIcon(
                            IconFactory.createIconButton(this, R.mipmap.app_chat_input_album, this::onAlbumClick)
                    );
                    setupVideoCallButton(hasCoupon);
                    chatLayout.getInputLayout().addIcon(new GiftIconBadge(this, this::onGiftClick).getView());
                    chatLayout.getInputLayout().addIcon(
                            IconFactory.createIconButton(this, R.mipmap.app_chat_input_emoji, this::onEmojiClick)
                    );

                    boolean isMessageManage = UserListBuilder.getInstance().isMessageManager();
                    if (isMessageManage) {
                        chatLayout.getInputLayout().addIcon(
                                IconFactory.createIconButton(this, R.mipmap.app_chat_input_quick, this::onQuickClick)
                        );
                    }
                }
                break;
                case UserStatus.VIP: {
                    chatLayout.getInputLayout().disableAudioInput(true);
                    chatLayout.getInputLayout().disableMoreInput(true);
                    chatLayout.getInputLayout().addIcon(
                            IconFactory.createIconButton(this, R.mipmap.app_chat_input_album, this::onAlbumClick)
                    );
                    chatLayout.getInputLayout().addIcon(new ChatInputBadgeButton(this, true, this::onWechatViewClick).getView());
                    setupVideoCallButton(hasCoupon);
                    chatLayout.getInputLayout().addIcon(new GiftIconBadge(this, this::onGiftClick).getView());
                    chatLayout.getInputLayout().addIcon(
                            IconFactory.createIconButton(this, R.mipmap.app_chat_input_emoji, this::onEmojiClick)
                    );

                    boolean isMessageManage = UserListBuilder.getInstance().isMessageManager();
                    if (isMessageManage) {
                        chatLayout.getInputLayout().addIcon(
                                IconFactory.createIconButton(this, R.mipmap.app_chat_input_quick, this::onQuickClick)
                        );
                    }
                }
                break;
                case UserStatus.DIAMOND: {
                    chatLayout.getInputLayout().disableAudioInput(true);
                    chatLayout.getInputLayout().disableMoreInput(true);
                    chatLayout.getInputLayout().addIcon(
                            IconFactory.createIconButton(this, R.mipmap.app_chat_input_album, this::onAlbumClick)
                    );
                    chatLayout.getInputLayout().addIcon(new ChatInputBadgeButton(this, false, this::onWechatViewClick).getView());
                    setupVideoCallButton(hasCoupon);
                    chatLayout.getInputLayout().addIcon(new GiftIconBadge(this, this::onGiftClick).getView());
                    chatLayout.getInputLayout().addIcon(
                            IconFactory.createIconButton(this, R.mipmap.app_chat_input_emoji, this::onEmojiClick)
                    );

                    boolean isMessageManage = UserListBuilder.getInstance().isMessageManager();
                    if (isMessageManage) {
                        chatLayout.getInputLayout().addIcon(
                                IconFactory.createIconButton(this, R.mipmap.app_chat_input_quick, this::onQuickClick)
                        );
                    }
                }
                break;
            }
        }
    }

    ///////////// 各种弹窗显示处理  /////////////////

    public final void showBoxCreateDialog() {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("box_create");
        // The fragment tag check keeps a second copy of the dialog from opening.
        if (null == fragment) {
            CreateGameBoxDialog.newInstance(true)
                    .showNow(getSupportFragmentManager(), "box_create");
        }
    }

    public final void showBoxDialog() {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("box");
        if (null == fragment) {
            TreasureBoxDialog.newInstance(true)
                    .showNow(getSupportFragmentManager(), "box");
        }
    }

    public final void showBoxNoticeDialog() {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("box_notice");
        if (null == fragment) {
            BoxNoticeDialog.newInstance()
                    .showNow(getSupportFragmentManager(), "box_notice");
        }
    }

    public final void showBoxRecordDialog(Snapshot box) {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("box_record");
        if (null == fragment) {
            BoxRecordDialog.newInstance(box)
                    .showNow(getSupportFragmentManager(), "box_record");
        }
    }

    private void onBannerClick(Counter counter, int i) {
        // Banner positions: 0 opens the turntable, 1 the box dialog; others are ignored.
        switch (i) {
            case 0:
                ActivityNavigator.getInstance().toTurntable(PrivateChatActivity.this, false);
                break;
            case 1:  // 拆宝箱
                showBoxDialog();
                break;
        }
    }

    public final void loadPriceSettingForTarget() {
        // Loads at most once, since pricePackage is set on success, and only after chatUser is
        // known.
        if (chatUser == null || pricePackage != null) return;
        TUser self = SelfRepository.getInstance().getSelfUser();
        if (self == null) return;
        // Only for self gender 1 chatting with gender 0.
        if (self.getGender() == 1 && chatUser.getGender() == 0) {
            UserListBuilder.getInstance().getCallPrice(chatUser.getUserId())
                    .observeOn(SchedulerProvider.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onCallPriceLoaded, ServiceLocator.get(ErrorConsumer.class)::showError);
        }
    }

    private void onCallPriceLoaded(PriceBean bean) throws Exception {
        pricePackage = bean;
        // If the price dialog is already open under its tag, push the new prices into it.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("common_list_selection");
        if (fragment != null) {
            ((CallPriceDialog) fragment).updatePrices(pricePackage.getVideo(), pricePackage.getVoice());
        }
    }

    public final void applyPriceSetting(ResetPriceConfigBean val, ChatSettingCallback callback) {
        Log.d("TAG", "当前用户价格: " + JSON.toJSONString(val));
        com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean.PriceBean prices = val.getPrices();
        // Mark the config as loaded before the callbacks run, so a callback that calls
        // ensureChatSettingLoaded again takes the cached branch.
        priceLoaded = true;
        priceLoadTime = System.currentTimeMillis();
        // Price setting counts as enabled only when the server flag is set and a price list is
        // present; callbacks below branch on this value.
        priceEnabled = val.getEnable() && prices != null;
        long minVoice = 0L;
        // Titles are written only to pickers that already exist; later pickers get them from the
        // cached values in ensureChatSettingLoaded.
        if (videoPrice != null) {
            videoPriceValue = val.getVideo().longValue() == 0L
                    ? getString(R.string.app_activity_recharge_setting_show_input_price_null)
                    : CountFormatter.formatLocalized(getString(R.string.app_activity_recharge_setting_show_input_voice), val.getVideo());
            videoPriceValue = "当前:" + videoPriceValue;
            videoPrice.setTitle(videoPriceValue);
        }
        if (voicePrice != null) {
            voicePriceValue = val.getVoice().longValue() == 0L
                    ? getString(R.string.app_activity_recharge_setting_show_input_price_null)
                    : CountFormatter.formatLocalized(getString(R.string.app_activity_recharge_setting_show_input_voice), val.getVoice());
            voicePriceValue = "当前:" + voicePriceValue;
            voicePrice.setTitle(voicePriceValue);
        }
        // Without a price list, the stored prices and the picker lists keep their earlier values.
        if (prices != null) {
            List<Long> videoList = prices.getVideo();
            List<Long> voiceList = prices.getVoice();
            long minVideo = videoList.isEmpty() ? 0L : Long.MAX_VALUE;
            for (Long v : videoList) {
                minVideo = Math.min(minVideo, v.longValue());
            }
            minVoice = voiceList.isEmpty() ? 0L : Long.MAX_VALUE;
            for (Long v : voiceList) {
                minVoice = Math.min(minVoice, v.longValue());
            }
            minVideoPrice = minVideo;
            minVoicePrice = minVoice;

            videoChatPrice = val.getVideo();
            voiceChatPrice = val.getVoice();

            buildVideoPriceList(val);
            buildVoicePriceList(val);

            updateVideoPriceList();
            updateVoicePriceList();
        }

        if (callback != null) {
            if (priceEnabled) {
                callback.onChatSettingReady();
            } else {
                callback.onChatSettingRetry();
            }
            callback.onChatSettingConsumed();
        }
    }

    public final void updateVideoPriceList() {
        updatePriceList(videoPrice, videoPriceSetting, 1, minVideoPrice);
    }

    public final void updateVoicePriceList() {
        updatePriceList(voicePrice, voicePriceSetting, 2, minVoicePrice);
    }

    public final void updatePriceList(OptionPicker<RankEntry> picker, RankList2 originalPriceList, int callType, long minPrice) {
        if (picker != null && originalPriceList != null) {
            // 获取完整的价格列表
            List<RankList2.RankEntry> fullList = originalPriceList.getEntries();
            // 过滤后的数据列表（原始数据）
            List<RankList2.RankEntry> filteredList = new ArrayList<>();
            // 用于Picker显示的新列表
            List<RankEntry> pickerList = new ArrayList<>();

            // 过滤出score>=minPrice的元素
            for (RankList2.RankEntry entry : fullList) {
                // Keep entries priced at least minPrice. filteredList stays index-aligned with
                // pickerList, so a picker position maps straight into videoPriceList or
                // voicePriceList.
                if (entry.getScore() >= minPrice) {
                    RankEntry pickerEntry = new RankEntry();
                    pickerEntry.setFlagged(entry.isFlagged());
                    pickerEntry.setTitle(entry.getTitle());
                    pickerEntry.setScore(entry.getScore());

                    pickerList.add(pickerEntry);
                    filteredList.add(entry);
                }
            }

            // 保存过滤后的原始数据（用于点击事件回调获取索引时的映射）
            if (callType == 1) {
                videoPriceList = filteredList;
            } else {
                voicePriceList = filteredList;
            }

            // 更新Picker的数据
            picker.setItems(pickerList);

            // 尝试选中当前价格（在新列表中的索引）
            try {
                int index;
                if (callType == 1) {
                    index = pickerList.stream()
                            .map(RankList2.RankEntry::getScore)
                            .collect(Collectors.toList())
                            .indexOf(videoChatPrice);
                } else {
                    index = pickerList.stream()
                            .map(RankList2.RankEntry::getScore)
                            .collect(Collectors.toList())
                            .indexOf(voiceChatPrice);
                }

                // 如果找到当前价格，设置选中项；否则重置到0
                picker.setSelected(index < 0 ? 0 : index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 选视频价格
    private void onVideoPriceItemClick(int o1, int o2, int o3, View v) {
        if (videoPriceSetting == null) return;
        // o1 is the position in the filtered list saved by updatePriceList, not in the full price
        // list.
        RankList2.RankEntry item = videoPriceList.get(o1);
        if (!item.isFlagged()) {
            ServiceLocator.get(ErrorConsumer.class)
                    .showMessage(R.string.app_activity_recharge_setting_show_input_out);
            return;
        }
        startVideoCall(item.getScore());
    }

    public final void startVideoCall(Long score) {
        // The long price is narrowed to int for the call helper.
        startVideoCallIfAffordable(userId, score.intValue());
    }

    public final void buildVideoPriceList(ResetPriceConfigBean configBean) {
        List<Long> videos = configBean.getPrices().getVideo();
        final List<RankList2.RankEntry> ranks = new ArrayList<>(videos.size());
        for (Long item : videos) {
            final RankList2.RankEntry rank = new RankList2.RankEntry();
            rank.setScore(item);
            rank.setFlagged(true);
            rank.setTitle(item.longValue() == 0L ?
                    Utils.getApp().getString(R.string.datacenter_mo_liao_chat_price_setting_free) :
                    CountFormatter.formatLocalized(Utils.getApp().getString(R.string.datacenter_mo_liao_chat_price_setting_price), item)
            );
            ranks.add(rank);
        }
        final RankList2 videoChatPriceSettingInfoBean = new RankList2();
        videoChatPriceSettingInfoBean.setEntries(ranks);
        videoPriceSetting = videoChatPriceSettingInfoBean;
    }

    public final void initVideoPriceSelector() {
        if (videoPrice == null) {
            videoPrice = new OptionPickerBuilder(this, this::onVideoPriceItemClick)
                    .setVisibleItems(5)
                    .setInitialSelection(0)
                    .build();
            UserListBuilder.getInstance().getPriceConfig(userId)
                    .observeOn(SchedulerProvider.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::applyVideoPriceSetting, ServiceLocator.get(ErrorConsumer.class)::showError);
        }
    }

    private void applyVideoPriceSetting(ResetPriceConfigBean val) throws Exception {
        applyPriceSetting(val, null);
    }

    ///////////// 语音 ///////////////

    public final void buildVoicePriceList(ResetPriceConfigBean val) {
        List<Long> voices = val.getPrices().getVoice();
        final List<RankList2.RankEntry> ranks = new ArrayList<>(voices.size());
        for (Long item : voices) {
            final RankList2.RankEntry bean = new RankList2.RankEntry();
            bean.setScore(item);
            bean.setFlagged(true);
            bean.setTitle(item.longValue() == 0L ?
                    Utils.getApp().getString(R.string.datacenter_mo_liao_chat_price_setting_free) :
                    CountFormatter.formatLocalized(Utils.getApp().getString(R.string.datacenter_mo_liao_chat_price_setting_price), item)
            );
            ranks.add(bean);
        }
        final RankList2 voiceChatPriceSettingInfoBean = new RankList2();
        voiceChatPriceSettingInfoBean.setEntries(ranks);
        Log.d("TAG", "initVoiceChatPriceSettingInfoBean: " + JSON.toJSONString(ranks));
        voicePriceSetting = voiceChatPriceSettingInfoBean;
    }

    public final void initVoicePriceSelector() {
        if (voicePrice == null) {
            voicePrice = new OptionPickerBuilder(this, this::onVoicePriceItemClick)
                    .setVisibleItems(5)
                    .setInitialSelection(0)
                    .build();
            UserListBuilder.getInstance().getPriceConfig(userId)
                    .observeOn(SchedulerProvider.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::applyVoicePriceSetting, ServiceLocator.get(ErrorConsumer.class)::showError);
        }
    }

    private void onVoicePriceItemClick(int o1, int o2, int o3, View v) {
        if (voicePriceSetting == null) return;
        RankList2.RankEntry item = voicePriceList.get(o1);
        if (item.isFlagged()) {
            startVoiceCall(item.getScore());
        } else {
            if (Boolean.TRUE.equals(item.getVisible())) {
                ServiceLocator.get(ErrorConsumer.class)
                        .showMessage(R.string.app_activity_recharge_setting_show_input_out_ratting);
            } else {
                ServiceLocator.get(ErrorConsumer.class)
                        .showMessage(R.string.app_activity_recharge_setting_show_input_out);
            }
        }
    }

    public final void startVoiceCall(Long score) {
        startVoiceCallIfAffordable(userId, score.intValue());
    }

    private void applyVoicePriceSetting(ResetPriceConfigBean val) throws Exception {
        applyPriceSetting(val, null);
    }

    @Override
    public int[] getSeatPosition(long userId) {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorChatTaskChanged(ValueHolderA event) {
        bindTaskInfo(event.getHolder());
    }

    // 绑定任务信息
    public final void bindTaskInfo(Metrics taskInfoBean) {
        // A null task hides the panel. Counts not listed keep the earlier text and button action.
        if (taskInfoBean != null) {
            taskNameText.setText(R.string.app_private_chat_user_task_title);
            switch (taskInfoBean.getCount()) {
                case 1:
                    rewardText.setText(CountFormatter.formatLocalized(getString(R.string.app_private_chat_user_task_context),
                            taskInfoBean.getLabel(),
                            taskInfoBean.getRatio(),
                            CurrencyNameHelper.getCurrencyName(taskInfoBean.getTotal())
                    ));
                    confirmButton.setOnClickListener(this::onAuthClick);
                    break;
                case 16:
                    rewardText.setText(CountFormatter.formatLocalized(getString(R.string.app_private_chat_user_task_context),
                            taskInfoBean.getLabel(),
                            taskInfoBean.getRatio(),
                            CurrencyNameHelper.getCurrencyName(taskInfoBean.getTotal())
                    ));
                    confirmButton.setOnClickListener(this::onVoiceIdentifyClick);
                    break;
                case 17:
                    rewardText.setText(CountFormatter.formatLocalized(getString(R.string.app_private_chat_user_task_context),
                            taskInfoBean.getLabel(),
                            taskInfoBean.getRatio(),
                            CurrencyNameHelper.getCurrencyName(taskInfoBean.getTotal())
                    ));
                    confirmButton.setOnClickListener(this::onSelfHomeClick);
                    break;
                case 18:
                case 19:
                case 20:
                case 21:
                case 27:
                case 30:
                case 34:
                    rewardText.setText(CountFormatter.formatLocalized(getString(R.string.app_private_chat_user_task_context),
                            taskInfoBean.getLabel(),
                            taskInfoBean.getRatio(),
                            CurrencyNameHelper.getCurrencyName(taskInfoBean.getTotal())
                    ));
                    confirmButton.setOnClickListener(this::onTaskCenterClick);
                    break;
            }
            closeTaskImage.setOnClickListener(this::onCloseVideoClick);
            taskLayout.setVisibility(View.VISIBLE);
        } else {
            taskLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoMemoryCacheChanged(UserListEvent2 event) {
        // The event list is cast unchecked to TUser; only the first match for this chat is used.
        for (TUser user : (List<TUser>) (List) event.getUsers()) {
            if (user != null && user.getUserId() == this.userId) {
                this.chatUser = user;
                refreshChatUserInfo();
                break;
            }
        }
    }

    public final void refreshChatUserInfo() {
        if (chatUser != null) {
            // The background is the target's portrait, blurred.
            GlideHelper.getInstance().loadWithSize(this, chatUser.getPortrait(), backgroundImage, 4, 8, null);
            chatLayout.getChatInfo().setTitle(chatUser.getNickName());
        }
        userStatus.setTargetUser(chatUser);
        if (chatUser != null) {
            RangeStats priceSettings1 = (RangeStats) UserRepository.getInstance()
                    .getRangeStats(Collections.singleton(chatUser.getUserId()), false).get(0);
            if (priceSettings1 != null) {
                userStatus.setThreshold(priceSettings1.getRatio());
            }
        }
        // This runs even when chatUser is null, so the status resolver is reset too.
        setupInputMode(userStatus.resolveOption());
        updateVideoCallView();
        loadPriceSettingForTarget();
    }

    public final void updateVideoCallView() {
        Double min = minIntimacy;
        // The video banner needs a known minimum, enough intimacy, a loaded user and the tip not
        // closed. Gender 0 picks the female text and background.
        if (min != null && intimacy >= min && chatUser != null && videoCallEnabled) {
            videoLinkLayout.setVisibility(View.VISIBLE);
            videoTipText.setText(getString(chatUser.getGender() == 0 ? R.string.app_private_call_video_tip_female
                    : R.string.app_private_call_video_tip_male));
            videoLinkLayout.setBackgroundResource(chatUser.getGender() == 0 ? R.mipmap.app_message_chat_user_to_video_link_nv_bg
                    : R.mipmap.app_message_chat_user_to_video_link_nan_bg);
            return;
        }
        videoLinkLayout.setVisibility(View.GONE);
    }

    @Override
    public void onInit() {
        ActivityNavigator.getInstance().toLevel(PrivateChatActivity.this);
    }

    @Override
    public void onNewConversation() {
        ActivityNavigator.getInstance().toRanking(PrivateChatActivity.this, 0);
    }

    @Override
    public void onSyncStart() {
        ActivityNavigator.getInstance().toRanking(PrivateChatActivity.this, 1);
    }

    @Override
    public void onSyncProgress(int progress) {
        UserSignHelper.getInstance().handleTaskAction(PrivateChatActivity.this, progress);
    }

    @Override
    public void onSyncFinished() {
        ActivityNavigator.getInstance().toFamily(PrivateChatActivity.this);
    }

    @Override
    public void onUnreadChanged() {
        ActivityNavigator.getInstance().toVoiceIdentify(PrivateChatActivity.this);
    }

    @Override
    public void onForeground() {
        ActivityNavigator.getInstance().toNobility(PrivateChatActivity.this);
    }

    @Override
    public void onFinish() {
        ActivityNavigator.getInstance().toMall(PrivateChatActivity.this);
    }

    @Override
    public void onClear() {
        ActivityNavigator.getInstance().toWithdraw(PrivateChatActivity.this, 0);
    }

    @Override
    public void onConversationUpdated() {
        WechatDialogs.viewWechat(this, userId);
    }

    @Override
    public void onConversationRead(long conversationMaxIndex) {
        ActivityNavigator.getInstance().toRoom(PrivateChatActivity.this, conversationMaxIndex, false);
    }

    @Override
    public void onMessageReceived(long userId) {

    }

    @Override
    public void onMessageSent(Long userId) {
        ActivityNavigator.getInstance().toPrinoLia(PrivateChatActivity.this, userId);
    }

    @Override
    public void onMessageDeleted(long userId) {
        final TUser self = SelfRepository.getInstance().getSelfUser();
        if (userId == Objects.requireNonNull(self).getUserId()) {
            ActivityNavigator.getInstance().toSelfChatInfo(PrivateChatActivity.this, userId);
        } else {
            ActivityNavigator.getInstance().toUserChatInfo(PrivateChatActivity.this, userId);
        }
    }

    @Override
    public void onMessageRevoked(long userId) {

    }

    @Override
    public void onMessageRead(long userId) {

    }

    @Override
    public void onMessageEdited(long userId) {

    }

    @Override
    public void onMessageLoaded(long userId) {
        ActivityNavigator.getInstance().toUserHomepage(PrivateChatActivity.this, userId);
    }

    @Override
    public void onGroupUpdated() {
        ActivityNavigator.getInstance().toInvite(PrivateChatActivity.this);
    }

    @Override
    public void onFriendUpdated() {
        SelfInfo.SelfUserInfo selfUserInfo = SelfRepository.getInstance().getSelfInfo();
        if (selfUserInfo != null) {
            ActivityNavigator.getInstance().toUserHomepage(PrivateChatActivity.this, selfUserInfo.getUserId());
        }
    }

    @Override
    public void onMemberChanged(long userId, String s) {

    }

    @Override
    public void onNetworkChanged() {
        ActivityNavigator.getInstance().toMatch(PrivateChatActivity.this, false);
    }

    @Override
    public void onConnected() {
        ActivityNavigator.getInstance().toRecharge(PrivateChatActivity.this);
    }

    @Override
    public void onDisconnected() {
        ActivityNavigator.getInstance().toSettings(PrivateChatActivity.this);
    }

    @Override
    public void onKickedOffline() {
        ActivityNavigator.getInstance().toTaskCenter(PrivateChatActivity.this);
    }

    @Override
    public void onRefresh() {
        ActivityNavigator.getInstance().toRealPersonCertify(this);
    }

    @Override
    public void onReceiveText(String url) {
        ActivityNavigator.getInstance().toWeb(this, url);
    }

    @Override
    public void onLogout() {
        final TUser self = SelfRepository.getInstance().getSelfUser();
        if (self == null) return;
        ActivityNavigator.getInstance().toEditText(this, 1, Utils.getApp().getString(R.string.app_mine_modify_sign_title), self.getSign());
    }

    @Override
    public void onGroupDismissed() {
        final TUser self = SelfRepository.getInstance().getSelfUser();
        if (self == null) return;
        if (self.getIsRealPerson() && self.getIsCertified()) {
            ActivityNavigator.getInstance().toWechatSetting(this);
            return;
        }
        showCertifyDialog();
    }

    @Override
    public void onHistoryLoaded(List<MediaItem> images, long ownerId, int index) {
        final TUser self = SelfRepository.getInstance().getSelfUser();
        if (self == null) return;
        if (!images.isEmpty()) {
            com.previewlibrary.GPreviewBuilder builder = com.previewlibrary.GPreviewBuilder.from(this);
            boolean multiple = images.size() > 1;
            boolean notSelf = self.getUserId() != ownerId;
            builder.to(CustomGPreviewActivity.class, CustomGPreviewActivity.createArguments(ownerId, multiple, notSelf))
                    .setData(images)
                    .setUserFragment(PhotoSaveFragment.class)
                    .setCurrentIndex(index)
                    .setSingleFling(true)
                    .setDrag(false)
                    .setFullscreen(false)
                    .start(com.previewlibrary.GPreviewBuilder.IndicatorType.Dot);
        }
    }

    @Override
    public void onGiftSent(ScoreRecord scoreRecord) {

    }

    @Override
    public void onInsufficientBalance() {
        RechargeGuard.getInstance().promptRecharge(userId);
    }

    @Override
    public void onCustomData(String title, String data) {
        ActivityNavigator.getInstance().toWebPage(PrivateChatActivity.this, title, data);
    }

    @Override
    public void onUnreadCount(long count) {
        loadChatSettingAndRun(count, 0);
    }

    @Override
    public void onMessageCount(long count) {
        loadChatSettingAndRun(count, 1);
    }

    @Override
    public void onVoiceConfirmed() {
        loadChatSettingAndRun(userId, 0);
    }

    @Override
    public void onVideoConfirmed() {
        loadChatSettingAndRun(userId, 1);
    }

    @Override
    public void onPageLoaded(long userId, long msgId, int page, boolean hasMore) {

    }

    @Override
    public void onNewMessageBatch(long giftId, int seqStart, int seqEnd, boolean hasMore) {
        GoodsRepository.getInstance().loadGifts(Collections.singletonList(giftId))
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(gifts -> this.onGiftListLoaded(seqStart, seqEnd, hasMore, gifts), ServiceLocator.get(ErrorConsumer.class)::showError);
    }

    private void onGiftListLoaded(int seqStart, int seqEnd, boolean hasMore, List gifts) throws Exception {
        showGiftDetailDialog(seqStart, seqEnd, (GiftRating) gifts.get(0), hasMore);
    }

    //实现点击事件
    @Override
    public void onExplainClick() {
        showBoxNoticeDialog();
    }

    @Override
    public void onOpenAll() {
        showBoxCreateDialog();
    }

    @Override
    public void onInsufficientCoins() {
        RechargeGuard.getInstance().promptRecharge(null);
    }

    @Override
    public void onUserSelected(Snapshot boxInfoBean) {
        showBoxRecordDialog(boxInfoBean);
    }

    @Override
    public void onEncapsulate() {
        showBoxNoticeDialog();
    }

    @Override
    public void onBoxCreated() {
        TreasureBoxDialog treasureBoxDialog = (TreasureBoxDialog) getSupportFragmentManager().findFragmentByTag("box");
        if (treasureBoxDialog != null) {
            treasureBoxDialog.refreshBoxes();
        }
    }

    @Override
    public void onBoxPriceExceeded() {
        RechargeGuard.getInstance().promptRecharge(null);
    }

    @Override
    public void onNumberConfirmed(GiftNumInputDialog dialog, int num) {
        final Fragment fragment1 = getSupportFragmentManager().findFragmentByTag("send_gift");
        if (fragment1 != null) {
            ((SendGiftDialog) fragment1).setGiftCountText(num);
        }
    }

    @Override
    public void onGiftPopupDismissed() {
        showSendGiftNumInput();
    }

    @Override
    public void onLoginSuccess() {
        showSendGiftDialog();
    }

    public void showPriceSelector(boolean isVideo) {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("common_list_selection");
        if (fragment == null) {
            int videoP;
            int voiceP;
            // -1 is passed for both prices while the price package has not loaded.
            if (pricePackage == null) {
                videoP = -1;
                voiceP = -1;
            } else {
                videoP = pricePackage.getVideo();
                voiceP = pricePackage.getVoice();
            }
            CallPriceDialog.newInstance(userId, isVideo, videoP, voiceP)
                    .showNow(getSupportFragmentManager(), "common_list_selection");
        }
    }

    public final void showSendGiftNumInput() {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("send_gift_num_input");
        if (null == fragment) {
            GiftNumInputDialog.newInstance()
                    .showNow(getSupportFragmentManager(), "send_gift_num_input");
        }
    }

    public void showSendGiftDialog() {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("send_gift");
        if (null == fragment) {
            SendGiftDialog.newInstance(
                    0,
                    userId,
                    null,
                    null
            ).showNow(getSupportFragmentManager(), "send_gift");
        }
    }

    public final void showGiftDetailDialog(int seqStart, int seqEnd, GiftRating gift, boolean hasMore) {
        if (getSupportFragmentManager().findFragmentByTag("show_gift_detail_dialog") == null) {
            GiftDetailDialog.newInstance(seqStart, seqEnd, gift, userId, hasMore, true)
                    .showNow(getSupportFragmentManager(), "show_gift_detail_dialog");
        }
    }

    public void showQuickWordDialog() {
        if (getSupportFragmentManager().findFragmentByTag("user_quick_word") == null) {
            UserOftenWordDialog.newInstance().showNow(getSupportFragmentManager(), "user_quick_word");
        }
    }

    private void showGamesBanner(ConfigBean config) throws Exception {
        // Games are shown only when the config has smash set to true; a null config hides them.
        boolean showGames = (null != config && Boolean.TRUE.equals(config.getSmash()));
        if (!showGames) {
            gamesBanner.setVisibility(View.GONE);
        } else {
            gamesBanner.setVisibility(View.VISIBLE);
            gamesBanner.setAdapter(new BannerImageAdapter<Counter>(Counter.of(R.mipmap.app_games_turntable, R.mipmap.app_games_box)) {
                        @Override
                        public void onBindView(BannerImageHolder holder, Counter data, int position, int size) {
                            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            GlideHelper.getInstance().loadResource(PrivateChatActivity.this, data.getCount(), holder.imageView, null);
                        }
                    }, true)
                    .addBannerLifecycleObserver(this)
                    .setOrientation(Banner.HORIZONTAL)
                    .setIndicator(circleIndicator, false)
                    .setIndicatorNormalColor(Color.parseColor("#80FFFFFF"))
                    .setIndicatorSelectedColor(Color.parseColor("#FFFFFFFF"))
                    .setIndicatorWidth(DensityUtils.dp2px(4F), DensityUtils.dp2px(4F));
            gamesBanner.setOnBannerListener(this::onBannerClick);
        }
    }

    public final void loadSmsConfig(Runnable runnable) {
        AppConfigLoader.getInstance()
                .fetchSmsConfig()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(val -> {
                    smsTipBean = val;
                    // A null config leaves the button as it is and skips the follow-up.
                    if (null != val) {
                        if (val.getOpen()) {
                            smsTzButton.setVisibility(View.VISIBLE);
                        }
                        if (null != runnable) {
                            runnable.run();
                        }
                    }
                }, ServiceLocator.get(ErrorConsumer.class)::showError);
    }

    /**
     * Needs smsTipBean to be non-null. When it is not open, only its content is shown.
     */
    public final void showSmsTipDialog() {
        if (!smsTipBean.getOpen()) {
            ServiceLocator.get(ErrorConsumer.class)
                    .showMessage(smsTipBean.getContent());
            return;
        }
        final CommonWhiteDialog dialog = new CommonWhiteDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setContent(smsTipBean.getContent());
        dialog.setConfirmText("确定通知");
        dialog.setCancelText("暂时不用");
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                AppConfigLoader.getInstance()
                        .fetchSmsTz(userId)
                        .observeOn(SchedulerProvider.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(PrivateChatActivity.this)))
                        .subscribe(val -> ServiceLocator.get(ErrorConsumer.class).showHint(val.getContent()), ServiceLocator.get(ErrorConsumer.class)::showError);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public final void showRetrySendDialog(RoomMemberItem message) {
        // The dialog is created once; its listener is replaced on every call so confirm resends
        // the current message.
        if (retryDialog == null) {
            retryDialog = new CommonWhiteDialog(this);
            retryDialog.setTitle(getString(R.string.app_common_dialog_title));
            retryDialog.setContent(getString(R.string.app_dialog_retry_send_message));
        }
        retryDialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                chatLayout.sendMessage(message, true);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        retryDialog.show();
    }

    // 初始化截屏监听助手
    public final void initScreenshotHelper() {
        screenshotHelper = new ScreenshotDetector(this);
        screenshotHelper.setListener(new ScreenshotDetector.ScreenshotListenerAdapter() {

            @Override
            public void onError(String error) {
                runOnUiThread(() -> logScreenshotError(error));
            }

            @Override
            public void onScreenshotProcessed(Bitmap screenshot, String markedImagePath) {
                runOnUiThread(() -> logUploadSuccess());
            }

            @Override
            public void onWatchStarted() {
                runOnUiThread(() -> logWatching());
            }

            @Override
            public void onScreenshotDetected(String screenshotPath, String screenshotId, RangeKey uploadParams) {
                runOnUiThread(() -> handleScreenshotDetected(uploadParams));
            }
        });

        // 检查权限并开始监听
        if (PermissionChecker.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            screenshotHelper.startWatching();
        }
    }

    // 处理截屏检测到的逻辑
    private void handleScreenshotDetected(RangeKey uploadParams) {
        LogUtils.d("screenshotHelper--->处理截屏检测: ");
        handleScreenshot(uploadParams);
    }

    private void onCloseVoiceLinkClick(View view) {
        videoLinkLayout.setVisibility(View.GONE);
        videoCallEnabled = false;
        UserListBuilder.getInstance().closeVideoTip(userId)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ActionUtil.empty(), ServiceLocator.get(ErrorConsumer.class)::showError);
    }

    public void onVideoCallClick(View view) {
        startVideoCallIfAffordable(userId, null);
    }

    private void onCloseVideoClick(View view) {
        UserListBuilder.getInstance().closeTask();
        taskLayout.setVisibility(View.GONE);
    }

    private void logWatching() {
        LogUtils.d("screenshotHelper--->监听中...等待截屏: ");
    }

    private void logUploadSuccess() {
        LogUtils.d("screenshotHelper--->上传成功: ");
    }

    private void logScreenshotError(String error) {
        LogUtils.d("screenshotHelper--->错误: " + error);
    }

    public final void handleScreenshot(RangeKey uploadParams) {
        // 取消上一个异步任务
        if (pendingUploadDisposable != null) {
            pendingUploadDisposable.dispose();
        }

        pendingUploadDisposable = ServiceLocator.get(FileUploader.class)
                .upload(uploadParams, null)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::uploadScreenshot, PrivateChatActivity::onUploadError);
    }

    public static void onUploadError(Throwable throwable) throws Exception {
    }

    public static void onScreenshotUploaded(String uploadedInfo) throws Exception {
        ToastUtils.showShort("后端后返回值" + uploadedInfo + "判断是否去清楚聊天记录");
    }

    public static void onScreenshotError(Throwable throwable) throws Exception {
    }

    private void uploadScreenshot(String uri) throws Exception {
        LogUtils.d("screenshotHelper--->处理截屏上传到OSS:  = " + uri);
        final TUser user = SelfRepository.getInstance().getSelfUser();

        // Precondition: the self user is loaded.
        UserListBuilder.getInstance().reportScreenshot(4, getChatUserId(), user.getUserId(), uri)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(PrivateChatActivity::onScreenshotUploaded, PrivateChatActivity::onScreenshotError);
    }

    @Override
    public void onTyping() {
        ActivityNavigator.getInstance().toSquare(PrivateChatActivity.this, false);
    }

    @Override
    public void onReadReceipt(long conversationMaxIndex) {
        ActivityNavigator.getInstance().toPrivateChat(PrivateChatActivity.this, conversationMaxIndex, false);
    }

    public final void showCertifyDialog() {
        final WechatCertifyDialog dialog = new WechatCertifyDialog(this);
        dialog.setListener(new WechatCertifyDialog.CertifyListener() {
            @Override
            public void onRealPerson(WechatCertifyDialog dialog) {
                dialog.dismiss();
                ActivityNavigator.getInstance().toRealPersonCertify(PrivateChatActivity.this);
            }

            @Override
            public void onRealName(WechatCertifyDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(WechatCertifyDialog dialog) {
                dialog.dismiss();
                ActivityNavigator.getInstance().toRealPersonCertify(PrivateChatActivity.this);
            }
        });
        dialog.show();
    }

    @Override
    public void onWordSelected(String word) {
        chatLayout.sendMessage(MessageBuilder.buildTextMessage(word), false);
    }

}
