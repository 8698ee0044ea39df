/*
 * Builds the profile page: on the first resume for each view it looks up its views, wires click
 * handling and registers on two event buses, and on every resume it starts streams that fill
 * follow counts, balances and online status. Most clicks pass through a throttle helper into
 * onThrottleClick, which picks by view id between navigation, dialogs, permission requests and a
 * status refresh. loadUserStatus, loadRedPacketTask and refreshOnUserChange share lastRefreshTime,
 * which limits automatic status reloads to one per 30 seconds. Event handlers update the visitor
 * dot, user info and VIP tag, and onDestroyView unregisters and clears initialized so the next
 * view is bound again.
 */
package app.ui.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import app.display.GlideHelper;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import app.assets.ResourceManager;
import app.banner.TextPair;
import app.bootstrap2.AppInitializer;
import app.config.ActivityNavigator;
import app.event.NullableBoolean;
import app.event.UserHolder;
import app.event.VipInfoHolder;
import event.VisitorNumEvent;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;
import app.permission.Permission;
import app.permission.PermissionManager;
import api.online.OnlineStateApi;
import model.StringPair;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.online.common.beans.StateBean;
import com.evdarex.datacenter.http.modules.base.user.account.beans.CoinNumBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusInfoBean;
import com.evdarex.datacenter.http.modules.base.user.vip.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.sliao.ui.mine.widget.ExchangeCardGiftBagDialog;
import com.evdarex.sliao.ui.mine.widget.ExchangeCardGiftBagSuccessDialog;
import com.evdarex.sliao.ui.mine.widget.HeaderEditTipDialog;
import com.evdarex.sliao.util.CustomerServiceManager;
import com.evdarex.sliao.util.LevelIconTable;

import java.util.Collections;

import dispose.AutoDisposer;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import neg0.CountFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import gesture.HomeCallback;
import gesture.GestureListener;

import schedulers.SchedulerProvider;

import functions.ActionUtil;

import app.media.AudioPlayerController;
import helper.ToastHelper;

import base.BaseFragment;

/**
 * Implements ThrottleClickListener itself, so every view registered with this as its click
 * listener reaches onThrottleClick only through ThrottleClickHelper.
 */
public class MineFragment extends BaseFragment implements ThrottleClickListener {

    /**
     * 静态工厂：创建 MineFragment 并注入回调
     */
    public static MineFragment newInstance(HomeCallback callback) {
        MineFragment fragment = new MineFragment();
        fragment.setCallback(callback);
        return fragment;
    }
    //权限请求结果：授权后继续跳转，否则提示。
    private void onAuthPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            // Third-party initialization runs only after the PHONE permission was granted, and
            // before the authentication screen opens.
            AppInitializer.getInstance().initThirdPartyAfterPrivacy(null);
            ActivityNavigator.getInstance().openAuthentication(requireActivity());
        } else {
            ToastHelper.getInstance().showToast("请赋予权限才可继续操作哦~");
        }
    }

    /**
     * 显示礼品卡兑换结果Dialog
     */
    public final void showExchangeSuccess(int type, String message) {
        // Type 0 picks the novice label and any other value, such as 1 or 2, picks the welfare
        // label.
        String typeLabel = (type == 0)
                ? getString(R.string.app_exchange_novice)   // 新手大礼包
                : getString(R.string.app_exchange_welfare); // 福利大礼包

        // 显示成功弹窗
        new ExchangeCardGiftBagSuccessDialog(requireActivity(), typeLabel, message).show();
    }

    /**
     * 显示礼品卡兑换弹窗
     */
    //ExchangeCardGiftBagDialog是Exchange礼品卡兑换，Gift礼物，Bag礼包，Dialog弹窗
    public final void showExchangeCardDialog() {
        ExchangeCardGiftBagDialog dialog = new ExchangeCardGiftBagDialog(requireActivity());
        dialog.setListener(new ExchangeCardGiftBagDialog.OnExchangeListener() {
            @Override public void onExchange(int type, String giftName) {
                TUser self = SelfRepository.getInstance().getSelfUser();//检验自己是不是女性
                // A type 0 exchange by a user with gender code 0 shows an error message instead of
                // the success dialog; when there is no self user the success dialog is shown.
                if (type == 0 && self != null && self.getGender() == 0) {
                    ServiceLocator.get(ErrorConsumer.class)
                            .showMessage(R.string.app_mine_task_female_new_user);
                } else {
                    showExchangeSuccess(type, giftName);//显示兑换详情
                }
            }
            // Dismissing the dialog needs no follow-up here.
            @Override public void onDismiss() {
            }
        });
        dialog.show();
    }

    /**
     * Set in onResume just before initViews runs and cleared in onDestroyView, so view lookup and
     * bus registration happen once per view.
     */
    public boolean initialized = false;
    public boolean loaded = false;
    /**
     * All view fields below stay null until initViews runs, so methods that write to them, such as
     * updateDiamond or updateVisitorDot, must only run after it.
     */
    public TextView userIdView;
    public TextView diamondView;
    public TextView incomeView;
    public FrameLayout userInfoLayout;
    public ConstraintLayout diamondLayout;//我的钻石钱包
    public ConstraintLayout incomeLayout;
    public LinearLayout knapsackLayout;
    public LinearLayout taskLayout;
    public LinearLayout gradeLayout;
    public LinearLayout authenticationLayout;
    public LinearLayout matchRecordLayout;
    public LinearLayout customerLayout;
    public LinearLayout settingLayout;
    public LinearLayout visitorLayout;
    public LinearLayout shareAppLayout;
    public LinearLayout giftExchangeLayout;
    public LinearLayout guardLayout;
    public ConstraintLayout onlineCustomerLayout;
    public TextView fansNumView;
    public TextView focusNumView;
    public TextView nicknameView;
    public ImageView onlineStatusView;
    public ImageView wealthLevelView;
    public ImageView charmLevelView;
    public ImageView avatarView;
    public ConstraintLayout vipLayout;
    public ImageView vipTagView;
    public TextView vipTagText;
    public TextView taskRedPacketView;
    public View visitorDotView;
    public LinearLayout inviteLayout;
    public TextView exchangeView;

    /**
     * Shown in onResume only when UserListBuilder has no cached data.
     */
    public View redDotView;//设置前面的小圆点
    /**
     * Zero means no status request has finished yet; finishRefresh writes it and
     * refreshOnUserChange reads it to enforce the 30-second gap.
     */
    public long lastRefreshTime = 0;//上次刷新的时间

    public HomeCallback callback;

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_mine;
    }

    @Override
    public View getImmersionView() {
        // Gives the base class the vw_status view for its immersion handling.
        return findViewById(R.id.vw_status);
    }

    @Override
    public int getThrottleId() {
        // The id returned here is what ThrottleClickHelper uses to key this listener when it
        // decides whether a click is passed on.
        return ThrottleClickHelper.getThrottleId(this);
    }

    @Override
    public void onClick(View v) {
        // Every click on a view registered with this goes to the helper; the per-view work lives
        // in onThrottleClick.
        ThrottleClickHelper.handleClick(this, v);
    }

    /**
     * 刷新用户的在线状态并更新UI显示
     * 若用户离线，会重新拉取任务红包数据
     * */
    public final void loadUserStatus(Long userId, boolean isUserAction) {
        // A null id falls back to the self user's id; with no self user the method returns without
        // a request, so lastRefreshTime is not updated.
        if (userId == null) {
            TUser user = SelfRepository.getInstance().getSelfUser();
            if (user == null) {
                return;
            }
            userId = user.getUserId();
        }
        // 如果是用户主动触发的，调用 start()
        if (isUserAction) {
            // A user-triggered load starts the audio player controller, and finishRefresh stops it
            // when the request ends.
            AudioPlayerController.getInstance().start();
        }
        // 显示用户ID
        userIdView.setText("ID:" +userId);
        // userId is reassigned above, so the lambda needs this effectively final copy.
        final Long finalUserId = userId;
        // 根据用户ID请求在线状态
        OnlineStateApi
                .getOnlineState(Collections.singletonList(userId))
                .observeOn(SchedulerProvider.ui())
                .doFinally(() -> finishRefresh(isUserAction))
                .as(AutoDisposer.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(stateBean -> updateOnlineStatus(finalUserId, stateBean, isUserAction), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    // 交给上面的doFinally中使用
    private void finishRefresh(boolean isUserAction) throws Exception {
        // The time is taken when the request ends, so the 30-second window in refreshOnUserChange
        // starts from when the last request finished.
        lastRefreshTime = System.currentTimeMillis();
        if (isUserAction) {
            AudioPlayerController.getInstance().stop();
        }
    }

    public final void loadRedPacketTask() {
        // The result is dropped through an empty consumer; doFinally calls reloadSelf whether the
        // fetch succeeds or fails, so the status is always reloaded.
        UserRepository.getInstance()
                .fetchNothing()
                .doFinally(this::reloadSelf)
                .observeOn(SchedulerProvider.ui())
                .as(AutoDisposer.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    // 交给loadRedPacketTask中doFinally使用
    private void reloadSelf() throws Exception {
        // Passing null makes loadUserStatus read the id from SelfRepository again, and true marks
        // it as user-triggered, which starts the audio and keeps an offline result from starting
        // another task load.
        loadUserStatus(null,true);
    }

    // 交给loadUserStatus中subscribe使用
    private void updateOnlineStatus(Long userId, StateBean stateBean, boolean isUserAction) throws Exception {
        // 更新UI，显示用户在线或离线状态
        for (StateBean.OnlineBean online : stateBean.getOnlines()) {
            // Only entries whose id matches change the icon; an empty list or a list without the
            // user leaves the current icon in place.
            if (userId.equals(online.getUserId())) {
                if (online.getOnline()) {
                    onlineStatusView.setImageResource(R.mipmap.app_ic_online);
                } else {

                    //若用户离线，主动拉取任务数据。
                    onlineStatusView.setImageResource(R.mipmap.app_ic_offline);
                    // An offline result calls loadRedPacketTask, whose doFinally calls
                    // loadUserStatus again with isUserAction true; that reload does not start
                    // another task load, so the cycle runs at most once.
                    if (!isUserAction) {
                        loadRedPacketTask();
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        loaded = false;

        // 使用通用手势监听器（空实现，不响应滑动）
        Context context = requireContext();
        // The callbacks are empty, so the detector only reports whether it handled each touch.
        GestureDetector gestureDetector = new GestureDetector(
                context,
                new GestureListener(new HomeCallback() {
                    @Override public void onScrollUp()   { }
                    @Override public void onScrollDown() { }
                })
        );
        // The touch listener returns the detector's result; a true return consumes the event, and
        // the scroll view's own handling is skipped for that event.
        findViewById(R.id.ssl_scroll).setOnTouchListener(
                (v, event) -> gestureDetector.onTouchEvent(event)
        );

        userIdView = findViewById(R.id.tv_user_id);
        diamondView = findViewById(R.id.tv_diamond);
        incomeView = findViewById(R.id.tv_income);
        userInfoLayout = findViewById(R.id.fl_user_info);
        shareAppLayout = findViewById(R.id.ll_share_app);
        diamondLayout = findViewById(R.id.cl_my_diamond);
        knapsackLayout = findViewById(R.id.ll_my_knapsack);
        incomeLayout = findViewById(R.id.cl_my_income);
        inviteLayout = findViewById(R.id.ll_invite_my_friend);
        // The invite row shares its branch in onThrottleClick with the share-app row.
        inviteLayout.setOnClickListener(this);
        taskLayout = findViewById(R.id.ll_my_task);
        gradeLayout = findViewById(R.id.ll_my_grade);
        authenticationLayout = findViewById(R.id.ll_authentication);
        vipLayout = findViewById(R.id.cl_vip);
        vipTagView = findViewById(R.id.iv_vip_tag);
        vipTagText = findViewById(R.id.tv_vip_tag);
        settingLayout = findViewById(R.id.ll_setting);
        visitorLayout = findViewById(R.id.ll_visitor);
        exchangeView = findViewById(R.id.tv_duihuane);

        // 重写这三种方法，关键代码是onThrottleClick
        visitorLayout.setOnClickListener(new ThrottleClickListener() {
            @Override
            public int getThrottleId() {
                return ThrottleClickHelper.getThrottleId(this);
            }

            @Override
            public void onClick(View v) {
                ThrottleClickHelper.handleClick(this, v);
            }

            @Override
            public void onThrottleClick(View v) {
                // The visitor list opens first, then new visitors are fetched; that request is
                // disposed at the activity's ON_DESTROY, not with the fragment.
                ActivityNavigator.getInstance().openMyVisitorList(requireActivity());
                UserListBuilder.initInstance().fetchNewVisitors()
                        .observeOn(SchedulerProvider.ui())
                        .as(AutoDisposer.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY)))
                        .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.get(ErrorConsumer.class)::accept);
            }
        });
        visitorDotView = findViewById(R.id.vw_visitor_pot);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        onlineStatusView = findViewById(R.id.tv_online_status);
        wealthLevelView = findViewById(R.id.iv_wealth_level);
        charmLevelView = findViewById(R.id.iv_charmc_level);
        fansNumView = findViewById(R.id.tv_fans_num);
        focusNumView = findViewById(R.id.tv_focus_num);
        matchRecordLayout = findViewById(R.id.ll_match_record);
        customerLayout = findViewById(R.id.ll_customer);
        giftExchangeLayout = findViewById(R.id.ll_my_gift_exchange);
        guardLayout = findViewById(R.id.ll_my_guard);
        taskRedPacketView = findViewById(R.id.tv_task_red_packet);
        onlineCustomerLayout = findViewById(R.id.cl_online_customer);
        redDotView = findViewById(R.id.vw_red_dot);

        // Each view registered here must have a matching id branch in onThrottleClick, or its
        // clicks do nothing.
        userInfoLayout.setOnClickListener(this);
        fansNumView.setOnClickListener(this);
        focusNumView.setOnClickListener(this);
        diamondLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        knapsackLayout.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
        authenticationLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        matchRecordLayout.setOnClickListener(this);
        customerLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        giftExchangeLayout.setOnClickListener(this);
        onlineCustomerLayout.setOnClickListener(this);
        guardLayout.setOnClickListener(this);
        wealthLevelView.setOnClickListener(this);
        charmLevelView.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
        onlineStatusView.setOnClickListener(this);
        exchangeView.setOnClickListener(this);

        // Cached values fill the page at once, before any bus event or stream result arrives.
        updateVisitorDot(UserListBuilder.initInstance().getOnlineCount());
        updateUserInfo(SelfRepository.getInstance().getSelfUser());
        updateVipTag(SelfRepository.getInstance().getVipInfo());
        // This registration, like the one for UserListBuilder below, is undone in onDestroyView;
        // the initialized guard keeps it to once per view.
        SelfRepository.getInstance().getBus().register(this);
        TUser self = SelfRepository.getInstance().getSelfUser();//检验自己是不是女性
        // The recharge row is visible only for gender code 0 with the real-person flag set;
        // updateUserInfo applies the same rule when user info changes.
        if (self != null && self.getGender() == 0 && self.getIsRealPerson()) {
            findViewById(R.id.ll_recharge).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_recharge).setVisibility(View.GONE);
        }
        // These two rows use method references directly, so their clicks bypass the throttle
        // helper.
        findViewById(R.id.ll_recharge).setOnClickListener(this::onRechargeClick);
        findViewById(R.id.ll_my).setOnClickListener(this::onMyPageClick);
        UserListBuilder.initInstance().getBus().register(this);
    }

    public final void subscribeData() {
        // 监听用户信息变化
        SelfRepository
                .getInstance()
                .fetchSelfUser()
                .observeOn(SchedulerProvider.ui())
                .as(AutoDisposer.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(user -> refreshOnUserChange(user), ServiceLocator.get(ErrorConsumer.class)::accept);
        // The fetch result is dropped; the displayed counts come from the getFocusInfo stream
        // below.
        SelfRepository
                .getInstance()
                .fetchFocusInfo()
                .observeOn(SchedulerProvider.ui())
                .as(AutoDisposer.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.get(ErrorConsumer.class)::accept);
        SelfRepository.getInstance()
                .getFocusInfo()//获取关注信息
                .observeOn(SchedulerProvider.ui())
                .as(AutoDisposer.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(focusInfoBean -> updateFollowCount(focusInfoBean), ServiceLocator.get(ErrorConsumer.class)::accept);
         // The hall state result is ignored through onIgnoredEvent; only errors are reported.
         UserListBuilder.initInstance().refreshHallState()
                .observeOn(SchedulerProvider.ui())
                .as(AutoDisposer.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(MineFragment::onIgnoredEvent, ServiceLocator.get(ErrorConsumer.class)::accept);
        // Type 1 is shown as the diamond count, and this stream alone is kept until ON_STOP
        // instead of ON_PAUSE.
        SelfRepository
                .getInstance()
                .getCoinNum(1)//获取钻石数量
                .observeOn(SchedulerProvider.ui())
                .as(AutoDisposer.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_STOP)))
                .subscribe(coinNumBean -> updateDiamond(coinNumBean), ServiceLocator.get(ErrorConsumer.class)::accept);
        // Type 2 feeds updateIncome, which converts it with the hall withdraw ratio.
        SelfRepository
                .getInstance()
                .getCoinNum(2)//获取积分数量
                .observeOn(SchedulerProvider.ui())
                .as(AutoDisposer.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(coinNumBean -> updateIncome(coinNumBean), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Every self-user emission goes through this gate before the online status is reloaded.
     */
    private void refreshOnUserChange(TUser user) throws Exception {
        // 第一次进来或者刷新时间超过30秒
        if (lastRefreshTime == 0 || System.currentTimeMillis() - lastRefreshTime > 30 * 1000) {

            // Example: lastRefreshTime 10000 and now 45000 gives 35000 ms, over 30000, so it
            // reloads; at now 40000 the gap is exactly 30000 and is skipped. Passing false lets an
            // offline result start a task load.
            loadUserStatus(user.getUserId(),false);
        }
    }

    // 交给subscribeData方法中使用
    // 更新关注数和粉丝数
    private void updateFollowCount(FocusInfoBean focusInfoBean) throws Exception {

        fansNumView.setText(String.valueOf(focusInfoBean.getFansNum()));
        focusNumView.setText(String.valueOf(focusInfoBean.getFocusNum()));
    }

    /**
     * No-op consumer used only to subscribe to the hall state refresh.
     */
    public static void onIgnoredEvent(Boolean ignored) throws Exception {

    }

    // 交给subscribeData方法中使用
    // 更新钻石数量的显示
    private void updateDiamond(CoinNumBean coinNumBean) throws Exception {
        diamondView.setText(String.valueOf(coinNumBean.getNum()));
    }

    // 交给subscribeData方法中使用
    private void updateIncome(CoinNumBean coinNumBean) throws Exception {
        // Example: 1234 with a withdraw ratio of 100 becomes 12.34 and is shown as "12.34"; the
        // 1.0 factor forces floating-point division.
        long income = coinNumBean.getNum();
        ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
        // Without a hall config the income text is left as it was.
        if (hallConfig != null) {
            double yuan = income * 1.0 / hallConfig.getWithdrawRatio();
            incomeView.setText(CountFormatter.formatLocalized("%.2f", yuan));
        }
    }

    // 设置回调函数
    public void setCallback(HomeCallback callback) {
        this.callback = callback;
    }

    /**
     * 显示头部编辑提示Dialog
     */
    public final void showHeaderEditTip(StringPair pair) {
        HeaderEditTipDialog dialog = new HeaderEditTipDialog(requireActivity(), pair);
        // Confirming the dialog opens the edit-information screen through openAccountPage.
        dialog.setListener(this::openAccountPage);
        dialog.show();
    }

    private void openAccountPage() {
        ActivityNavigator.getInstance().openEditInformation(requireActivity());
    }

    /**
     * 显示或隐藏访客提示点
     */
    public final void updateVisitorDot(int onlineCount) {
        // Zero or a negative count hides the dot; any positive count shows it.
        visitorDotView.setVisibility(onlineCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新用户信息 更新头像、昵称、等级图标等信息
     */
    public final void updateUserInfo(TUser user) {
        // A null user leaves every view unchanged.
        if (user == null) {
            return;
        }
        if(user.getGender()==0&& user.getIsRealPerson()){
            findViewById(R.id.ll_recharge).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.ll_recharge).setVisibility(View.GONE);
        }
        // Gender code 0 hides the VIP entry and shows the invite row; any other code does the
        // reverse.
        if (user.getGender() == 0) {
            vipLayout.setVisibility(View.GONE);
            inviteLayout.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
            inviteLayout.setVisibility(View.GONE);
        }

        GlideHelper.getInstance().loadImage(requireContext(), user.getPortrait(), avatarView, null);
        nicknameView.setText(user.getNickName());
        // The wealth icon is picked from the user's level and the charm icon from the charm level,
        // both through LevelIconTable.
        GlideHelper.getInstance().loadResource(requireContext(), LevelIconTable.getInstance().getVipIcon(user.getLevel()), wealthLevelView, null);
        GlideHelper.getInstance().loadResource(requireContext(), LevelIconTable.getInstance().getCharmIcon(user.getCharmLvl()), charmLevelView, null);
    }

    public final void updateVipTag(InfoBean info) {
        TUser self = SelfRepository.getInstance().getSelfUser();
        // With no self user or a gender code of 0 the tag is not touched; for gender code 0 the
        // VIP entry is hidden by updateUserInfo.
        if (self == null) {
            return;
        }
        if (self.getGender() == 0) {
            return;
        }
        // Missing info, a vip value of 0, or an expiry at or before the cached timestamp all show
        // the no-VIP tag.
        if (info == null || info.getVip() == 0 || info.getExpireTime() <= AppConfigLoader.getInstance().getCachedTimestamp()) {
            GlideHelper.getInstance().loadResource(requireActivity(), R.mipmap.app_mine_vip_tag_bg_01, vipTagView, null);
            vipTagText.setTextColor(0xfff8e9b3);
            vipTagText.setText(R.string.app_mine_vip_tag_no_vip);
            return;
        }
        // The limit is 7 days, 604800000 ms: an expiry 3 days away shows the will-expire tag, and
        // one 10 days away shows the discount tag.
        if (info.getExpireTime() - AppConfigLoader.getInstance().getCachedTimestamp() <= 7 * 24 * 60 * 60 * 1000L) {
            GlideHelper.getInstance().loadResource(requireActivity(), R.mipmap.app_mine_vip_tag_bg_00, vipTagView, null);
            vipTagText.setTextColor(0xffbe7b36);
            vipTagText.setText(R.string.app_mine_vip_tag_will_expire);
        } else {
            GlideHelper.getInstance().loadResource(requireActivity(), R.mipmap.app_mine_vip_tag_bg_01, vipTagView, null);
            vipTagText.setTextColor(0xfff8e9b3);
            vipTagText.setText(R.string.app_mine_vip_tag_discount);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unregisters the buses registered in initViews. initViews runs once per view, so
        // when the fragment resumes with a new view it looks up the views and registers again.
        initialized = false;
        SelfRepository.getInstance().getBus().unregister(this);
        UserListBuilder.initInstance().getBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewVisitorNumChanged(VisitorNumEvent event) {
        updateVisitorDot(event.getValue());
    }

    @Override
    public void onResume() {
        // 页面初始化：每个视图只执行一次 initViews()
        if (!initialized) {
            initialized = true;
            initViews();
        }
        super.onResume();
        subscribeData();

        // The header tip dialog is shown on every resume while a withdraw config pair is present;
        // its two values are copied into a StringPair for the dialog.
        TextPair pair = UserListBuilder.initInstance().getWithdrawConfig();
        if (pair != null) {
            StringPair stringPair = new StringPair();
            stringPair.setFirst(pair.getFirst());
            stringPair.setSecond(pair.getSecond());
            showHeaderEditTip(stringPair); //显示头部编辑提示Dialog
        }
        redDotView.setVisibility(UserListBuilder.initInstance().hasCachedData() ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfUserInfoChanged(UserHolder holder) {
        // 用户信息变更，更新UI
        updateUserInfo(holder.getUser());
    }

    @SuppressLint("CheckResult")
    @Override
    public void onThrottleClick(View v) {
        // Only views registered with this arrive here, picked by id; an id with no branch does
        // nothing.
        if (v.getId() == R.id.fl_user_info) {
            TUser user = SelfRepository.getInstance().getSelfUser();
            if (user == null) {
                return;
            }
            ActivityNavigator.getInstance().openUserHome(getActivity(), user.getUserId());
        } else if (v.getId() == R.id.tv_fans_num) {
            // 打开粉丝界面
            ActivityNavigator.getInstance().openFansFollow(getActivity(), 1);
        } else if (v.getId() == R.id.tv_focus_num) {
            // 打开关注界面
            ActivityNavigator.getInstance().openFansFollow(getActivity(), 0);
        } else if (v.getId() == R.id.ll_match_record) {
            // 点击匹配记录
            TUser user = SelfRepository.getInstance().getSelfUser();
            if (user == null) {
                return;
            }
            ActivityNavigator.getInstance().openMatchRecord(getActivity(), user.getGender());
        } else if (v.getId() == R.id.cl_my_income) {
            TUser user = SelfRepository.getInstance().getSelfUser();
            if (user == null) {
                return;
            }
            // Certified users open the income page; others open the coin exchange screen.
            if (user.getIsCertified()) {
                ActivityNavigator.getInstance().openMyIncome(getActivity());
            } else {
                ActivityNavigator.getInstance().openCoinExchange(requireActivity());
            }
        } else if (v.getId() == R.id.ll_my_knapsack) {
            // 打开我的背包
            ActivityNavigator.getInstance().openMyBackpack(getActivity());
        } else if (v.getId() == R.id.ll_my_task) {
            ActivityNavigator.getInstance().openUserTask(requireActivity());
        } else if (v.getId() == R.id.ll_my_grade) {
            // The grade row and the charm icon both open the level page with 1, and the wealth
            // icon opens it with 0.
            ActivityNavigator.getInstance().openMyLevel(getActivity(), 1);
        } else if (v.getId() == R.id.ll_authentication) {
            // 认证：先请求权限
            ServiceLocator.get(PermissionManager.class).request(new Permission("PHONE", false, false))
                    .observeOn(SchedulerProvider.ui())
                    .as(AutoDisposer.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onAuthPermissionResult, Throwable::printStackTrace);
        } else if (v.getId() == R.id.ll_customer) {
            // 打开联系客服
            TUser user = SelfRepository.getInstance().getSelfUser();
            // The self user is passed as it is, even when it is null.
            CustomerServiceManager.getInstance().openCustomerService(requireActivity(), user);
        } else if (v.getId() == R.id.ll_setting) {
            // 打开设置
            ActivityNavigator.getInstance().openSetting(getActivity());
        } else if (v.getId() == R.id.cl_vip) {
            //打开vip页面
            ActivityNavigator.getInstance().openMyVip(requireActivity());
        } else if (v.getId() == R.id.ll_my_gift_exchange) {
            //打开兑换礼品卡弹窗
            showExchangeCardDialog();
        } else if (v.getId() == R.id.cl_online_customer) {
            //打开联系客服
            CustomerServiceManager.getInstance().openCustomerService(requireActivity(), null);
        } else if (v.getId() == R.id.cl_my_diamond) {
            ActivityNavigator.getInstance().openRecharge(requireActivity(), null);
        } else if (v.getId() == R.id.iv_wealth_level) {
            ActivityNavigator.getInstance().openMyLevel(getActivity(), 0);
        } else if (v.getId() == R.id.iv_charmc_level) {
            ActivityNavigator.getInstance().openMyLevel(getActivity(), 1);
        } else if (v.getId() == R.id.ll_share_app || v.getId() == R.id.ll_invite_my_friend) {
            TUser user = SelfRepository.getInstance().getSelfUser();
            if (user == null) {
                return;
            }
            if (user.getIsCertified()) {
                ActivityNavigator.getInstance().openUserShare(requireActivity());
            } else {
                // 未认证时发送事件
                MqttSessionManager.getInstance().getBus().post(new NullableBoolean());
            }
        } else if (v.getId() == R.id.ll_my_guard) {
            ActivityNavigator.getInstance().openGuardian(requireActivity());
        } else if (v.getId() == R.id.tv_online_status) {
            // 点击在线状态,更新在线状态
            loadRedPacketTask();
        } else if (v.getId() == R.id.tv_duihuane) {
            // 点击兑换按钮
            ActivityNavigator.getInstance().openCoinExchange(requireActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipChanged(VipInfoHolder holder) {
        updateVipTag(holder.getInfo());
    }

    /**
     * ll_my 的点击事件：检查视频模块后请求相机、存储、麦克风权限
     */
    private void onMyPageClick(View view) {
        // Without the video module installed, a message is shown and no permission check starts.
        if (!ServiceLocator.get(ResourceManager.class).isInstalled()) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_video_module_not_init);
            return;
        }
        // The check result for camera, storage and microphone goes to onVideoPermissionResult, and
        // the check is disposed at ON_DESTROY.
        ServiceLocator.get(PermissionManager.class).check("CAMERA", "STORAGE", "MICROPHONE")
                .observeOn(SchedulerProvider.ui())
                .as(AutoDisposer.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onVideoPermissionResult, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    // 权限请求结果回调
    private void onVideoPermissionResult(Boolean granted) throws Exception {
        ActivityNavigator.getInstance().openChatDefault(getActivity());
    }

    /**
     * 充值按钮的点击事件
     */
    private void onRechargeClick(View view) {
        // The ll_recharge row opens the greet settings screen.
        ActivityNavigator.getInstance().openGreetSetting(getActivity());
    }
}
