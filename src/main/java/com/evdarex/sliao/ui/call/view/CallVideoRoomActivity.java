/*
 * Runs the in-call video screen. It reads the target user and call kind from its arguments, builds
 * the matching view model, and binds that view model's LiveData to the call controls, timer,
 * avatars and backgrounds. There are two ways the call becomes a draggable floating window, both
 * through runAsFloating and showFloatingWindow: a back press while overlays are allowed, or
 * stopping during a live call with that permission. Dismissing the window puts the video views
 * back and sets floatEnabled again. The shared flags backHandled, inCall and floatEnabled decide
 * when a window opens and whether onRelease calls the view model's exitToMain. Around the call it
 * hosts follow, gift, recharge, game-box and beauty panels, and each dialog is kept single by its
 * fragment tag.
 */
package com.evdarex.sliao.ui.call.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import functions.ActionUtil;

import com.uber.autodispose.AutoDispose;

import app.beauty.BeautyModeController;

import v0.BoxNoticeDialog;
import v0.BoxRecordDialog;
import v0.CreateGameBoxDialog;

import call.CallTimerPresenter;
import call.OnCallCloseListener;

import com.faceunity.nama.ui.FaceUnityView;
import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.gyf.immersionbar.ImmersionBar;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.IsFocusBean;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.sliao.ui.beauty.BeautyManager;
import com.evdarex.sliao.ui.call.model.CallDirectVideoRoomViewModel;
import com.evdarex.sliao.ui.call.model.CallMatchVideoRoomViewModel;
import com.evdarex.sliao.ui.call.model.CallRobotDirectVideoRoomViewModel;
import com.evdarex.sliao.ui.call.model.CallVideoRoomViewModel;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.message.widget.DiscountView;
import com.evdarex.sliao.ui.room.games.box.TreasureBoxDialog;
import com.evdarex.sliao.ui.room.widget.RoomGiftShow;
import com.evdarex.sliao.ui.widget.SendGiftDialog;
import com.evdarex.sliao.ui.widget.announcement.ChatAnnouncementView;
import com.evdarex.uikit.activity.LifecycleToastViewModelActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import errors.ErrorConsumer;
import feedback.LoadingController;

import app.dialog.ConfirmCancelDialog;

import app.display.ActivityLauncher;
import app.display.DensityUtils;
import app.display.DragTouchListener;
import app.display.GlideHelper;
import app.display.LayoutUtils;
import app.display.ThrottleClickListener;

import app.ai.controller.FilterManager;

import floatanim.FloatAnimator;

import floatcallback.FloatCallbacks;

import floatmode.ShowPattern;
import floatmode.SidePattern;

import res.ids.CallRoomHelper;

import app.voice.model.Counter;
import app.voice.model.ScoreRecord;
import app.voice.model.Snapshot;

import app.ui.GiftDiscountController;
import app.ui.GiftNumInputDialog;

import app.gift.effect.GiftEffectPlayer;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import common.CallVideoRoomFifthClickListener;
import common.CallVideoRoomFirstClickListener;
import common.CallVideoRoomFourthClickListener;
import common.CallVideoRoomModelClickListener;
import common.CallVideoRoomSecondClickListener;
import common.CallVideoRoomSeventhClickListener;
import common.CallVideoRoomSixthClickListener;
import common.CallVideoRoomThirdClickListener;

import locator.ServiceLocator;

import app.config.ActivityNavigator;

import app.call.RechargeGuard;

import app.peltelor.repository.CallController;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import app.im.AgoraRtcManager;

import schedulers.SchedulerProvider;

import com.blankj.utilcode.util.ScreenUtils;

import neg0.AppUtils;
import neg0.CountFormatter;

/**
 * Generic over the view model type so getViewModel returns the subclass chosen by
 * getViewModelClass. The activity is also the listener for the box, gift, confirm and gift-number
 * dialogs it opens, so their callbacks arrive as the overrides further down.
 */
public class CallVideoRoomActivity<T extends com.evdarex.sliao.ui.call.model.CallVideoRoomViewModel> extends LifecycleToastViewModelActivity<T> implements TreasureBoxDialog.BoxDialogListener, CreateGameBoxDialog.CreateBoxListener, ConfirmCancelDialog.ConfirmCancelListener, SendGiftDialog.RoomGiftDialogListener, GiftNumInputDialog.GiftNumInputListener, GiftEffectPlayer.SeatProvider {
    /**
     * Call arguments filled by readArguments from saved state or intent extras. fromType and
     * userType select the view model in getViewModelClass and ViewModelFactory, and callOther is
     * passed only to the direct-call view model.
     */
    public TUser targetUser;
    public int fromType;
    public int userType;
    public boolean callOther;

    /**
     * Created in initView on videoFL. switchFloatingMode attaches it while the view model's
     * blocked flag is true and detaches it otherwise.
     */
    public DragTouchListener dragTouchListener;

    //------------------------------
    public boolean isFocused = false;//当前用户是否关注了对方
    /**
     * exitToMain sets this to true so the onStop that follows does not open a second window under
     * the other tag. onResume and a HOME key press put it back to null.
     */
    public Boolean backHandled = null;//为 null 时 onStop 会显示悬浮窗
    /**
     * Set true once onViewModelReady starts observing the call, and false in onCallEnded just
     * before finish, so onStop only offers the floating window during a live call.
     */
    public boolean inCall = false;
    public static final String ARG_IS_CALL_OTHER = CallVideoRoomActivity.class.getName() + ".arg_is_call_other";

    /**
     * While true, onRelease calls the view model's exitToMain. runAsFloating clears it and the floating
     * window's dismiss callback sets it back.
     */
    public boolean floatEnabled = true;
    /**
     * Filled with this app's package name before a floating window is shown and again on a tap of
     * it. It is then used to fetch the launch intent that brings the app forward.
     */
    public String targetPackage = "";
    /**
     * Same instance as getViewModel once onViewModelReady runs. The floating callbacks fill it
     * again through setViewModel if it is null, and restoreVideoViews and swapVideoWindows use it
     * to reattach the video views.
     */
    public CallVideoRoomViewModel floatingViewModel = null;//悬浮窗口需要用的viewModel
    /**
     * Presenter for the floating window. It is created in the window's onCreated callback, and it
     * is cancelled and cleared when the window is dismissed.
     */
    public CallTimerPresenter floatWindow;

    public RoundRectView avatarRRV;
    public ImageView fullBgIV;
    public ImageView otherAvatarIV;
    public ImageView avatarLeftIV;
    public ImageView avatarRightIV;
    public ImageView muteIV;
    public ImageView hangupIV;
    public ImageView cameraIV;
    public ImageView switchRemoteVideoIV;//切换远程视频
    public ImageView giftNewIV;
    public TextView otherIdTV;
    public TextView otherStateTV;
    public TextView linkTimeTV;
    public TextView muteTV;
    public TextView hangupTV;
    public TextView cameraTV;
    public TextView userNameTV;
    public TextView focusInfoTV;//关注信息
    public LinearLayout gamesLL;
    public LinearLayout rechargeLL;
    public ConstraintLayout giftCL;
    public ImageButton sendGiftIB;
    public DiscountView giftDiscountDV;
    public RoomGiftShow giftShowRGS;
    public Banner<Counter, BannerImageAdapter<Counter>> gamesBN;
    public CircleIndicator circleIndicator;
    public ImageButton beautyIB;//美颜
    public FaceUnityView faceUnityView;
    public BeautyModeController beautyModeController;
    public FilterManager filterManager;
    public BeautyManager beautyManager;
    public ViewGroup fullVG;
    public ViewGroup floatingVG;
    public FrameLayout videoFL;
    public ImageButton backIB;
    /**
     * Boxed flag flipped by onBeautyToggle; it starts false, so the beauty panel begins hidden.
     */
    public Boolean beautyShown = false;
    /**
     * Built lazily by getOutlineProvider and reused for every attachViews call in this class.
     */
    public RoundOutlineProvider outlineProvider = null;


    /**
     * Time of the last ACTION_DOWN seen by handleTouch, used to tell a drag from a tap.
     */
    public long touchDownTime;

    /**
     * Fragment tags for the dialogs. Each dialog show method checks its tag first so a dialog is
     * not stacked twice, and onConfirm and onCancel2 branch on the tag to tell the dialogs apart.
     */
    public static final String TAG_PREFIX = CallVideoRoomActivity.class.getName() + "_";
    public static final String TAG_BOX = TAG_PREFIX + "box";//宝箱
    public static final String TAG_BOX_CREATE = TAG_PREFIX + "box_create";//创建宝箱
    public static final String TAG_BOX_RECORD = TAG_PREFIX + "box_record";//宝箱记录
    public static final String TAG_BOX_NOTICE = TAG_PREFIX + "box_notice";//宝箱说明
    public static final String TAG_ROOM_GIFT = TAG_PREFIX + "room_gift";
    public static final String TAG_SEND_GIFT_NUM_INPUT = TAG_PREFIX + "send_gift_num_input";
    public static final String TAG_NOT_ENOUGH_MONEY = TAG_PREFIX + "not_enough_money";//余额不足

    public static final String TAG_CONFIRM_HANGUP = TAG_PREFIX + "confirm_hangup";

    /**
     * Argument keys built from the class name, shared by createArguments, readArguments and
     * onSaveInstanceState so the three stay in step.
     */
    public static final String ARG_USER = CallVideoRoomActivity.class.getName() + ".arg_user";//目标用户
    public static final String ARG_FROM_TYPE = CallVideoRoomActivity.class.getName() + ".arg_from_type";//发起方式
    public static final String ARG_USER_TYPE = CallVideoRoomActivity.class.getName() + ".arg_user_type";//通话角色
    /**
     * Process-wide counter. setLinkTime writes the latest call duration here, and the floating
     * window's CallTimerPresenter receives this same object through getMatchTime, so both see the
     * duration the view model last reported.
     */
    public static final AtomicLong MATCH_TIME = new AtomicLong();//当前通话时长，毫秒

    /**
     * Packs the four call arguments under the same keys that readArguments and onSaveInstanceState
     * use; pass the result as intent extras to start this screen.
     */
    public static Bundle createArguments(TUser targetUser, int fromType, int userType, boolean callOther) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_USER, targetUser);
        bundle.putInt(ARG_FROM_TYPE, fromType);
        bundle.putInt(ARG_USER_TYPE, userType);
        bundle.putBoolean(ARG_IS_CALL_OTHER, callOther);
        return bundle;
    }

    /**
     * Returns a colour resource id, not a colour value.
     */
    @Override
    public int getStatusBarColor() {
        return android.R.color.black;
    }


    /**
     * userType 0 with fromType 0 gives the match model, and with fromType 1 or 2 the direct model;
     * userType 1 gives the robot model for any fromType. For example, userType 0 with fromType 3
     * throws an Error. The double cast through Class<?> is needed because the compiler cannot
     * prove the subclass is T. ViewModelFactory.create follows the same table, so the two must
     * change together.
     */
    @Override
    public Class<T> getViewModelClass() {
        switch (userType) {
            case 0: {
                switch (fromType) {
                    case 0:
                        return (Class<T>) (Class<?>) CallMatchVideoRoomViewModel.class;
                    case 1:
                    case 2:
                        return (Class<T>) (Class<?>) CallDirectVideoRoomViewModel.class;
                    default:
                        throw new Error("Wrong from type: " + fromType);
                }
            }
            case 1: //机器人
            {
                return (Class<T>) (Class<?>) CallRobotDirectVideoRoomViewModel.class;
            }
            default:
                throw new Error("Wrong user type: " + userType);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_video_chat;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }


    /**
     * Saved state wins over the launching intent, so a recreated activity keeps the values written
     * by onSaveInstanceState. At least one of the two bundles must exist. Missing keys read as
     * null, 0 and false, which selects the match view model with no target user.
     */
    @Override
    public void readArguments(@Nullable Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        targetUser = savedInstanceState.getParcelable(ARG_USER);
        fromType = savedInstanceState.getInt(ARG_FROM_TYPE);
        userType = savedInstanceState.getInt(ARG_USER_TYPE);
        callOther = savedInstanceState.getBoolean(ARG_IS_CALL_OTHER);
    }


    /**
     * Keeps the screen on for the whole call, then looks up and wires the views. onViewModelReady
     * later observes into the views found here.
     */
    @Override
    public void onCreateInit(@Nullable Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
    }

    /**
     * The exitToMain called here is the view model's, not the activity's method of the same name.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        if (floatEnabled) {
            // No floating window holds the video views, so the screen going away releases them.
            getViewModel().exitToMain();
        }
    }

    /**
     * Starts the follow-status lookup and takes the view model as floatingViewModel. It then hands
     * the view model the floating and full containers with the rounded outline and subscribes each
     * view setter to one LiveData. Observers bound to this activity stop when it is destroyed.
     */
    @Override
    public void onViewModelReady() {
        super.onViewModelReady();
        // The lookup sends one id and is disposed with this activity's lifecycle.
        // onFollowStatusLoaded sets isFocused from the result, and errors go to the shared
        // ErrorConsumer.
        if (targetUser != null) {
            //检查当前用户是否关注
            UserRepository.getInstance().getUsersByIds(Arrays.asList(targetUser.getUserId())).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(this::onFollowStatusLoaded, ServiceLocator.get(ErrorConsumer.class)::accept);
        }

        floatingViewModel = getViewModel();
        floatingViewModel.attachViews(this, floatingVG, fullVG, getOutlineProvider());
        // The end-of-call observer finishes the screen. inCall is set right after this line, and
        // onCallEnded clears it again.
        floatingViewModel.getCallEnded().observe(this, this::onCallEnded);
        inCall = true;
        floatingViewModel.getPortrait().observe(this, this::loadAvatars);
        floatingViewModel.getVideoEnabled().observe(this, this::setOtherIdVisible);
        floatingViewModel.getShowName().observe(this, this::setUserName);
        floatingViewModel.getRemoteMicOn().observe(this, this::setOtherStateVisible);
        floatingViewModel.getRemoteName().observe(this, this::setOtherState);
        floatingViewModel.getRemoteVideoOn().observe(this, this::setLinkTimeVisible);
        floatingViewModel.getDuration().observe(this, this::setLinkTime);
        floatingViewModel.getMicrophoneOn().observe(this, this::setMuteVisible);
        floatingViewModel.getRemoteJoined().observe(this, this::setMuteIcon);
        floatingViewModel.getCameraOn().observe(this, this::setHangupVisible);
        floatingViewModel.getLocalVideoOn().observe(this, this::setCameraVisible);
        floatingViewModel.getNotEnoughMoneyEvent().observe(this, this::onNotEnoughMoney);
        floatingViewModel.getGamesVisible().observe(this, this::setGamesVisible);
        floatingViewModel.getGiftVisible().observe(this, this::setGiftVisible);
        floatingViewModel.getBlocked().observe(this, this::switchFloatingMode);
        floatingViewModel.getRemainingSeconds().observe(this, this::setFloatingShape);
        floatingViewModel.getSpeakerOn().observe(this, this::setSwitchSelected);
        floatingViewModel.getMicMuted().observe(this, this::setSwitchVisible);
        floatingViewModel.getVideoRunning().observe(this, this::setFullBgVisible);
        floatingViewModel.getAudioOn().observe(this, this::setFloatingBgVisible);
        giftShowRGS.bind(this, this, floatingViewModel.getGiftSendHelper());
        // A view holds one click listener, so this replaces the CallVideoRoomSecondClickListener
        // set in initView. When the layout has no fl_video, the check only logs.
        if (videoFL != null) {
            videoFL.setOnClickListener(new CallVideoRoomModelClickListener(floatingViewModel));
        } else {
            Log.e("videoFL", "videoFL is null");
        }
    }

    /**
     * Touch tracking for handleTouch: the last point seen and the distance moved on each axis
     * since ACTION_DOWN.
     */
    public float lastTouchX = 0;
    public float lastTouchY = 0;
    public float movedX = 0; //水平方向的滑动距离
    public float movedY = 0; //垂直方向的滑动距离

    /**
     * 判断悬浮窗上的触摸是否为拖动
     */
    public final boolean handleTouch(MotionEvent event) {
        // ACTION_DOWN resets the counters. ACTION_MOVE adds the absolute step on each axis, so
        // back-and-forth motion also counts. ACTION_UP reports a drag only when the press lasted
        // over 200 ms and one axis moved over 20 px. For example, a 250 ms press with x steps of
        // 8, 9 and 6 px gives movedX 23 and returns true, while the same moves in 150 ms return
        // false. Any other action returns false.
        boolean bool = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                movedX = 0;
                movedY = 0;
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                movedX += Math.abs(event.getX() - lastTouchX);
                movedY += Math.abs(event.getY() - lastTouchY);
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                break;
            case MotionEvent.ACTION_UP:
                if ((System.currentTimeMillis() - touchDownTime) > 200 && (movedX > 20 || movedY > 20)) {
                    return true;
                }
                break;
        }
        return bool;
    }

    /**
     * 回显window
     */
    public final void restoreVideoViews() {

        // videoFL is captured before the containers are looked up again, and it gets
        // CallVideoRoomSeventhClickListener at the end.
        View view = videoFL;

        super.onViewModelReady();
        // The activity's own containers are fetched again so the view model can be given them back
        // after swapVideoWindows attached the window's fl_floating1 and fl_full1.
        floatingVG = (ViewGroup) findViewById(R.id.fl_floating);
        fullVG = (ViewGroup) findViewById(R.id.fl_full);
        if (fullVG != null && floatingVG != null) {
            Log.d("开始回显", "echoVideoView回显 floatingVG:" + floatingVG.getId() + " fullVG:" + fullVG.getId());
            //判断全屏容器是不是远程view
            boolean isFull = true;//当前显示为远程
            // isFull ends true only when the render views exist and their remote group has the
            // same id as fullVG; then the camera is paused and the views are left as they are.
            // Otherwise the camera resumes and the view model reattaches the video views to these
            // containers.
            AgoraRtcManager.VideoViews renderViews = AgoraRtcManager.getInstance().getRenderViews();
            if (renderViews == null ||
                    renderViews.getRemoteViewGroup() == null ||
                    fullVG.getId() != renderViews.getRemoteViewGroup().getId()) {
                isFull = !isFull;//不是对方
            }

            if (isFull) {
                CallController.getInstance().pauseCamera();
            } else {
                CallController.getInstance().resumeCamera();
                floatingViewModel.attachViews(this, floatingVG, fullVG, getOutlineProvider());
            }


            if (view != null) {
                view.setOnClickListener(new CallVideoRoomSeventhClickListener(this));
            }
        } else {
            Log.d("回显错误", "fullVG:" + (fullVG == null) + " floatingVG" + (floatingVG == null));
        }
    }

    /*小窗口试图的操作*/
    public final void runAsFloating(String tag, Runnable onShown) {
        // Returns early if a window with this tag is already on screen, so repeated back presses
        // or stops do not stack windows. Otherwise floatEnabled is cleared so onRelease leaves the
        // view model alone while the window holds the call. onShown runs later, from the window's
        // onCreated callback.
        if (CallRoomHelper.isShowing(tag)) {
            Log.d(tag, "execBack: 当前已在显示");
            return;
        }
        floatEnabled = false;
        targetPackage = getPackageName();
        // After the window is requested, moveTaskToBack gets isTaskRoot() as its nonRoot flag. It
        // therefore moves the task back when this activity is the task root, and has no effect
        // when it is not.
        showFloatingWindow(onShown, tag);
        //在任务栈的前台 将自己往后台移
        moveTaskToBack(isTaskRoot());
    }


    /**
     * Static accessors and forwarders used by the separate click-listener classes and the
     * anonymous floating-window callbacks to reach this activity's fields and private handlers.
     */
    public static TUser getTargetUser(CallVideoRoomActivity activity) {
        return activity.targetUser;
    }

    public static int getUserType(CallVideoRoomActivity activity) {
        return activity.userType;
    }

    public static void forwardBackClick(CallVideoRoomActivity activity, View view) {
        activity.onBackClick(view);
    }

    public static void forwardMuteClick(CallVideoRoomActivity activity, View view) {
        activity.onMuteClick(view);
    }

    public static void forwardSpeakerClick(CallVideoRoomActivity activity, View view) {
        activity.onSpeakerClick(view);
    }

    public static void forwardHangupClick(CallVideoRoomActivity activity, View view) {
        activity.onHangupClick(view);
    }

    public static void forwardSwitchCameraClick(CallVideoRoomActivity activity, View view) {
        activity.onSwitchCameraClick(view);
    }

    public static void forwardCameraClick(CallVideoRoomActivity activity, View view) {
        activity.onCameraClick(view);
    }

    public static void forwardVideoClick(CallVideoRoomActivity activity, View view) {
        activity.onVideoClick(view);
    }

    public static void forwardHeartbeatClick(CallVideoRoomViewModel viewModel, View view) {
        onHeartbeatClick(viewModel, view);
    }

    /**
     * Called after followUser succeeds. The Boolean result is ignored, and the view shows the
     * followed state the same way onFollowStatusLoaded does.
     */
    @SuppressLint("CheckResult")
    private void onFocusSuccess(Boolean aBoolean) throws Exception {//关注返回
        isFocused = true;
        focusInfoTV.setText(R.string.app_mine_focus_successful);
        avatarRightIV.setVisibility(View.GONE);
        focusInfoTV.setVisibility(View.VISIBLE);
    }

    /**
     * The back button takes the exitToMain path: a floating window under its own tag, then the
     * main screen.
     */
    private void onBackClick(View view) {
        exitToMain();
    }

    private void onMuteClick(View view) {
        getViewModel().observeVideoState();
    }

    private void onSpeakerClick(View view) {
        getViewModel().observeRemoteVideo();
    }

    private void onHangupClick(View view) {
        showHangupDialog();
    }

    private void onSwitchCameraClick(View view) {
        getViewModel().observeCallState();
    }

    private void onCameraClick(View view) {
        getViewModel().toggleSpeaker();
    }

    /**
     * Uses floatingViewModel rather than getViewModel; the two are the same object after
     * onViewModelReady.
     */
    private void onVideoClick(View view) {
        floatingViewModel.observeVideoState();
    }

    /**
     * Positions follow the order of the two images given to the adapter in setupBanner: 0 opens
     * the golden egg screen and 1 the game-box dialog. Any other position does nothing.
     */
    private void onBannerItemClick(Counter item, int position) {
        switch (position) {
            case 0:
                ActivityNavigator.getInstance().openGoldenEgg(this, false);
                break;
            case 1:
                showGameBoxDialog();
                break;
        }
    }

    /**
     * The games banner appears only when the hall config's smash flag is exactly TRUE; a null
     * config or a null flag hides it. Each slide loads its drawable id fitted to centre, and the
     * indicator dots are 4 dp, white when selected and half-transparent white otherwise.
     */
    @SuppressLint({"CheckResult", "NotifyDataSetChanged"})
    private void setupBanner(ConfigBean configBean) throws Exception {
        boolean isSmash = configBean != null && Boolean.TRUE.equals(configBean.getSmash());
        if (isSmash) {
            gamesBN.setVisibility(View.VISIBLE);
            gamesBN.setAdapter(new BannerImageAdapter<Counter>(Counter.of(R.mipmap.app_games_egg, R.mipmap.app_games_box)) {
                @Override
                public void onBindView(BannerImageHolder holder, Counter data, int position, int size) {
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    GlideHelper.getInstance().loadResource(CallVideoRoomActivity.this, data.getCount(), holder.imageView, null);
                }
            }, true).addBannerLifecycleObserver(this).setOrientation(Banner.HORIZONTAL)
                    .setIndicator(circleIndicator, false)
                    .setIndicatorNormalColor(Color.parseColor("#80FFFFFF"))
                    .setIndicatorSelectedColor(Color.parseColor("#FFFFFFFF"))
                    .setIndicatorWidth(DensityUtils.dp(4), DensityUtils.dp(4));
            gamesBN.setOnBannerListener(this::onBannerItemClick);
        } else {
            gamesBN.setVisibility(View.GONE);
        }
    }


    /**
     * Recharge prompt from the gift dialog, keyed on the call partner's id, so targetUser must be
     * non-null here.
     */
    @Override
    public void onInsufficientBalance() {
        RechargeGuard.getInstance().promptRecharge(targetUser.getUserId());
    }

    /**
     * Pushes the chosen count into the gift dialog if it is still open; if that dialog is gone,
     * the number is dropped.
     */
    @Override
    public void onNumberConfirmed(GiftNumInputDialog dialog, int num) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_ROOM_GIFT);
        if (fragment != null)
            ((SendGiftDialog) fragment).setGiftCountText(num);
    }

    /**
     * Closing the gift count popup opens the number input dialog, whose result comes back through
     * onNumberConfirmed.
     */
    @Override
    public void onGiftPopupDismissed() {
        showSendGiftNumDialog();
    }


    private void onGiftButtonClick(View view) {
        showRoomGiftDialog();
    }

    /**
     * Each tap inverts the previous state, showing or hiding the beauty panel and swapping the
     * button to its selected or plain icon.
     */
    private void onBeautyToggle(View view) {
        beautyShown = !beautyShown;
        if (beautyShown) {
            faceUnityView.setVisibility(View.VISIBLE);
            beautyIB.setImageResource(R.drawable.app_iv_bfu_select);
        } else {
            faceUnityView.setVisibility(View.GONE);
            beautyIB.setImageResource(R.drawable.app_iv_bfu);
        }
    }

    /**
     * isFocused becomes true if any non-null entry has isFocus set; a null or empty list leaves it
     * false. A followed user shows the follow text and hides the follow button, otherwise the
     * reverse.
     */
    @SuppressLint("CheckResult")
    private void onFollowStatusLoaded(IsFocusBean data) throws Exception {
        isFocused = false;
        if (data.getFocuses() != null && data.getFocuses().length > 0) {
            for (IsFocusBean.FocusBean focus : data.getFocuses()) {
                if (focus != null && focus.getIsFocus()) {
                    isFocused = true;
                    break;
                }
            }
        }
        if (isFocused) {
            focusInfoTV.setText(R.string.app_mine_focus_successful);
            focusInfoTV.setVisibility(View.VISIBLE);
            avatarRightIV.setVisibility(View.GONE);
        } else {
            focusInfoTV.setVisibility(View.GONE);
            avatarRightIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears inCall before finish so the onStop that follows skips the floating window for a call
     * that has ended.
     */
    private void onCallEnded(Boolean aBoolean) {
        inCall = false;
        finish();
    }

    /**
     * The same portrait value goes to both avatars, and as thumbnails to both background images.
     */
    private void loadAvatars(String data) {
        GlideHelper.getInstance().loadImage(this, data, otherAvatarIV, null);
        GlideHelper.getInstance().loadImage(this, data, avatarLeftIV, null);
        GlideHelper.getInstance().loadThumbnail(this, data, fullBgIV, null);
        GlideHelper.getInstance().loadThumbnail(this, data, floatingBgIV, null);
    }

    private void setOtherIdVisible(Boolean aBoolean) {
        otherIdTV.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }

    private void setUserName(String data) {
        otherIdTV.setText(data);
        userNameTV.setText(data);
    }

    private void setOtherStateVisible(Boolean aBoolean) {
        otherStateTV.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }

    private void setOtherState(String data) {
        otherStateTV.setText(data);
    }

    private void setLinkTimeVisible(Boolean aBoolean) {
        linkTimeTV.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the duration in MATCH_TIME and shows it as minutes and seconds; null resets both to
     * zero. For example, 125,400 ms gives totalSecond 125, min 2 and second 5. Minutes are not
     * wrapped into hours, so 3,723,000 ms shows 62 min 3 s.
     */
    private void setLinkTime(Long duration) {
        int min = 0;
        int second = 0;
        if (duration != null) {
            MATCH_TIME.set(duration);
            int totalSecond = (int) (duration / 1000);
            min = totalSecond / 60;
            second = totalSecond - (min * 60);
        } else {
            MATCH_TIME.set(0L);
        }

        linkTimeTV.setText(CountFormatter.formatLocalized(getString(R.string.app_match_time), min, second));
    }

    private void setMuteVisible(Boolean aBoolean) {
        if (aBoolean) {
            muteIV.setVisibility(View.VISIBLE);
            muteTV.setVisibility(View.VISIBLE);
        } else {
            muteIV.setVisibility(View.GONE);
            muteTV.setVisibility(View.GONE);
        }
    }


    /**
     * True selects the second mute image, false the first.
     */
    private void setMuteIcon(Boolean aBoolean) {
        GlideHelper.getInstance().loadResource(CallVideoRoomActivity.this, aBoolean ? R.mipmap.app_voice_chat_mute2 : R.mipmap.app_voice_chat_mute, muteIV, null);

    }

    private void setHangupVisible(Boolean aBoolean) {
        if (aBoolean) {
            hangupIV.setVisibility(View.VISIBLE);
            hangupTV.setVisibility(View.VISIBLE);
        } else {
            hangupIV.setVisibility(View.GONE);
            hangupTV.setVisibility(View.GONE);
        }
    }

    private void setCameraVisible(Boolean aBoolean) {

        if (aBoolean) {
            cameraIV.setVisibility(View.VISIBLE);
            cameraTV.setVisibility(View.VISIBLE);
        } else {
            cameraIV.setVisibility(View.GONE);
            cameraTV.setVisibility(View.GONE);
        }

    }


    /**
     * The event carries no value. Each emission opens the recharge dialog unless it is already
     * shown.
     */
    private void onNotEnoughMoney(Void aVoid) {
        showNotEnoughMoneyDialog();
    }

    private void setGamesVisible(Boolean aBoolean) {
        if (aBoolean) {
            gamesLL.setVisibility(View.VISIBLE);
        } else {
            gamesLL.setVisibility(View.GONE);
        }
    }

    private void setGiftVisible(Boolean aBoolean) {
        if (aBoolean) {
            giftCL.setVisibility(View.VISIBLE);
        } else {
            giftCL.setVisibility(View.GONE);
        }
    }

    public ImageView floatingBgIV;

    /**
     * While the view model reports blocked, videoFL can be dragged and the floating container
     * replaces the avatar card. Otherwise dragging stops and the avatar card returns.
     */
    private void switchFloatingMode(Boolean aBoolean) {
        if (aBoolean) {
            //开始监听位置
            dragTouchListener.attachListener();
            avatarRRV.setVisibility(View.GONE);
            floatingVG.setVisibility(View.VISIBLE);
        } else {
            dragTouchListener.detachListener();
            avatarRRV.setVisibility(View.VISIBLE);
            floatingVG.setVisibility(View.GONE);
        }
    }

    /**
     * Shape 0 sizes the floating container to 84 dp and shape 1 to 108 dp. Any other value is
     * logged and the size is left unchanged.
     */
    private void setFloatingShape(Integer integer) {
        switch (integer) {
            case SHAPE_CIRCLE:
                LayoutUtils.setSize(floatingVG, DensityUtils.dp(84));
                break;
            case SHAPE_ROUNDED_SQUARE:
                LayoutUtils.setSize(floatingVG, DensityUtils.dp(108));
                break;
            default:
                AppUtils.logError("Wrong shape: " + integer);
                break;
        }
    }

    private void setSwitchSelected(Boolean aBoolean) {
        switchRemoteVideoIV.setSelected(aBoolean);
    }

    private void setSwitchVisible(Boolean aBoolean) {
        switchRemoteVideoIV.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }

    private void setFullBgVisible(Boolean aBoolean) {
        fullBgIV.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }

    private void setFloatingBgVisible(Boolean aBoolean) {
        floatingBgIV.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }

    /**
     * Coming back to this screen removes both possible floating windows, since the full screen
     * shows the call again.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (CallRoomHelper.isShowing("CVIRAX-2")) {//返回后 关闭显示
            CallRoomHelper.remove("CVIRAX-2");
        }
        if (CallRoomHelper.isShowing("CVIRA-1")) {//返回后 关闭显示
            CallRoomHelper.remove("CVIRA-1");
        }
    }

    /**
     * Resets backHandled to null so a later onStop can open the home window again. It also repeats
     * the window removal for a resume that had no restart.
     */
    @Override
    public void onResume() {
        backHandled = null;
        if (CallRoomHelper.isShowing("CVIRA-1")) {
            CallRoomHelper.remove("CVIRA-1");
        }
        if (CallRoomHelper.isShowing("CVIRAX-2")) {
            CallRoomHelper.remove("CVIRAX-2");
        }
        super.onResume();
    }


    /**
     * Left empty so the default back handling does not finish the call screen; onKeyDown handles
     * the back key instead.
     */
    @Override
    public void onBackPressed() {
        // 返回键在 onKeyDown 中处理
    }

    /**
     * A first back press opens the floating window through exitToMain when overlays are allowed,
     * and only logs otherwise; a HOME key resets backHandled. It returns false without calling
     * super, so the event is reported as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (canDrawOverlays()) {
                exitToMain();
            } else {
                Log.d("CVIRA-1", "onKeyDown: 没权限 集成父类");
            }
        }
        if (keyCode == KeyEvent.KEYCODE_HOME
                && event.getRepeatCount() == 0) {
            backHandled = null;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);//加了这句不可以截屏
    }

    /**
     * Writes the four call arguments under the createArguments keys so readArguments can rebuild
     * the screen and its view model after recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_USER, targetUser);
        outState.putInt(ARG_FROM_TYPE, fromType);
        outState.putInt(ARG_USER_TYPE, userType);
        outState.putBoolean(ARG_IS_CALL_OTHER, callOther);
    }


    /**
     * Opens the home floating window when a live call is left without the back path, and only if
     * overlays may be drawn. exitToMain sets backHandled, so its own window is not followed by a
     * second one here.
     */
    @Override
    public void onStop() {
        if (inCall && backHandled == null && canDrawOverlays()) {
            showFloatingHome();
        }
        super.onStop();
    }


    /**
     * Used as the doFinally of the hang-up request, so the loading indicator closes on success,
     * error or disposal.
     */
    public static void stopCallService() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    /**
     * If the user is already followed, only the followed state is shown. Otherwise a follow
     * request is sent with 0 as its second argument, and onFocusSuccess updates the view when it
     * succeeds.
     */
    public final void checkFollowStatus(long userId) {
        if (isFocused) {
            focusInfoTV.setText(R.string.app_mine_focus_successful);
            avatarRightIV.setVisibility(View.GONE);
            focusInfoTV.setVisibility(View.VISIBLE);
            return;
        }
        UserRepository.getInstance().followUser(userId, 0).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(this::onFocusSuccess, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * The fields must already hold the values from readArguments. With their zero defaults, the
     * factory would build the match view model with a null user.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return new ViewModelFactory(targetUser, fromType, userType, callOther);
    }

    /**
     * Creates the view model picked by the same userType and fromType table as getViewModelClass,
     * passing the target user. Only the direct-call model also receives callOther and fromType.
     */
    public static class ViewModelFactory implements ViewModelProvider.Factory {
        public final TUser user;
        public final int fromType;
        public final int userType;
        public final boolean callOther;

        public ViewModelFactory(TUser user, int fromType, int userType, boolean callOther) {
            this.user = user;
            this.fromType = fromType;
            this.userType = userType;
            this.callOther = callOther;
        }

        /**
         * modelClass only serves the cast: if it is not a supertype of the model built here,
         * Class.cast throws ClassCastException.
         */
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            switch (userType) {
                case 0: {
                    switch (fromType) {
                        case 0:
                            return modelClass.cast(new CallMatchVideoRoomViewModel(user));
                        case 1:
                        case 2:
                            return modelClass.cast(new CallDirectVideoRoomViewModel(user, callOther, fromType));
                        default:
                            throw new Error("Wrong from type: " + fromType);
                    }
                }

                case 1:
                    return modelClass.cast(new CallRobotDirectVideoRoomViewModel(user));
                default:
                    throw new Error("Wrong user type: " + userType);
            }
        }
    }

    /**
     * Shape codes that setFloatingShape compares with the Integer the view model publishes.
     */
    private static final int SHAPE_CIRCLE = 0;
    private static final int SHAPE_ROUNDED_SQUARE = 1;

    /**
     * Rounds a view's corners using its visible size: the outline starts at 0,0 and takes the
     * width and height of the view's on-screen visible rectangle. For example, a visible rect from
     * 100,300 to 400,700 gives a 300 by 400 outline with the given radius. A partly hidden view
     * gets only its visible size.
     */
    public static class RoundOutlineProvider extends ViewOutlineProvider {
        public final float radius;

        public RoundOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int leftMargin = 0;
            int topMargin = 0;
            Rect selfRect = new Rect(leftMargin, topMargin,
                    rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin);
            outline.setRoundRect(selfRect, radius);
        }
    }


    /**
     * One provider with 6 dp corners is created on first use and then returned on every later
     * call.
     */
    public final ViewOutlineProvider getOutlineProvider() {
        if (outlineProvider == null) {
            outlineProvider = new RoundOutlineProvider(DensityUtils.dp(6));
        }
        return outlineProvider;
    }


    /**
     * 检测是否拥有绘制悬浮窗口的权限
     *
     * @return 有权限返回true, 否则返回false
     */
    public final boolean canDrawOverlays() {
        // Before Android 6.0 there is no runtime overlay permission, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(getApplicationContext());
        }
        return true;
    }

    /**
     * Must run after faceUnityView has been looked up, since it hands the new controller to that
     * view. Modes 2 to 5 are set in turn before enable. The filter manager is created before the
     * callback is registered, and the callback resets it once the beauty manager reports ready.
     */
    public final void initBeauty() {
        beautyManager = new BeautyManager();
        beautyModeController = new BeautyModeController(0);
        faceUnityView.ARU(beautyModeController);

        beautyModeController.setMode(2);
        beautyModeController.setMode(3);
        beautyModeController.setMode(4);
        beautyModeController.setMode(5);
        beautyModeController.enable();
        Log.d("CVIRA-1", "美颜道具使用成功: ");
        //滤镜
        filterManager = FilterManager.create();
        //设置美颜回调
        beautyManager.setCallback(new BeautyManager.Callback() {
            @Override
            public void onReady() {
                getFilterManager(CallVideoRoomActivity.this).reset();
            }
        });
        Log.d("CVIRA-1", "initRoom: 美颜模块初始化成功!");
    }

    public static FilterManager getFilterManager(CallVideoRoomActivity activity) {
        return activity.filterManager;
    }

    public static boolean handleActivityTouch(CallVideoRoomActivity activity, MotionEvent customEvent) {
        return activity.handleTouch(customEvent);
    }

    public static CallTimerPresenter getFloatWindow(CallVideoRoomActivity activity) {
        return activity.floatWindow;
    }

    public static void setFloatWindow(CallVideoRoomActivity activity, CallTimerPresenter presenter) {
        activity.floatWindow = presenter;
    }

    public static AtomicLong getMatchTime() {
        return MATCH_TIME;
    }

    public static void setTargetPackage(CallVideoRoomActivity activity, String packageName) {
        activity.targetPackage = packageName;
    }

    public static String getTargetPackage(CallVideoRoomActivity activity) {
        return activity.targetPackage;
    }

    public static boolean isCallOther(CallVideoRoomActivity activity) {
        return activity.callOther;
    }

    public static CallVideoRoomViewModel getViewModel(CallVideoRoomActivity activity) {
        return activity.floatingViewModel;
    }

    public static void setViewModel(CallVideoRoomActivity activity, CallVideoRoomViewModel viewModel) {
        activity.floatingViewModel = viewModel;
    }

    public static int getFromType(CallVideoRoomActivity activity) {
        return activity.fromType;
    }

    public static void forwardSwapVideoWindows(CallVideoRoomActivity activity, View floatView) {
        activity.swapVideoWindows(floatView);
    }

    public static void setFloatEnabled(CallVideoRoomActivity activity, boolean b) {
        activity.floatEnabled = b;
    }

    public static void forwardRestoreVideoViews(CallVideoRoomActivity activity) {
        activity.restoreVideoViews();
    }

    public static void forwardCheckFollowStatus(CallVideoRoomActivity activity, long userId) {
        activity.checkFollowStatus(userId);
    }

    /**
     * Runs on a drag of the floating window with its root view. It hides the window's small
     * container, resumes the camera, and checks whether the window's full container is the remote
     * video group. If it is, the camera is paused. If not, the camera is resumed and the view
     * model attaches the video views to the window's two containers.
     */
    public final void swapVideoWindows(View floatView) {

        ViewGroup floatingView = floatView.findViewById(R.id.fl_floating1);
        ViewGroup fullView = floatView.findViewById(R.id.fl_full1);


        floatingView.setVisibility(View.GONE);

        // Restore camera control
        CallController.getInstance().resumeCamera();

        boolean bool = false;//是否是对方的view

        AgoraRtcManager.VideoViews renderViews = AgoraRtcManager.getInstance().getRenderViews();
        if (renderViews != null && renderViews.getRemoteViewGroup() != null && fullView.getId() == renderViews.getRemoteViewGroup().getId()) {
            bool = !bool;//当前点击的是对方的view
        }
        if (bool) {
            CallController.getInstance().pauseCamera();
        } else {
            CallController.getInstance().resumeCamera();
            floatingViewModel.attachViews(this, floatingView, fullView, getOutlineProvider());
        }


    }

    /**
     * Marks the leave as handled by back so onStop does not open the home window. It then floats
     * the call under its own tag and opens the main screen once the window exists.
     */
    public final void exitToMain() {//弹出悬浮窗
        backHandled = true;
        runAsFloating("CVIRA-1", this::returnToMain);
    }

    //显示浮窗
    public final void showFloatingHome() {
        // Floats the call under the home tag; once the window is shown, returnHome records that
        // tag with CallRoomHelper.
        runAsFloating("CVIRAX-2", CallVideoRoomActivity::returnHome);
    }

    /**
     * Static so it can serve as the Runnable passed by showFloatingHome. It adds the tag only if
     * it is not already showing, and logs otherwise.
     */
    public static void returnHome() {
        if (!CallRoomHelper.isShowing("CVIRAX-2")) {
            CallRoomHelper.add("CVIRAX-2");
        } else {
            Log.d("CVIRAX-2", "returnHome: 当前已显示");
        }
    }


    /**
     * Starts the main screen in a new task with fixed arguments through ActivityLauncher.
     */
    private void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(MainActivity.createArguments(true, 2, -1));
        ActivityLauncher.getInstance().startActivity(CallVideoRoomActivity.this, intent);
    }

    public static void onHeartbeatClick(CallVideoRoomViewModel callVideoMatchRoomViewModel, View view) {
        callVideoMatchRoomViewModel.observeVideoState();
    }


    /**
     * 宝箱合集
     */
    public final void showGameBoxDialog() {
        // findFragmentByTag guards against a second copy, and showNow commits at once, so a quick
        // second call already finds the first.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG_BOX) == null) {
            TreasureBoxDialog.newInstance(true).showNow(getSupportFragmentManager(), TAG_BOX);
        }
    }

    /**
     * When the box dialog asks to open all, the create-box dialog is shown.
     */
    @Override
    public void onOpenAll() {
        showBoxCreateDialog();
    }

    public final void showBoxCreateDialog() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG_BOX_CREATE) == null) {
            CreateGameBoxDialog.newInstance(true).showNow(getSupportFragmentManager(), TAG_BOX_CREATE);
        }
    }

    /**
     * After a box is created, the box list dialog reloads if it is still open.
     */
    @Override
    public void onBoxCreated() {
        TreasureBoxDialog dialog = (TreasureBoxDialog) getSupportFragmentManager().findFragmentByTag(TAG_BOX);
        if (dialog != null) {
            dialog.refreshBoxes();
        }
    }

    @Override
    public void onEncapsulate() {
        showBoxNoticeDialog();
    }

    public final void showBoxNoticeDialog() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG_BOX_NOTICE) == null) {
            BoxNoticeDialog.newInstance().showNow(getSupportFragmentManager(), TAG_BOX_NOTICE);
        }
    }

    @Override
    public void onUserSelected(Snapshot item) {
        showBoxRecordDialog(item);
    }

    public final void showBoxRecordDialog(Snapshot snapshot) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG_BOX_RECORD) == null) {
            BoxRecordDialog.newInstance(snapshot).showNow(getSupportFragmentManager(), TAG_BOX_RECORD);
        }
    }

    @Override
    public void onExplainClick() {
        showBoxNoticeDialog();
    }

    /**
     * Both box-money callbacks open the recharge prompt without a user id, unlike
     * onInsufficientBalance, which passes the call partner.
     */
    @Override
    public void onBoxPriceExceeded() {
        RechargeGuard.getInstance().promptRecharge(null);
    }

    @Override
    public void onInsufficientCoins() {
        RechargeGuard.getInstance().promptRecharge(null);
    }

    /**
     * Nothing happens after a gift is sent, and getSeatPosition returns null for every user id.
     */
    @Override
    public void onGiftSent(ScoreRecord record) {
    }

    @Override
    public int[] getSeatPosition(long userId) {
        return null;
    }


    //显示挂断确认
    public final void showHangupDialog() {
        // The hang-up outcome arrives in onCancel2 under TAG_CONFIRM_HANGUP; onConfirm does
        // nothing for this tag.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG_CONFIRM_HANGUP) == null) {
            ConfirmCancelDialog.newInstance(
                    true,
                    getString(R.string.app_room_please_recharge),
                    getString(R.string.app_call_room_dialog_hangup_content),
                    getString(R.string.app_call_room_dialog_hangup_confirm),
                    getString(R.string.app_call_room_dialog_hangup_cancel),
                    null
            ).showNow(getSupportFragmentManager(), TAG_CONFIRM_HANGUP);
        }
    }

    /**
     * Only the not-enough-money dialog acts on confirm, opening recharge for the call partner, so
     * targetUser must be non-null then.
     */
    @Override
    public void onConfirm(ConfirmCancelDialog dialog) {
        // getTag returns the tag passed to showNow, so the tag constants tell the dialogs apart.
        String tag = dialog.getTag();
        if (tag.equals(TAG_NOT_ENOUGH_MONEY)) {
            //前往充值 ...
            ActivityNavigator.getInstance().openRecharge(this, targetUser.getUserId());
        }
    }

    /**
     * For the hang-up dialog, this shows the loading indicator, runs the view model's
     * observeLocalVideo on the IO scheduler and closes the indicator in doFinally. The
     * subscription is kept until ON_DESTROY, so it is not cut when the screen stops.
     */
    @Override
    public void onCancel2(ConfirmCancelDialog dialog) {
        String tag = dialog.getTag();
        if (tag.equals(TAG_CONFIRM_HANGUP)) {
            ServiceLocator.get(LoadingController.class).show();
            getViewModel().observeLocalVideo().subscribeOn(SchedulerProvider.io()).doFinally(CallVideoRoomActivity::stopCallService).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(ActionUtil.emptyAction(), ServiceLocator.get(ErrorConsumer.class)::accept);
        }
    }

    /**
     * 显示浮层window
     */
    public final void showFloatingWindow(Runnable onShown/*回调*/, String tag) {
        // Builds a draggable, non-focusable window from the floating video layout under the given
        // tag, placed at the end side with offset 10, 200. Its callbacks keep floatWindow,
        // floatingViewModel and floatEnabled in step with the window's life.
        CallRoomHelper.builder(this)
                .setLayout(R.layout.app_fragment_float_video_window)
                .setShowPattern(ShowPattern.ALL_TIME)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setTag(tag)
                .setDragEnabled(true)
                .setFocusable(false)
                .setOffset(10, 200)
                .setGravity(Gravity.END)
                .setBounds(false, false)
                .setAnimator(new FloatAnimator())
                .setInvokeClass(getClass())
                .setCallbacks(new FloatCallbacks() {
                    @Override
                    public void onShow(View view) {

                    }

                    // Hiding stops the presenter's tasks but keeps the presenter, so a later drag
                    // can run it again.
                    @Override
                    public void onHide(View view) {
                        if (getFloatWindow(CallVideoRoomActivity.this) != null) {
                            getFloatWindow(CallVideoRoomActivity.this).cancelTasks();
                        }
                    }

                    // On dismiss, restoreVideoViews runs and the helper entry for the tag is
                    // updated. The presenter is stopped and dropped, and floatEnabled goes back to
                    // true so onRelease calls the view model's exitToMain again.
                    @Override
                    public void dismiss() {
                        if (getViewModel(CallVideoRoomActivity.this) != null) {
                            forwardRestoreVideoViews(CallVideoRoomActivity.this);
                        }
                        if (CallRoomHelper.isShowing(tag)) {
                            CallRoomHelper.update(tag, true);
                        }
                        if (getFloatWindow(CallVideoRoomActivity.this) != null) {
                            getFloatWindow(CallVideoRoomActivity.this).cancelTasks();
                            setFloatWindow(CallVideoRoomActivity.this, null);
                        }
                        setFloatEnabled(CallVideoRoomActivity.this, true);
                    }

                    // A drag swaps the video views into the window through swapVideoWindows and
                    // restarts the presenter. floatingViewModel is filled first because
                    // swapVideoWindows uses it.
                    @Override
                    public void onDrag(View view) {
                        if (getViewModel(CallVideoRoomActivity.this) == null) {
                            setViewModel(CallVideoRoomActivity.this, CallVideoRoomActivity.this.getViewModel());
                        }
                        forwardSwapVideoWindows(CallVideoRoomActivity.this, view);
                        if (getFloatWindow(CallVideoRoomActivity.this) != null) {
                            getFloatWindow(CallVideoRoomActivity.this).run();
                        }
                    }

                    @Override
                    public void onTouchDown(View view, MotionEvent event) {

                    }

                    // handleTouch decides between drag and tap. On a tap, the app's launch intent
                    // is started, and then the call room is opened again with the same target
                    // user, fromType, userType and callOther.
                    @Override
                    public void onTouchUp(View view, MotionEvent event) {
                        if (handleActivityTouch(CallVideoRoomActivity.this, event)) {
                            //滑动了
                        } else {
                            //点击了浮窗
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                setTargetPackage(CallVideoRoomActivity.this, CallVideoRoomActivity.this.getPackageName());
                                Intent intent = CallVideoRoomActivity.this.getPackageManager().getLaunchIntentForPackage(getTargetPackage(CallVideoRoomActivity.this));
                                if (intent != null) {
                                    CallVideoRoomActivity.this.startActivity(intent);
                                }
                                ActivityNavigator.getInstance().openVideoCallRoom(CallVideoRoomActivity.this, getTargetUser(CallVideoRoomActivity.this), getFromType(CallVideoRoomActivity.this), getUserType(CallVideoRoomActivity.this), isCallOther(CallVideoRoomActivity.this));
                            }
                        }
                    }

                    // On success the presenter is built on the window view with the shared
                    // MATCH_TIME, and then onShown runs. On failure neither happens, so
                    // returnToMain or returnHome is not called.
                    @Override
                    public void onCreated(boolean isSuccess, String errorMessage, View view) {
                        if (isSuccess) {
                            if (getViewModel(CallVideoRoomActivity.this) == null) {
                                setViewModel(CallVideoRoomActivity.this, CallVideoRoomActivity.this.getViewModel());
                            }
                            //重新赋值
                            setFloatWindow(CallVideoRoomActivity.this, new CallTimerPresenter(view, new OnCallCloseListener() {
                                @Override
                                public void onClose() {

                                }
                            }, CallVideoRoomActivity.getMatchTime(), "CVIRA-1"));
                            if (onShown != null) {
                                onShown.run();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Looks up every view the observers and listeners use, so it must finish before
     * onViewModelReady subscribes to the view model.
     */
    @SuppressLint("ResourceAsColor")
    public final void initView() {
        videoFL = findViewById(R.id.fl_video);
        floatingVG = findViewById(R.id.fl_floating);
        floatingBgIV = findViewById(R.id.iv_floating_bg);
        fullVG = findViewById(R.id.fl_full);
        fullBgIV = findViewById(R.id.iv_full_bg);
        avatarRRV = findViewById(R.id.rrv_avatar);
        otherAvatarIV = findViewById(R.id.iv_other_avatar);
        avatarLeftIV = findViewById(R.id.iv_avatar_left);
        avatarRightIV = findViewById(R.id.iv_avatar_right);
        muteIV = findViewById(R.id.iv_mute);
        hangupIV = findViewById(R.id.iv_hangup);
        cameraIV = findViewById(R.id.iv_camera);
        switchRemoteVideoIV = findViewById(R.id.iv_switch_remote_video);
        otherIdTV = findViewById(R.id.tv_other_id);
        userNameTV = findViewById(R.id.tv_u_name);
        focusInfoTV = findViewById(R.id.tv_focus_info);
        otherStateTV = findViewById(R.id.tv_other_state);
        linkTimeTV = findViewById(R.id.tv_link_time);
        muteTV = findViewById(R.id.tv_mute);
        hangupTV = findViewById(R.id.tv_hangup);
        cameraTV = findViewById(R.id.tv_camera);
        gamesLL = findViewById(R.id.ll_games);

        rechargeLL = findViewById(R.id.to_cz_ll);
        // Opens recharge for the call partner; with no target user the tap does nothing.
        rechargeLL.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                if (getTargetUser(CallVideoRoomActivity.this) != null) {
                    ActivityNavigator.getInstance().openRecharge(CallVideoRoomActivity.this, getTargetUser(CallVideoRoomActivity.this).getUserId());
                }
            }
        });
        giftCL = findViewById(R.id.cl_gift);
        sendGiftIB = findViewById(R.id.ibtn_send_gift);
        giftDiscountDV = findViewById(R.id.dv_gift_discount);
        giftNewIV = findViewById(R.id.iv_gift_new);
        giftShowRGS = findViewById(R.id.rgs_gift);
        gamesBN = findViewById(R.id.bn_games);
        backIB = findViewById(R.id.iv_back);
        backIB.setOnClickListener(new CallVideoRoomFirstClickListener(this));
        circleIndicator = findViewById(R.id.circle_indicator);

        // Drags of videoFL are limited to the screen below the status bar: left 0, top the status
        // bar height, right the screen width, bottom the screen height.
        dragTouchListener = new DragTouchListener(videoFL, new RectF(
                0,
                ImmersionBar.getStatusBarHeight(this),
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight()
        ));

        // Replaced by the model listener in onViewModelReady when videoFL exists.
        videoFL.setOnClickListener(new CallVideoRoomSecondClickListener(this));

        muteIV.setOnClickListener(new CallVideoRoomThirdClickListener(this));

        hangupIV.setOnClickListener(new CallVideoRoomFourthClickListener(this));

        cameraIV.setOnClickListener(new CallVideoRoomFifthClickListener(this));

        switchRemoteVideoIV.setOnClickListener(new CallVideoRoomSixthClickListener(this));


        // Tapping the right avatar goes through checkFollowStatus: a follow request, or only the
        // followed state if isFocused is already true.
        avatarRightIV.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                if (getTargetUser(CallVideoRoomActivity.this) != null) {
                    checkFollowStatus(getTargetUser(CallVideoRoomActivity.this).getUserId());
                }
            }
        });
        faceUnityView = findViewById(R.id.fu_view);
        // The banner config is fetched on the IO scheduler and set up on the main thread; the
        // subscription lasts until ON_DESTROY.
        UserListBuilder.initInstance().getHallConfigOrFetch().subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(this::setupBanner, ServiceLocator.get(ErrorConsumer.class)::accept);
        // The controller is not stored. It receives the gift button, discount and new-badge views
        // and calls onGiftButtonClick, which opens the gift dialog.
        new GiftDiscountController(
                this,
                sendGiftIB,
                giftDiscountDV,
                giftNewIV,
                this::onGiftButtonClick
        );

        // getHallConfig is used directly. If the config has not been loaded yet, the
        // announcement content is not set.
        ConfigBean hallConfig = UserListBuilder.initInstance().getHallConfig();
        ChatAnnouncementView viewById = findViewById(R.id.cav_announcement);
        if (hallConfig != null) {
            viewById.setContent(hallConfig.getChatTips());
        }


        // Beauty setup comes last, so initBeauty runs with faceUnityView already found and the
        // toggle wired.
        beautyIB = findViewById(R.id.iv_meiyan);
        faceUnityView = findViewById(R.id.fu_view);
        beautyIB.setOnClickListener(this::onBeautyToggle);
        initBeauty();
    }

    /**
     * Number input dialog for the gift count; its result comes back through onNumberConfirmed.
     */
    public final void showSendGiftNumDialog() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG_SEND_GIFT_NUM_INPUT) == null) {
            GiftNumInputDialog.newInstance().showNow(getSupportFragmentManager(), TAG_SEND_GIFT_NUM_INPUT);
        }
    }

    /**
     * Its confirm goes to onConfirm, which opens recharge for the call partner.
     */
    @SuppressLint("SetTextI18n")
    public final void showNotEnoughMoneyDialog() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG_NOT_ENOUGH_MONEY) == null) {
            ConfirmCancelDialog.newInstance(
                    true,
                    getString(R.string.app_room_please_recharge),
                    getString(R.string.app_call_room_dialog_not_enough_money),
                    getString(R.string.app_call_room_dialog_not_enough_money_confirm),
                    null,
                    null
            ).showNow(getSupportFragmentManager(), TAG_NOT_ENOUGH_MONEY);
        }
    }

    /**
     * Opens the gift dialog for the call partner, so targetUser must be non-null.
     * onNumberConfirmed later finds this dialog by its tag to set the count.
     */
    public final void showRoomGiftDialog() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG_ROOM_GIFT) == null) {
            SendGiftDialog dialog = SendGiftDialog.newInstance(4, targetUser.getUserId(), null, null);
            dialog.showNow(getSupportFragmentManager(), TAG_ROOM_GIFT);
        }
    }

}
