package com.evdarex.sliao.ui.user;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.album.UserAlbumEditFragment;
import app.album.UserDynamicFragment;
import app.album.UserHomeClickListener1;
import app.album.UserHomeClickListener10;
import app.album.UserHomeClickListener11;
import app.album.UserHomeClickListener12;
import app.album.UserHomeClickListener13;
import app.album.UserHomeClickListener14;
import app.album.UserHomeClickListener15;
import app.album.UserHomeClickListener16;
import app.album.UserHomeClickListener17;
import app.album.UserHomeClickListener18;
import app.album.UserHomeClickListener2;
import app.album.UserHomeClickListener3;
import app.album.UserHomeClickListener4;
import app.album.UserHomeClickListener5;
import app.album.UserHomeClickListener6;
import app.album.UserHomeClickListener7;
import app.album.UserHomeClickListener8;
import app.album.UserHomeClickListener9;
import app.album.UserInfoFragment;

import app.banner2.UserBannerAdapter;
import app.album.DynamicPagerAdapter;
import response.ApiResponse;
import app.block.BlockApi;
import app.config.ActivityNavigator;
import app.dialog.ConfirmCancelDialog;
import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.LayoutUtils;
import app.display.SpanTextBuilder;
import com.blankj.utilcode.util.ResourceUtils;
import app.ui.StatusBarHelper;
import app.event.FamilyHolder;
import app.event.LongValueC;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.MomentManager;
import app.peltelor.repository.ShopDataRepository;
import app.peltelor.repository.UserRepository;
import app.prefs.PrefsCache;
import app.third.ThirdPartyManager;
import app.ui2.PhotoSaveFragment;
import app.upload.FileUploader;
import app.usermodel.MediaItem;
import app.usermodel.PhotoPosition;
import app.wechat.WechatDialogs;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.florent37.shapeofview.shapes.CircleView;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.datacenter.http.modules.base.user.common.beans.DistanceBean;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.IsFocusBean;
import com.evdarex.datacenter.http.modules.base.user.voice.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.HeartbeatBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.StatusBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.call.beans.IntimacyBean;
import com.evdarex.datacenter.http.modules.business.peltelor.moment.content.beans.CountBean;
import com.evdarex.datacenter.http.modules.business.peltelor.moment.content.beans.HomeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.ShowGuardBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.ListBean;
import com.evdarex.datacenter.manager.beans.RangeStats;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.datacenter.repository.beans.PelteLorGetResLikeStatusParamBean;
import com.evdarex.sliao.manager.effect.EffectManager;
import com.evdarex.sliao.ui.user.util.TextViewIndicator;
import com.evdarex.sliao.ui.user.widget.UserLevelDialog;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.ReportSharePopup;
import com.evdarex.sliao.ui.widget.SharePopupWindow;
import com.evdarex.sliao.util.IntimacyHelper;
import com.evdarex.sliao.util.LevelIconTable;
import com.evdarex.sliao.util.PermissionChecker;
import com.evdarex.sliao.util.ScreenshotDetector;
import com.evdarex.sliao.util.ShareIconHelper;
import com.evdarex.sliao.util.ViewFilterUtils;
import com.evdarex.uikit.activity.BaseActivity;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;
import feedback.LoadingController;

import neg0.AppUtils;
import neg0.CountFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

import functions.ActionUtil;
import schedulers.SchedulerProvider;

import io.reactivex.disposables.Disposable;

import app.beans.IntimacyRankPage;
import app.beans.MedalWall;
import app.beans.RangeKey;
import app.beans.Timeline;

public class UserHomeActivity extends BaseActivity implements ConfirmCancelDialog.ConfirmCancelListener {

    public static final String EXTRA_USER_ID = UserHomeActivity.class.getName() + ".userId";
    /**
     * Prefix for fragment tags scoped to this activity.
     */
    public static final String EXTRA_PREFIX = UserHomeActivity.class.getName() + "_";
    public static final String TAG_FOCUS_DIALOG = EXTRA_PREFIX + "focus";

    public TextView nicknameText;
    public TextView idText;
    public TextView topNicknameText;
    public TextView ageText;
    public TextView locationText;
    public TextView focusText;
    public TextView voiceDurationText;
    public TextView albumNumText;
    public TextView dynamicNumText;
    public TextView taskRedPacketText;
    public TextView realPersonText;
    public TextView authenticationNameText;
    public TextView likesNumText;
    public TextView heartNumText;
    public TextView voiceLikesText;
    public TextView medalNextText;
    public TextView guardLevelText;
    public TextView guardEmptyText;

    public ImageView backImage;
    public ImageView moreImage;
    public ImageView wealthLevelImage;
    public ImageView charmLevelImage;
    public ImageView addFocusImage;
    public ImageView voiceIdentifyImage;
    public ImageView vipImage;
    public ImageView addDynamicImage;
    public ImageView addAlbumImage;
    public ImageView guardAvatarImage;
    public ImageView guardAvatarBgImage;
    public ImageView wechatImage;
    public ImageView likesVoiceImage;

    public CircleView guardUserAvatarView;

    public Button chatButton;
    public TextViewIndicator avatarIndicator;
    public TextView editInfoText;

    public LinearLayout bottomLayout;
    public LinearLayout focusLayout;
    public LinearLayout heartLayout;
    public LinearLayout videoLayout;
    public LinearLayout medalLayout;

    public ConstraintLayout dynamicLayout;
    public ConstraintLayout albumLayout;

    public ConstraintLayout voiceLayout;
    public ViewPager2 userViewPager;
    //动态列表
    public RecyclerView userDynamicRecycler;
    //相册列表
    public RecyclerView userAlbumRecycler;

    public BaseQuickAdapter<HomeBean.MediaBean, BaseViewHolder> dynamicMediaAdapter;
    public BaseQuickAdapter<PhotoPosition, BaseViewHolder> albumAdapter;

    public MediaPlayer voicePlayer;
    public Banner<PhotoPosition, UserBannerAdapter> worldBanner;
    public UserBannerAdapter bannerAdapter;

    public long userId;
    public TUser targetUser;
    public boolean isFocused;
    public InfoBean.UserBean voiceUser;
    public StatusBean.ResultBean likeStatus;
    public Double intimacy; // 亲密度

    // Tab切换功能相关变量
    public LinearLayout personalInfoTab;
    public LinearLayout personalDynamicTab;
    public LinearLayout personalAlbumTab;
    public ImageView infoIndicator;
    public ImageView dynamicIndicator;
    public ImageView albumIndicator;
    public ViewPager2 contentPager;
    public DynamicPagerAdapter pagerAdapter;
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab indexes 0, 1 and 2 match the fragment order in setupTabPager.
     */
    public int currentTab = 0; // 0:个人信息, 1:个人动态, 2:个人相册
    // 截屏相关功能
    public ScreenshotDetector screenshotHelper;
    public Disposable uploadDisposable;
    /**
     * Once true, the browse report is not sent again for the life of this activity.
     */
    public boolean browseTimerFinished = false;
    public CountDownTimer browseCountDownTimer;

    /**
     * Builds the extras bundle that initData reads the user id from.
     */
    public static Bundle createArguments(long userId) {
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_USER_ID, userId);
        return arguments;
    }

    // 供点击监听类调用的入口
    public static void callOpenAddPhoto(UserHomeActivity activity, View view) {
        activity.openAddPhoto(view);
    }

    public static void callOpenAlbumManage(UserHomeActivity activity, View view) {
        activity.openAlbumManage(view);
    }

    public static void callShowCharmLevel(UserHomeActivity activity, View view) {
        activity.showCharmLevel(view);
    }

    public static void callShowMoreMenu(UserHomeActivity activity, View view) {
        activity.showMoreMenu(view);
    }

    public static void callOpenFollowList(UserHomeActivity activity, View view) {
        activity.openFollowList(view);
    }

    public static void callLikeVoice(UserHomeActivity activity, View view) {
        activity.likeVoice(view);
    }

    public static void callOpenUserDynamic(UserHomeActivity activity, View view) {
        activity.openUserDynamic(view);
    }

    public static void callShowHeartbeatDialog(UserHomeActivity activity, View view) {
        activity.showHeartbeatDialog(view);
    }

    public static void callGoBack(UserHomeActivity activity, View view) {
        activity.goBack(view);
    }

    public static void callOpenSendGift(UserHomeActivity activity, View view) {
        activity.openSendGift(view);
    }

    public static void callSendHeartbeat(UserHomeActivity activity, View view) {
        activity.sendHeartbeat(view);
    }

    public static void callHandleFocusClick(UserHomeActivity activity, View view) {
        activity.handleFocusClick(view);
    }

    public static void callOpenPrinoLia(UserHomeActivity activity, View view) {
        activity.openPrinoLia(view);
    }

    public static void callPlayVoiceIfAvailable(UserHomeActivity activity, View view) {
        activity.playVoiceIfAvailable(view);
    }

    public static void callOpenUserCard(UserHomeActivity activity, View view) {
        activity.openUserCard(view);
    }

    public static void callPickAvatar(UserHomeActivity activity, View view) {
        activity.pickAvatar(view);
    }

    public static void callShowWealthLevel(UserHomeActivity activity, View view) {
        activity.showWealthLevel(view);
    }

    public static void callOpenCreateMoment(UserHomeActivity activity, View view) {
        activity.openCreateMoment(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_home;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A saved state takes priority over the intent, so the id survives recreation through
        // onSaveInstanceState.
        Bundle data = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        // With neither a saved state nor extras, data is null and this call throws.
        userId = data.getLong(EXTRA_USER_ID);
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        MomentManager.getInstance().getEventBus().unregister(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // 初始化Tab和ViewPager2
        initTabViews();
        initViewPager();

        backImage = findViewById(R.id.iv_back);
        moreImage = findViewById(R.id.iv_more);
        nicknameText = findViewById(R.id.tv_nickname);
        idText = findViewById(R.id.tv_id);
        likesNumText = findViewById(R.id.tv_likes_num);
        heartNumText = findViewById(R.id.tv_heart_num);
        wealthLevelImage = findViewById(R.id.iv_wealth_level);
        charmLevelImage = findViewById(R.id.iv_charmc_level);
        vipImage = findViewById(R.id.iv_is_vip);
        focusText = findViewById(R.id.tv_focus);
        focusLayout = findViewById(R.id.ll_focus);
        addFocusImage = findViewById(R.id.iv_add);
        ageText = findViewById(R.id.tv_age);
        locationText = findViewById(R.id.tv_location);
        wechatImage = findViewById(R.id.iv_wechat);
        voiceLayout = findViewById(R.id.cl_voice);
        voiceIdentifyImage = findViewById(R.id.iv_voice_identify);
        voiceDurationText = findViewById(R.id.tv_voice_duration);
        userViewPager = findViewById(R.id.vp_user);
        chatButton = findViewById(R.id.btn_chat);
        heartLayout = findViewById(R.id.ll_heart);
        videoLayout = findViewById(R.id.ll_video);
        bottomLayout = findViewById(R.id.ll_bottom);
        voiceLikesText = findViewById(R.id.tv_likes_voice);
        likesVoiceImage = findViewById(R.id.iv_likes_voice);
        worldBanner = findViewById(R.id.bn_world);
        editInfoText = findViewById(R.id.ibtn_edit_info);
        avatarIndicator = findViewById(R.id.in_avatar_photo);
        topNicknameText = findViewById(R.id.tv_top_nickname);
        dynamicLayout = findViewById(R.id.cl_dynamic);

        dynamicNumText = findViewById(R.id.tv_dynamic_num);
        userDynamicRecycler = findViewById(R.id.rv_user_dynamic);
        addDynamicImage = findViewById(R.id.iv_add_dynamic);
        albumLayout = findViewById(R.id.cl_user_album);
        albumNumText = findViewById(R.id.tv_album_num);
        userAlbumRecycler = findViewById(R.id.rv_user_album);
        addAlbumImage = findViewById(R.id.iv_add_album);
        taskRedPacketText = findViewById(R.id.tv_task_red_packet);
        realPersonText = findViewById(R.id.tv_real_person);
        authenticationNameText = findViewById(R.id.tv_authentication_name);
        medalLayout = findViewById(R.id.ll_user_medal);
        medalLayout.setVisibility(View.GONE);
        medalNextText = findViewById(R.id.tv_medal_next);
        guardUserAvatarView = findViewById(R.id.cv_guard_user_avatar);
        guardAvatarImage = findViewById(R.id.iv_guard_user_avatar);
        guardAvatarBgImage = findViewById(R.id.iv_guard_user_bg);
        guardLevelText = findViewById(R.id.tv_guard_level);
        guardEmptyText = findViewById(R.id.tv_guard_user_empty);

        backImage.setOnClickListener(new UserHomeClickListener4(this));
        moreImage.setOnClickListener(new UserHomeClickListener5(this));
        editInfoText.setOnClickListener(new UserHomeClickListener6(this));
        focusLayout.setOnClickListener(new UserHomeClickListener7(this));
        wechatImage.setOnClickListener(new UserHomeClickListener8(this));
        heartLayout.setOnClickListener(new UserHomeClickListener9(this));
        videoLayout.setOnClickListener(new UserHomeClickListener10(this));
        dynamicLayout.setOnClickListener(new UserHomeClickListener13(this));
        albumNumText.setOnClickListener(new UserHomeClickListener14(this));
        addDynamicImage.setOnClickListener(new UserHomeClickListener15(this));
        addAlbumImage.setOnClickListener(new UserHomeClickListener16(this));
        addDynamicImage.setOnClickListener(new UserHomeClickListener17(this));
        chatButton.setOnClickListener(new UserHomeClickListener18(this));
        voiceIdentifyImage.setOnClickListener(new UserHomeClickListener1(this));
        likesVoiceImage.setOnClickListener(new UserHomeClickListener2(this));
        medalLayout.setOnClickListener(new UserHomeClickListener3(this));
        // This pager always holds exactly one page, the info fragment for userId.
        userViewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return UserInfoFragment.newInstance(userId);
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        setupBanner();
        setupDynamicList();
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        //如果不是查看自己 有相关的记录查询
        if (selfUser == null || userId != selfUser.getUserId()) {
            UserListBuilder.initInstance()
                    .fetchVisitors(userId)
                    .subscribeOn(SchedulerProvider.io())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.get(ErrorConsumer.class)::accept);
        }

        // Registered here and unregistered in onDestroyed, so moment events reach this page for
        // its whole lifetime.
        MomentManager.getInstance().getEventBus().register(this);

        // 初始化截屏功能
        setupScreenshotHelper();
    }

    // 初始化Tab视图
    private void initTabViews() {
        personalInfoTab = findViewById(R.id.ll_personal_info);
        personalDynamicTab = findViewById(R.id.ll_personal_dynamic);
        personalAlbumTab = findViewById(R.id.ll_personal_album);

        infoIndicator = findViewById(R.id.iv_personal_info_indicator);
        dynamicIndicator = findViewById(R.id.iv_personal_dynamic_indicator);
        albumIndicator = findViewById(R.id.iv_personal_album_indicator);

        // Tab点击事件
        personalInfoTab.setOnClickListener(v -> {
            currentTab = 0;
            selectTab(currentTab);
        });

        personalDynamicTab.setOnClickListener(v -> {
            currentTab = 1;
            selectTab(currentTab);
        });

        personalAlbumTab.setOnClickListener(v -> {
            currentTab = 2;
            selectTab(currentTab);
        });
    }

    // 初始化ViewPager2
    private void initViewPager() {
        contentPager = findViewById(R.id.view_pager_xiangsi);
        setupTabPager();
        // 默认选中第一个Tab
        selectTab(0);
    }

    // 设置Tab ViewPager
    public final void setupTabPager() {
        // 创建Fragment
        fragments.add(UserInfoFragment.newInstance(userId));
        fragments.add(UserDynamicFragment.newInstance(userId));
        fragments.add(UserAlbumEditFragment.newInstance(userId, false));

        pagerAdapter = new DynamicPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        contentPager.setAdapter(pagerAdapter);

        // 设置页面切换监听
        contentPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.e("UserHomeActivity", "onPageSelected: position--->" + position);
                currentTab = position;
                selectTab(currentTab);
            }
        });
    }

    /**
     * The browse timer runs only while the page is resumed, not yet finished, and showing another
     * user of the other gender whose data has loaded.
     */
    public final void checkBrowseTimeout() {
        // 如果已经完成计时，直接返回
        if (browseTimerFinished) {
            return;
        }

        // 确保Activity在前台
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }

        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (selfUser == null ||
                selfUser.getUserId() == userId ||
                targetUser == null ||
                selfUser.getGender() == targetUser.getGender()) {
            return;
        }

        // 获取配置
        ConfigBean configBean = UserListBuilder.initInstance().getHallConfig();
        // A missing config time disables the countdown.
        if (configBean.getBrowseUserDetailTime() == null) {
            return;
        }

        // 启动倒计时
        startBrowseCountdown(configBean.getBrowseUserDetailTime());
    }

    /**
     * millisInFuture and the tick interval are equal, so the timer fires onFinish once after the
     * configured time with no meaningful ticks.
     */
    public final void startBrowseCountdown(long viewDurationMillis) {
        cancelBrowseCountdown(); // 先取消之前的倒计时

        // The timer is created only once and reused, so later calls keep the duration from the
        // first call.
        if (browseCountDownTimer == null) {
            browseCountDownTimer = new CountDownTimer(viewDurationMillis, viewDurationMillis) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 不需要处理
                }

                @Override
                public void onFinish() {
                    // Set before the request so that later resumes do not start the countdown
                    // again, even if the report fails.
                    browseTimerFinished = true; // 标记已完成
                    // 调用API
                    UserListBuilder.initInstance()
                            .fetchTimeRecords(userId, viewDurationMillis)
                            .subscribeOn(SchedulerProvider.io())
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(UserHomeActivity.this, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(ActionUtil.emptyConsumer(), ServiceLocator.get(ErrorConsumer.class)::accept);
                }
            };
        }

        browseCountDownTimer.start();
    }

    public final void cancelBrowseCountdown() {
        if (browseCountDownTimer != null) {
            browseCountDownTimer.cancel();
        }
    }

    // 选择Tab并切换到对应页面
    public final void selectTab(int selectTab) {
        switch (selectTab) {
            case 0:
                // 选中个人信息Tab
                personalInfoTab.setSelected(true);
                personalDynamicTab.setSelected(false);
                personalAlbumTab.setSelected(false);

                infoIndicator.setVisibility(View.VISIBLE);
                dynamicIndicator.setVisibility(View.INVISIBLE);
                albumIndicator.setVisibility(View.INVISIBLE);

                contentPager.setCurrentItem(0);
                break;
            case 1:
                // 选中个人动态Tab
                personalInfoTab.setSelected(false);
                personalDynamicTab.setSelected(true);
                personalAlbumTab.setSelected(false);

                infoIndicator.setVisibility(View.INVISIBLE);
                dynamicIndicator.setVisibility(View.VISIBLE);
                albumIndicator.setVisibility(View.INVISIBLE);

                contentPager.setCurrentItem(1);
                break;
            case 2:
                // 选中个人相册Tab
                personalInfoTab.setSelected(false);
                personalDynamicTab.setSelected(false);
                personalAlbumTab.setSelected(true);

                infoIndicator.setVisibility(View.INVISIBLE);
                dynamicIndicator.setVisibility(View.INVISIBLE);
                albumIndicator.setVisibility(View.VISIBLE);

                contentPager.setCurrentItem(2);
                break;
        }
    }


    /**
     * Sends 1 when currently followed and 0 when not; the request is built from the state before
     * the toggle.
     */
    public final void changeFocus() {
        SelfRepository
                .getInstance()
                .followUser(userId, isFocused ? 1 : 0)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onFocusResult, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Waits for photos, the user and the gift timeline together; if any one fails, the banner is
     * not updated.
     */
    public final void loadUserInfo() {
        Single.zip(
                SelfRepository.getInstance().getUserPhotoList(1, 20, userId),
                UserRepository.getInstance().fetchUserById(userId),
                UserListBuilder.initInstance().getGiftInfos(Collections.singletonList(userId)),
                UserHomeActivity::packMediaData
        )
                .map(UserHomeActivity::buildPreviewList)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::bindBannerData, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Order {photos, user, timeline} must match the casts in buildPreviewList.
     */
    public static Object[] packMediaData(ListBean photoBean, TUser user, Timeline timeline) throws Exception {
        return new Object[]{photoBean, user, timeline};
    }

    /**
     * Builds the banner list from the zipped tuple {photos, user, timeline}. The order is: an
     * optional gift-record entry (position 3), then the portrait (position 0, id 0), then every
     * album photo (position 1). With one gift record and two photos the list is [3, 0, 1, 1].
     */
    public static List buildPreviewList(Object[] items) throws Exception {
        List<PhotoPosition> previewList = new ArrayList<>();
        Timeline timeline = (Timeline) items[2];
        // Only the first timeline record is used, and only when it has a detail; an empty record
        // list adds nothing here.
        List<Timeline.Record> mGiftList = timeline.getRecords();

        if (mGiftList.size() > 0) {
            Timeline.Record timeDetail = mGiftList.get(0);
            if (timeDetail.getDetail() != null) {
                PhotoPosition photoPosition = new PhotoPosition();
                photoPosition.setPosition(3);
                photoPosition.setUrl(timeDetail.getDetail().getText());
                previewList.add(photoPosition);
            }
        }

        TUser user = (TUser) items[1];
        PhotoPosition photoPosition = new PhotoPosition();
        photoPosition.setPosition(0);
        photoPosition.setId(0L);
        photoPosition.setUrl(user.getPortrait());
        previewList.add(photoPosition);

        PhotoPosition photoPosition1;
        for (ListBean.PhotoBean photoBean : ((ListBean) items[0]).getPhotos()) {
            photoPosition1 = new PhotoPosition();
            photoPosition1.setUrl(photoBean.getUrl());
            photoPosition1.setId(photoBean.getId());
            photoPosition1.setPosition(1);
            previewList.add(photoPosition1);
        }
        return previewList;
    }

    /**
     * The album strip gets everything after the portrait. If index 1 holds the portrait (a gift
     * entry came first) and at least three items exist, the strip starts at index 2; otherwise it
     * starts at index 1. With [3, 0, 1, 1] the strip is the last two; with [0, 1, 1] it is also
     * the last two.
     */
    private void bindBannerData(List<PhotoPosition> photoPositionList) throws Exception {
        int mPosition = 1;
        int size = photoPositionList.size();
        // With one item or none there is no album photo, so the strip keeps its previous data.
        if (size > mPosition) {
            // subList returns a view backed by photoPositionList, so that list must not be
            // structurally changed while the adapter holds it.
            final List<PhotoPosition> albumPositionList = photoPositionList.get(mPosition).getPosition() == 0 && size > 2 ? photoPositionList.subList(2, size) : photoPositionList.subList(1, size);
            albumAdapter.setNewData(albumPositionList);
        }

        // The list always holds at least the portrait entry, so index 0 exists.
        PhotoPosition photoPosition = photoPositionList.get(0);
        // Auto-loop is turned off when the first slide is the gift entry (position 3), so that
        // slide stays in view until the user swipes.
        worldBanner.isAutoLoop(photoPosition.getPosition() != 3);
        worldBanner.start();
        worldBanner.setDatas(photoPositionList);
        SelfRepository.getInstance()
                .getUserPhotos(userId)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(infoBean -> updateAlbumCount(size, infoBean), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    public static Object[] passThrough(Object[] items) throws Exception {
        return items;
    }

    private void updateAlbumCount(int size, com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.InfoBean item) throws Exception {
        albumNumText.setText(CountFormatter.formatLocalized(getString(R.string.app_user_home_album_num), item.getCount()));

        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        // The add-album button shows only on the user's own page. size - 1 drops the portrait from
        // the count, so the limit of 5000 compares against the number of album photos (plus any
        // gift entry).
        boolean allow = selfUser != null && selfUser.getUserId() == userId && (size - 1) < 5000;
        addAlbumImage.setVisibility(allow ? View.VISIBLE : View.GONE);
        albumLayout.setVisibility(View.GONE);
    }

    private void updateTaskRedPacket(Boolean isTaskComplete) throws Exception {
        taskRedPacketText.setVisibility(isTaskComplete ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs on every onStart and after a successful profile edit. It returns early without a
     * logged-in user, so nothing loads in that case.
     */
    public final void loadUserData() {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (selfUser == null) {
            return;
        }
        if (selfUser.getUserId() == userId) {
            editInfoText.setVisibility(View.VISIBLE);
            focusLayout.setVisibility(View.GONE);
            UserListBuilder.initInstance()
                    .refreshHallState()
                    .subscribeOn(SchedulerProvider.io())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(this::updateTaskRedPacket, ServiceLocator.get(ErrorConsumer.class)::accept);
        } else {
            moreImage.setVisibility(View.VISIBLE);
            editInfoText.setVisibility(View.GONE);
            focusLayout.setVisibility(View.VISIBLE);
        }

        // The order of these requests fixes the indexes read in onUserInfoLoaded.
        List<Single<?>> els = new LinkedList<>();
        els.add(ShopDataRepository.getInstance().fetchUserInfos(Collections.singletonList(userId)));
        els.add(UserRepository.getInstance().fetchUserById(userId));
        els.add(UserRepository.getInstance().fetchExtendInfoList(Collections.singletonList(userId)));
        els.add(UserListBuilder.initInstance().getLikeCount(userId));
        els.add(UserListBuilder.initInstance().getHeartbeatCount(userId));
        els.add(UserListBuilder.initInstance().getMedalInfo(userId));
        els.add(UserListBuilder.initInstance().getGuardInfo(userId));
        els.add(UserListBuilder.initInstance().loadFamilySigns(userId, 1, 1));
        els.add(UserListBuilder.initInstance().getHeartbeatStatus(Collections.singletonList(userId)));
        els.add(UserListBuilder.initInstance().getIntimacy(userId));
        // passThrough hands the raw result array to onUserInfoLoaded unchanged.
        Single
                .zip(
                        els,
                        UserHomeActivity::passThrough
                )
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onUserInfoLoaded, ServiceLocator.get(ErrorConsumer.class)::accept);
        loadUserInfo();
    }

    /**
     * The banner observes the activity lifecycle so that its looping follows start and stop.
     */
    public final void setupBanner() {
        worldBanner.addBannerLifecycleObserver(UserHomeActivity.this)//添加生命周期观察者
                .setOrientation(RecyclerView.HORIZONTAL)
                .setIndicator(avatarIndicator, false)
                .setIndicatorNormalColor(Color.parseColor("#80FFFFFF"))
                .setIndicatorSelectedColor(Color.parseColor("#FFFFFFFF"))
                .setIndicatorGravity(1)//居中
                .setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, DensityUtils.dpToPx(28f)))
                .setIndicatorWidth(DensityUtils.dpToPx(4f), DensityUtils.dpToPx(4f));
        bannerAdapter = new UserBannerAdapter(new ArrayList<>());
        bannerAdapter.setOnBannerListener((data, position) -> onBannerClick(data, position));
        worldBanner.setAdapter(bannerAdapter, true);

        albumAdapter = new BaseQuickAdapter<PhotoPosition, BaseViewHolder>(R.layout.app_item_user_dynamic_image) {

            @Override
            public void convert(BaseViewHolder helper, PhotoPosition item) {
                GlideHelper.getInstance().loadSized(UserHomeActivity.this, item.getUrl(),
                        helper.getView(R.id.iv_image_and_video_cover), 0, DensityUtils.dpToPx(82f), DensityUtils.dpToPx(82f), null);
            }
        };
        albumAdapter.setOnItemClickListener((adapter, view, position) -> onAlbumItemClick(adapter, view, position));
        userAlbumRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        userAlbumRecycler.setAdapter(albumAdapter);
    }

    public final void setupDynamicList() {
        dynamicMediaAdapter = new BaseQuickAdapter<HomeBean.MediaBean, BaseViewHolder>(R.layout.app_item_user_dynamic_image) {

            @Override
            public void convert(BaseViewHolder helper, HomeBean.MediaBean item) {
                // Type 0 is an image and type 1 a video. Any other type binds nothing, so a
                // recycled cell may keep its previous content.
                if (item.getType() == 0) {
                    helper.setGone(R.id.iv_is_video, true);
                    GlideHelper.getInstance().loadSized(UserHomeActivity.this, item.getImage().getUrl(),
                            helper.getView(R.id.iv_image_and_video_cover), 0, DensityUtils.dpToPx(82f), DensityUtils.dpToPx(82f), null);

                } else if (item.getType() == 1) {
                    helper.setGone(R.id.iv_is_video, false);
                    GlideHelper.getInstance().loadUri(UserHomeActivity.this, item.getVideo().getUrl(),
                            helper.getView(R.id.iv_image_and_video_cover), 0, null);
                }
            }
        };
        dynamicMediaAdapter.setOnItemClickListener((adapter, view, position) -> onDynamicItemClick(adapter, view, position));
        userDynamicRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        userDynamicRecycler.setAdapter(dynamicMediaAdapter);

        loadMoments();
    }

    private void onFocusResult(Boolean result) throws Exception {
        // The local flag flips on any successful result, so it relies on isFocused having matched
        // the server before the request.
        isFocused = !isFocused;
        if (isFocused) {
            focusLayout.setSelected(true);
            focusText.setText(R.string.app_mine_focus_successful);
            addFocusImage.setVisibility(View.GONE);
            focusText.setTextColor(getResources().getColor(R.color.app_color_main_text_2));
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_mine_focus_successful);
        } else {
            focusLayout.setSelected(false);
            focusText.setText(R.string.app_mine_focus_to);
            addFocusImage.setVisibility(View.VISIBLE);
        }
    }

    private void onDynamicLoaded(HomeBean homeBean) throws Exception {
        int index = 0;
        // getMedias must not be null; Arrays.asList does not accept a null array.
        List<HomeBean.MediaBean> mediaBeans = Arrays.asList(homeBean.getMedias());
        dynamicMediaAdapter.setNewData(mediaBeans);
        // The list is hidden when there are no media.
        userDynamicRecycler.setVisibility(mediaBeans.size() == index ? View.GONE : View.VISIBLE);
    }

    private void onDynamicCountLoaded(CountBean countBean) throws Exception {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (countBean.getCount() > 0 || (selfUser != null && selfUser.getUserId() == userId)) {
            dynamicLayout.setVisibility(View.GONE);
        } else {
            dynamicLayout.setVisibility(View.GONE);
        }
        dynamicNumText.setText(CountFormatter.formatLocalized(getString(R.string.app_user_home_dynamic_num), countBean.getCount()));
    }

    /**
     * Unpacks the ten results of loadUserData in the exact order they were added to els.
     * Reordering either side will break these casts at runtime.
     */
    public final void onUserInfoLoaded(Object[] items) {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (selfUser == null) {
            return;
        }
        int INDEX = 1;
        InfoBean voiceInfo = (InfoBean) items[0];
        TUser user = (TUser) items[INDEX];
        // Assumes the extend-info list for the single requested id has at least one element.
        TUserExtendInfo extendInfo = ((List<TUserExtendInfo>) items[2]).get(0);
        com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.CountBean likeCountBean = (com.evdarex.datacenter.http.modules.business.peltelor.hall.like.beans.CountBean) items[3];
        com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.CountBean heartbeatCountBean = (com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.CountBean) items[4];
        MedalWall medalWall = (MedalWall) items[5];
        ShowGuardBean showGuardBean = (ShowGuardBean) items[6];
        IntimacyRankPage guardRankList = (IntimacyRankPage) items[7];
        com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.StatusBean heartbeatStatusBean = (com.evdarex.datacenter.http.modules.business.peltelor.hall.heartbeat.beans.StatusBean) items[8];
        IntimacyBean intimacyBean = (IntimacyBean) items[9];
        // targetUser must be set before checkBrowseTimeout, because that method returns early
        // while it is still null.
        targetUser = user;

        // Re-checked here because onResume may have run before the user was loaded, and at that
        // point the countdown could not start.
        checkBrowseTimeout();
        // Follow state is fetched and the follow button is shown only for users of the other
        // gender.
        if (user.getGender() != selfUser.getGender()) {
            SelfRepository.getInstance()
                    .checkFollowStatus(Collections.singletonList(userId))
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(this::onFocusStatusLoaded,
                            ServiceLocator.get(ErrorConsumer.class)::accept);
            focusLayout.setVisibility(View.VISIBLE);
        }
        // Assumes the voice info holds an entry for this user; an empty array throws here.
        voiceUser = Arrays.asList(voiceInfo.getUsers()).get(0);
        if (!TextUtils.isEmpty(voiceUser.getUrl())) {
            // The duration is divided by 1000 with integer division before display, so 4500
            // becomes "4s".
            voiceDurationText.setText(CountFormatter.formatLocalized("%ds", voiceUser.getDuration() / 1000L));
            voiceLayout.setVisibility(View.VISIBLE);
            if (selfUser.getGender() != user.getGender()) {
                voiceLikesText.setVisibility(View.VISIBLE);
                likesVoiceImage.setVisibility(View.VISIBLE);
            } else {
                voiceLikesText.setVisibility(View.GONE);
                likesVoiceImage.setVisibility(View.GONE);
            }
            // On someone else's page, the voice clip starts playing as soon as the info loads.
            if (userId != selfUser.getUserId()) {
                toggleVoicePlayback();
            }
            if (!TextUtils.isEmpty(voiceUser.getUrl())) {
                PelteLorGetResLikeStatusParamBean pelteLorGetResLikeStatusParamBean = new PelteLorGetResLikeStatusParamBean();
                // Type 2 marks the like request as being about a voice clip; likeVoice sends the
                // same 2 for the like itself.
                pelteLorGetResLikeStatusParamBean.setType(2);
                pelteLorGetResLikeStatusParamBean.setUserId(userId);
                pelteLorGetResLikeStatusParamBean.setUrl(voiceUser.getUrl());
                UserListBuilder.initInstance()
                        .getLikeStatus(Collections.singletonList(pelteLorGetResLikeStatusParamBean))
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                        .subscribe(this::onLikeStatusLoaded,
                                ServiceLocator.get(ErrorConsumer.class)::accept);
            }
        } else {
            voiceLayout.setVisibility(View.GONE);
            voiceLikesText.setVisibility(View.GONE);
            likesVoiceImage.setVisibility(View.GONE);
        }
        ConfigBean configBean = UserListBuilder.initInstance().getHallConfig();
        // Takes the first stats entry for this user; a null entry is treated as ratio 0 for the
        // config check.
        RangeStats rangeStats = UserRepository.getInstance().getRecordsNow(Collections.singleton(targetUser.getUserId()), false).get(0);
        double ratio = rangeStats != null ? rangeStats.getRatio() : 0;
        // The WeChat icon appears only when the switch is on, the ratio passes the config check,
        // the viewer is someone else, the viewer's gender is 1 and the profile's gender is 0.
        // Every other combination hides it.
        if (configBean.isWechatSwitch() && configBean.canShow(ratio)) {
            if (selfUser.getUserId() != userId) {
                if (selfUser.getGender() == 1) {
                    if (user.getGender() == 0) {
                        wechatImage.setVisibility(View.VISIBLE);
                        // The margin depends on whether the voice block sits beside the icon: 19dp
                        // when it is visible, 28dp when it is not.
                        LayoutUtils.setMarginStartDp(wechatImage, voiceLayout.getVisibility() == View.VISIBLE ? 19.0f : 28.0f);
                    } else {
                        wechatImage.setVisibility(View.GONE);
                    }
                } else {
                    wechatImage.setVisibility(View.GONE);
                }
            } else {
                wechatImage.setVisibility(View.GONE);
            }
        } else {
            wechatImage.setVisibility(View.GONE);
        }
        intimacy = intimacyBean.getIntimacy();
        likesNumText.setText(String.valueOf(likeCountBean.getCount()));
        heartNumText.setText(String.valueOf(heartbeatCountBean.getCount()));
        // The bottom action bar shows only when viewing someone else of the other gender.
        if (selfUser.getUserId() != userId && selfUser.getGender() != user.getGender()) {
            bottomLayout.setVisibility(View.VISIBLE);
            // If this user is already in the heartbeat status list, the heartbeat action is
            // offered instead of the chat button; onHeartbeatSuccess swaps them back.
            if (heartbeatStatusBean.getUsers().contains(userId)) {
                heartLayout.setVisibility(View.VISIBLE);
                chatButton.setVisibility(View.GONE);
            } else {
                heartLayout.setVisibility(View.GONE);
                chatButton.setVisibility(View.VISIBLE);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        addDynamicImage.setVisibility(selfUser.getUserId() == userId ? View.VISIBLE : View.GONE);
        if (user.getGender() == 0) {
            Drawable female = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nv);
            // The minimum width is used for both sides, so the icon is drawn square.
            female.setBounds(0, 0, female.getMinimumWidth(), female.getMinimumWidth());
            ageText.setCompoundDrawables(female, null, null, null);
            ageText.setBackgroundResource(R.drawable.app_user_home_sex_bg);
            ageText.setTextColor(Color.parseColor("#FE909A"));
        } else if (user.getGender() == 1) {
            Drawable male = ResourceUtils.getDrawable(R.mipmap.app_mine_fan_and_follow_nan);
            male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumWidth());
            ageText.setCompoundDrawables(male, null, null, null);
            ageText.setBackgroundResource(R.drawable.app_user_home_sex_nan_bg);
            ageText.setTextColor(Color.parseColor("#88BCF3"));
        } else {
            // Gender values other than 0 and 1 hide the age badge; the birthday check below can
            // also hide it.
            ageText.setVisibility(View.GONE);
        }
        if (user.getBirthday() != null) {
            String ageStr = CountFormatter.formatLocalized(getString(R.string.app_user_home_room_age), user.getAge());
            ageText.setText(ageStr);
        } else {
            ageText.setVisibility(View.GONE);
        }
        realPersonText.setVisibility(user.getIsRealPerson() ? View.VISIBLE : View.GONE);
        authenticationNameText.setVisibility(user.getIsCertified() ? View.VISIBLE : View.GONE);
        vipImage.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);
        SelfInfo.SelfUserInfo info = SelfRepository.getInstance().getSelfInfo();
        // Compares against the self info rather than the self user. Only that path shows the
        // stored city directly; other profiles show city plus distance.
        if (info != null && user.getUserId() == info.getUserId()) {
            if (extendInfo != null && extendInfo.getCity() != null) {
                locationText.setText(extendInfo.getCity());
            } else {
                locationText.setText(R.string.app_user_home_room_city_no);
            }
        } else {
            locationText.setVisibility(View.GONE);
            // Distance is fetched only when the viewer's gender is 0. Otherwise the location text
            // stays hidden.
            if (selfUser.getGender() == 0) {
                UserRepository.getInstance()
                        .fetchDistances(Collections.singletonList(user.getUserId()))
                        .subscribeOn(SchedulerProvider.io())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                        .subscribe(item -> onLocationLoaded(extendInfo, item),
                                ServiceLocator.get(ErrorConsumer.class)::accept);
            }
        }
        nicknameText.setText(user.getNickName());
        topNicknameText.setText(user.getNickName());
        // Falls back to the numeric user id when no chat number is set.
        idText.setText(CountFormatter.formatLocalized(getString(R.string.app_mine_mo_liao_id), TextUtils.isEmpty(user.getChatNo()) ? String.valueOf(user.getUserId()) : user.getChatNo()));

        Boolean isShowMyLevel = user.getIsShowMyLevel();
        updateMedalVisibility(user);
        // A null flag counts as "show levels".
        if (isShowMyLevel == null || isShowMyLevel) {
            wealthLevelImage.setVisibility(View.VISIBLE);
            // Only the wealth image is made visible here; the charm image keeps whatever
            // visibility it had before.
            GlideHelper.getInstance().loadResource(this, LevelIconTable.getInstance().getCharmIcon(user.getCharmLvl()), charmLevelImage, null);
            GlideHelper.getInstance().loadResource(this, LevelIconTable.getInstance().getVipIcon(user.getLevel()), wealthLevelImage, null);
            charmLevelImage.setOnClickListener(new UserHomeClickListener11(this));
            wealthLevelImage.setOnClickListener(new UserHomeClickListener12(this));
        } else {
            wealthLevelImage.setVisibility(View.GONE);
            charmLevelImage.setVisibility(View.GONE);
        }
        List<MedalWall.MedalItem> medals = medalWall.getMedals();
        medalLayout.removeAllViews(); // 清除子View，以便重新添加子View

        // 添加子View到线性布局中
        for (int i = 0; i < medals.size() && i <= 6; i++) {
            MedalWall.MedalItem item = medals.get(i);
            ImageView medalImage = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(34.67f), DensityUtils.dpToPx(34.67f)); // 设置图片大小为34.67dp
            layoutParams.setMarginStart(DensityUtils.dpToPx(6f)); // 设置子View之间的间距为6dp
            medalImage.setLayoutParams(layoutParams);
            GlideHelper.getInstance().loadWithPlaceholder(this, item.getMedal().getIcon(), medalImage, 0, null);
            // Medals that are not worn get a filter and half transparency.
            if (!item.getWorn()) {
                ViewFilterUtils.applyFilter(medalImage, 3); // 根据需要设置滤镜
                medalImage.setAlpha(0.5f); // 设置透明度为50%
            }
            medalLayout.addView(medalImage);
        }

        // The count label appears only when there are more medals than the seven icons shown.
        if (medalWall.getCount() > 7) {
            medalNextText.setText(CountFormatter.formatLocalized(getString(R.string.app_user_home_medal_num), medalWall.getCount()));
            medalNextText.setVisibility(View.VISIBLE);
        } else {
            medalNextText.setVisibility(View.GONE);
        }
        // The guard section requires the server flag plus a level above 0: charm level when gender
        // is 0, wealth level when gender is 1.
        if (showGuardBean.isShowGuard() && ((user.getGender() == 0 && user.getCharmLvl() > 0) || (user.getGender() == 1 && user.getLevel() > 0))) {
            guardAvatarBgImage.setVisibility(View.GONE);

            List<IntimacyRankPage.Entry> entries = guardRankList.getEntries();
            if (!entries.isEmpty()) {
                guardUserAvatarView.setVisibility(View.GONE);
                // Only the top-ranked guard entry is displayed.
                IntimacyRankPage.Entry entry = entries.get(0);
                GlideHelper.getInstance().loadImage(this, entry.getUser().getPortrait(), guardAvatarImage, null);
                guardAvatarBgImage.setBackgroundResource(R.mipmap.app_user_home_guard_avatar_frame);
                // Without level info, the level text keeps its previous content but is still made
                // visible.
                if (entry.getInfo().getLevelConfig() != null) {
                    guardLevelText.setText(CountFormatter.formatLocalized("LV%d %s", entry.getInfo().getLevelConfig().getLevel(), entry.getInfo().getLevelConfig().getTitle()));
                }
                guardLevelText.setVisibility(View.VISIBLE);
                guardEmptyText.setVisibility(View.GONE);
            } else {
                guardUserAvatarView.setVisibility(View.GONE);
                guardAvatarBgImage.setBackgroundResource(R.mipmap.app_user_home_guard_empty_icon);
                guardLevelText.setVisibility(View.GONE);
                guardEmptyText.setVisibility(View.VISIBLE);
                TUser seUser = SelfRepository.getInstance().getSelfUser();
                if (seUser != null && userId == seUser.getUserId()) {
                    guardEmptyText.setText(getString(R.string.app_user_home_guard_first));
                } else {
                    int text = user.getGender() == 0 ? R.string.app_user_home_guard_female : R.string.app_user_home_guard_male;
                    guardEmptyText.setText(getString(text));
                }
            }
        } else {
            guardUserAvatarView.setVisibility(View.GONE);
            guardAvatarBgImage.setVisibility(View.GONE);
            guardLevelText.setVisibility(View.GONE);
            guardEmptyText.setVisibility(View.GONE);
        }
    }

    private void onFocusStatusLoaded(IsFocusBean isFocusBean) throws Exception {
        // Reads the first result only, since the request was sent for exactly one id.
        isFocused = isFocusBean.getFocuses()[0].getIsFocus();
        if (isFocused) {
            focusText.setText(R.string.app_mine_focus_successful);
            focusLayout.setSelected(true);
            addFocusImage.setVisibility(View.GONE);
        } else {
            focusText.setText(R.string.app_mine_focus_to);
            focusLayout.setSelected(false);
            addFocusImage.setVisibility(View.VISIBLE);
        }
    }

    private void onLikeStatusLoaded(StatusBean statusBean) throws Exception {
        likeStatus = statusBean.getResults().get(0);
        Log.e("UserHomeActivity", "renderingView: 1111111111111");
        // Counts above 10000 are passed as a double in units of ten thousand, so 25000 becomes
        // 2.5. Smaller counts are passed as a plain integer, so the same format string receives
        // either type.
        voiceLikesText.setText(likeStatus.getLikeNum() > 10000 ?
                CountFormatter.formatLocalized(getString(R.string.app_user_info_num_liked), likeStatus.getLikeNum() * 1.0 / 10000) :
                CountFormatter.formatLocalized(getString(R.string.app_user_info_num_liked), likeStatus.getLikeNum()));
        likesVoiceImage.setImageResource(likeStatus.isLike() ? R.mipmap.app_user_home_voice_identify_stop_likes_red_icon : R.mipmap.app_user_home_voice_identify_stop_likes_gray_icon);
    }

    public final void loadMoments() {
        MomentManager.getInstance()
                .fetchHome(userId)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onDynamicLoaded, ServiceLocator.get(ErrorConsumer.class)::accept);
        MomentManager.getInstance()
                .fetchCount(userId)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onDynamicCountLoaded, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onLocationLoaded(TUserExtendInfo extendInfo, DistanceBean item) throws Exception {
        locationText.setVisibility(View.VISIBLE);
        SpanTextBuilder spanTextBuilder = SpanTextBuilder.create(locationText);
        if (!TextUtils.isEmpty(extendInfo == null ? null : extendInfo.getCity())) {
            spanTextBuilder.append(extendInfo.getCity());
        } else {
            spanTextBuilder.append(getString(R.string.app_user_home_room_city_no));
        }
        if (item.getUsers()[0].getDistance() != null) {
            // Distances above 1000 are shown in thousands, so 2500 becomes 2.5. A non-null
            // distance of 1000 or less uses the fixed near-by string, and a null distance adds no
            // distance text at all.
            spanTextBuilder.append(item.getUsers()[0].getDistance() > 1000 ?
                    CountFormatter.formatLocalized(getString(R.string.app_user_home_room_location), item.getUsers()[0].getDistance() / 1000.0) :
                    getString(R.string.app_user_home_room_location1));
        }
        spanTextBuilder.build();
    }

    private void showWealthLevel(View v) {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (selfUser != null && userId == selfUser.getUserId()) {
            ActivityNavigator
                    .getInstance()
                    .openMyLevel(this, 1);
        } else {
            showLevelDialog(1);
        }
    }

    private void showCharmLevel(View v) {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (selfUser != null && userId == selfUser.getUserId()) {
            ActivityNavigator
                    .getInstance()
                    .openMyLevel(this, 0);
        } else {
            showLevelDialog(0);
        }
    }

    public final void showLevelDialog(int type) {
        UserLevelDialog levelDialog = new UserLevelDialog(this, type, userId);
        levelDialog.show();
    }

    private void onHeartbeatSuccess(HeartbeatBean result) throws Exception {
        // A gift id of 0 means no gift came back, so only a toast is shown; otherwise the gift
        // effect is played.
        if (result.getGiftId() == 0L) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_heartbeat_success);
        } else {
            EffectManager
                    .getInstance()
                    .playGiftEffect(result.getGiftId(), null);
        }
        heartLayout.setVisibility(View.GONE);
        chatButton.setVisibility(View.VISIBLE);
    }

    /**
     * While following, a tap first shows a confirm dialog; confirming calls changeFocus through
     * onConfirm.
     */
    private void handleFocusClick(View v) {
        if (isFocused) {
            showRechargeDialog();
        } else {
            changeFocus();
        }
    }

    private void playVoiceIfAvailable(View v) {
        if (voiceUser == null) {
            return;
        }
        toggleVoicePlayback();
    }

    private void sendHeartbeat(View v) {
        UserListBuilder.initInstance()
                .sendHeartbeat(userId)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onHeartbeatSuccess, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private Double getIntimacyValue() {
        return intimacy;
    }

    private void showHeartbeatDialog(View v) {
        IntimacyHelper.getInstance().showIntimacyDialog(this, this, userId, false, this::getIntimacyValue, null);

    }

    private void openFollowList(View v) {
        ActivityNavigator.getInstance().openMedalWall(this, userId);
    }

    private void openPrinoLia(View v) {
        ActivityNavigator.getInstance().openAlbumEditWithFlag(this, userId, true);
    }

    private void openUserDynamic(View view) {
        ActivityNavigator.getInstance().openUserDynamic(this, userId);
    }

    private void goBack(View v) {
        finish();
    }

    private void pickAvatar(View v) {
        ActivityNavigator
                .getInstance()
                .openUserEditForResult(this, 100);
    }

    private void openAddPhoto(View v) {
        ActivityNavigator.getInstance().openDynamicRelease(this);
    }

    private void openAlbumManage(View v) {
        ActivityNavigator.getInstance().openAlbumEdit(this, userId);
    }

    private void openUserCard(View v) {
        WechatDialogs.viewWechat(this, userId);
    }

    private void openCreateMoment(View view) {
        ActivityNavigator
                .getInstance()
                .openDynamicRelease(this);
    }

    private void openSendGift(View v) {
        ActivityNavigator.getInstance().openPrivateChat(this, userId,false);
    }

    private void likeVoice(View view) {
        // likeStatus is set only after the voice like-status request returns, so taps made earlier
        // are ignored.
        if (likeStatus == null) {
            return;
        }
        if (likeStatus.isLike()) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_user_home_user_voice_likes_toasty);
        } else {
            likeStatus.setLike(true);
            UserListBuilder.initInstance()
                    .fetchLikes(userId, 2, voiceUser.getUrl())
                    .subscribeOn(SchedulerProvider.io())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(this::onLikeVoiceSuccess, e -> {
                        likeStatus.setLike(false);
                        ServiceLocator.get(ErrorConsumer.class).accept(e);
                    });
        }
    }

    /**
     * Updates the like state locally without re-fetching. The text uses the old count + 1 before
     * the count is stored, so both end up equal.
     */
    private void onLikeVoiceSuccess(ApiResponse result) throws Exception {
        likesVoiceImage.setImageResource(R.mipmap.app_user_home_voice_identify_stop_likes_red_icon);
        Log.e("UserHomeActivity", "renderingView: 22222222");
        voiceLikesText.setText(CountFormatter.formatLocalized(getString(R.string.app_user_info_num_liked), likeStatus.getLikeNum() + 1));
        likeStatus.setLike(true);
        likeStatus.setLikeNum(likeStatus.getLikeNum() + 1);
    }

    public final void showShareDialog() {
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
        sharePopupWindow.setListener(new SharePopupWindow.OnSharePopupListener() {
            @Override
            public void onWxFriend() {
                ShareIconHelper.shareViaSession(new ThirdPartyManager.ShareCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ServiceLocator.get(ErrorConsumer.class).showText(message);
                    }
                });
            }

            @Override
            public void onWxCircle() {
                ShareIconHelper.shareViaTimeline(new ThirdPartyManager.ShareCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ServiceLocator.get(ErrorConsumer.class).showText(message);
                    }
                });

            }

            @Override
            public void onQqFriend() {
                ShareIconHelper.shareViaQq(new ThirdPartyManager.ShareCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ServiceLocator.get(ErrorConsumer.class).showText(message);
                    }
                });

            }

            @Override
            public void onQqZone() {
                ShareIconHelper.shareViaQqZone(new ThirdPartyManager.ShareCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ServiceLocator.get(ErrorConsumer.class).showText(message);
                    }
                });
            }
        });
        sharePopupWindow.show();
    }

    public final void showRechargeDialog() {
        // The tag check stops a second dialog from stacking on repeated taps. showNow adds the
        // dialog at once, so the next findFragmentByTag call already sees it.
        if (getSupportFragmentManager().findFragmentByTag(TAG_FOCUS_DIALOG) == null) {
            ConfirmCancelDialog
                    .newInstance(
                            true,
                            getString(R.string.app_room_please_recharge),
                            getString(R.string.app_mine_focus_no),
                            null,
                            null,
                            null
                    )
                    .showNow(getSupportFragmentManager(), TAG_FOCUS_DIALOG);
        }
    }

    @Override
    public void onConfirm(ConfirmCancelDialog dialog) {
        String tag = dialog.getTag();
        // Only the follow dialog is handled, identified by its tag.
        if (TAG_FOCUS_DIALOG.equals(tag)) {
            changeFocus();
        }
    }

    @Override
    public void onCancel2(ConfirmCancelDialog dialog) {

    }

    public final void showMoreMenu(View v) {
        ReportSharePopup reportSharePopup = new ReportSharePopup(this);
        reportSharePopup.setListener(new ReportSharePopup.OnReportShareListener() {
            @Override
            public void onShare() {
                showShareDialog();
                reportSharePopup.dismiss();
            }

            @Override
            public void onJoinBlock() {
                CommonWhiteDialog whiteDialog = new CommonWhiteDialog(UserHomeActivity.this);
                whiteDialog.setTitle(R.string.app_apply_dialog_join_block_title);
                whiteDialog.setContent(getString(R.string.app_apply_dialog_join_block));
                whiteDialog.setOnDismissListener(dialog -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
                whiteDialog.setListener(new CommonWhiteDialog.WhiteListener() {
                    @Override
                    public void onConfirm(CommonWhiteDialog dialog) {
                        ServiceLocator
                                .get(LoadingController.class)
                                .show();
                        // The loading indicator is hidden in doFinally, so it goes away on
                        // success, error and disposal alike.
                        BlockApi.blockUser(userId)
                                .subscribeOn(SchedulerProvider.io())
                                .doFinally(() -> ServiceLocator
                                        .get(LoadingController.class)
                                        .dismiss()
                                )
                                .doOnError(err -> showJoinBlockError(err))
                                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(UserHomeActivity.this, Lifecycle.Event.ON_DESTROY)))
                                .subscribe(value -> onJoinBlockSuccess(dialog, value), ServiceLocator.get(ErrorConsumer.class)::accept);
                    }

                    @Override
                    public void onCancel(CommonWhiteDialog dialog) {
                        dialog.dismiss();
                    }
                });
                whiteDialog.show();
            }

            @Override
            public void onReport() {
                reportSharePopup.dismiss();
                ActivityNavigator.getInstance().openReport(UserHomeActivity.this, userId);
            }
        });
        reportSharePopup.show(v);
    }

    private void onJoinBlockSuccess(CommonWhiteDialog dialog, Object object) throws Exception {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A null result closes the dialog but keeps the page open.
        if (object == null) {
            return;
        }
        PrefsCache.token = "" + userId;
        PrefsCache.userId = userId;
        finish();
    }

    private void showJoinBlockError(Throwable throwable) throws Exception {
        CommonWhiteDialog whiteDialog = new CommonWhiteDialog(UserHomeActivity.this);
        whiteDialog.setTitle(R.string.app_apply_dialog_join_block_title);
        whiteDialog.setContent("操作失败了");
        whiteDialog.show();
    }

    /**
     * Own-page only: a created or deleted moment reloads the list and count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentCreated(FamilyHolder event) {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (selfUser != null && userId == selfUser.getUserId()) {
            loadMoments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentDeleted(LongValueC event) {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (selfUser != null && userId == selfUser.getUserId()) {
            loadMoments();
        }
    }

    /**
     * Converts banner or album entries into preview items. Gift entries (position 3) are passed as
     * a path and everything else as a raw URL. The position code is stored in the height field and
     * the photo id in the timestamp field, so the preview screen can tell the kinds apart.
     */
    public final void previewImages(List<PhotoPosition> photoPositionList, int position, View view) {
        // An empty list returns early because there is nothing to open and position would be out
        // of range.
        if (photoPositionList.isEmpty()) {
            return;
        }

        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        // Without a logged-in user, the gender and self comparisons in the extras below cannot be
        // computed.
        if (selfUser == null) {
            return;
        }

        final List<MediaItem> previewGallery = new ArrayList<>(photoPositionList.size());
        for (PhotoPosition photoPosition : photoPositionList) {
            MediaItem previewItem = new MediaItem();
            if (photoPosition.getPosition() == 3) {
                previewItem.setPath(photoPosition.getUrl());
            } else {
                previewItem.setRawUrl(photoPosition.getUrl());
            }
            previewItem.setTimestamp(photoPosition.getId());
            previewItem.setHeight(photoPosition.getPosition());
            // Every item gets the same on-screen rectangle, taken from the clicked view. It is
            // moved down by the status bar height so that it lines up with full-screen preview
            // coordinates.
            Rect bounds = new Rect();
            view.getGlobalVisibleRect(bounds);
            bounds.top += StatusBarHelper.getStatusBarHeight();
            bounds.bottom += StatusBarHelper.getStatusBarHeight();
            previewItem.setBounds(bounds);
            previewGallery.add(previewItem);
        }

        // The preview gallery gets the activity user id, a flag for whether there is more than one
        // image to swipe through, and a flag that is true only when the viewer is looking at
        // someone else of the other gender with targetUser already loaded; position picks the
        // first image shown.
        com.previewlibrary.GPreviewBuilder.from(this)
                .to(CustomGPreviewActivity.class,
                        CustomGPreviewActivity.createArguments(
                                userId,
                                photoPositionList.size() > 1,
                                userId != selfUser.getUserId() &&
                                        targetUser != null &&
                                        targetUser.getGender() != selfUser.getGender()))
                .setData(previewGallery)
                .setUserFragment(PhotoSaveFragment.class)
                .setCurrentIndex(position)
                .setSingleFling(true)
                .setDrag(false)
                .setFullscreen(false)
                .start(com.previewlibrary.GPreviewBuilder.IndicatorType.Dot);
    }

    /**
     * Banner slides with an empty URL do not open the preview.
     */
    private void onBannerClick(PhotoPosition data, int position) {
        if (!TextUtils.isEmpty(data.getUrl())) {
            previewImages(bannerAdapter.getDatas(), position, worldBanner);
        }
    }

    private void onAlbumItemClick(BaseQuickAdapter adapter, View view, int position) {
        previewImages(albumAdapter.getData(), position, view);
    }

    private void onDynamicItemClick(BaseQuickAdapter adapter, View view, int position) {
        ActivityNavigator
                .getInstance()
                .openUserDynamic(UserHomeActivity.this, userId);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadUserData();
    }

    /**
     * No-op error handler used for screenshot uploads.
     */
    public static void ignoreError(Throwable error) throws Exception {
    }

    private void resetVoiceIcon(MediaPlayer mp) {
        voiceIdentifyImage.setImageResource(R.mipmap.app_user_home_voice_identify_stop_small);
    }

    /**
     * Returning false lets MediaPlayer also call the completion listener, which resets the icon.
     */
    public static boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * 点击语音留痕
     */
    public final void toggleVoicePlayback() {
        // The player is created lazily on the first toggle and loads asynchronously from the file
        // server base URL joined with the relative clip path.
        if (voicePlayer == null) {
            voicePlayer = new MediaPlayer();
            String url = voiceUser.getUrl();
            String baseUrl = AppConfigLoader.getInstance().getCachedConfig().getFileServerUrl();
            String absoluteUrl = AppUtils.joinPath(baseUrl, url);
            try {
                voicePlayer.setDataSource(absoluteUrl);
                voicePlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            voicePlayer.setOnErrorListener((mp, what, extra) -> onPlayerError(mp, what, extra));
            voicePlayer.setOnCompletionListener(mp -> resetVoiceIcon(mp));
        }
        // Playback always restarts from the beginning; a paused clip is not resumed where it
        // stopped.
        if (voicePlayer.isPlaying()) {
            voicePlayer.pause();
            voiceIdentifyImage.setImageResource(R.mipmap.app_user_home_voice_identify_stop_small);
        } else {
            voicePlayer.seekTo(0);
            voicePlayer.start();
            voiceIdentifyImage.setImageResource(R.drawable.app_user_home_voice_player_animater);
            Drawable drawable = voiceIdentifyImage.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    /**
     * onStop drops the player reference, so the next toggle builds a new one. onDestroyed releases
     * only a player that is still referenced.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (voicePlayer != null) {
            if (voicePlayer.isPlaying()) {
                voicePlayer.pause();
                voiceIdentifyImage.setImageResource(R.mipmap.app_user_home_voice_identify_stop_small);
            }
            voicePlayer = null;
        }

        // 停止截屏监听
        screenshotHelper.stopWatching();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (screenshotHelper != null
                && PermissionChecker.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            screenshotHelper.startWatching();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the id that initData reads back on recreation.
        super.onSaveInstanceState(outState);
        outState.putLong(EXTRA_USER_ID, userId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; the edit screen must set the userEdit extra to
        // trigger a reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 100 matches the one passed in pickAvatar.
        if (requestCode == 100 && data.getBooleanExtra("userEdit", false)) {
            loadUserData();
        }
    }

    public final void updateMedalVisibility(TUser user) {
        if (user == null) return;

        Boolean medal = user.getShowMedal();
        Log.d("勋章", "是否显示勋章" + medal);
        if (medal != null && medal) {
            Log.d("勋章", "是否显示勋章" + medal);
            medalLayout.setVisibility(View.GONE);
        } else {
            medalLayout.setVisibility(View.GONE);
        }
    }


    // 初始化截屏帮助类
    public final void setupScreenshotHelper() {
        screenshotHelper = new ScreenshotDetector(this);
        screenshotHelper.setListener(new ScreenshotDetector.ScreenshotListenerAdapter() {
            @Override
            public void onScreenshotDetected(final String path, final String uri, final RangeKey rangeKey) {
                // 在主线程处理UI操作
                runOnUiThread(() -> {
                    LogUtils.d("screenshotHelper--->处理截屏检测: ");
                    uploadScreenshotFlow(rangeKey);
                });
            }

            @Override
            public void onWatchStarted() {
                runOnUiThread(() -> {
                    LogUtils.d("screenshotHelper--->监听中...等待截屏: ");
                });
            }

            @Override
            public void onScreenshotProcessed(Bitmap screenshot, String uploadUrl) {
                runOnUiThread(() -> {
                    LogUtils.d("screenshotHelper--->上传成功: ");
                });
            }

            @Override
            public void onError(String message) {
                runOnUiThread(() -> {
                    LogUtils.d("screenshotHelper--->错误: " + message);
                });
            }
        });

        // 开始监听（前提：已获取写外部存储权限）
        if (PermissionChecker.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            screenshotHelper.startWatching();
        }
    }

    // 上传截屏到OSS并报告给服务端
    public final void uploadScreenshotFlow(RangeKey screenshot) {
        // 取消之前的上传
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }


        // 使用文件上传器处理图片
        uploadDisposable = ServiceLocator
                .get(FileUploader.class)
                .upload(screenshot, null)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::uploadScreenshot, UserHomeActivity::ignoreError);
    }

    // 上传截屏并报告给服务端
    private void uploadScreenshot(String screenshotUrl) throws Exception {
        LogUtils.d("screenshotHelper--->处理截屏上传到OSS:  = " + screenshotUrl);
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        // 报告给服务端
        UserListBuilder.initInstance()
                .reportAction(
                        5,
                        userId, // 被查看者ID（当前用户详情的用户ID）
                        selfUser.getUserId(), // 查看者ID（当前用户）
                        screenshotUrl // OSS返回的URL
                )
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(UserHomeActivity::showServerMessage, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    public static void showServerMessage(String result) throws Exception {
        ToastUtils.showShort("后端后返回值" + result + "判断是否去清楚聊天记录");
    }

    /**
     * Together with onPause, this makes the countdown restart from the full time on each return to
     * the foreground, because a cancelled CountDownTimer does not keep its progress.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 当Activity从背景恢复到前台时，检查是否需要开始倒计时
        checkBrowseTimeout();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 当Activity暂停时，取消倒计时
        cancelBrowseCountdown();
    }

}
