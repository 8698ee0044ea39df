/*
 * Shows incoming-call dialogs on top of the current activity and keeps at most one dialog of each
 * kind per activity. It registers itself on CallOrderManager's event bus, and it also acts as an
 * activity lifecycle callback. Call orders reach showCallDialog in two ways: when an activity
 * starts after the main screen was reached, or when the server state returns to normal. Accepting
 * or rejecting a call closes the dialog first, then talks to CallOrderManager and opens a call
 * room through ActivityNavigator. Dialog state is shared across activities through three
 * WeakHashMaps keyed by activity, and every show or dismiss path reads or updates them.
 */
package app.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.event.PelteLorCallOrderReceivedEvent;
import com.evdarex.datacenter.event.PelteLorRecommendCallOrderReceivedEvent;
import com.evdarex.sliao.ui.call.dialog.RecommendVideoApplyDialog;
import com.evdarex.sliao.ui.call.dialog.VideoAndVoiceApplyDialog;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.verify.LoginActivity;
import com.evdarex.sliao.ui.widget.VideoCallRefuseTipDialog;
import com.evdarex.sliao.util.CallHelper;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.WeakHashMap;

import functions.ActionUtil;
import app.assets.ResourceManager;
import app.config.ActivityNavigator;
import app.event.IntValueF;
import app.permission.PermissionException;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.CallOrderManager;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;
import schedulers.SchedulerProvider;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import feedback.LoadingController;
import neg0.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallDialogManager implements Application.ActivityLifecycleCallbacks{
    /**
     * Created lazily by getInstance on first use; the constructor is public, and every instance it
     * builds registers itself on the event bus.
     */
    public static CallDialogManager instance;

    /**
     * The maps use weak keys, but each dialog holds its activity, so entries are removed when the
     * activity is destroyed.
     */
    public final WeakHashMap<Activity,VideoAndVoiceApplyDialog> videoApplyDialogs = new WeakHashMap<>();
    public final WeakHashMap<Activity, VideoCallRefuseTipDialog> refuseTipDialogs = new WeakHashMap<>();
    public final WeakHashMap<Activity, RecommendVideoApplyDialog> recommendApplyDialogs = new WeakHashMap<>();
    /**
     * Extra margin subtracted when testing whether a recommended order has expired, so an order
     * closer than this to its deadline is dropped.
     */
    public final long expiryBufferMs = 500L;
    /**
     * Set by onActivityStarted: true when MainActivity starts, false when LoginActivity starts,
     * and left as it was for any other activity; pending orders are replayed only while it is
     * true.
     */
    public boolean mainActive; // 是否已进入主界面（进入登录页时清除）；

    public static CallDialogManager getInstance(){
        if(instance == null) {
            instance = new CallDialogManager();
        }
        return instance;
    }

    /**
     * Registering here means IntValueF events on that bus reach onPelteLorServerStateChanged on
     * the main thread.
     */
    public CallDialogManager(){
        CallOrderManager.getInstance().getEventBus().register(this);
    }

    // 服务端状态变化：异常时取消通话弹窗，恢复后重新显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorServerStateChanged(IntValueF event) {
        Activity currentActivity = ActivityUtils.getTopActivity();
        if (event.getValue() != 1) {
            dismissApplyDialogs(ActivityUtils.getTopActivity(),true);
        } else {
            // Closing silently before re-showing matters because showCallDialog builds a fresh
            // dialog only when the map has no entry; otherwise it would just swap the order on an
            // existing dialog.
            dismissApplyDialogs(ActivityUtils.getTopActivity(),false);
            if (mainActive){
                PelteLorCallOrderReceivedEvent pendingEvent = CallOrderManager.getInstance().getPendingEvent();
                if (pendingEvent != null) {
                    showCallDialog(currentActivity, pendingEvent);
                }
            }
        }
    }

    /**
     * Handles both apply-dialog kinds for one activity; an activity with no dialogs is a no-op.
     * With tip set, the canceled message is shown once per dialog actually closed, so it appears
     * twice if both kinds were open.
     */
    public final void dismissApplyDialogs(Activity activity, boolean tip) {
        VideoAndVoiceApplyDialog dialog = videoApplyDialogs.get(activity);
        if (dialog != null) {
            dialog.dismiss();
            // The entry must go, or a later showCallDialog would find it and only update a dialog
            // that is no longer visible.
            videoApplyDialogs.remove(activity);
            if (tip){
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_call_canceled);
            }
        }

        RecommendVideoApplyDialog recommendDialog = recommendApplyDialogs.get(activity);
        if (recommendDialog != null) {
            recommendDialog.dismiss();
            recommendApplyDialogs.remove(activity);
            if (tip){
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_call_canceled);
            }
        }
    }

    /**
     * Closes and forgets the refuse tip for the activity, if one is open.
     */
    public final void  dismissRefuseTip(Activity activity){
        VideoCallRefuseTipDialog dialog = refuseTipDialogs.get(activity);
        if (dialog != null) {
            dialog.dismiss();
            refuseTipDialogs.remove(activity);
        }
    }

    @SuppressLint("CheckResult")
    public final void showCallDialog(Activity activity, PelteLorCallOrderReceivedEvent callOrder) {
        dismissRefuseTip(activity);
        if (callOrder instanceof PelteLorRecommendCallOrderReceivedEvent) {
            PelteLorRecommendCallOrderReceivedEvent recommendOrder = (PelteLorRecommendCallOrderReceivedEvent) callOrder;
            // 检查是否已过期（留出一点点徘徊时间，防止边界误杀）
            long timeLeft = recommendOrder.getEndTime() - AppConfigLoader.getInstance().getCachedTimestamp() - recommendOrder.getCountdown() - expiryBufferMs;
            if (timeLeft <= 0L) {
                // 已过期，直接丢弃这笔订单
                return;
            }
            RecommendVideoApplyDialog recommendDialog = recommendApplyDialogs.get(activity);
            if (recommendDialog == null) {
                recommendDialog = new RecommendVideoApplyDialog(activity);
                recommendDialog.setCallOrderEvent(recommendOrder);
                // Acceptance goes through onRecommendAccepted; this dialog's listener has no
                // reject path.
                recommendDialog.setListener(dialog -> onRecommendAccepted(activity, dialog));
                recommendDialog.show();
                recommendApplyDialogs.put(activity, recommendDialog);
            } else {
                recommendDialog.setCallOrderEvent(recommendOrder);
            }

        } else {
            VideoAndVoiceApplyDialog dialog = videoApplyDialogs.get(activity);
            if (dialog == null) {
                // Built with the caller's user id from the order that first opens the dialog;
                // later orders only reach it through setCallOrderEvent.
                dialog = new VideoAndVoiceApplyDialog(activity,callOrder.getUser().getUserId());
                dialog.setCallOrderEvent(callOrder);
                dialog.setListener(new VideoAndVoiceApplyDialog.CallApplyListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onCancel(VideoAndVoiceApplyDialog dialog) {
                        // Refusing the call: the dialog is removed first, and then the server is
                        // told.
                        dismissApplyDialogs(activity,false);
                        // Read from the dialog at click time, not from the captured callOrder,
                        // because setCallOrderEvent may have replaced the order since the dialog
                        // opened.
                        PelteLorCallOrderReceivedEvent curCallOrder = dialog.getCallOrderEvent();
                        // Rejection errors are switched to the main thread and passed to
                        // ErrorConsumer; success does nothing.
                        CallOrderManager.getInstance().rejectCallOrder(curCallOrder.getCallId())
                                .observeOn(SchedulerProvider.mainThread())
                                .subscribe(ActionUtil.emptyAction(),
                                        ServiceLocator.get(ErrorConsumer.class)::accept);
                        // Type 2 is the video type (see the switch below). The refuse tip appears
                        // only for a rejected video call while isLikeDue holds, and it is shown
                        // whatever the outcome of the reject request.
                        if (curCallOrder.getType() == 2 && UserListBuilder.initInstance().isLikeDue()) {
                            showRefuseTip(activity,curCallOrder);
                        }
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onConfirm(VideoAndVoiceApplyDialog dialog) {
                        // Accepting the call: the dialog is closed before the module checks and
                        // the network calls run.
                        dismissApplyDialogs(activity,false);
                        // 检查是否可以进入通话房间
                        PelteLorCallOrderReceivedEvent curCallOrder = dialog.getCallOrderEvent();
                        // Type 1 (voice) checks isSupported and type 2 (video) checks isReady. Any
                        // other type skips both checks and is accepted, and then ends in the
                        // default branch of the switch.
                        if (curCallOrder.getType() == 1){
                            // 语音模块是否初始化成功
                            if(!ServiceLocator.get(ResourceManager.class).isSupported()){
                                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_voice_module_not_init);
                                // 初始化失败，拒绝本次呼叫
                                CallOrderManager.getInstance().rejectCallOrder(curCallOrder.getCallId())
                                        .subscribe(ActionUtil.emptyAction(), Throwable::printStackTrace);
                                // Here the rejection is fired without observeOn, and its errors
                                // are only printed, never shown to the user.
                                return;
                            }
                        }else if (curCallOrder.getType() == 2){
                            // 视频模块是否初始化成功
                            if(!ServiceLocator.get(ResourceManager.class).isReady()){
                                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_video_module_not_init);
                                // 初始化失败，拒绝本次呼叫
                                CallOrderManager.getInstance().rejectCallOrder(curCallOrder.getCallId())
                                        .subscribe(ActionUtil.emptyAction(), Throwable::printStackTrace);
                                return;
                            }
                        }

                        // accept and join call room
                        ServiceLocator.get(LoadingController.class).show();
                        // The user is fetched before the accept request, so a failed fetch means
                        // requestAccept is never sent. The map(res -> user) step passes the
                        // fetched user on to the subscriber, and doFinally hides the loading view
                        // on both success and error.
                        UserRepository.getInstance().fetchUserWithFallback(curCallOrder.getUser().getUserId())
                                .observeOn(SchedulerProvider.mainThread())
                                .flatMap(user -> CallOrderManager.getInstance().requestAccept(curCallOrder.getCallId()).map(res -> user))
                                .observeOn(SchedulerProvider.mainThread())
                                .doFinally(() -> ServiceLocator.get(LoadingController.class).hide())
                                .subscribe(response -> {
                                    switch (curCallOrder.getType()) {
                                        case 1:
                                            ActivityNavigator.getInstance().openVoiceCallRoom(activity, response, curCallOrder.getFrom(), 0, false);
                                            break;
                                        case 2:
                                            ActivityNavigator.getInstance().openVideoCallRoom(activity, response,curCallOrder.getFrom(), 0, false);
                                            break;
                                        default:
                                            AppUtils.logError("Wrong type: " + curCallOrder.getType());
                                            break;
                                    }
                                }, error -> {
                                    // Only a PermissionException also rejects the order; any other
                                    // error is just reported, and nothing more is sent for the
                                    // call.
                                    if (error instanceof PermissionException) {
                                        CallOrderManager.getInstance().rejectCallOrder(curCallOrder.getCallId())
                                                .observeOn(SchedulerProvider.mainThread())
                                                .subscribe(ActionUtil.emptyAction(), Throwable::printStackTrace);
                                    }
                                    ServiceLocator.get(ErrorConsumer.class).accept(error);
                                });
                    }

                    @Override
                    public void onTimeout(VideoAndVoiceApplyDialog dialog) {
                        // Timing out only closes the dialog; no reject request is sent from here.
                        dismissApplyDialogs(activity,false);
                    }
                });
                dialog.show();
                Log.d("TAG", "视频弹窗: 出现了");
                videoApplyDialogs.put(activity,dialog);
                return;
            }

            // An open dialog gets the newest order, and its listener acts on that order.
            dialog.setCallOrderEvent(callOrder);
        }
    }

    /**
     * Follows the video path of onConfirm, but when the video module is not ready it only shows a
     * message and sends no rejection.
     */
    private void onRecommendAccepted(Activity activity, RecommendVideoApplyDialog dialog) {
        dismissApplyDialogs(activity,false);
        PelteLorRecommendCallOrderReceivedEvent recOrder = dialog.getCallOrderEvent();
        // 视频模块是否初始化成功
        if(!ServiceLocator.get(ResourceManager.class).isReady()){
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_common_video_module_not_init);
            return;
        }
        ServiceLocator.get(LoadingController.class).show();
        UserRepository.getInstance().fetchUserWithFallback(recOrder.getUser().getUserId())
                .observeOn(SchedulerProvider.mainThread())
                .flatMap(user -> CallOrderManager.getInstance().requestAccept(recOrder.getCallId())
                        .map(res -> user))
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(() -> ServiceLocator.get(LoadingController.class).hide())
                .subscribe(response -> {
                    ActivityNavigator.getInstance().openVideoCallRoom(
                            activity, response, recOrder.getFrom(), 0, false);
                }, error -> {
                    if (error instanceof PermissionException) {
                        CallOrderManager.getInstance().rejectCallOrder(recOrder.getCallId())
                                .observeOn(SchedulerProvider.mainThread())
                                .subscribe(ActionUtil.emptyAction(), Throwable::printStackTrace);
                    }
                    ServiceLocator.get(ErrorConsumer.class).accept(error);
                });
    }


    /**
     * Does nothing if the activity already has a refuse tip, so that tip keeps the event captured
     * when it was created.
     */
    public final void showRefuseTip(Activity activity,PelteLorCallOrderReceivedEvent event){
        VideoCallRefuseTipDialog dialog = refuseTipDialogs.get(activity);
        if (dialog == null) {
            dialog = new VideoCallRefuseTipDialog(activity);
            dialog.setListener(new VideoCallRefuseTipDialog.ConfirmListener() {
                @Override
                public void onConfirm(VideoCallRefuseTipDialog dialog, boolean updateLoop) {
                    dismissRefuseTip(activity);
                    // updateLoop comes from the dialog; when set, the last-active mark is
                    // refreshed whether the user confirms or cancels.
                    if (updateLoop) {
                        UserListBuilder.initInstance().updateLastActive();
                    }
                    // The activity is passed as the lifecycle owner only when it is one; otherwise
                    // null is passed.
                    CallHelper.getInstance().startVideoCall(activity,activity instanceof LifecycleOwner ? (LifecycleOwner)activity : null,event.getUser().getUserId(),true,null,null);
                }

                @Override
                public void onCancel(VideoCallRefuseTipDialog dialog, boolean updateLoop) {
                    dismissRefuseTip(activity);
                    if (updateLoop) {
                        UserListBuilder.initInstance().updateLastActive();
                    }
                }
            });
            dialog.show();
            refuseTipDialogs.put(activity, dialog);
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The flag changes only for these two activities, so it stays true across later screens
        // until LoginActivity starts.
        if (activity instanceof MainActivity) {
            mainActive = true;
        } else if (activity instanceof LoginActivity) {
            mainActive = false;
        }
        // 检查是否有待处理的呼叫事件
        if (mainActive && activity instanceof BaseActivity) {
            PelteLorCallOrderReceivedEvent latest =
                    CallOrderManager.getInstance().getPendingEvent();
            if (latest != null) {
                showCallDialog(activity, latest);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stopping a BaseActivity closes its apply dialogs without the tip and removes their
        // entries, so the next start can rebuild them from the pending event. Any refuse tip stays
        // open.
        if (activity instanceof BaseActivity) {
            dismissApplyDialogs(activity,false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Runs for every activity, not only BaseActivity, and clears both apply dialogs and the
        // refuse tip along with their map entries.
        dismissApplyDialogs(activity, false);
        dismissRefuseTip(activity);
    }
}
