/*
 * Starts video and voice calls to another user and routes their failures to the right prompt. Each
 * start method checks a module through ResourceManager, shows the shared loading indicator, and
 * then builds one RxJava Single. That Single loads the peer's TUser, asks PelteLorCallManager to
 * set up the call and hands the same TUser on to ActivityNavigator, which opens the call room.
 * Failures from either step go to handleCallError. It shows the voice-identification dialog or the
 * fee dialog for two DownloadException codes and passes anything else to the global ErrorConsumer.
 */
package com.evdarex.sliao.util;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.message.PrivateChatActivity;
import com.evdarex.sliao.ui.message.widget.UserIntimacyInfoDialog;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;

import app.assets.ResourceManager;
import app.config.ActivityNavigator;
import app.download.error.DownloadException;
import app.function.ThrowingConsumer;
import app.peltelor.repository.PelteLorCallManager;
import app.peltelor.repository.UserRepository;

import com.uber.autodispose.AutoDispose;

import errors.ErrorConsumer;
import feedback.LoadingController;

import neg0.CountFormatter;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

import locator.ServiceLocator;

public class CallHelper {
    /**
     * Created lazily by getInstance and then shared by all callers; the class holds no other
     * state, so every call method depends only on its arguments.
     */
    public static CallHelper sInstance;

    public static CallHelper getInstance() {
        if (sInstance == null) {
            sInstance = new CallHelper();
        }
        return sInstance;
    }

    /**
     * Consulted only when a call fails with code 15, so the fee is read at failure time, not when
     * the call starts. Returning null (or passing a null provider) makes that failure show the
     * generic error instead of the fee dialog.
     */
    public interface FeeProvider {
        Double getFee();
    }

    /**
     * Starts a video call. The peer is fetched first, createCallAsync is asked for a call with
     * kind 2 (the voice path passes 1), and the room opens with type 1. freeCallAllowed and chatId
     * go to createCallAsync unchanged.
     */
    @SuppressLint("CheckResult")
    public void startVideoCall(
            Activity activity,
            LifecycleOwner owner,
            long userId2,
            boolean freeCallAllowed,
            FeeProvider feeProvider,
            Integer chatId
    ) {
        // When the module isn't ready, the method returns before showing the loading indicator, so
        // there is nothing to dismiss.
        if (!ServiceLocator.get(ResourceManager.class).isReady()) {
            ServiceLocator.get(ErrorConsumer.class).showError(R.string.app_common_video_module_not_init);
            return;
        }
        ServiceLocator.get(LoadingController.class).show();
        // The first observeOn makes the flatMap lambda start on the UI scheduler. The second one
        // delivers the result on the UI scheduler whatever thread createCallAsync emits on,
        // because the subscribers open activities and dialogs.
        Single<TUser> promise = UserRepository.getInstance()
                .fetchUserWithFallback(userId2)
                .observeOn(SchedulerProvider.ui())
                .flatMap(user2 -> PelteLorCallManager
                        .getInstance()
                        .createCallAsync(userId2, 2, freeCallAllowed, chatId)
                        .map(checkResult -> userAfterVideoCallCreated(user2, checkResult)))
                .observeOn(SchedulerProvider.ui())
                .doFinally(() -> {
                    // doFinally runs after success, error or disposal, so the indicator shown
                    // above is always dismissed once the chain ends.
                    ServiceLocator.get(LoadingController.class).dismiss();
                });
        // Without a lifecycle owner, the subscription runs to completion even if the screen is
        // gone, and the callbacks still receive that Activity.
        if (owner == null) {
            promise.subscribe((ThrowingConsumer<TUser>) user -> {
                openVideoCall(activity, user);
            }, (ThrowingConsumer<Throwable>) throwable -> {
                onVideoCallError(activity, userId2, feeProvider, throwable);
            });
        } else {
            promise
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                    .subscribe((ThrowingConsumer<TUser>) user -> {
                        openVideoCallAfterRequest(activity, user);
                    }, (ThrowingConsumer<Throwable>) throwable -> {
                        onVideoCallErrorBound(activity, userId2, feeProvider, throwable);
                    });
        }
    }

    private void openVideoCall(Activity activity, TUser user) throws Exception {
        openCall(activity, 1, user);
    }

    private void onVideoCallError(Activity activity, long userId2, FeeProvider feeProvider, Throwable throwable) throws Exception {
        handleCallError(activity, userId2, throwable, feeProvider);
    }

    private void openVideoCallAfterRequest(Activity activity, TUser user) throws Exception {
        openCall(activity, 1, user);
    }

    private void onVideoCallErrorBound(Activity activity, long userId2, FeeProvider feeProvider, Throwable throwable) throws Exception {
        handleCallError(activity, userId2, throwable, feeProvider);
    }

    /**
     * The Boolean from createCallAsync is dropped; only a successful emission matters, and the
     * subscriber receives the user fetched earlier.
     */
    public static TUser userAfterVideoCallCreated(TUser user2, Boolean checkResult) throws Exception {
        return user2;
    }

    /**
     * Variant that gets the call target through requestVariableVideoCallAsync with the user id
     * alone. type never reaches the request; it only picks the room type passed to openCall.
     */
    @SuppressLint("CheckResult")
    public void startCall(
            Activity activity,
            LifecycleOwner owner,
            long userId2,
            int type,
            FeeProvider feeProvider
    ) {
        if (!ServiceLocator.get(ResourceManager.class).isReady()) {
            ServiceLocator.get(ErrorConsumer.class).showError(R.string.app_common_video_module_not_init);
            return;
        }
        ServiceLocator.get(LoadingController.class).show();
        Single<TUser> promise = UserRepository.getInstance()
                .fetchUserWithFallback(userId2)
                .observeOn(SchedulerProvider.ui())
                .flatMap(user2 -> PelteLorCallManager
                        .getInstance()
                        .requestVariableVideoCallAsync(userId2)
                        .map(targetResult -> userAfterCallRequested(user2, targetResult)))
                .observeOn(SchedulerProvider.ui())
                .doFinally(() -> {
                    ServiceLocator.get(LoadingController.class).dismiss();
                });
        if (owner == null) {
            promise.subscribe((ThrowingConsumer<TUser>) user -> {
                openCallOfType(activity, type, user);
            }, (ThrowingConsumer<Throwable>) throwable -> {
                onCallError(activity, userId2, feeProvider, throwable);
            });
        } else {
            promise
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                    .subscribe((ThrowingConsumer<TUser>) user -> {
                        openCallOfTypeBound(activity, type, user);
                    }, (ThrowingConsumer<Throwable>) throwable -> {
                        onCallErrorBound(activity, userId2, feeProvider, throwable);
                    });
        }
    }

    private void openCallOfType(Activity activity, int type, TUser user) throws Exception {
        openCall(activity, type, user);
    }

    private void onCallError(Activity activity, long userId2, FeeProvider feeProvider, Throwable throwable) throws Exception {
        handleCallError(activity, userId2, throwable, feeProvider);
    }

    private void openCallOfTypeBound(Activity activity, int type, TUser user) throws Exception {
        openCall(activity, type, user);
    }

    private void onCallErrorBound(Activity activity, long userId2, FeeProvider feeProvider, Throwable throwable) throws Exception {
        handleCallError(activity, userId2, throwable, feeProvider);
    }

    /**
     * The Boolean from requestVariableVideoCallAsync is ignored; the chain just carries the
     * fetched user on to openCall.
     */
    public static TUser userAfterCallRequested(TUser user2, Boolean targetResult) throws Exception {
        return user2;
    }

    /**
     * Voice counterpart of startVideoCall. The guard here uses isSupported rather than isReady and
     * shows the voice-module message. Success opens the voice room through openVoiceChat, not
     * openCall.
     */
    @SuppressLint("CheckResult")
    public void startVoiceCall(
            Activity activity,
            LifecycleOwner owner,
            long userId2,
            boolean freeCallAllowed,
            FeeProvider feeProvider,
            Integer chatId
    ) {
        if (!ServiceLocator.get(ResourceManager.class).isSupported()) {
            ServiceLocator.get(ErrorConsumer.class).showError(R.string.app_common_voice_module_not_init);
            return;
        }
        ServiceLocator.get(LoadingController.class).show();
        Single<TUser> promise = UserRepository.getInstance()
                .fetchUserWithFallback(userId2)
                .observeOn(SchedulerProvider.ui())
                .flatMap(user -> {
                    // Kind 1 is passed here where the video path passes 2; freeCallAllowed and
                    // chatId are forwarded as given.
                    return PelteLorCallManager
                            .getInstance()
                            .createCallAsync(userId2, 1, freeCallAllowed, chatId)
                            .map(checkResult -> userAfterVoiceCallCreated(user, checkResult));
                })
                .observeOn(SchedulerProvider.ui())
                .doFinally(() -> {
                    ServiceLocator.get(LoadingController.class).dismiss();
                });
        if (owner == null) {
            promise.subscribe((ThrowingConsumer<TUser>) user -> {
                openVoiceCall(activity, user);
            }, (ThrowingConsumer<Throwable>) throwable -> {
                onVoiceCallError(activity, userId2, feeProvider, throwable);
            });
        } else {
            promise
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                    .subscribe((ThrowingConsumer<TUser>) user -> {
                        openVoiceCallBound(activity, user);
                    }, (ThrowingConsumer<Throwable>) throwable -> {
                        onVoiceCallErrorBound(activity, userId2, feeProvider, throwable);
                    });
        }
    }

    private void openVoiceCall(Activity activity, TUser user) throws Exception {
        openVoiceChat(activity, user);
    }

    private void onVoiceCallError(Activity activity, long userId2, FeeProvider feeProvider, Throwable throwable) throws Exception {
        handleCallError(activity, userId2, throwable, feeProvider);
    }

    private void openVoiceCallBound(Activity activity, TUser user) throws Exception {
        openVoiceChat(activity, user);
    }

    private void onVoiceCallErrorBound(Activity activity, long userId2, FeeProvider feeProvider, Throwable throwable) throws Exception {
        handleCallError(activity, userId2, throwable, feeProvider);
    }

    /**
     * Like the video mapper, this discards checkResult and returns the user unchanged.
     */
    public static TUser userAfterVoiceCallCreated(TUser user, Boolean checkResult) throws Exception {
        return user;
    }

    /**
     * Shared by every start method's error callback. A failure ends in exactly one outcome: a
     * dialog when a code below is handled, otherwise ErrorConsumer.accept.
     */
    @SuppressLint("SwitchIntDef")
    public void handleCallError(
            Activity activity,
            long userId2,
            Throwable throwable,
            FeeProvider feeProvider
    ) {
        boolean handled = false;
        // Only DownloadException carries a code; any other throwable skips the switch and goes
        // straight to the generic error.
        if (throwable instanceof DownloadException exception) {
            // 14 asks for voice identification, 15 for a prepayment prompt
            switch (exception.getCode()) {
                case 14 -> {
                    handled = true;
                    showVoiceMatchDialog(activity);
                }
                case 15 -> {
                    // Example: code 15 with a provider returning 3.5 shows the fee dialog for 3.5.
                    // The same code with a null provider, or a provider returning null, leaves
                    // handled false and falls through to accept.
                    if (feeProvider != null) {
                        Double fee = feeProvider.getFee();
                        if (fee != null) {
                            handled = true;
                            showFeeDialog(activity, userId2, fee);
                        }
                    }
                }
                // Other codes stay unhandled and reach the generic error handler below.
                default -> {
                }
            }
        }
        if (!handled) {
            ServiceLocator.get(ErrorConsumer.class).accept(throwable);
        }
    }

    public final void openCall(Activity activity, int type, TUser user) {
        // The last two arguments to openVideoCallRoom are fixed at 0 and true for every caller;
        // only the room type varies.
        ActivityNavigator.getInstance().openVideoCallRoom(activity, user, type, 0, true);
    }

    public final void openVoiceChat(Activity activity, TUser user) {
        // The voice room always opens with type 1, whatever method started the call.
        ActivityNavigator.getInstance().openVoiceCallRoom(activity, user, 1, 0, true);
    }

    /**
     * Prompt for the code-15 failure. Both buttons lead the user to the private chat with userId2
     * unless the current screen already is that chat.
     */
    public void showFeeDialog(Activity activity, long userId2, double fee) {
        CommonWhiteDialog dialog = new CommonWhiteDialog(activity);
        // The fee is formatted into the localized template by CountFormatter.formatLocalized; the
        // double comes from FeeProvider.getFee after its null check.
        dialog.setContent(CountFormatter.formatLocalized(com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_user_home_user_link_voice_and_video2), fee));
        dialog.setConfirmText(com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_user_home_user_link_voice_and_video2_confirm));
        dialog.setCancelText(com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_user_home_user_link_voice_and_video2_cancel));
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                // If the current screen is already the private chat with this user, confirming
                // opens the gift dialog there. Otherwise it opens that chat with true.
                if (activity instanceof PrivateChatActivity && ((PrivateChatActivity) activity).userId == userId2) {
                    ((PrivateChatActivity) activity).showSendGiftDialog();
                } else {
                    ActivityNavigator.getInstance().openPrivateChat(activity, userId2, true);
                }
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
                // Cancelling inside the same user's chat only closes the dialog; from anywhere
                // else it still opens the chat, this time with false.
                if (activity instanceof PrivateChatActivity && ((PrivateChatActivity) activity).userId == userId2) {
                } else {
                    ActivityNavigator.getInstance().openPrivateChat(activity, userId2, false);
                }
            }
        });
        dialog.show();
    }

    /**
     * Prompt for the code-14 failure; confirming opens the voice identification screen. No cancel
     * text is set here, unlike the fee dialog.
     */
    public final void showVoiceMatchDialog(Activity activity) {
        CommonWhiteDialog dialog = new CommonWhiteDialog(activity);
        dialog.setContent(com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_activity_match_voice_dialog_context));
        dialog.setConfirmText(com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_voice_identify));
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                ActivityNavigator.getInstance().openVoiceIdentify(activity);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** The intimacy with the user is below what a call needs: the dialog shows the levels and how to rise. */
    public void showIntimacyNotEnough(Activity activity, long userId2, Double minIntimacy) {
        // The dialog is built from the Activity and userId2 alone.
        new UserIntimacyInfoDialog(activity, userId2).show();
    }
}
