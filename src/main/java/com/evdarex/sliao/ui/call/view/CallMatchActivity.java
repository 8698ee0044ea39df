/*
 * Runs a matching screen for voice or video calls. Subclasses bind the view fields. This class
 * reads the match type and auto-start flag from the intent or saved state, builds the view model
 * for that type, and mirrors the view model's LiveData flags onto the buttons, a rotating ring,
 * the tip text and a timeout dialog. Starting, cancelling and leaving a match each show the shared
 * loading indicator, call the view model, and hide the indicator again on success. A start error
 * leads either to a voice-recording prompt or to a general error message. The back key and the
 * cancel button both go through exit.
 */
package com.evdarex.sliao.ui.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.uber.autodispose.AutoDispose;
import app.dialog.ConfirmCancelDialog;
import app.download.error.DownloadException;
import functions.ActionUtil;
import app.display.GlideHelper;
import app.assets.ResourceManager;
import app.config.ActivityNavigator;
import schedulers.SchedulerProvider;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.call.model.CallMatchViewModel;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.uikit.activity.LifecycleToastViewModelActivity;

import errors.ErrorConsumer;
import feedback.LoadingController;

@SuppressWarnings({"ResultOfMethodCallIgnored"})
public abstract class CallMatchActivity extends LifecycleToastViewModelActivity<CallMatchViewModel> implements ConfirmCancelDialog.ConfirmCancelListener {
    // Key for the match type int, used both in the extras built by createArgs and in saved state;
    // startMatch accepts 1 (voice) and 2 (video), and any other value makes it return without
    // doing anything.
    public static final String ARG_TYPE = CallMatchActivity.class.getName() + ".arg_type";
    // When this flag is true, onViewModelReady starts a match at once; it is also written in
    // onSaveInstanceState, so a recreated activity starts matching again.
    public static final String ARG_AUTO_START = CallMatchActivity.class.getName() + ".arg_auto_start";

    public static final String ARG_PREFIX = CallMatchActivity.class.getName() + "_";

    // Fragment tag of the voice-recording prompt: showVoiceDialog uses it to avoid adding a second
    // copy, and onConfirm uses it to choose the action.
    public static final String RECORD_VOICE_TAG = ARG_PREFIX + "record_voice";

    // Read in initData and handed to the view model factory, so it must be set before the view
    // model is requested; it is 0 when the key is absent.
    public int matchType = 0;

    public boolean autoStart = false;
    // These view fields stay null here and must be assigned by the subclass's initView before it
    // calls super.initView.
    public ImageView returnImage;
    public ImageView avatarImage;
    public ImageView apertureImage;   //点亮圈
    public TextView stateTipText;
    public TextView stateTipText2;
    public Button matchButton, cancelButton;

    // Null whenever no ring animation exists; both the end listener and stopRotation reset it, so
    // setupMatchingAnimation builds a fresh one next time.
    public ObjectAnimator rotationAnimator;//点亮圈动画

    //超时
    public CommonWhiteDialog whiteDialog;


    @Override
    @CallSuper
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state wins over intent extras, so the values written in onSaveInstanceState
        // survive recreation; a missing key yields 0 or false.
        Bundle args = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();

        matchType = args.getInt(ARG_TYPE);
        autoStart = args.getBoolean(ARG_AUTO_START);
    }


    @Override
    @CallSuper
    public void initView(@Nullable Bundle savedInstanceState) {
        // The click listeners below are attached to fields the subclass assigned, so those fields
        // must be non-null by this point.
        super.initView(savedInstanceState);
        //      保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

//      返回按钮点击事件监听
        returnImage.setOnClickListener(this::requestLeaveMatch);
//      下一位按钮点击事件监听
        matchButton.setOnClickListener(this::handleMatchClick);
//      取消按钮点击事件监听
        cancelButton.setOnClickListener(this::handleExitClick);
    }


    @Override
    public Class<CallMatchViewModel> getViewModelClass() {
        return CallMatchViewModel.class;
    }

    @Override
    public void onViewModelReady() {
        super.onViewModelReady();
        // Every observer is tied to this activity's lifecycle; the auto-start runs only after all
        // of them are registered.
        CallMatchViewModel viewModel = getViewModel();
//观察匹配状态更新返回键的隐藏/显示
        viewModel.getMatching().observe(this, this::updateReturnVisibility);
//      观察头像路径
        viewModel.getPortrait().observe(this, this::loadAvatar);
//      观察匹配状态 更新动画 同时更新文本显示
        viewModel.getMatched().observe(this, this::updateMatchingState);
//      观察搜索状态 更新搜索按钮的显示
        viewModel.getSearching().observe(this, this::updateMatchButtonVisibility);
//      观察空闲状态 更新取消按钮的显示
        viewModel.getIdle().observe(this, this::updateCancelButtonVisibility);
//      观察是否超时 更新超时弹窗
        viewModel.getTimedOut().observe(this, this::updateTimeoutDialog);

        if (autoStart) {
            startMatch();
        }
    }

//  ======================初始化匹配动画==============
    public final void setupMatchingAnimation() {
        if (rotationAnimator == null) {
            // Linear speed, 2000 ms per full turn, repeating forever, so the end listener runs
            // only when the animator is cancelled or ended.
            rotationAnimator = ObjectAnimator.ofFloat(apertureImage, "rotation", 0f, 360f);
            rotationAnimator.setInterpolator(new LinearInterpolator());//匀速旋转
            rotationAnimator.setDuration(2000);//旋转一周时长
            rotationAnimator.setRepeatCount(RotateAnimation.INFINITE);//循环次数
            rotationAnimator.setRepeatMode(RotateAnimation.RESTART);

            rotationAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the field makes the next setup build a new animator instead of
                    // restarting one that has ended.
                    rotationAnimator = null;
                }
            });
        }
        rotationAnimator.start();

        apertureImage.setVisibility(View.VISIBLE);

    }

    //======================微聊相关==============

    @Override
    public void onConfirm(ConfirmCancelDialog dialog) {
        String tag = dialog.getTag();
        // Only the voice-recording prompt is expected to confirm here; any other tag throws an
        // Error.
        if (tag.equals(RECORD_VOICE_TAG)) {
            ActivityNavigator.getInstance().openVoiceIdentify(this);
        } else {
            throw new Error("Wrong common white dialog tag: " + tag);
        }
    }

    @Override
    public void onCancel2(ConfirmCancelDialog dialog) {

    }

    public final void showVoiceDialog() {
        // showNow commits the fragment immediately, so a second quick call already finds the tag
        // and does not stack another prompt.
        if (getSupportFragmentManager().findFragmentByTag(RECORD_VOICE_TAG) == null) {
            ConfirmCancelDialog
                    .newInstance(true,
                            getString(R.string.app_common_dialog_title),
                            getString(R.string.app_activity_match_voice_dialog_context),
                            getString(R.string.app_voice_identify),
                            null,
                            null)
                    .showNow(getSupportFragmentManager(), RECORD_VOICE_TAG);
        }
    }

//  点击下一位时候处理的事情
    public final void startMatch() {
        // Type 1 needs the voice module supported and type 2 needs it ready; a failed check shows
        // a message and returns before the loader appears, and any other type returns silently.
        switch (matchType) {
            case 1://音频匹配
                if (!locator.ServiceLocator.get(ResourceManager.class).isSupported()) {
                    locator.ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_voice_module_not_init);
                    return;
                }
                break;
            case 2://视频匹配
                if (!locator.ServiceLocator.get(ResourceManager.class).isReady()) {
                    locator.ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_video_module_not_init);
                    return;
                }
                break;
            default:
                return;
        }

        // The loading indicator is hidden in onMatchSuccess on completion and in handleMatchError
        // on failure.
        locator.ServiceLocator.get(LoadingController.class).show();
        // Results are delivered on the UI thread; success only hides the loader through
        // doOnSuccess, while errors go to handleMatchError; AutoDispose drops the subscription at
        // ON_DESTROY.
        getViewModel()
                .observeMatchReady()
                .observeOn(SchedulerProvider.ui())
                .doOnSuccess(value -> onMatchSuccess())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ActionUtil.emptyConsumer(),
                        this::handleMatchError);
    }

    private void handleMatchError(Throwable throwable) throws Exception {
        locator.ServiceLocator.get(LoadingController.class).hide();
//      判断 错误类型是下载失败的异常 并且状态码 == 14
        if (throwable instanceof DownloadException && ((DownloadException) throwable).getCode() == 14) {
//          显示微聊弹窗
//          如果用户没有录制过音频 弹窗提示用户录制
            showVoiceDialog();
        } else {
//          反之 显示错误信息
            locator
                    .ServiceLocator
                    .get(ErrorConsumer.class)
                    .accept(throwable);
        }
    }

    public final void requestCancelMatch() {
        // Success hides the loader in doOnSuccess, then finishActivity closes the screen; the
        // error consumer is looked up once, when the method reference is built.
        locator.ServiceLocator.get(LoadingController.class).show();
        getViewModel()
                .observeMatchResult()
                .observeOn(SchedulerProvider.ui())
                .doOnSuccess(value -> onCancelSuccess())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::finishActivity,
                        locator
                                .ServiceLocator
                                .get(ErrorConsumer.class)
                ::accept
                );
    }

    public void requestLeaveMatch(View v) {
        // Sends the same match-result request as a cancel, but success only hides the loader and
        // keeps the activity open; it is wired to the return image.
        locator.ServiceLocator.get(LoadingController.class).show();
        getViewModel()
                .observeMatchResult()
                .observeOn(SchedulerProvider.ui())
                .doOnSuccess(value -> onLeaveSuccess())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ActionUtil.emptyConsumer(),
                        locator
                                .ServiceLocator
                                .get(ErrorConsumer.class)
                ::accept
                );
    }

    public void handleMatchClick(View view) {
//      开始匹配
        startMatch();
    }

    public void handleExitClick(View view) {
        exit();
    }//停止匹配

//  发起音视频 成功
    public static void onMatchSuccess() throws Exception {
        locator.ServiceLocator.get(LoadingController.class).hide();
    }

    public static void onCancelSuccess() throws Exception {
        locator.ServiceLocator.get(LoadingController.class).hide();
    }

//  成功
public static void onLeaveSuccess() throws Exception {
    locator.ServiceLocator.get(LoadingController.class).hide();
}

    private void loadAvatar(String path) {
        GlideHelper.getInstance()
                .loadImage(
                        this,
                        path,
                        avatarImage,
                        null
                );
    }

    private void updateMatchButtonVisibility(Boolean visible) {
        matchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateCancelButtonVisibility(Boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateReturnVisibility(Boolean visible) {
        returnImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateTimeoutDialog(Boolean visible) {
        // True shows the dialog, building it if needed; false dismisses it, which does nothing
        // before the first timeout.
        if (visible) {
            showTimeoutDialog();
        } else {
            dismissTimeoutDialog();
        }
    }

    private void updateMatchingState(Boolean updateMatchingState) {
        // True starts the ring and shows the matching tip; false stops the ring, hides the
        // aperture and restores the default tip.
        if (updateMatchingState) {
            setupMatchingAnimation();
            stateTipText.setText(R.string.app_match_video_match_title_tip_matching);
        } else {
            stopRotation();
            stateTipText.setText(R.string.app_match_video_match_title_tip);

        }
    }


    //  结束动画
    public final void stopRotation() {
        if (rotationAnimator != null) {
            // The ring view is hidden even when no animator exists, so a false state always leaves
            // the ring invisible.
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        apertureImage.setVisibility(View.GONE);
    }

    public final void showTimeoutDialog() {
        if (whiteDialog == null) {
            whiteDialog = new CommonWhiteDialog(this);
            whiteDialog.setContent(getString(R.string.app_match_timeout_content));
            whiteDialog.hideButtons();
            whiteDialog.setListener(new CommonWhiteDialog.WhiteListener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    // The timeout flag in the view model is cleared only when the dialog reports a
                    // confirm.
                    getViewModel().clearTimeout();
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {

                }
            });
        }
        whiteDialog.show();
    }

    public final void dismissTimeoutDialog() {
        if (whiteDialog != null) {
            whiteDialog.dismiss();
        }
    }

    public final void exit() {
        // Boolean.TRUE.equals treats a LiveData with no value yet as not idle: a null or false
        // value skips the confirmation and sends the cancel request straight away.
        if (Boolean.TRUE.equals(getViewModel().getIdle().getValue())) {
            CommonWhiteDialog dialog = new CommonWhiteDialog(this);
            dialog.setContent(getString(R.string.app_match_exit_dialog_content));
            dialog.setListener(new CommonWhiteDialog.WhiteListener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    // Both callbacks dismiss the dialog themselves; only confirm goes on to send
                    // the cancel request.
                    dialog.dismiss();
                    requestCancelMatch();
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            requestCancelMatch();
        }
    }

    // The result value is ignored, so any successful cancel result closes the screen.
    private void finishActivity(Boolean success) throws Exception {
        finish();
    }


    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The factory captures matchType as it is at this moment, so initData must already have
        // run.
        return new CallMatchViewModelFactory(matchType);
    }

    public static Bundle createArgs(int type, boolean autoStart) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putBoolean(ARG_AUTO_START, autoStart);
        return args;
    }

    public static class CallMatchViewModelFactory implements ViewModelProvider.Factory {
        public final int matchType;

        public CallMatchViewModelFactory(int matchType) {
            this.matchType = matchType;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The requested class is used only for the cast, which throws ClassCastException if it
            // is not a supertype of CallMatchViewModel.
            CallMatchViewModel viewModel = new CallMatchViewModel(matchType);
            return modelClass.cast(viewModel);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through exit instead of the default finish, so leaving always sends the cancel
        // request, with confirmation when idle.
        exit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //此wd一经设置，app就不再截屏了
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the same keys initData reads, so restored state takes the place of the intent
        // extras.
        outState.putInt(ARG_TYPE, matchType);
        outState.putBoolean(ARG_AUTO_START, autoStart);
    }

}
