/*
 * Builds the message tab: a notification-permission strip, a strip of reward task items, and a
 * conversation list whose header holds notice, square, visitor, greet and banner rows. onResume
 * calls initViews once per view, guarded by viewInitialized. initViews finds the views, starts the
 * banner and hall-config loads, seeds the header from current counts, and registers the tip
 * listener and two event buses; onDestroyView undoes the registrations. Later data arrives through
 * Rx streams observed on the UI scheduler and scoped by AutoDispose, and through main-thread
 * EventBus handlers that update dots, counts, tasks and banners. A task item's priority picks its
 * look and click action, and its sequence picks its label and listener.
 */
package com.evdarex.sliao.ui.message;

import app.call.NotificationChannelManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import app.display.DensityUtils;
import display.OpenSettingsHelper;
import app.display.LayoutUtils;

import com.lsx.siyu.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.base.common.beans.BannersBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.manager.beans.MessageDelete;
import com.evdarex.sliao.ui.home.userTask.UserTaskObtainRewardDialog;
import com.evdarex.sliao.ui.home.userTask.UserTaskObtainRewardSuccessfulDialog;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import app.banner.ServerSession;
import base.BaseFragment;
import chat.WorldChatManager;
import app.chat.clicks.MessageActionMoneyTaskClick;
import app.chat.clicks.MessageActionUnreadTaskClick;
import app.chat.clicks.LifecycleCallback;
import app.chat.clicks.MessageActionPrimaryClick;
import app.chat.clicks.MessageActionCloseHintClick;
import clicks.RegisterTaskClickListener;
import app.chat.clicks.ThrottledItemClickListener;
import app.chat.clicks.ThrottledListTouchListener;
import app.chat.clicks.ThrottledLoadMoreClickListener;
import app.chat.clicks.ThrottledOpenClickListener;
import app.chat.clicks.ThrottledProfileClickListener;
import app.chat.clicks.ThrottledRefreshClickListener;
import app.chat.clicks.ThrottledRetryClickListener;
import app.chat.clicks.ThrottledUserClickListener;
import app.chat.clicks.MessageActionNoticeTaskClick;
import app.config.ActivityNavigator;
import app.ui.BannerAdapter;
import rule.SquareChatRuleDialog;
import app.event.ListResultB;
import app.event.IntValue;
import app.event.LongEvent;
import app.event.LongHolder;
import app.event.ListResultE;
import event.NewVisitorNumEvent;
import event.SystemNotifyUnreadNumEvent;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.NotifyManager;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.beans.ChatMessageInfo;
import app.beans.LevelSettings;
import app.beans.NamedCount;
import app.beans.NamedTimeSpan;
import app.common.util.DataCenterStore;
import com.google.gson.Gson;
import schedulers.SchedulerProvider;
import functions.ActionUtil;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import response.ApiResponse;
import neg0.CountFormatter;
import tip.MessageTipManager;
import com.uber.autodispose.AutoDispose;
import io.reactivex.disposables.Disposable;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 消息页面的fragment
 */
public class MessageFragment extends BaseFragment implements MessageTipManager.TipListener {

    /**
     * Shown only while system notifications are disabled, which onResume checks each time; its
     * elevation follows whether the task panel is showing.
     */
    public ConstraintLayout mNotificationLayout;
    public LinearLayout mTaskItemContainer;
    public LinearLayout mFemaleTaskLayout;
    public ConstraintLayout mFamilyLayout;
    public ConstraintLayout mNoticeLayout;
    public ConstraintLayout mSquareLayout;
    public ConstraintLayout mVisitorLayout;
    public ConstraintLayout mGreetLayout;
    public ConstraintLayout mGreetMsgLayout;
    public View mNoticeDot;
    public View mVisitorDot;
    public ImageView mTaskCloseIcon;
    public TextView mNotificationOpenText;
    public TextView mNoticeContentText;
    public TextView mSquareTipText;
    public TextView mChumUnreadText;
    public TextView mChumUnreadHintText;
    public Banner bannerView;
    /**
     * Current new-visitor request from subscribeSystemNotify; doOnDispose sets it back to null, so
     * a non-null value means a request is still live.
     */
    public Disposable taskDisposable;
    /**
     * Current notice-content subscription from subscribeConversationUnread; cleared to null by
     * doOnDispose in the same way as taskDisposable.
     */
    public Disposable conversationDisposable;
    /**
     * Assigned in initViews and read by the refresh callbacks; onResume checks it for null before
     * restarting a paused load.
     */
    public SmartRefreshLayout refreshLayout = null;
    /**
     * Set by setupConversationList once the hall config call succeeds or fails; until then
     * refreshUnreadCount returns without touching the badge.
     */
    public boolean messageStorageEnabled = false;
    /**
     * Set by onResume just before initViews and cleared by onDestroyView, so each new view is
     * initialised exactly once.
     */
    public boolean viewInitialized = false;
    /**
     * Set through newInstance; may be null, which updateVisitorCount allows for.
     */
    public LifecycleCallback visitorListener;

    /**
     * 显示广场完整的页面
     */
    public static void bindSquareClick(MessageFragment fragment, View v) {
        fragment.loadSquareLink(v);
    }

    /**
     * 显示广场完整的页面
     */
    private void loadSquareLink(View v) {
        // Fetches the square room id, then opens the square chat with it on the UI thread; errors
        // go to the shared ErrorConsumer, and the subscription is disposed at the fragment's
        // ON_DESTROY.
        WorldChatManager.getInstance().fetchRoomId()
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::openDeepLink, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * 打开广场
     */
    private void openDeepLink(String v) throws Exception {
        // requireActivity throws if the fragment is no longer attached, but the ON_DESTROY scope
        // disposes the stream before that normally happens.
        ActivityNavigator.getInstance().openSquareChat(requireActivity(), v);
    }

    //打开消息管理互动页面
    public static void bindFriendsClick(MessageFragment fragment, View v) {
        fragment.openFriendsPage(v);
    }

    /**
     * 打开消息管理互动页面
     */
    private void openFriendsPage(View v) {
        ActivityNavigator.getInstance().openMessageInteraction(requireActivity());
    }

    /**
     * 去设置页面
     */
    public static void bindSettingsClick(MessageFragment fragment, View v) {
        fragment.openSettingsPage(v);
    }

    /**
     * 去设置页面
     */
    private void openSettingsPage(View v) {
        ActivityNavigator.getInstance().openAccountSettings(requireActivity());
    }

    /**
     * 显示来访页面
     */
    public static void bindHallClick(MessageFragment fragment, View v) {
        // Goes to claimFamilyReward, which opens the visitor list rather than claiming anything.
        fragment.claimFamilyReward(v);
    }

    /**
     * 显示来访页面
     */
    private void claimFamilyReward(View v) {
        ActivityNavigator.getInstance().openMyVisitorList(requireActivity());
        // Opens the visitor list first, then fetches new visitors; the fetched value is ignored
        // and only an error is reported.
        UserListBuilder.initInstance().fetchNewVisitors()
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * 显示聊群消息
     */
    public static void bindMessageDialogClick(MessageFragment fragment, View v) {
        fragment.openMessageDialog(v);
    }

    /**
     * 显示聊群消息
     */
    private void openMessageDialog(View v) {
        ActivityNavigator.getInstance().openFamilyDetailWithHome(requireActivity());
    }

    /**
     * 显示聊大厅
     */
    public static void bindChatRoomClick(MessageFragment fragment, View v) {
        fragment.openChatRoomDialog(v);
    }

    /**
     * 显示聊大厅
     */
    private void openChatRoomDialog(View v) {
        ActivityNavigator.getInstance().openChatDefault(getActivity());
    }

    /**
     * Forwards to handleUnreadTask; the btnShow argument is passed along but not read there.
     */
    public static void bindUnreadTaskClick(MessageFragment fragment, ServerSession item, View view, View btnShow) {
        fragment.handleUnreadTask(item, view, btnShow);
    }

    private void handleUnreadTask(ServerSession item, View view, View btnShow) {
        // Priority 0 opens profile editing and priority 1 opens the reward dialog; any other
        // priority, such as 2 after a claim, does nothing.
        switch (item.getPriority()) {
            case 0:
                ActivityNavigator.getInstance().openEditInformation(requireActivity());
                break;
            case 1:
                showTaskRewardDialog(item, view);
                break;
        }
    }

    public static void bindMoneyTaskClick(MessageFragment fragment, ServerSession item, View view, View btnShow) {
        fragment.handleMoneyTask(item, view, btnShow);
    }

    private void handleMoneyTask(ServerSession item, View view, View btnShow) {
        switch (item.getPriority()) {
            case 0:
                // The album editor needs the signed-in user's id; with no self user the click is
                // silently dropped.
                TUser user = SelfRepository.getInstance().getSelfUser();
                if (user != null) {
                    ActivityNavigator.getInstance().openAlbumEdit(requireActivity(), user.getUserId());
                }
                break;
            case 1:
                showTaskRewardDialog(item, view);
                break;
        }
    }

    /**
     * 实名认证任务
     */
    public static void bindVisitorTaskClick(MessageFragment fragment, ServerSession item, View view, View btnShow) {
        fragment.handleVisitorTask(item, view, btnShow);

    }

    /**
     * 实名认证任务
     */
    private void handleVisitorTask(ServerSession item, View view, View btnShow) {
        // Priority 0 opens real-person authentication and priority 1 the reward dialog; other
        // priorities are ignored.
        switch (item.getPriority()) {
            case 0:
                ActivityNavigator.getInstance().openMyRealAuthentication(requireActivity());
                break;
            case 1:
                showTaskRewardDialog(item, view);
                break;
        }
    }

    public static void bindBannerTaskClick(MessageFragment fragment, ServerSession item, View view, View btnShow) {
        fragment.handleBannerTask(item, view, btnShow);
    }

    private void handleBannerTask(ServerSession item, View view, View btnShow) {
        // Same mapping as handleUnreadTask: priority 0 opens profile editing, priority 1 the
        // reward dialog.
        switch (item.getPriority()) {
            case 0:
                ActivityNavigator.getInstance().openEditInformation(requireActivity());
                break;
            case 1:
                showTaskRewardDialog(item, view);
                break;
        }
    }

    public static void bindFamilyTaskClick(MessageFragment fragment, ServerSession item, View view, View btnShow) {
        fragment.handleRewardTask(item, view, btnShow);
    }

    /**
     * 只处理可领取奖励的任务
     */
    private void handleRewardTask(ServerSession item, View view, View btnShow) {
        // Priorities 0 and 2 fall through with no action.
        if (item.getPriority() == 1) showTaskRewardDialog(item, view);
    }

    /**
     * 语音认证任务
     */
    public static void bindNoticeTaskClick(MessageFragment fragment, ServerSession item, View view, View btnShow) {
        fragment.handleNoticeTask(item, view, btnShow);
    }

    /**
     * 语音认证任务
     */
    private void handleNoticeTask(ServerSession item, View view, View btnShow) {
        // Priority 0 opens voice identification and priority 1 the reward dialog; other priorities
        // are ignored.
        switch (item.getPriority()) {
            case 0:
                ActivityNavigator.getInstance().openVoiceIdentify(requireActivity());
                break;
            case 1:
                showTaskRewardDialog(item, view);
                break;
        }
    }

    public static void bindCloseHint(View v) {
        closeHint(v);
    }

    public static void closeHint(View v) {
        // The view is ignored; the helper opens the settings screen on its own.
        OpenSettingsHelper.openSettings();
    }

    //隐藏女性用户任务栏
    public static void bindHideTaskClick(MessageFragment fragment, View v) {
        fragment.hideFemaleTaskPanel(v);
    }

    private void hideFemaleTaskPanel(View v) {
        // Calls resumeEngine before hiding the panel; the panel stays hidden until updateTaskList
        // receives a non-empty list again.
        UserListBuilder.initInstance().resumeEngine();
        mFemaleTaskLayout.setVisibility(View.GONE);
    }

    /**
     * 创建任务项视图
     */
    public final View createTaskItemView(ServerSession item) {
        // View.inflate with a null parent leaves the view without layout params, so they are set
        // here: 54 dp wide and wrap-content tall, instead of defaults chosen by the container.
        View view = View.inflate(requireContext(), R.layout.app_item_message_female_user_task, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp(54.0f), ViewGroup.LayoutParams.WRAP_CONTENT));
        bindTaskItem(view, item);
        return view;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.app_fragment_item_message;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        mNotificationLayout = findView(R.id.cl_notification);
        mNotificationOpenText = mNotificationLayout.findViewById(R.id.tv_notification_open);
        //女用户任务栏
        mFemaleTaskLayout = findView(R.id.ll_female_user_task);
        mTaskItemContainer = findView(R.id.ll_item_task);
        mTaskCloseIcon = findView(R.id.iv_user_task_close);
        // Stores the refresh layout both in the field, for the callbacks, and in a local used to
        // find the list.
        SmartRefreshLayout refreshLayout = this.refreshLayout = findView(R.id.srl_refresh);
        RecyclerView rv_conversation = refreshLayout.findViewById(R.id.rv_conversation);
        mNotificationOpenText.setOnClickListener(new MessageActionCloseHintClick());
        // The header is inflated on its own and attached to the adapter only later, in
        // setupConversationList, so all header views can be bound before the list exists.
        View headerView = View.inflate(getContext(), R.layout.app_item_header_message_converstaion, null);
        mFamilyLayout = headerView.findViewById(R.id.cl_family);
        mSquareLayout = headerView.findViewById(R.id.cl_square);
        bannerView = headerView.findViewById(R.id.video_view_banner);
        mChumUnreadText = headerView.findViewById(R.id.chum_unread);
        //未读消息
        mChumUnreadHintText = headerView.findViewById(R.id.chum_unread_text);
        loadBannerList();

        mSquareTipText = mSquareLayout.findViewById(R.id.tv_square_tip);
        mNoticeLayout = headerView.findViewById(R.id.cl_notice);
        mNoticeContentText = headerView.findViewById(R.id.tv_notice_content);
        mNoticeDot = mNoticeLayout.findViewById(R.id.vw_notice_pot);
        mVisitorLayout = headerView.findViewById(R.id.cl_visitor);
        mVisitorDot = mVisitorLayout.findViewById(R.id.vw_visitor_pot);
        mGreetLayout = headerView.findViewById(R.id.cl_greet);
        mGreetMsgLayout = headerView.findViewById(R.id.cl_greet_msg);
        // Gender 0 shows the greet entry and hides the greet-message row; any other gender, or no
        // self user, does the reverse. setupConversationList later sets the greet-message row's
        // visibility again.
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (selfUser != null && selfUser.getGender() == 0) {
            mGreetLayout.setVisibility(View.VISIBLE);
            mGreetMsgLayout.setVisibility(View.GONE);
        } else {
            mGreetLayout.setVisibility(View.GONE);
            mGreetMsgLayout.setVisibility(View.VISIBLE);
            mGreetMsgLayout.setOnClickListener(new ThrottledUserClickListener(this));
        }
        // The conversation list is built only after the hall config arrives; if that call fails
        // the list is still built, with storage treated as enabled.
        UserListBuilder.initInstance().getHallConfigOrFetch()
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(config -> onConversationLoaded(selfUser, headerView, rv_conversation, config),
                        error -> onConversationLoadError(selfUser, headerView, rv_conversation, error));
        // Each header row gets its own throttled listener that holds this fragment.
        mNoticeLayout.setOnClickListener(new ThrottledRetryClickListener(this));
        mFamilyLayout.setOnClickListener(new ThrottledLoadMoreClickListener(this));
        mSquareLayout.setOnClickListener(new ThrottledOpenClickListener(this));
        mVisitorLayout.setOnClickListener(new ThrottledRefreshClickListener(this));
        mGreetLayout.setOnClickListener(new ThrottledProfileClickListener(this));
        mTaskCloseIcon.setOnClickListener(new ThrottledListTouchListener(this));
        //更新UI
        updateNoticeText(MessageTipManager.getInstance().getSquareTip());
        subscribeConversationUnread();
        //更新通知小红点
        updateGreetDot(NotifyManager.getInstance().getNotifyTypeCount());
        //更新来访红点数量
        updateVisitorCount(UserListBuilder.initInstance().getOnlineCount());
        //任务列表
        updateTaskList(UserListBuilder.initInstance().getCurrentAccounts());
        // The listener and bus registrations made here are undone in onDestroyView, which also
        // clears the init flag, so a recreated view runs initViews and registers again.
        MessageTipManager.getInstance().setListener(this);
        //注册消息
        NotifyManager.getInstance().getEventBus().register(this);
        UserListBuilder.initInstance().getEventBus().register(this);
    }

    /**
     * 加载Banner列表
     */
    public final void loadBannerList() {
        // Banners are shown on the UI thread by showBanners; this also runs again on each
        // LongHolder event, and failures go to ErrorConsumer.
        AppConfigLoader.getInstance().fetchBanners(3)
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showBanners,
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onConversationLoaded(TUser selfUser, View headerView, RecyclerView rv_conversation, ConfigBean config) throws Exception {
        // Boolean.TRUE.equals treats a null config or a null flag as false, so storage is on only
        // when the server explicitly sends true.
        boolean isMessageStorage = config != null && Boolean.TRUE.equals(config.getMessageStorage());
        setupConversationList(selfUser, isMessageStorage, headerView, refreshLayout, rv_conversation);
    }

    private void onConversationLoadError(TUser selfUser, View headerView, RecyclerView rv_conversation, Throwable error) throws Exception {
        // The error is not reported; the list is built as if message storage were true.
        setupConversationList(selfUser, true, headerView, refreshLayout, rv_conversation);
    }

    /**
     * Runs once per initViews from the hall-config callback. It picks the controller mode and
     * header, then starts the storage-switch load that ends the pull-to-refresh.
     */
    public final void setupConversationList(TUser selfUser, boolean isMessageStorage, View headerView, SmartRefreshLayout refreshLayout, RecyclerView rv_conversation) {
        // Stored first so any refreshUnreadCount triggered by the controller's callbacks sees the
        // right setting.
        this.messageStorageEnabled = isMessageStorage;
        ConversationListController conversationController;
        // Leaves the message list unchanged; its only effect is to refresh the unread badge each
        // time the list data loads.
        ConversationListController.ConversationFilter filter = new ConversationListController.ConversationFilter() {
            @Override
            public void onDataLoaded() {
                Log.d("TAG", "列表改变刷新未读: ");
                reloadConversations(MessageFragment.this);
            }

            @Override
            public List<ChatMessageInfo> filter(ConversationListController controller, List<ChatMessageInfo> messages) {
                return messages;
            }
        };

        // Mode 2 with onSingleTaskUpdate is used only when storage is on and the self user's
        // gender is 1; every other case uses mode 0 with onTaskListUpdate. For example, storage on
        // with gender 0 gives mode 0 and hides the greet-message row.
        if (isMessageStorage && selfUser != null && selfUser.getGender() == 1) {
            conversationController = new ConversationListController(getActivity(), this, refreshLayout,
                    rv_conversation, 2, this::onSingleTaskUpdate, filter);
            mGreetMsgLayout.setVisibility(View.VISIBLE);
        } else {
            conversationController = new ConversationListController(getActivity(), this, refreshLayout,
                    rv_conversation, 0, this::onTaskListUpdate, filter);
            mGreetMsgLayout.setVisibility(View.GONE);
        }
        // Added once per controller; since initViews runs once per view, the header is never added
        // twice to the same list.
        conversationController.getAdapter().addHeaderView(headerView);
        // Scoped to the activity's ON_DESTROY, not the fragment's, so the callback that ends the
        // refresh spinner can outlive this view.
        UserListBuilder.initInstance().setMessageStorageSwitch()
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(aBoolean -> onRefreshDone(refreshLayout, aBoolean),
                        error -> onRefreshError(refreshLayout, error));
    }

    private void onSingleTaskUpdate(ConversationListController controller) {
        subscribeConversationUnread();
        subscribeSystemNotify();
    }

    /**
     * Differs from onSingleTaskUpdate only by also refreshing the unread badge, which has an
     * effect only when messageStorageEnabled is true.
     */
    private void onTaskListUpdate(ConversationListController controller) {
        subscribeConversationUnread();
        subscribeSystemNotify();
        refreshUnreadCount();
    }

    private void onRefreshDone(SmartRefreshLayout refreshLayout, Boolean aBoolean) throws Exception {
        refreshLayout.finishRefresh();
        refreshUnreadCount();
    }

    public static void onRefreshError(SmartRefreshLayout refreshLayout, Throwable error) throws Exception {
        // Ends the refresh at once, marked as failed, before the error is reported.
        refreshLayout.finishRefresh(0, false, true);
        ServiceLocator.get(ErrorConsumer.class).accept(error);
    }

    /**
     * 消息列表刷新未读
     */
    public static void reloadConversations(MessageFragment fragment) {
        fragment.refreshUnreadCount();
    }

    @SuppressLint("SetTextI18n")
    public final void refreshUnreadCount() {
        // With storage off the method leaves the badge and hint exactly as the layout or the last
        // call left them.
        if (!messageStorageEnabled) return;
        NamedCount latestMessageCount = UserListBuilder.initInstance().getLatestMessageSummary();
        // Badge examples: 0 hides it, 5 shows "5", and 150 is capped to "99+".
        int totalUnread = latestMessageCount.getCount();
        if (totalUnread == 0) {
            mChumUnreadText.setVisibility(View.GONE);
        } else {
            mChumUnreadText.setVisibility(View.VISIBLE);
            String badgeText = totalUnread > 99 ? "99+" : String.valueOf(totalUnread);
            mChumUnreadText.setText(badgeText);
        }
        // A null name is replaced on the summary object itself, so the hint is cleared instead of
        // being handed null.
        if (latestMessageCount.getName() == null) {
            latestMessageCount.setName("");
        }
        mChumUnreadHintText.setText(latestMessageCount.getName());
    }

    public static void onIntimacyChanged(LevelSettings qmdConfig) throws Exception {
        //数据更新
        Log.d("TAG", "onQmdEvent: 亲密度改变~" + qmdConfig.getMinScore());
        // Logs the new minimum score, then asks for history messages; the returned value is not
        // used here.
        UserListBuilder.initInstance().getHistoryMessages();
    }

    private void showBanners(BannersBean bannersBean) throws Exception {
        BannersBean.BannerBean[] banners = bannersBean.getBanners();
        // A null or empty banner array hides the banner view; otherwise the array is wrapped as a
        // fixed-size list for the adapter.
        if (banners != null && banners.length > 0) {
            bannerView.setVisibility(View.VISIBLE);
            List<BannersBean.BannerBean> datas = Arrays.asList(banners);
            // The lifecycle observer lets the banner follow this fragment's lifecycle, and
            // setIntercept(false) leaves touch events to the parent.
            bannerView.setAdapter(new BannerAdapter(datas))
                    .addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setIntercept(false) //不拦截
                    .setIndicatorWidth(DensityUtils.dp(4.0f), DensityUtils.dp(4.0f))  // 设置指示器的宽和高
                    .setBannerRound(30.0f) //Banner圆角
                    .setIndicator(new CircleIndicator(getContext()));

            //监听点击
            FragmentActivity activity = requireActivity();
            bannerView.setOnBannerListener(new BannerAdapter.BannerClickListener(activity));
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    public static MessageFragment newInstance(LifecycleCallback listener) {
        // The listener is held in a field, not in the arguments bundle, so a fragment recreated by
        // the system starts with it null.
        MessageFragment fragment = new MessageFragment();
        fragment.setVisitorListener(listener);
        return fragment;
    }

    public void setVisitorListener(LifecycleCallback visitorListener) {
        this.visitorListener = visitorListener;
    }

    @Override
    public void onDestroyView() {
        // Undoes initViews' registrations, so a destroyed view no longer receives tips or bus
        // events, and clears the flag so the next onResume rebuilds the view.
        super.onDestroyView();
        MessageTipManager.getInstance().setListener(null);
        NotifyManager.getInstance().getEventBus().unregister(this);
        UserListBuilder.initInstance().getEventBus().unregister(this);
        viewInitialized = false;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so views and fields exist before the rest of this method
        // uses them.
        if (!viewInitialized) {
            viewInitialized = true;
            initViews();
        }
        super.onResume();
        // The strip is visible only while system notifications are off, and this is checked again
        // on every resume.
        mNotificationLayout.setVisibility(NotificationChannelManager.getInstance().areNotificationsEnabled() ? View.GONE : View.VISIBLE);
        // consumePendingFlag reports a pending request; when it does, the rule dialog is shown,
        // and showMessageTip guards against duplicates.
        if (UserListBuilder.initInstance().consumePendingFlag()) {
            showMessageTip();
        }
        subscribeSystemNotify();
        if (viewInitialized) {
            refreshUnreadCount();
            if (refreshLayout != null) {
                // A paused builder is unpaused and the storage-switch load is run again; its
                // result only ends the refresh spinner.
                if (UserListBuilder.initInstance().isPaused()) {
                    UserListBuilder.initInstance().setPaused(false);
                    UserListBuilder.initInstance().setMessageStorageSwitch()
                            .observeOn(SchedulerProvider.ui())
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY)))
                            .subscribe(aBoolean -> onLoadFinished(aBoolean),
                                    this::onLoadError);
                }
            }
        }
        // A pending deletion is stored as JSON under this key; an empty or missing value skips the
        // whole step.
        String delMsg = DataCenterStore.getDefaultStore().getString("delIMMsg");
        if (!TextUtils.isEmpty(delMsg)) {
            //解析待删除的消息，从数据库中进行删除
            MessageDelete messageDelete = new Gson().fromJson(delMsg, MessageDelete.class);
            // On success the sticky event is removed; doFinally then calls refreshToken whether
            // the delete succeeded or failed.
            UserListBuilder.initInstance().deleteMessages(messageDelete)
                    .observeOn(SchedulerProvider.ui())
                    .doFinally(MessageFragment::consumeDeleteEvent)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(aBoolean -> removeDeleteEvent(messageDelete, aBoolean),
                            ServiceLocator.get(ErrorConsumer.class)::accept);
        }
    }

    public static void removeDeleteEvent(MessageDelete messageDelete, Boolean aBoolean) throws Exception {
        UserListBuilder.initInstance().getEventBus().removeStickyEvent(messageDelete);
    }

    public static void consumeDeleteEvent() throws Exception {
        UserListBuilder.initInstance().refreshToken();
    }

    private void onLoadFinished(Boolean aBoolean) throws Exception {
        refreshLayout.finishRefresh();
    }

    private void onLoadError(Throwable error) throws Exception {
        refreshLayout.finishRefresh(0, false, true);
        ServiceLocator.get(ErrorConsumer.class).accept(error);
    }

    public final void showMessageTip() {
        // The tag check prevents a second dialog, and showNow commits at once, so a quick repeat
        // call already finds the first one.
        if (null != getChildFragmentManager().findFragmentByTag("message_tip")) return;
        SquareChatRuleDialog.newInstance().showNow(getChildFragmentManager(), "message_tip");
    }

    /**
     * 通知小红点更新
     */
    public final void updateGreetDot(int unhandledCount) {
        // Any count above zero shows the dot; zero or a negative count hides it.
        mNoticeDot.setVisibility(unhandledCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 来访数量更新
     */
    public final void updateVisitorCount(int count) {
        // With count 3 the dot shows and the listener gets stop(); with 0 the dot hides and the
        // listener gets start().
        mVisitorDot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        LifecycleCallback listener = visitorListener;
        if (listener != null) {
            if (count > 0) listener.stop();
            else listener.start();
        }
    }

    /**
     * 订阅系统通知内容
     */
    public final void subscribeConversationUnread() {
        // The previous subscription is disposed first, so at most one is active at a time.
        if (null != conversationDisposable) {
            // Disposing runs doOnDispose, which nulls the field; it is then replaced, so at most
            // one notice subscription is live.
            conversationDisposable.dispose();
        }
        conversationDisposable = NotifyManager.getInstance().observeNotifyItems()
                .observeOn(SchedulerProvider.ui())
                .doOnDispose(this::clearConversationSubscription)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onNoticeLoaded,
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void clearConversationSubscription() throws Exception {
        conversationDisposable = null;
    }

    private void onNoticeLoaded(ApiResponse<NamedTimeSpan> apiResponse) throws Exception {
        if (apiResponse.isSuccess()) {
            // Jsoup parses the notice name as HTML and keeps only its text; a failed response
            // shows a fixed string resource instead.
            mNoticeContentText.setText(Jsoup.parse(apiResponse.getData().getName()).text());
        } else {
            mNoticeContentText.setText(R.string.app_message_notice_content2);
        }
    }

    public final void subscribeSystemNotify() {
        // Like the notice subscription, the previous visitor request is disposed first, so at
        // most one is active at a time; doOnDispose then sets the field to null.
        if (null != taskDisposable) taskDisposable.dispose();
        // The visitor result is discarded; this stream only reports errors.
        taskDisposable = UserListBuilder.initInstance().getNewVisitors()
                .observeOn(SchedulerProvider.ui())
                .doOnDispose(this::clearTaskSubscription)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(ActionUtil.emptyConsumer(),
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void clearTaskSubscription() throws Exception {
        taskDisposable = null;
    }

    /**
     * 更新任务列表
     */
    public final void updateTaskList(List<ServerSession> data) {
        // The list must be non-null. An empty list hides the panel and flattens the notification
        // strip; the old item views stay in the container but stay hidden.
        if (data.isEmpty()) {
            mFemaleTaskLayout.setVisibility(View.GONE);
            LayoutUtils.setElevation(mNotificationLayout, 0.0f);
        } else {
            // Items are rebuilt from scratch on each update, so three sessions always give exactly
            // three child views in list order.
            mTaskItemContainer.removeAllViews();
            for (ServerSession it : data) {
                View view = createTaskItemView(it);
                mTaskItemContainer.addView(view);
            }
            mFemaleTaskLayout.setVisibility(View.VISIBLE);
            // Raising the strip's elevation keeps it above the visible task panel.
            LayoutUtils.setElevation(mNotificationLayout, 7.0f);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQmdEvent(LongEvent event) {
        // Events with a null value are ignored; otherwise the user detail is fetched and handed to
        // onIntimacyChanged, scoped to the activity's lifecycle.
        if (event.getValue() == null) return;
        UserListBuilder.initInstance().getUserDetail(event.getValue())
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(MessageFragment::onIntimacyChanged,
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    @Override
    public void setSquareTip(CharSequence text) {
        updateNoticeText(text);
    }

    /**
     * 更新公告栏
     */
    public final void updateNoticeText(CharSequence text) {
        // A null tip hides the square tip text; any other value, even empty, shows it.
        if (text == null) {
            mSquareTipText.setVisibility(View.GONE);
        } else {
            mSquareTipText.setVisibility(View.VISIBLE);
            mSquareTipText.setText(text);
        }
    }

    public final void bindTaskItem(View view, ServerSession item) {
        ImageView ivBg = view.findViewById(R.id.iv_task_bg);
        TextView tvRewardNum = view.findViewById(R.id.tv_reward_num);
        GifImageView ivRedPacket = view.findViewById(R.id.iv_red_packet);
        ImageView ivIsFinish = view.findViewById(R.id.iv_is_finish);
        ImageView ivTxt = view.findViewById(R.id.iv_txt);
        // Priority 0 shows the reward amount, priority 1 a claim state with an animated packet,
        // and priority 2 the finished icon; other priorities leave the view as inflated.
        switch (item.getPriority()) {
            case 0:
                ivBg.setImageResource(R.mipmap.app_message_item_female_user_task_bg2);
                ivRedPacket.setImageResource(R.mipmap.app_message_item_female_user_task_red_packet_icon);
                ivIsFinish.setVisibility(View.GONE);
                tvRewardNum.setBackgroundResource(R.mipmap.app_message_item_female_user_task_price_bg);
                tvRewardNum.setTextColor(Color.parseColor("#FF4124"));
                // For priority 0 the reward type picks the format string: 0 passes the weight
                // unchanged and 1 or 2 truncate it to a long, so a weight of 12.5 prints as 12;
                // other types leave the text unset.
                switch (item.getPort()) {
                    case 0:
                        tvRewardNum.setText(CountFormatter.formatLocalized(getString(R.string.app_message_item_task_rmb), item.getWeight()));
                        break;
                    case 1:
                        tvRewardNum.setText(CountFormatter.formatLocalized(getString(R.string.app_message_item_task_diamond), (long) item.getWeight()));
                        break;
                    case 2:
                        tvRewardNum.setText(CountFormatter.formatLocalized(getString(R.string.app_message_item_task_liao), (long) item.getWeight()));
                        break;
                }
                break;
            case 1:
                ivBg.setImageResource(R.mipmap.app_message_item_female_user_task_bg);
                ivRedPacket.setImageResource(R.drawable.app_message_item_female_user_task_red_packet_icon);
                ivIsFinish.setVisibility(View.GONE);
                tvRewardNum.setText(getString(R.string.app_room_user_task__ok));
                tvRewardNum.setTextColor(0xFFFFFFFF);
                tvRewardNum.setPadding(DensityUtils.dp(4.0f), DensityUtils.dp(1.5f), 0, 0);
                tvRewardNum.setBackgroundResource(R.mipmap.app_message_item_female_user_task_price_bg2);
                Drawable drawable = ivRedPacket.getDrawable();
                // The packet icon animates only when the resource loads as a GifDrawable; other
                // drawables are left alone.
                if (drawable instanceof GifDrawable) ((GifDrawable) drawable).start();
                break;
            case 2:
                ivBg.setImageResource(R.mipmap.app_message_item_female_user_task_bg);
                ivRedPacket.setImageResource(R.mipmap.app_message_item_female_user_task_red_packet_icon2);
                ivIsFinish.setVisibility(View.VISIBLE);
                tvRewardNum.setTextColor(0xFFFFFFFF);
                tvRewardNum.setBackgroundResource(R.mipmap.app_message_item_female_user_task_price_bg);
                tvRewardNum.setTextColor(Color.parseColor("#8A6C07"));
                tvRewardNum.setText(getString(R.string.app_room_dialog_anchor_to_get_ok));
                break;
        }
        // The sequence picks both the label image and the click listener; an unknown sequence
        // keeps the default label and adds no listener. Re-binding replaces the listener, so
        // handlers always see the item's current priority.
        switch (item.getSequence()) {
            case 0:
                ivTxt.setImageResource(item.getPriority() == 2 ? R.mipmap.app_message_item_female_user_task_register_txt2 : R.mipmap.app_message_item_female_user_task_register_txt1);
                view.setOnClickListener(new RegisterTaskClickListener(this, item, view));
                break;
            case 16:
                ivTxt.setImageResource(item.getPriority() == 2 ? R.mipmap.app_message_item_female_user_task_record_voice1 : R.mipmap.app_message_item_female_user_task_record_voice2);
                view.setOnClickListener(new MessageActionNoticeTaskClick(this, item, view));
                break;
            case 17:
                ivTxt.setImageResource(item.getPriority() == 2 ? R.mipmap.app_message_item_female_user_task_photo1 : R.mipmap.app_message_item_female_user_task_photo2);
                view.setOnClickListener(new ThrottledItemClickListener(this, item, view));
                break;
            case 19:
                ivTxt.setImageResource(item.getPriority() == 2 ? R.mipmap.app_message_item_female_user_task_base_info1 : R.mipmap.app_message_item_female_user_task_base_info2);
                view.setOnClickListener(new MessageActionUnreadTaskClick(this, item, view));
                break;
            case 27:
                ivTxt.setImageResource(item.getPriority() == 2 ? R.mipmap.app_message_item_female_user_task_real_person1 : R.mipmap.app_message_item_female_user_task_real_person2);
                view.setOnClickListener(new MessageActionPrimaryClick(this, item, view));
                break;
            case 30:
                ivTxt.setImageResource(item.getPriority() == 2 ? R.mipmap.app_message_item_female_user_task_upload_avatar1 : R.mipmap.app_message_item_female_user_task_upload_avatar2);
                view.setOnClickListener(new MessageActionMoneyTaskClick(this, item, view));
                break;
        }
    }

    /**
     * 领取奖励
     */
    public final void showTaskRewardDialog(ServerSession item, View view) {
        // The dialog gets a flag for sequence 0 along with the item's token, host and expiry time.
        UserTaskObtainRewardDialog dialog = new UserTaskObtainRewardDialog(requireActivity(),
                item.getSequence() == 0, item.getToken(), item.getHost(), item.getExpireTime());
        // The listener is given the dialog, an id and the reward amount, which onRewardObtained
        // passes on to the success dialog.
        dialog.setListener((dialog1, id2, reward) -> onRewardObtained(item, view, dialog1, id2, reward));
        dialog.show();
    }

    private void onRewardObtained(ServerSession item, View view, UserTaskObtainRewardDialog dialog, int id2, double reward) {
        // The shared item is changed in place to priority 2, so rebinding the same view shows the
        // finished state and a later click on it does nothing.
        item.setPriority(2);
        bindTaskItem(view, item);
        dialog.dismiss();
        showRewardSuccessDialog(requireActivity(), id2, reward);
    }

    public final void showRewardSuccessDialog(Activity activity, int id2, double reward) {
        new UserTaskObtainRewardSuccessfulDialog(activity, id2, reward).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationTotalUnreadNumChanged(IntValue event) {

    }

    /**
     * 系统通知未读改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemNotifyUnreadNumChanged(SystemNotifyUnreadNumEvent event) {
        // A change in the system-notify count restarts the notice-content subscription and sets
        // the notice dot from the event's count.
        subscribeConversationUnread();
        updateGreetDot(event.getNum());
    }

    /**
     * 新消息刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomConversationsChangedEventUnreadNumChanged(ListResultB event) {
        // Main-thread delivery makes it safe to touch views here; the refresh is skipped when
        // storage is off.
        refreshUnreadCount();
    }

    /**
     * 更新任务列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorMessageTasksChangedEvent(ListResultE event) {
        // Rebuilds the whole task panel from the event's list, which must be non-null.
        updateTaskList(event.getData());
    }

    /**
     * 更新来访数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewVisitorNumChanged(NewVisitorNumEvent event) {
        // Updates the visitor dot and the visitor listener in the same way as the initial value
        // read in initViews.
        updateVisitorCount(event.getNum());
    }

    /**
     * 刷新Banner
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerChangedEvent(LongHolder event) {
        // The event's value is not used; any banner change simply reloads the full banner list.
        loadBannerList();
    }
}
