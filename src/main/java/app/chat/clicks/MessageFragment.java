/*
 * Builds the message screen. On the first onResume it binds the header views, a tab row and a
 * ViewPager2 of child pages, and on each later resume it refreshes the online-status light if 30
 * seconds have passed since the last refresh. A hall config fetch sets the shared
 * messageStorageEnabled flag, and that one flag decides how many pages the adapter reports and
 * whether the second tab and the clear button show. Online state comes from zipping a per-user
 * state request with the user's notify info into an Object[] pair, which applyOnlineState or
 * showStatusDialog unpack. Rx results are observed on the main thread before any view is touched,
 * and AutoDispose ties each subscription to a lifecycle. Static call* and get* helpers let
 * listeners and anonymous classes reach private members.
 */
package app.chat.clicks;

import util.CollectionChecks;

import functions.ActionUtil;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.assets.ResourceManager;
import app.beans.ChatMessageInfo;
import app.config.ActivityNavigator;
import app.dialog.OnlineStateDialog;
import app.display.DensityUtils;
import app.greet.ui.GreetCard;
import app.peltelor.repository.NotifyManager;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;
import app.prefs.PrefsCache;
import api.online.OnlineStateApi;
import app.dispatch.DispatchProvider;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.online.common.beans.StateBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.setting.beans.InfoBean;
import com.evdarex.sliao.ui.widget.MsgRmOptPopup;
import com.evdarex.sliao.util.CustomerServiceManager;

import tip.MessageTipManager;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import gesture.HomeCallback;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

import base.BaseFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息主界面。
 * <p>
 * 承载两个子页面：消息列表和亲密记录。
 * </p>
 */
public class MessageFragment extends BaseFragment {

    /** 消息列表标签 */
    public TextView messageTitle;
    /** 亲密记录入口标签 */
    public TextView intimacyTitle;
    /** 子页面翻页容器 */
    public ViewPager2 messagePager;
    /** 问候卡容器 */
    public RelativeLayout greetLayout;
    /** 标题栏容器 */
    public ConstraintLayout titleLayout;
    /** 客服按钮 */
    public LinearLayout kefuLayout;
    /**
     * Target of the swing animation. It stays null until initViews runs, so startKefuAnimation
     * must not run before that; onResume ensures this by calling initViews first.
     */
    public ImageView kefuImage;
    /** 在线状态文字 */
    public TextView onlineText;
    /**
     * Status light whose background switches between the online, do-not-disturb and offline
     * drawables; initViews makes it visible only for users with gender 0.
     */
    public View onlineDot;
    /** 跳转目标页索引 */
    public int pendingPageIndex;
    /** 空实现的回调 */
    public final HomeCallback noOpListener = new HomeCallback() {
        @Override public void onShow() { }
        @Override public void onHide() { }
    };
    /** 传给消息列表子页的空实现回调 */
    public LifecycleCallback noOpCallback = new LifecycleCallback() {
        @Override public void start() { }
        @Override public void stop() { }
    };
    /** 清空消息按钮 */
    public ImageView clearButton = null;
    /** 是否开启消息储存功能 */
    public boolean messageStorageEnabled = true;
    /** 客服图标动画 */
    public Animation kefuAnimation = null;
    /** 子 tab 文字 View 缓存，key 为页索引 */
    public final Map<Integer, TextView> tabViews = new HashMap<>(8);
    /** 是否已初始化视图 */
    public boolean initialized = false;
    /** 上次加载在线状态的时间（ms），用于 onResume 限流 */
    public long lastUserLoadTime = 0;

    /**
     * Creates the fragment with no argument bundle; the page to open is set afterwards through
     * selectPage.
     */
    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_message;
    }

    @Override
    public View getStatusView() {
        return findViewById(R.id.vw_status);
    }

    @Override
    public void onResume() {
        // onResume runs initViews only once per instance, on the first resume rather than at view
        // creation, so every view field stays null until then.
        if (!initialized) {
            initialized = true;
            initViews();
        }
        if (initialized) {
            // Any stored PrefsCache.userId is cleared on every resume of this screen.
            if (PrefsCache.userId != null) {
                PrefsCache.userId = null;
            }
            TUser self = SelfRepository.getInstance().getSelfUser();
            if (self != null) {
                // Limits the refresh to one per 30_000 ms. After a fetch at t=0, a resume at t=20s
                // skips it and a resume at t=31s fetches again. On the first resume
                // lastUserLoadTime is 0, so this fetch runs even right after initViews loaded the
                // state for a gender 0 user, and unlike initViews it runs for every gender.
                if (lastUserLoadTime == 0
                        || System.currentTimeMillis() - lastUserLoadTime > 30_000) {
                    loadOnlineState(self.getUserId());
                    // The timestamp is refreshed only when a fetch happens.
                    lastUserLoadTime = System.currentTimeMillis();
                }
            }
        }
        super.onResume();
        // The swing replays on each resume and reuses the one Animation instance; on the first
        // resume it starts twice, once inside initViews and once here.
        startKefuAnimation();
    }

    // ── Layout & view setup ──────────────────────────────────────

    /** 初始化所有子 View 与子页等 */
    public final void initViews() {
        setLightStatusBar(false);

        // The resource check runs on a single-thread executor so it stays off the main thread;
        // shutdown lets the queued task finish and then lets the thread end.
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.execute(MessageFragment::logResourceStatus);
        service.shutdown();

        // The casts assume these ids resolve to exactly these widget types in
        // app_fragment_message; a mismatch throws ClassCastException here.
        clearButton = (ImageView) findViewById(R.id.iv_clear_message);
        greetLayout = (RelativeLayout) findViewById(R.id.cl_greet);
        titleLayout = (ConstraintLayout) findViewById(R.id.cl_title);
        messageTitle = (TextView) findViewById(R.id.tv_message_title);
        intimacyTitle = (TextView) findViewById(R.id.tv_intimacy_title);
        messagePager = (ViewPager2) findViewById(R.id.vp_message);
        onlineText = (TextView) findViewById(R.id.onlne_tv);
        onlineDot = findViewById(R.id.vw_online);

        final TUser selfUser = SelfRepository.getInstance().getSelfUser();
        Log.e("selfInfo--", "selfInfo-------->" + selfUser.toString());

        // 按性别显示/隐藏问候卡：仅 gender=0 显示
        if (selfUser.getGender() == 0) {
            // This visibility is provisional: the block at the end of initViews hides the card
            // again for every user, and only updateGreetLayout can show it.
            greetLayout.setVisibility(View.VISIBLE);
        } else {
            // 8 equals View.GONE.
            greetLayout.setVisibility(8);
        }

        // 客服按钮
        kefuLayout = (LinearLayout) findViewById(R.id.ll_kefu_right);
        kefuLayout.setOnClickListener(new UserThrottleClickListener(this, selfUser));
        kefuImage = (ImageView) findViewById(R.id.ll_kefu_img);
        // Must come after kefuImage is bound on the line above, because the animation starts on
        // that view.
        startKefuAnimation();

        onlineText.setOnClickListener(new UserAltThrottleClickListener(this, selfUser));

        // Only tab 0 is registered here. Tab 1 joins the map only when updateIntimacyVisibility
        // shows it, and highlightTab styles registered tabs only.
        tabViews.put(0, messageTitle);
        // This listener is provisional: once the hall config arrives, updateIntimacyVisibility
        // replaces it. If the config fetch fails, ignoreError drops the error, so this listener
        // stays, messageStorageEnabled stays true and the pager keeps one page.
        clearButton.setOnClickListener(new DirectThrottleClickListener(this));

        // 拉取 ConfigBean 决策 tab 可见性
        UserListBuilder.initInstance().getHallConfigOrFetch()
                .observeOn(SchedulerProvider.main())
                .as(AutoDispose.<ConfigBean>autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        config -> updateIntimacyVisibility(selfUser, config),
                        MessageFragment::ignoreError);

        // 在线状态灯
        onlineDot.setVisibility(View.GONE);

        // Only gender 0 users get the status light and an immediate state load. onlineText is
        // hidden in both branches, so the text that setOnlineStatus and applyOnlineState set is
        // not visible here.
        if (selfUser.getGender() == 0) {
            onlineText.setVisibility(View.GONE);
            onlineDot.setVisibility(View.VISIBLE);
            loadOnlineState(selfUser.getUserId());
        } else {
            onlineText.setVisibility(View.GONE);
            onlineDot.setVisibility(View.GONE);
        }

        // Hidden until updateIntimacyVisibility decides otherwise.
        intimacyTitle.setVisibility(View.GONE);

        // A tab click styles the tab first, then jumps without smooth scrolling; highlightTab runs
        // again from onPageSelected when the page changes.
        messageTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("message", "click--->0");
                highlightTab(0);
                messagePager.setCurrentItem(0, false);
            }
        });
        intimacyTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightTab(1);
                Log.e("message", "click--->1");
                messagePager.setCurrentItem(1, false);
            }
        });

        // 子页翻页
        messagePager.setUserInputEnabled(false);
        // Swiping starts disabled; the page callback below turns it on once a page is selected.
        messagePager.setAdapter(new FragmentStateAdapter(this) {
            @Override public int getItemCount() {
                // The page count follows the shared flag. Storage enabled gives 1; storage
                // disabled gives 1 for gender 0 and 2 otherwise, so a gender 1 user with storage
                // disabled gets 2 pages. notifyDataSetChanged in updateIntimacyVisibility makes
                // the adapter read this again.
                return isMessageStorageEnabled(MessageFragment.this) ? 1
                        : (selfUser != null && selfUser.getGender() == 0) ? 1 : 2;
            }
            @Override public Fragment createFragment(int position) {
                // Position 0 is always the message list with the no-op LifecycleCallback. Position
                // 1 is the intimacy page only while storage is disabled, and any other case gets
                // an empty Fragment.
                if (position == 0) {
                    return com.evdarex.sliao.ui.message.MessageListFragment.newInstance(getMessageCallback(MessageFragment.this));
                } else if (position == 1 && !isMessageStorageEnabled(MessageFragment.this)) {
                    return com.evdarex.sliao.ui.message.IntimacyMessageFragment.newInstance();
                } else {
                    return new Fragment();
                }
            }
        });
        messagePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override public void onPageSelected(int position) {
                // Each page selection re-enables swiping; the getAdapter result is discarded.
                getMessagePager(MessageFragment.this).setUserInputEnabled(true);
                getMessagePager(MessageFragment.this).getAdapter();
                super.onPageSelected(position);
                highlightTab(position);
            }
        });
        // Applies an index that selectPage stored before initialisation. messageStorageEnabled is
        // still true at this point, so the adapter has one page and ViewPager2 clamps a pending
        // index of 1 down to 0.
        messagePager.setCurrentItem(pendingPageIndex, false);

        // 推荐问候卡
        if (selfUser.getGender() == 0
                && selfUser.getIsRealPerson()
                && selfUser.getIsCertified()) {
            // The card is hidden first and shown only if checkFeatureEnabled emits something other
            // than FALSE. Subscription and result both run on the main thread, and the
            // subscription ends at ON_DESTROY.
            greetLayout.setVisibility(8);
            UserListBuilder.initInstance().checkFeatureEnabled()
                    .subscribeOn(SchedulerProvider.main())
                    .observeOn(SchedulerProvider.main())
                    .as(AutoDispose.<Boolean>autoDisposable(
                            AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::updateGreetLayout);
        } else {
            greetLayout.setVisibility(8);
        }
    }

    /** 拉取在线状态。 */
    public final void loadOnlineState(long userId) {
        // zip emits only if both sources succeed; it packs their results as state then info and
        // applies them on the main thread. The subscription ends at the lifecycle event that
        // AutoDispose pairs with the fragment's state at subscribe time, and a failure goes to the
        // shared ErrorConsumer.
        Single.zip(
                OnlineStateApi.getOnlineState(Collections.singletonList(userId)),
                NotifyManager.getInstance().observeUserInfo(),
                MessageFragment::pairStateAndInfoForRefresh)
                .subscribeOn(DispatchProvider.getDefaultDispatcher())
                .observeOn(SchedulerProvider.main())
                .as(AutoDispose.<Object[]>autoDisposable(
                        AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        states -> applyOnlineState(userId, states),
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /** 启动客服图标左右摆动动画。 */
    public final void startKefuAnimation() {
        // Built once and reused. A 15-pixel x translation driven by CycleInterpolator(5) swings
        // the icon between -15 and +15 px five times in 1500 ms, about 300 ms per swing.
        if (kefuAnimation == null) {
            kefuAnimation = new TranslateAnimation(0f, 15f, 0f, 0f);
            kefuAnimation.setDuration(1500);
            kefuAnimation.setInterpolator(new CycleInterpolator(5));
        }
        kefuImage.startAnimation(kefuAnimation);
    }

    /**
     * Before initViews has run, the index is only stored and gets applied when the pager is built.
     * Afterwards the pager jumps at once without smooth scrolling, within the current page count.
     */
    public void selectPage(int index) {
        if (!initialized) {
            pendingPageIndex = index;
        } else {
            messagePager.setCurrentItem(index, false);
        }
    }

    /**
     * Status 1 means online; every other value, including 0, shows do-not-disturb. Only the light
     * and the text change, and nothing is saved.
     */
    public final void setOnlineStatus(int status) {
        if (status == 1) {
            onlineDot.setBackgroundResource(R.drawable.app_online_dot);
            onlineText.setText("在线 ");
        } else {
            onlineDot.setBackgroundResource(R.drawable.app_wurao_dot);
            onlineText.setText("勿扰 ");
        }
    }

    // ── Inner static helpers ─────────────────────────────────────

    public static void logResourceStatus() {
        // Runs on the executor thread started in initViews. Any exception from the lookup or the
        // checks is printed rather than thrown, and a null manager is skipped.
        try {
            ResourceManager manager = ServiceLocator.get(ResourceManager.class);
            if (manager != null) {
                Log.d("TAG", "音频检查资源是否初始化了: " + manager.isSupported());
                Log.d("TAG", "视频检查资源是否初始化了: " + manager.isReady());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static accessors let the anonymous adapter and page callback read the flag, the pager
     * and the callback when they are called, rather than capturing values up front.
     */
    public static boolean isMessageStorageEnabled(MessageFragment fragment) {
        return fragment.messageStorageEnabled;
    }

    public static ViewPager2 getMessagePager(MessageFragment fragment) {
        return fragment.messagePager;
    }

    public static LifecycleCallback getMessageCallback(MessageFragment fragment) {
        return fragment.noOpCallback;
    }

    /**
     * Zip combiner for loadUserStatus. showStatusDialog casts the pair back in this order (state
     * at 0, info at 1), so both must change together.
     */
    public static Object[] pairStateAndInfo(StateBean state, InfoBean info) throws Exception {
        return new Object[]{state, info};
    }

    /**
     * Same packing for loadOnlineState, which applyOnlineState reads back in the same order.
     */
    public static Object[] pairStateAndInfoForRefresh(StateBean state, InfoBean info) throws Exception {
        return new Object[]{state, info};
    }

    /**
     * Swallows errors, so a failed hall config fetch leaves the screen in its defaults.
     */
    public static void ignoreError(Throwable e) throws Exception { }

    /**
     * Discards the value emitted in retryLoadUserInfo.
     */
    public static void ignoreResult(Object o) throws Exception { }

    /**
     * Public static forwarders that give outside callers the private actions below with the same
     * arguments.
     */
    public static void callLoadUserStatus(MessageFragment f, TUser u, View v) {
        f.loadUserStatus(u, v);
    }

    public static void callOpenChat(MessageFragment f, TUser u, View v) {
        f.openChat(u, v);
    }

    public static void callOpenServiceCenter(MessageFragment f, View v) {
        f.openServiceCenter(v);
    }

    public static void callOpenHelpCenter(MessageFragment f, View v) {
        f.openHelpCenter(v);
    }

    /**
     * 拉取在线状态并弹出状态对话框。
     */
    private void loadUserStatus(TUser user, View ignored) {
        // A null user does nothing. The zip is subscribed on the main thread, and the dialog
        // appears only when both calls succeed.
        if (user != null) {
            Single.zip(
                    OnlineStateApi.getOnlineState(Collections.singletonList(user.getUserId())),
                    NotifyManager.getInstance().observeUserInfo(),
                    MessageFragment::pairStateAndInfo)
                    .subscribeOn(SchedulerProvider.main())
                    .observeOn(SchedulerProvider.main())
                    .as(AutoDispose.<Object[]>autoDisposable(
                            AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(
                            this::showStatusDialog,
                            ServiceLocator.get(ErrorConsumer.class)::accept);
        }
    }

    /** 弹在线状态切换对话框 */
    private void showStatusDialog(Object[] pair) {
        StateBean stateBean = (StateBean) pair[0];
        // Only the first online entry is read, since a single user id was requested; missing or
        // empty data means no dialog.
        if (stateBean == null || stateBean.getOnlines() == null || stateBean.getOnlines().length == 0) {
            return;
        }
        InfoBean info = (InfoBean) pair[1];
        if (info == null) return;

        // The dialog starts at 1 only when isOppositeSexRecommend is true and that entry is
        // online; for example, online but not recommended gives 2.
        int currentStatus = info.isOppositeSexRecommend() && stateBean.getOnlines()[0].getOnline() ? 1 : 2;

        OnlineStateDialog dialog = OnlineStateDialog.newInstance(currentStatus);
        dialog.setListener(new OnlineStateDialog.OnlineStateListener() {
            @Override
            public void onWuraoSelected(OnlineStateDialog dialog, int point) {
                // Each choice first saves the switch setting (false for do-not-disturb, true for
                // online) and updates the light only after the save emits; the emitted Boolean is
                // not checked. These saves are scoped to the host activity's lifecycle.
                NotifyManager.getInstance().saveSwitchSetting(false)
                        .observeOn(SchedulerProvider.main())
                        .as(AutoDispose.<Boolean>autoDisposable(
                                AndroidLifecycleScopeProvider.from(requireActivity())))
                        .subscribe(ok -> applyWurao(ok),
                                ServiceLocator.get(ErrorConsumer.class)::accept);
            }

            @Override
            public void onOnlineSelected(OnlineStateDialog dialog, int point) {
                NotifyManager.getInstance().saveSwitchSetting(true)
                        .observeOn(SchedulerProvider.main())
                        .as(AutoDispose.<Boolean>autoDisposable(
                                AndroidLifecycleScopeProvider.from(requireActivity())))
                        .subscribe(ok -> applyOnline(ok),
                                ServiceLocator.get(ErrorConsumer.class)::accept);
            }

            private void applyOnline(Boolean unused) throws Exception {
                setOnlineStatus(1);
            }

            private void applyWurao(Boolean unused) throws Exception {
                setOnlineStatus(2);
            }
        });
        // showNow adds the dialog synchronously under this tag in the child fragment manager.
        dialog.showNow(getChildFragmentManager(), "FRAGMENT_TAG_REAL_PSERSON1");
    }

    /** 更新在线状态 UI */
    private void applyOnlineState(long userId, Object[] pair) {
        StateBean stateBean = (StateBean) pair[0];
        if (stateBean == null || stateBean.getOnlines() == null || stateBean.getOnlines().length == 0) {
            return;
        }
        InfoBean info = (InfoBean) pair[1];
        if (info == null) return;

        // An offline first entry shows the offline light and text and starts retryLoadUserInfo. In
        // the other branch the entry is online, so the status depends on isOppositeSexRecommend
        // alone: true gives 1, false gives 2.
        if (!stateBean.getOnlines()[0].getOnline()) {
            onlineDot.setBackgroundResource(R.drawable.app_offline_dot);
            onlineText.setText("离线 ");
            retryLoadUserInfo(userId);
        } else {
            int status = info.isOppositeSexRecommend()
                    && stateBean.getOnlines()[0].getOnline() ? 1 : 2;
            setOnlineStatus(status);
        }
    }

    /**
     * Once fetchNothing succeeds, doOnSuccess calls loadOnlineState again before the hop to the
     * main thread. If that load again sees the user offline, applyOnlineState calls this method
     * once more. The cycle repeats while the user stays offline, until a call fails or the
     * lifecycle scope ends.
     */
    public final void retryLoadUserInfo(long userId) {
        UserRepository.getInstance().fetchNothing()
                .doOnSuccess(value -> loadUserInfoInBackground(userId))
                .observeOn(SchedulerProvider.main())
                .as(AutoDispose.<Object>autoDisposable(
                        AndroidLifecycleScopeProvider.from(this)))
                .subscribe(MessageFragment::ignoreResult, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Delegates to loadOnlineState, which does its own threading and disposal.
     */
    private void loadUserInfoInBackground(long userId) throws Exception {
        loadOnlineState(userId);
    }

    /**
     * Opens customer service in the host activity for the given user; requireActivity throws if
     * the fragment is detached.
     */
    private void openChat(TUser user, View ignored) {
        CustomerServiceManager.getInstance().openCustomerService(requireActivity(), user);
    }

    /**
     * This method and openHelpCenter both call openFansFollow with argument 0, so they open the
     * same destination.
     */
    private void openServiceCenter(View ignored) {
        ActivityNavigator.getInstance().openFansFollow(requireActivity(), 0);
    }

    private void openHelpCenter(View ignored) {
        ActivityNavigator.getInstance().openFansFollow(requireActivity(), 0);
    }

    /** 根据 ConfigBean 和性别更新亲密记录入口与清除消息按钮 */
    private void updateIntimacyVisibility(TUser user, ConfigBean config) throws Exception {
        // Fed by the hall config fetch in initViews. A null config, or a null or false
        // getMessageStorage, counts as storage disabled. The flag is stored before
        // notifyDataSetChanged so the adapter sees the new value in getItemCount and
        // createFragment.
        boolean messageStorage = config != null && Boolean.TRUE.equals(config.getMessageStorage());
        messageStorageEnabled = messageStorage;
        messagePager.getAdapter().notifyDataSetChanged();

        // Tab 1 and the clear button appear only for gender 1 with storage disabled, and tab 1 is
        // then registered so highlightTab styles it. A user of another nonzero gender with storage
        // disabled still gets two pages but no visible tab 1.
        if (!messageStorage && user != null && user.getGender() == 1) {
            intimacyTitle.setVisibility(View.VISIBLE);
            tabViews.put(1, intimacyTitle);
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setImageResource(R.mipmap.app_clear_notice_message_black);
            clearButton.setOnClickListener(new InstanceThrottleClickListener(this));
        } else {
            // Hides both and swaps in a different icon and listener; a tabViews entry for 1 added
            // by an earlier call is not removed.
            intimacyTitle.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            clearButton.setImageResource(R.drawable.app_mine_user_icon);
            clearButton.setOnClickListener(new PlainThrottleClickListener(this));
        }
    }

    /** 更新问候卡可见性 */
    private void updateGreetLayout(Boolean enabled) throws Exception {
        // Only an explicit FALSE hides the card; TRUE or null shows it and builds a GreetCard on
        // it. Each FALSE subtracts another 99dp, converted to pixels, from the title's top margin,
        // so this must run only once per layout.
        if (Boolean.FALSE.equals(enabled)) {
            greetLayout.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
            params.topMargin -= DensityUtils.dpToPx(99.0F);
            titleLayout.setLayoutParams(params);
        } else {
            greetLayout.setVisibility(View.VISIBLE);
            new GreetCard(this, greetLayout);
        }
    }

    /** 切换 tab 高亮：选中 20sp 白色，未选 16sp 半透明白色 */
    public final void highlightTab(int index) {
        // Keys are compared to the index after unboxing, and an index with no registered tab dims
        // every tab. Unit 2 is TypedValue.COMPLEX_UNIT_SP, and alpha 0x99 is 153 of 255, about 60%
        // opacity.
        for (Map.Entry<Integer, TextView> entry : tabViews.entrySet()) {
            if (entry.getKey() == index) {
                TextView tv = entry.getValue();
                tv.setTextSize(2, 20.0f);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                TextView tv = entry.getValue();
                tv.setTextSize(2, 16.0f);
                tv.setTextColor(Color.parseColor("#99FFFFFF"));
            }
        }
    }

    /** 弹出消息操作菜单。 */
    public void showMoreMenu(View anchor) {
        // Each popup action starts its work and then dismisses the popup; onDelete calls
        // clearSession synchronously before dismissing.
        MsgRmOptPopup popup = new MsgRmOptPopup(getContext());
        popup.setListener(new MsgRmOptPopup.MsgRmOptListener() {
            @Override
            public void onCancel() {
                popup.dismiss();
            }

            @Override
            public void onDelete() {
                UserListBuilder.initInstance().clearSession();
                popup.dismiss();
            }

            @Override
            public void onTop() {
                // This path clears the unread counts, then requests deletion for each recent message's sender id.
                // The calls are not chained, so their order of completion is not fixed.
                MessageTipManager.getInstance().clearUnreadMessages()
                        .observeOn(SchedulerProvider.main())
                        .as(AutoDispose.autoDisposable(
                                AndroidLifecycleScopeProvider.from(requireActivity())))
                        .subscribe(ActionUtil.noOp(),
                                ServiceLocator.get(ErrorConsumer.class)::accept);

                List<ChatMessageInfo> chatMessageInfoList = UserListBuilder.initInstance()
                        .getRecentMessages();
                // Null entries and entries without a sender or sender user are skipped. One delete
                // request starts for each remaining entry, and each is disposed when the host
                // activity is destroyed.
                if (!CollectionChecks.isEmpty(chatMessageInfoList)) {
                    for (ChatMessageInfo info : chatMessageInfoList) {
                        if (info != null && info.getSender() != null
                                && info.getSender().getUser() != null) {
                            UserListBuilder.initInstance()
                                    .deleteMessageById(
                                            info.getSender().getUser()
                                                    .getUserId())
                                    .observeOn(SchedulerProvider.main())
                                    .as(AutoDispose.autoDisposable(
                                            AndroidLifecycleScopeProvider.from(
                                                    requireActivity(),
                                                    Lifecycle.Event.ON_DESTROY)))
                                    .subscribe(ActionUtil.noOp(),
                                            ServiceLocator.get(ErrorConsumer.class)::accept);
                        }
                    }
                }
                popup.dismiss();
            }
        });
        // getLocationInWindow fills the anchor's top-left x and y in window coordinates, and the
        // popup shows 20 below that y; without an anchor it falls back to popup.show.
        int[] location = new int[2];
        if (anchor != null) {
            anchor.getLocationInWindow(location);
            popup.showAt(location[0], location[1] + 20);
        } else {
            popup.show();
        }
    }

}
