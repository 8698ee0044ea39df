package com.evdarex.sliao.ui.call.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.call.model.CallDirectLantaRenViewModel;
import com.evdarex.sliao.ui.call.model.CallLantaRenViewModel;
import com.evdarex.sliao.ui.call.model.CallMatchLantaRenViewModel;
import com.evdarex.sliao.ui.call.model.CallRobotDirectLantaRenViewModel;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.uikit.activity.LifecycleToastViewModelActivity;

import app.config.ActivityNavigator;
import app.dialog.ConfirmCancelDialog;
import app.display.ActivityLauncher;
import app.display.GlideHelper;
import common.CallLantaRenFirstClickListener;
import common.CallLantaRenFourthClickListener;
import common.CallLantaRenSecondClickListener;
import common.CallLantaRenThirdClickListener;
import errors.ErrorConsumer;
import feedback.LoadingController;
import functions.ActionUtil;
import locator.ServiceLocator;
import neg0.CountFormatter;
import com.uber.autodispose.AutoDispose;
import schedulers.SchedulerProvider;

/**
 * Voice-call room, the video room's sibling: the view model is chosen from userType and fromType as
 * there; the screen shows the other side, the waiting text or the running time, and offers exit,
 * hang-up, speaker and recharge.
 */
public class CallLantaRenActivity<T extends CallLantaRenViewModel> extends LifecycleToastViewModelActivity<T> implements ConfirmCancelDialog.ConfirmCancelListener {
    public TUser targetUser;
    public int fromType;
    public int userType;
    public boolean callOther;

    public ImageView otherAvatarIV;
    public TextView userNameTV;
    public TextView otherStateTV;
    public TextView linkTimeTV;
    public ImageView hangupIV;
    public ImageView speakerIV;
    public View rechargeLL;
    public View backIB;

    public static final String TAG_PREFIX = CallLantaRenActivity.class.getName() + "_";
    public static final String TAG_NOT_ENOUGH_MONEY = TAG_PREFIX + "not_enough_money";//余额不足
    public static final String TAG_CONFIRM_HANGUP = TAG_PREFIX + "confirm_hangup";

    public static final String ARG_USER = CallLantaRenActivity.class.getName() + ".arg_user";//目标用户
    public static final String ARG_FROM_TYPE = CallLantaRenActivity.class.getName() + ".arg_from_type";//发起方式
    public static final String ARG_USER_TYPE = CallLantaRenActivity.class.getName() + ".arg_user_type";//通话角色
    public static final String ARG_IS_CALL_OTHER = CallLantaRenActivity.class.getName() + ".arg_is_call_other";

    @Override
    public int getStatusBarColor() {
        return android.R.color.black;
    }

    /**
     * As in the video room: userType 0 with fromType 0 is a matched call, fromType 1 or 2 a direct
     * one, and userType 1 a robot's call.
     */
    @Override
    public Class<T> getViewModelClass() {
        switch (userType) {
            case 0: {
                switch (fromType) {
                    case 0:
                        return (Class<T>) (Class<?>) CallMatchLantaRenViewModel.class;
                    case 1:
                    case 2:
                        return (Class<T>) (Class<?>) CallDirectLantaRenViewModel.class;
                    default:
                        throw new Error("Wrong from type: " + fromType);
                }
            }
            case 1: //机器人
                return (Class<T>) (Class<?>) CallRobotDirectLantaRenViewModel.class;
            default:
                throw new Error("Wrong user type: " + userType);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_voice_chat;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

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

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_USER, targetUser);
        outState.putInt(ARG_FROM_TYPE, fromType);
        outState.putInt(ARG_USER_TYPE, userType);
        outState.putBoolean(ARG_IS_CALL_OTHER, callOther);
    }

    @Override
    public void onCreateInit(@Nullable Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backIB = findViewById(R.id.iv_back);
        otherAvatarIV = findViewById(R.id.iv_other_avatar);
        userNameTV = findViewById(R.id.tv_u_name);
        otherStateTV = findViewById(R.id.tv_other_state);
        linkTimeTV = findViewById(R.id.tv_link_time);
        hangupIV = findViewById(R.id.iv_hangup);
        speakerIV = findViewById(R.id.iv_speaker);
        rechargeLL = findViewById(R.id.to_cz_ll);
        backIB.setOnClickListener(new CallLantaRenFirstClickListener(this));
        rechargeLL.setOnClickListener(new CallLantaRenSecondClickListener(this));
        hangupIV.setOnClickListener(new CallLantaRenThirdClickListener(this));
        speakerIV.setOnClickListener(new CallLantaRenFourthClickListener(this));
    }

    @Override
    public void onViewModelReady() {
        super.onViewModelReady();
        T viewModel = getViewModel();
        viewModel.getCallEnded().observe(this, ended -> finish());
        viewModel.getPortrait().observe(this, portrait -> GlideHelper.getInstance().loadImage(this, portrait, otherAvatarIV, null));
        viewModel.getShowName().observe(this, userNameTV::setText);
        // While waiting the other side's state (the waiting text) shows; once the call runs, its time.
        viewModel.getHandsFree().observe(this, waiting -> otherStateTV.setVisibility(waiting ? View.VISIBLE : View.GONE));
        viewModel.getOtherShowName().observe(this, otherStateTV::setText);
        viewModel.getOtherMicOn().observe(this, counting -> linkTimeTV.setVisibility(counting ? View.VISIBLE : View.GONE));
        viewModel.getDuration().observe(this, this::setLinkTime);
        viewModel.getBlocked().observe(this, speakerIV::setSelected);
        viewModel.getWillNotEnoughMoneyEvent().observe(this, none -> showNotEnoughMoneyDialog());
    }

    /** Milliseconds shown as minutes and seconds, as the video room shows them. */
    private void setLinkTime(Long duration) {
        int totalSecond = duration == null ? 0 : (int) (duration / 1000);
        linkTimeTV.setText(CountFormatter.formatLocalized(getString(R.string.app_match_time), totalSecond / 60, totalSecond % 60));
    }

    @Override
    public void onBackPressed() {
        // Left empty as in the video room: back does not end the call.
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return new ViewModelFactory(targetUser, fromType, userType, callOther);
    }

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

        @NonNull
        @Override
        public <M extends ViewModel> M create(@NonNull Class<M> modelClass) {
            switch (userType) {
                case 0: {
                    switch (fromType) {
                        case 0:
                            return modelClass.cast(new CallMatchLantaRenViewModel(user));
                        case 1:
                        case 2:
                            return modelClass.cast(new CallDirectLantaRenViewModel(user, callOther));
                        default:
                            throw new Error("Wrong from type: " + fromType);
                    }
                }
                case 1:
                    return modelClass.cast(new CallRobotDirectLantaRenViewModel(user));
                default:
                    throw new Error("Wrong user type: " + userType);
            }
        }
    }

    /** The back button: the call goes on while the main screen shows, as the video room's exit does. */
    public static void exitBridge(CallLantaRenActivity<?> activity, View view) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(MainActivity.createArguments(true, 2, -1));
        ActivityLauncher.getInstance().startActivity(activity, intent);
    }

    public static void hangupBridge(CallLantaRenActivity<?> activity, View view) {
        activity.showHangupDialog();
    }

    public static void rechargeBridge(CallLantaRenActivity<?> activity, View view) {
        if (activity.targetUser != null) {
            ActivityNavigator.getInstance().openRecharge(activity, activity.targetUser.getUserId());
        }
    }

    public static void speakerBridge(CallLantaRenActivity<?> activity, View view) {
        activity.getViewModel().refreshSpeakerState();
    }

    //显示挂断确认
    public final void showHangupDialog() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG_CONFIRM_HANGUP) == null) {
            ConfirmCancelDialog.newInstance(
                    true,
                    getString(R.string.app_room_please_recharge),
                    getString(R.string.app_call_room_dialog_hangup_content),
                    getString(R.string.app_call_room_dialog_hangup_confirm),
                    getString(R.string.app_call_room_dialog_hangup_cancel),
                    null
            ).showNow(fm, TAG_CONFIRM_HANGUP);
        }
    }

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
            ).showNow(fm, TAG_NOT_ENOUGH_MONEY);
        }
    }

    @Override
    public void onConfirm(ConfirmCancelDialog dialog) {
        if (TAG_NOT_ENOUGH_MONEY.equals(dialog.getTag())) {
            //前往充值
            ActivityNavigator.getInstance().openRecharge(this, targetUser.getUserId());
        }
    }

    @Override
    public void onCancel2(ConfirmCancelDialog dialog) {
        if (TAG_CONFIRM_HANGUP.equals(dialog.getTag())) {
            ServiceLocator.get(LoadingController.class).show();
            getViewModel().observeHandsFree()
                    .subscribeOn(SchedulerProvider.io())
                    .doFinally(() -> ServiceLocator.get(LoadingController.class).dismiss())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(ActionUtil.emptyAction(), ServiceLocator.get(ErrorConsumer.class)::accept);
        }
    }
}
