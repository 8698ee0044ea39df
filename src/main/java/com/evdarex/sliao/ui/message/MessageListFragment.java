/*
 * Builds the message screen's header area on top of a conversation list that
 * ConversationListController fills and sorts with sortTasks. The header holds a prompt shown while
 * notifications are off, a strip of female-user task cards, a banner carousel and shortcut rows
 * for notices, friends, the square chat, visitors and greetings. Setup runs once, from the first
 * onResume; after that the views are refreshed by RxJava requests (disposed with the fragment or
 * activity lifecycle through AutoDispose), by EventBus events from NotifyManager and
 * UserListBuilder, and by MessageTipManager's tip callback. onDestroyView removes the tip listener
 * and unregisters both event buses that initHeaderViews registered.
 */
package com.evdarex.sliao.ui.message;

import functions.ActionUtil;
import base.BaseFragment;
import app.beans.ChatMessageInfo;
import app.beans.NamedTimeSpan;
import com.uber.autodispose.AutoDispose;
import app.chat.clicks.LifecycleCallback;
import chat.WorldChatManager;
import util.CollectionChecks;
import display.OpenSettingsHelper;
import app.display.DensityUtils;
import app.display.LayoutUtils;
import errors.ErrorConsumer;
import app.event.LongHolder;
import app.event.ListResultE;
import event.NewVisitorNumEvent;
import event.SystemNotifyUnreadNumEvent;
import neg0.CountFormatter;
import app.config.ActivityNavigator;
import app.call.NotificationChannelManager;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.NotifyManager;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;
import response.ApiResponse;
import io.reactivex.disposables.Disposable;
import schedulers.SchedulerProvider;
import locator.ServiceLocator;
import app.banner.ServerSession;
import tip.MessageTipManager;
import app.ui.BannerAdapter;
import rule.SquareChatRuleDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.lsx.siyu.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.base.common.beans.BannersBean;
import com.evdarex.sliao.ui.home.userTask.UserTaskObtainRewardDialog;
import com.evdarex.sliao.ui.home.userTask.UserTaskObtainRewardSuccessfulDialog;
import com.evdarex.sliao.ui.widget.MsgRmOptPopup;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 消息界面
 */
public class MessageListFragment extends BaseFragment implements MessageTipManager.TipListener {
    /**
     * Makes onResume call initHeaderViews only on its first run, so listeners, event-bus
     * registration and the list controller are set up once per fragment instance.
     */
    public boolean initialized = false;

    public ConstraintLayout notificationLayout;
    public ConstraintLayout familyLayout, squareLayout, noticeLayout, visitorLayout, greetLayout, greetMsgLayout;

    public View noticePotView, visitorPotView;
    public TextView notificationOpenText;
    public LifecycleCallback visitorListener;
    public TextView squareTipText, noticeContentText, unreadChumText;
    public Banner headerBanner;
    /**
     * Holds the running notice-content request so loadUnreadCount can dispose it before starting
     * another; its doFinally sets this back to null.
     */
    public Disposable unreadSubscription;

    public LinearLayout femaleTaskContainer, taskListLayout;
    public ImageView taskCloseButton;
    /**
     * Same role as unreadSubscription, but for the request started by loadTaskStatus.
     */
    public Disposable taskSubscription;

    /**
     * Orders conversation entries in three steps: type group, then time, then id.
     */
    public static Comparator<ChatMessageInfo> taskComparator = new Comparator<ChatMessageInfo>() {
        @Override
        public int compare(ChatMessageInfo o1, ChatMessageInfo o2) {
            // Types of 1 and above fall into group 1, all others into group 0.
            int bgLv1 = o1.getType() >= 1 ? 1 : 0;
            int bgLv2 = o2.getType() >= 1 ? 1 : 0;
            if (bgLv1 != bgLv2) {
                // When the groups differ, the group-1 entry comes first: o1 of type 0 against o2
                // of type 2 gives 0 versus 1, which returns 1, so o1 sorts after o2.
                return bgLv1 < bgLv2 ? 1 : -1;
            }
            // Objects.equals also treats two null times as equal, so those entries fall through to
            // the id comparison too.
            if (Objects.equals(o2.getTime(), o1.getTime())) {
                return o1.getId().compareTo(o2.getId());
            }

            // An entry without a time goes after one that has a time.
            if (o1.getTime() == null) return 1;
            if (o2.getTime() == null) return -1;
            // Later times sort first: o1 at 200 and o2 at 100 returns -1, putting o1 ahead.
            return o1.getTime() < o2.getTime() ? 1 : -1;
        }
    };

    /**
     * The callback is stored before the fragment is shown; updateVisitorCount calls its start and
     * stop.
     */
    public static MessageListFragment newInstance(LifecycleCallback viewModel) {
        MessageListFragment instance = new MessageListFragment();
        instance.setVisitorListener(viewModel);
        return instance;
    }

    /**
     * MessageTipManager callback; a null tip hides the square tip text.
     */
    @Override
    public void setSquareTip(CharSequence tip) {
        setSquareTipText(tip);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.app_fragment_item_message;
    }

    @Override
    public View getStatusView() {
        return findViewById(R.id.vw_status);
    }

    /**
     * 点击更多按钮
     */
    public void showMoreMenu(View anchor) {
        if (anchor == null) {
            return;
        }
        MsgRmOptPopup window = new MsgRmOptPopup(anchor.getContext());
        window.setListener(new MsgRmOptPopup.MsgRmOptListener() {
            @Override
            public void onTop() {
                // Clears the unread counts on the IO scheduler, tied to the activity lifecycle.
                // The errors go to the shared ErrorConsumer.
                MessageTipManager
                        .getInstance()
                        .clearUnreadMessages()
                        .subscribeOn(SchedulerProvider.io())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity())))
                        .subscribe(ActionUtil.emptyConsumer(),
                                ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::showError);
                // Then deletes each recent conversation by its sender's user id. Every entry
                // starts its own request, and entries with no sender or user are skipped.
                List<ChatMessageInfo> messageList = UserListBuilder.initInstance().getRecentMessages();
                if (!CollectionChecks.isEmpty(messageList)) {
                    for (ChatMessageInfo chatMessageInfo : messageList) {
                        if (chatMessageInfo != null && chatMessageInfo.getSender() != null
                                && chatMessageInfo.getSender().getUser() != null) {
                            UserListBuilder.initInstance().deleteMessageById(chatMessageInfo.getSender().getUser().getUserId())
                                    .subscribeOn(SchedulerProvider.io())
                                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY)))
                                    .subscribe(ActionUtil.emptyConsumer(),
                                            ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::showError);
                        }
                    }
                }
                // The popup closes at once, without waiting for the requests above to finish.
                window.dismiss();
            }

            @Override
            public void onDelete() {
                UserListBuilder.initInstance().clearAllConversations();
                window.dismiss();
            }

            @Override
            public void onCancel() {
                window.dismiss();
            }
        });
        // getLocationInWindow fills the array with x and y in window coordinates; the popup is
        // placed 20 px below the anchor's top edge.
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        window.showAt(location[0], location[1] + 20);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initHeaderViews() {
        // Caches every header view in the fields, wires the click handlers, loads the first data
        // and registers for events. The later update methods use these fields, so it must run
        // before them.
        setLightStatusBar(false);

        notificationLayout = (ConstraintLayout) findViewById(R.id.cl_notification);
        notificationOpenText = notificationLayout.findViewById(R.id.tv_notification_open);
        // 女神任务
        femaleTaskContainer = (LinearLayout) findViewById(R.id.ll_female_user_task);
        taskListLayout = (LinearLayout) findViewById(R.id.ll_item_task);
        taskCloseButton = (ImageView) findViewById(R.id.iv_user_task_close);

        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        RecyclerView recyclerView = smartRefreshLayout.findViewById(R.id.rv_conversation);

        // Sends the user to the settings screen through OpenSettingsHelper.
        notificationOpenText.setOnClickListener(MessageListFragment::resetClickGuard);

        // 适配adapter的头部
        View header = View.inflate(getContext(), R.layout.app_item_header_message_converstaion, null);
        // Inside MessageHelpActivity the whole header is hidden, but its views are still found and
        // wired below.
        header.setVisibility(getActivity() instanceof MessageHelpActivity ? View.GONE : View.VISIBLE);
        familyLayout = header.findViewById(R.id.cl_family);
        squareLayout = header.findViewById(R.id.cl_square);

        //轮播图
        headerBanner = header.findViewById(R.id.video_view_banner);
        // Starts the banner request right after the banner view is found; showBanners later fills
        // the view or hides it.
        loadBanners();

        squareTipText = squareLayout.findViewById(R.id.tv_square_tip);

        // 系统通知
        noticeLayout = header.findViewById(R.id.cl_notice);
        noticeContentText = header.findViewById(R.id.tv_notice_content);
        noticePotView = noticeLayout.findViewById(R.id.vw_notice_pot);
        unreadChumText = noticeLayout.findViewById(R.id.chum_unread);

        //谁看过我
        visitorLayout = header.findViewById(R.id.cl_visitor);
        visitorPotView = visitorLayout.findViewById(R.id.vw_visitor_pot);

        //打招呼
        greetLayout = header.findViewById(R.id.cl_greet);
        greetMsgLayout = header.findViewById(R.id.cl_greet_msg);

        TUser user = UserRepository.getInstance().getSelfUser();
        // The controller is not kept in a field; only its adapter receives the header. It reports
        // list updates through onTaskUpdate and orders entries with sortTasks.
        new ConversationListController(
                getActivity(),
                this,
                smartRefreshLayout,
                recyclerView,
                getActivity() instanceof MessageHelpActivity ? 1 : 3, // the Greeting messages screen lists the greetings
                this::onTaskUpdate,
                MessageListFragment::sortTasks
        ).getAdapter().addHeaderView(header);

        // A self user with gender 0 sees the greeting row. Any other user, or no user at all, sees
        // neither the greeting row nor the greeting-message row.
        if (user != null && user.getGender() == 0) {
            greetLayout.setVisibility(View.VISIBLE);
            greetMsgLayout.setVisibility(View.GONE);
        } else {
            greetLayout.setVisibility(View.GONE);

            greetMsgLayout.setVisibility(View.GONE);
            // The greeting-message row is given a click handler even though it stays hidden here.
            greetMsgLayout.setOnClickListener(this::onClickOpenSettings);
        }

        // 设置监听
        // 未读数 (the system notices)
        noticeLayout.setOnClickListener(this::onClickOpenDetail);
        //好友
        familyLayout.setOnClickListener(this::onClickOpenFriends);
        //广场 (the world chat, once its room id is known)
        squareLayout.setOnClickListener(this::onClickOpenNotice);
        //谁看过我
        visitorLayout.setOnClickListener(this::onClickOpenVisitors);
        //打招呼 (the greet helper: the DaShan conversations' list)
        greetLayout.setOnClickListener(this::onClickOpenRoute);
        //关闭任务
        taskCloseButton.setOnClickListener(this::onClickCloseNotification);

        // 设置数据
        //（1）广场提示
        setSquareTipText(MessageTipManager.getInstance().getSquareTip());

        //（2） 未读数
        loadUnreadCount();

        //（3）系统通知红点
        updateNoticeDot(NotifyManager.getInstance().getNotifyTypeCount());

        //（4）谁看过我
        updateVisitorCount(UserListBuilder.initInstance().getOnlineCount());

        //（5）女神任务
        updateTaskList(UserListBuilder.initInstance().getCurrentAccounts());

        // 其它事件监听
        MessageTipManager.getInstance().setListener(this);
        // Registration happens here because both buses post to the @Subscribe methods below;
        // onDestroyView unregisters.
        NotifyManager.getInstance().getEventBus().register(this);
        UserListBuilder.initInstance().getEventBus().register(this);
    }

    // 轮播图
    public final void loadBanners() {
        // Requests banners on the IO scheduler and disposes on the fragment's ON_DESTROY.
        // showBanners receives the result.
        AppConfigLoader.getInstance().fetchBanners(3)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showBanners, ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::showError);
    }

    //region 【1】回调接口

    /**
     * 列表更新回调
     */
    private void onTaskUpdate(ConversationListController controller) {
        // Each conversation-list update refreshes the notice text and reloads the task status.
        loadUnreadCount();
        loadTaskStatus();
    }
    //endregion


    //region 【2】公开方法，外部可调用

    public void setVisitorListener(LifecycleCallback visitorListener) {
        this.visitorListener = visitorListener;
    }

    /**
     * The tag lookup prevents stacking a second rule dialog. showNow commits right away, so a
     * repeat call made straight after finds the dialog already present.
     */
    public final void showTipDialog() {
        if (getChildFragmentManager().findFragmentByTag("message_tip") == null) {
            SquareChatRuleDialog.newInstance().showNow(getChildFragmentManager(), "message_tip");
        }
    }
    //endregion


    //region 【3】内部方法

    /**
     * 弹出女神任务奖励的弹窗
     */
    public final void showTaskRewardDialog(ServerSession serverSession, View taskItem) {
        // The second argument is true only for the task with sequence 0. The remaining session
        // values go to the dialog unchanged.
        UserTaskObtainRewardDialog dialog = new UserTaskObtainRewardDialog(requireActivity(),
                serverSession.getSequence() == 0,
                serverSession.getToken(),
                serverSession.getHost(),
                serverSession.getExpireTime());
        // Once the reward is claimed, the dialog's listener passes the dialog, the amount and the
        // coupons on to onTaskRewardObtained.
        dialog.setListener((dialog_, amount, coupons) -> onTaskRewardObtained(serverSession, taskItem, dialog_, amount, coupons));
        dialog.show();
    }

    private void onTaskRewardObtained(ServerSession serverSession, View taskItem, UserTaskObtainRewardDialog dialog,
                                      int amount, double coupons) {
        //已领取
        serverSession.setPriority(2);
        updateTaskItem(taskItem, serverSession);
        //弹出领取红包成功弹窗
        dialog.dismiss();
        showRewardSuccessDialog(requireActivity(), amount, coupons);
    }

    /**
     * 弹出领取红包成功弹窗
     */
    public final void showRewardSuccessDialog(Activity activity, int gold, double coupons) {
        UserTaskObtainRewardSuccessfulDialog dialog = new UserTaskObtainRewardSuccessfulDialog(activity, gold, coupons);
        dialog.show();
    }

    /**
     * 更新访问数量
     */
    public final void updateVisitorCount(int count) {
        // The visitor dot shows only for a positive count.
        visitorPotView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

        if (visitorListener != null) {
            // A positive count calls stop on the stored callback; zero or a negative count calls
            // start. Nothing happens when no callback was set.
            if (count > 0) {
                visitorListener.stop();
            } else {
                visitorListener.start();
            }
        }
    }


    /**
     * 加载最新的系统通知内容
     */
    public final void loadUnreadCount() {
        // The earlier request is disposed first, so only the latest one writes to the notice text.
        if (unreadSubscription != null) {
            unreadSubscription.dispose();
        }
        // Results are observed on the UI scheduler because showNoticeContent sets text on a view.
        // The subscription ends with the fragment's lifecycle.
        unreadSubscription = NotifyManager.getInstance().observeNotifyItems()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                //结束时清空订阅
                .doFinally(this::clearUnreadSubscription)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showNoticeContent, ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::showError);
    }


    /**
     * doFinally runs on completion, error or dispose, so the field is null whenever no request is
     * running.
     */
    private void clearUnreadSubscription() throws Exception {
        unreadSubscription = null;
    }

    /**
     * 显示轮播图
     */
    private void showBanners(BannersBean banners) throws Exception {
        // A null or empty banner array hides the carousel instead of showing an empty one.
        BannersBean.BannerBean[] bannerBeans = banners.getBanners();
        if (bannerBeans != null && bannerBeans.length > 0) {
            headerBanner.setVisibility(View.VISIBLE);
            List<BannersBean.BannerBean> bannerList = Arrays.asList(bannerBeans);
            headerBanner
                    .setAdapter(new BannerAdapter(bannerList))
                    .addBannerLifecycleObserver(this)    //添加生命周期观察者
                    .setIntercept(false)
                    .setIndicatorWidth(DensityUtils.dpToPx(4), DensityUtils.dpToPx(4))
                    .setBannerRound(30)
                    .setIndicator(new CircleIndicator(getContext()));
            headerBanner.setOnBannerListener(new BannerAdapter.BannerClickListener(requireActivity()));
        } else {
            headerBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the notice name on success and a fixed string on failure.
     */
    private void showNoticeContent(ApiResponse<NamedTimeSpan> apiResponse) throws Exception {
        if (apiResponse.isSuccess()) {
            // 富文本解析，只取纯文本
            noticeContentText.setText(Jsoup.parse(apiResponse.getData().getName()).text());
        } else {
            noticeContentText.setText(R.string.app_message_notice_content2);
        }
    }

    /**
     * doFinally target for loadTaskStatus; it keeps taskSubscription null when no request is
     * running.
     */
    private void clearTaskSubscription() throws Exception {
        taskSubscription = null;
    }

    public final void setSquareTipText(CharSequence tip) {
        if (tip == null) {
            squareTipText.setVisibility(View.GONE);
        } else {
            squareTipText.setVisibility(View.VISIBLE);
            squareTipText.setText(tip);
        }
    }

    /**
     * 系统通知未读数大于0时显示红点
     */
    public final void updateNoticeDot(int count) {
        noticePotView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Each card is inflated without a parent, set to 54 dp wide, and filled by updateTaskItem.
     */
    public final View createTaskItemView(ServerSession item) {
        View view = View.inflate(requireContext(), R.layout.app_item_message_female_user_task, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtils.dpToPx(54), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        updateTaskItem(view, item);
        return view;
    }

    /**
     * Redraws one task card from its session: priority picks the look, sequence picks the title
     * image and the click handler. It is called again after a reward is claimed, and each call
     * replaces the card's click listener.
     */
    public final void updateTaskItem(View taskItem, ServerSession item) {
        ImageView taskBg = taskItem.findViewById(R.id.iv_task_bg);
        TextView textTask = taskItem.findViewById(R.id.tv_reward_num);
        GifImageView redPacket = taskItem.findViewById(R.id.iv_red_packet);
        ImageView finishIcon = taskItem.findViewById(R.id.iv_is_finish);
        ImageView taskTitle = taskItem.findViewById(R.id.iv_txt);

        //设置背景 0:未完成，1:可领取， 2:已领取
        switch (item.getPriority()) {
            case 0:
                taskBg.setImageResource(R.mipmap.app_message_item_female_user_task_bg2);
                redPacket.setImageResource(R.mipmap.app_message_item_female_user_task_red_packet_icon);
                finishIcon.setVisibility(View.GONE);

                //设置数字
                textTask.setBackgroundResource(R.mipmap.app_message_item_female_user_task_price_bg);
                textTask.setTextColor(Color.parseColor("#FF4124"));
                // The port value picks the unit string: 0 formats the weight as a Double, while 1
                // and 2 cut it to a long, so a weight of 12.9 becomes 12. For any other port the
                // text is left as it was.
                int unit = item.getPort();
                switch (unit) {
                    case 0:
                        textTask.setText(CountFormatter.formatLocalized(getString(R.string.app_message_item_task_rmb), Double.valueOf(item.getWeight())));
                        break;
                    case 1:
                        textTask.setText(CountFormatter.formatLocalized(getString(R.string.app_message_item_task_diamond), Long.valueOf((long) item.getWeight())));
                        break;
                    case 2:
                        textTask.setText(CountFormatter.formatLocalized(getString(R.string.app_message_item_task_liao), Long.valueOf((long) item.getWeight())));
                        break;
                }
                break;
            case 1:
                taskBg.setImageResource(R.mipmap.app_message_item_female_user_task_bg);
                redPacket.setImageResource(R.drawable.app_message_item_female_user_task_red_packet_icon);
                finishIcon.setVisibility(View.GONE);

                //设置数字
                textTask.setText(getString(R.string.app_room_user_task__ok));
                textTask.setTextColor(Color.WHITE);
                textTask.setPadding(DensityUtils.dpToPx(4), DensityUtils.dpToPx(1.5f), 0, 0);
                textTask.setBackgroundResource(R.mipmap.app_message_item_female_user_task_price_bg2);

                //如果是Gif动画，需要开启
                Drawable drawable = redPacket.getDrawable();
                if (drawable instanceof GifDrawable) {
                    ((GifDrawable) drawable).start();
                }
                break;
            case 2:
                taskBg.setImageResource(R.mipmap.app_message_item_female_user_task_bg);
                redPacket.setImageResource(R.mipmap.app_message_item_female_user_task_red_packet_icon2);
                finishIcon.setVisibility(View.VISIBLE);

                //设置数字
                textTask.setTextColor(Color.WHITE);
                textTask.setBackgroundResource(R.mipmap.app_message_item_female_user_task_price_bg);
                textTask.setTextColor(Color.parseColor("#8A6C07"));
                textTask.setText(getString(R.string.app_room_dialog_anchor_to_get_ok));
                break;
            default:
                break;
        }

        //设置标题
        int taskId = item.getSequence();
        switch (taskId) {
            case 0:    //注册任务
                // For every sequence, the second title image is shown once the task is claimed
                // (priority 2).
                taskTitle.setImageResource(item.getPriority() == 2 ? R.mipmap.app_message_item_female_user_task_register_txt2 : R.mipmap.app_message_item_female_user_task_register_txt1);
                // The sequence-0 card only reacts when claimable; its handler does nothing at
                // priority 0.
                taskItem.setOnClickListener(v -> onTaskClickOpenDialog(item, taskItem, v));
                break;
            case 16:    //上传录音
                taskTitle.setImageResource(item.getPriority() == 2 ? R.mipmap.app_message_item_female_user_task_record_voice1 : R.mipmap.app_message_item_female_user_task_record_voice2);
                taskItem.setOnClickListener(v -> onTaskClickWallet(item, taskItem, v));
                break;
            case 17:    //上传生活照
                taskTitle.setImageResource(item.getPriority() == 2 ? R.mipmap.app_message_item_female_user_task_photo1 : R.mipmap.app_message_item_female_user_task_photo2);
                taskItem.setOnClickListener(v -> onTaskClickUserInfo(item, taskItem, v));
                break;
            case 19:    //完善基本信息
                taskTitle.setImageResource(item.getPriority() == 2 ? R.mipmap.app_message_item_female_user_task_base_info1 : R.mipmap.app_message_item_female_user_task_base_info2);
                taskItem.setOnClickListener(v -> onTaskClickGiftOrDialog(item, taskItem, v));
                break;
            case 27:    //实人认证
                taskTitle.setImageResource(item.getPriority() == 2 ? R.mipmap.app_message_item_female_user_task_real_person1 : R.mipmap.app_message_item_female_user_task_real_person2);
                taskItem.setOnClickListener(v -> onTaskClickCoinsOrDialog(item, taskItem, v));
                break;
            case 30:    //上传头像
                taskTitle.setImageResource(item.getPriority() == 2 ? R.mipmap.app_message_item_female_user_task_upload_avatar1 : R.mipmap.app_message_item_female_user_task_upload_avatar2);
                taskItem.setOnClickListener(v -> onTaskClickRecharge(item, taskItem, v));
                break;
            default:
                break;
        }
    }

    /**
     * 更新女神任务列表
     */
    public final void updateTaskList(List<ServerSession> list) {
        // The list must not be null. An empty list hides the strip and flattens the notification
        // prompt. Otherwise the cards are rebuilt from scratch and the prompt is raised to
        // elevation 7.
        if (list.isEmpty()) {
            femaleTaskContainer.setVisibility(View.GONE);
            LayoutUtils.setElevation(notificationLayout, 0.0F);
        } else {
            // Removes the old cards first so that cards from repeated updates do not pile up.
            taskListLayout.removeAllViews();
            for (ServerSession item : list) {
                View taskItemView = createTaskItemView(item);
                taskListLayout.addView(taskItemView);
            }
            femaleTaskContainer.setVisibility(View.VISIBLE);
            LayoutUtils.setElevation(notificationLayout, 7.0F);
        }
    }

    /**
     * 打开消息通知
     */
    private void onClickOpenDetail(View view) {
        ActivityNavigator.getInstance().openMessageNotice(getActivity());
    }

    /**
     * 打开谁看过我，并标记访客已读
     */
    private void onClickOpenVisitors(View view) {
        // Opens the visitor list and, at the same time, marks the visitors read on the IO
        // scheduler; this does not wait for the read mark to finish.
        ActivityNavigator.getInstance().openMyVisitorList(requireActivity());

        UserListBuilder.initInstance().markVisitorsRead()
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ActionUtil.emptyConsumer(), ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::showError);
    }

    /**
     * 打开好友
     */
    private void onClickOpenFriends(View view) {
        ActivityNavigator.getInstance().openHomeFamily(requireActivity());
    }

    /**
     * Receives the room value from fetchRoomId and opens the square chat with it.
     */
    private void openUrlFromNotice(String url) throws Exception {
        ActivityNavigator.getInstance().openSquareChat(requireActivity(), url);
    }

    /**
     * 获取房间id后打开聊天
     */
    private void onClickOpenNotice(View view) {
        // The square chat opens only after the room fetch succeeds; if it fails, the shared
        // ErrorConsumer shows the error and nothing opens.
        WorldChatManager.getInstance().fetchRoomId()
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::openUrlFromNotice, ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::showError);
    }

    private void onClickOpenRoute(View view) {
        ActivityNavigator.getInstance().openMessageHelp(requireActivity());
    }

    /**
     * 打招呼列表
     */
    private void onClickOpenSettings(View view) {
        ActivityNavigator.getInstance().openGreetConversations(requireActivity());
    }

    public static void resetClickGuard(View view) {
        OpenSettingsHelper.openSettings();
    }

    /**
     * 关闭女神任务
     */
    private void onClickCloseNotification(View view) {
        // Hides the strip for now; any later updateTaskList call with a non-empty list shows it
        // again.
        UserListBuilder.initInstance().resumeEngine();
        femaleTaskContainer.setVisibility(View.GONE);
    }
    //endregion


    /**
     * 排序：类型>=1的排在后面，其次按时间倒序，时间相同按id升序
     */
    public static List<ChatMessageInfo> sortTasks(ConversationListController controller, List<ChatMessageInfo> in) {
        if (in.isEmpty()) {
            return in;
        }
        // If sorting throws, for example on a null id when two times are equal, the stack trace is
        // printed and the list comes back in whatever order it holds.
        try {
            Collections.sort(in, taskComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return in;
    }

    /**
     * Each onTaskClick handler follows the same rule: priority 1 opens the reward dialog, priority
     * 0 opens the task's own screen (where the handler has one), and any other priority does
     * nothing.
     */
    private void onTaskClickOpenDialog(ServerSession task, View taskItem, View view) {
        switch (task.getPriority()) {
            case 1:
                showTaskRewardDialog(task, taskItem);
                break;
            default:
                break;
        }
    }

    private void onTaskClickGiftOrDialog(ServerSession task, View taskItem, View view) {
        switch (task.getPriority()) {
            case 0:
                ActivityNavigator.getInstance().openEditInformation(requireActivity());
                break;
            case 1:
                showTaskRewardDialog(task, taskItem);
                break;
            default:
                break;
        }
    }

    private void onTaskClickCoinsOrDialog(ServerSession task, View taskItem, View view) {
        switch (task.getPriority()) {
            case 0:
                ActivityNavigator.getInstance().openMyRealAuthentication(requireActivity());
                break;
            case 1:
                showTaskRewardDialog(task, taskItem);
                break;
            default:
                break;
        }
    }

    private void onTaskClickUserInfo(ServerSession task, View taskItem, View view) {
        switch (task.getPriority()) {
            case 0:
                // The album editor needs the signed-in user's id; with no self user the tap does
                // nothing.
                TUser user = UserRepository.getInstance().getSelfUser();
                if (user != null) {
                    ActivityNavigator.getInstance().openAlbumEdit(requireActivity(), user.getUserId());
                }
                break;
            case 1:
                showTaskRewardDialog(task, taskItem);
                break;
            default:
                break;
        }
    }

    private void onTaskClickRecharge(ServerSession task, View taskItem, View view) {
        switch (task.getPriority()) {
            case 0:
                ActivityNavigator.getInstance().openEditInformation(requireActivity());
                break;
            case 1:
                showTaskRewardDialog(task, taskItem);
                break;
            default:
                break;
        }
    }

    private void onTaskClickWallet(ServerSession task, View taskItem, View view) {
        switch (task.getPriority()) {
            case 0:
                ActivityNavigator.getInstance().openVoiceIdentify(requireActivity());
                break;
            case 1:
                showTaskRewardDialog(task, taskItem);
                break;
            default:
                break;
        }
    }

    /**
     * Called from onResume and after each list update. The previous request is disposed first, the
     * value emitted is thrown away, and only errors are reported.
     */
    public final void loadTaskStatus() {
        if (taskSubscription != null) {
            taskSubscription.dispose();
        }

        taskSubscription = UserListBuilder.initInstance().getNewVisitors()
                .subscribeOn(SchedulerProvider.io())
                //结束时清空订阅
                .doFinally(this::clearTaskSubscription)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(ActionUtil.emptyConsumer(), ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::showError);
    }


    //region 【5】事件监听 - eventbus

    /**
     * 系统通知未读数更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemNotifyUnreadNumChanged(SystemNotifyUnreadNumEvent event) {
        // Reloads the notice text and sets the dot from the count that came with the event.
        loadUnreadCount();
        updateNoticeDot(event.getNum());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorMessageTasksChangedEvent(ListResultE event) {
        // The event data is cast without a check, so it must be a list of ServerSession.
        List<ServerSession> list = (List<ServerSession>) event.getData();
        updateTaskList(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewVisitorNumChanged(NewVisitorNumEvent event) {
        updateVisitorCount(event.getNum());
    }

    /**
     * Any LongHolder event reloads the banners; the value it carries is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerChangedEvent(LongHolder longHolder) {
        loadBanners();
    }
    //endregion


    //region 【6】生命周期

    @Override
    public void onResume() {
        // The flag is set before the call so setup runs only on the first resume.
        if (!initialized) {
            initialized = true;
            initHeaderViews();
        }
        super.onResume();
        // The prompt to enable notifications shows only while the system reports notifications
        // disabled, and this is checked again on every resume.
        notificationLayout.setVisibility(NotificationChannelManager.getInstance().areNotificationsEnabled() ? View.GONE : View.VISIBLE);
        // 根据UserListBuilder的pendingFlag标记，控制是否弹出广场Tip
        if (UserListBuilder.initInstance().consumePendingFlag()) {
            showTipDialog();
        }

        // 获取任务状况
        loadTaskStatus();
    }

    //被关闭销毁时调用
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //取消监听
        MessageTipManager.getInstance().setListener(null);

        // Matches the two registrations in initHeaderViews, so neither bus posts to this fragment
        // after its view is gone.
        NotifyManager.getInstance().getEventBus().unregister(this);
        UserListBuilder.initInstance().getEventBus().unregister(this);
    }
    //endregion
}
