/*
 * Static helpers that run the flow around another user's wechat string. viewWechat asks the server
 * for the current state, and handleWechatView turns the returned status into one of several
 * dialogs. Each request (view, purchase, invite) follows the same steps. It shows the shared
 * LoadingController, applies SchedulerProvider's schedulers, hides loading in doFinally, is
 * disposed at the activity's ON_DESTROY, and sends errors to ErrorConsumer.showError. Dialog
 * buttons lead back into these helpers: the buy dialog calls buyWechat, whose success opens the
 * watch/report dialog; the invite dialog calls inviteWechat; the call prompts start a call through
 * CallHelper.
 */
package app.wechat;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.PurchaseBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.ViewBean;
import com.evdarex.sliao.ui.user.widget.WechatInvitedDialog;
import com.evdarex.sliao.ui.user.widget.WechatVideoCallDialog;
import com.evdarex.sliao.ui.user.widget.WechatWatchReportDialog;
import com.evdarex.sliao.ui.widget.WechatTipDialog;
import com.evdarex.sliao.util.CallHelper;

import response.ApiResponse;

import app.display.ClipboardUtils;

import neg0.CountFormatter;

import locator.ServiceLocator;

import app.config.ActivityNavigator;

import app.peltelor.repository.UserListBuilder;

import schedulers.SchedulerProvider;

import com.uber.autodispose.AutoDispose;

import errors.ErrorConsumer;
import feedback.LoadingController;

/**
 * 微信去索要、购买窗口
 * 查看微信窗口
 * 视频通话提示窗口
 *
 */
public class WechatDialogs {

    /**
     * 购买窗口
     *
     * @param userId   用户id
     * @param activity 当前绑定的窗口
     * @param dialog   载体窗口
     */
    public static void buyWechat(long userId, ComponentActivity activity, WechatTipDialog dialog) {
        ServiceLocator.get(LoadingController.class).showLoading();
        // RxJava runs doFinally on success, on error and on disposal. This means the loading
        // indicator is removed even after a failure or when the activity is destroyed mid-request.
        UserListBuilder.initInstance().fetchPurchases(userId)
                .compose(SchedulerProvider.applySchedulers())
                .doFinally(WechatDialogs::hideLoadingAfterBuy)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> onBuySuccess(dialog, activity, userId, v), ServiceLocator.get(ErrorConsumer.class)::showError);
    }

    /**
     * This is the hide step passed to buyWechat's doFinally. It declares throws Exception to fit
     * the action type it is passed as.
     */
    public static void hideLoadingAfterBuy() throws Exception {
        ServiceLocator.get(LoadingController.class).hideLoading();
    }

    /**
     * This runs only when the purchase request emits. On error only showError runs, so the tip
     * dialog stays open and the user can try again. The wechat string from the purchase response
     * then goes straight into the watch/report dialog.
     */
    public static void onBuySuccess(
            WechatTipDialog dialog,
            ComponentActivity activity,
            long userId,
            PurchaseBean v) throws Exception {
        // 购买成功
        dialog.dismiss();
        showWatchReportDialog(activity, v.getWechat(), userId);
    }


    /**
     * 去索要
     *
     * @param userId   用户id
     * @param activity 当前绑定的窗口
     * @param dialog   载体窗口
     */
    public static void inviteWechat(long userId, ComponentActivity activity, WechatTipDialog dialog) {
        ServiceLocator.get(LoadingController.class).showLoading();
        // This uses the same loading, threading and lifecycle handling as buyWechat. The response
        // body is never read; its arrival alone counts as success.
        UserListBuilder.initInstance().fetchInvites(userId)
                .compose(SchedulerProvider.applySchedulers())
                .doFinally(WechatDialogs::hideLoadingAfterInvite)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> onWechatInviteSent(dialog, v),
                        ServiceLocator.get(ErrorConsumer.class)::showError);
    }

    public static void hideLoadingAfterInvite() throws Exception {
        ServiceLocator.get(LoadingController.class).hideLoading();
    }

    /**
     * The dialog closes only here. A failed invite leaves it open, with the error shown by
     * ErrorConsumer.
     */
    public static void onWechatInviteSent(WechatTipDialog dialog, ApiResponse v) throws Exception {
        // 索要成功
        dialog.dismiss();
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_wechat_invite_success);
    }


    /**
     * 视频通话窗口
     *
     * @param activity 当前绑定的窗口
     * @param userId   用户id
     * @param period   互动时长
     * @param time     时长
     * @param award    价格
     */
    public static void showVideoCallDialog(
            ComponentActivity activity,
            long userId,
            Integer period,
            int time,
            long award) {
        // period and time are passed through unchanged. handleWechatView decides which
        // measurements are placed in them.
        WechatVideoCallDialog dialog = new WechatVideoCallDialog(activity, period, time, award);
        // Confirming closes this dialog and starts a call to the same user.
        dialog.setConfirmListener((v) -> openChatAfterVideoCall(activity, userId, v));
        dialog.show();
    }

    /**
     * 立即聊天
     *
     * @param activity 当前绑定的窗口
     * @param userId   用户id
     * @param dialog   提示窗
     */
    public static void openChatAfterVideoCall(ComponentActivity activity, long userId, WechatVideoCallDialog dialog) {
        dialog.dismiss();
        CallHelper.getInstance().startCall(activity, activity, userId, 1, null);
    }


    /**
     * 去索要类型的中间提示窗
     *
     * @param activity 当前绑定的窗口
     * @param userId   用户id
     */
    public static void showInviteDialog(ComponentActivity activity, long userId) {
        WechatTipDialog dialog = new WechatTipDialog(activity);
        dialog.setContent(activity.getString(R.string.app_dialog_wechat_invited_title));
        dialog.setButtonText(activity.getString(R.string.app_dialog_wechat_invite_content));
        // The button only sends the request. The dialog is dismissed later, by onWechatInviteSent,
        // once the invite succeeds.
        dialog.setListener((v) -> inviteWechat(userId, activity, v));
        dialog.show();
    }


    /**
     * 购买类型的中间提示窗
     *
     * @param activity 当前绑定的窗口
     * @param userId   用户id
     * @param award    价格
     */
    public static void showBuyDialog(
            ComponentActivity activity,
            long userId,
            long award) {
        WechatTipDialog dialog = new WechatTipDialog(activity);
        // The localized content template is filled with the price. The dialog closes only after a
        // successful purchase, in onBuySuccess.
        dialog.setContent(CountFormatter.formatLocalized(activity.getString(R.string.app_dialog_wechat_buy_content), award));
        dialog.setButtonText(activity.getString(R.string.app_dialog_wechat_buy_confirm));
        dialog.setListener((v) -> buyWechat(userId, activity, v));
        dialog.show();
    }

    /**
     * 邀请成功弹窗
     *
     * @param activity 当前绑定的窗口
     * @param userId   用户id
     */
    public static void showInvitedDialog(ComponentActivity activity, long userId) {
        WechatInvitedDialog dialog = new WechatInvitedDialog(activity);
        // Confirming closes the dialog and starts a call to the same user, the same way
        // openChatAfterVideoCall does.
        dialog.setConfirmListener((v) -> openChatAfterInvite(activity, userId, v));
        dialog.show();
    }

    /**
     * 马上聊天
     *
     * @param activity 当前绑定的窗口
     * @param userId   被索要用户id
     * @param dialog   提示窗
     */
    public static void openChatAfterInvite(ComponentActivity activity, long userId, WechatInvitedDialog dialog) {
        dialog.dismiss();
        CallHelper.getInstance().startCall(activity, activity, userId, 1, null);
    }

    /**
     * 显示微信号查看框
     *
     * @param activity 当前绑定的窗口
     * @param wechat   微信号码
     */
    public static void showWatchDialog(Activity activity, String wechat) {
        // The purchased string is shown inside the localized watch template. The button closes the
        // dialog and copies the string.
        WechatTipDialog dialog = new WechatTipDialog(activity);
        dialog.setContent(CountFormatter.formatLocalized(activity.getString(R.string.app_dialog_wechat_watch_content), wechat));
        dialog.setButtonText(activity.getString(R.string.app_dialog_wechat_watch_copy));
        dialog.setListener((v) -> copyWechat(wechat, v));
        dialog.show();
    }

    /**
     * 购买后的回执窗
     *
     * @param activity 当前绑定的窗口
     * @param wechat   微信号码
     * @param userId   用户id
     */
    public static void showWatchReportDialog(Activity activity, String wechat, long userId) {
        // The same watch template is used for the message. onReport copies the string and shows
        // the copy-success message, while onConfirm opens the report screen for this user.
        WechatWatchReportDialog dialog = new WechatWatchReportDialog(activity, CountFormatter.formatLocalized(activity.getString(R.string.app_dialog_wechat_watch_content), wechat));
        dialog.setReportListener(new WechatWatchReportDialog.OnReportListener() {
            @Override
            public void onReport(WechatWatchReportDialog dialog) {
                // 复制微信
                dialog.dismiss();
                ClipboardUtils.copyText(wechat);
                ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_wechat_copy_success);
            }

            @Override
            public void onConfirm(WechatWatchReportDialog dialog) {
                // 举报
                dialog.dismiss();
                ActivityNavigator.getInstance().openReportWithType(activity, userId, 6);
            }
        });
        dialog.show();
    }


    /**
     * 复制回调
     *
     * @param dialog 窗口
     * @param wechat 微信号码
     */
    public static void copyWechat(String wechat, WechatTipDialog dialog) {
        // The dialog is dismissed before the copy. The confirmation goes through
        // ErrorConsumer.showMessage, the same as in the report dialog.
        dialog.dismiss();
        ClipboardUtils.copyText(wechat);
        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_wechat_copy_success);
    }

    /**
     * 查看微信号
     *
     * @param activity 当前绑定的窗口
     * @param userId   用户id
     */
    public static void viewWechat(ComponentActivity activity, long userId) {
        ServiceLocator.get(LoadingController.class).showLoading();
        // This is the entry point of the flow. After loading is hidden, the ViewBean status
        // decides which dialog appears next.
        UserListBuilder.initInstance().fetchWechatView(userId)
                .compose(SchedulerProvider.applySchedulers())
                .doFinally(WechatDialogs::hideLoadingAfterView)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe((v) -> handleWechatView(activity, userId, v), ServiceLocator.get(ErrorConsumer.class)::showError);
    }

    public static void hideLoadingAfterView() throws Exception {
        ServiceLocator.get(LoadingController.class).hideLoading();
    }

    /**
     * Status 0 reads getNotSet(), 1 reads getNotPurchased() and 2 reads getPurchased(). Any other
     * value shows nothing, because the switch has no default.
     */
    public static void handleWechatView(ComponentActivity activity, long userId, ViewBean v) throws Exception {
        int status = v.getStatus();
        // 查询微信信息后回调
        switch (status) {
            // If an invite has already been sent, the invited dialog with a call option appears.
            // Otherwise the invite prompt lets the user send one.
            case 0:
                // 去索要、索要成功
                if (v.getNotSet().isInvite()) {
                    showInvitedDialog(activity, userId);
                } else {
                    showInviteDialog(activity, userId);
                }
                break;
            // The limits come from the hall config held by UserListBuilder. Video time is checked
            // first, so when both values fall short the first branch wins.
            case 1:
                // 未购买
                ConfigBean config = UserListBuilder.initInstance().getHallConfig();
                // Because the test is a strict less-than, a value equal to its limit passes. For
                // example, with a limit of 60 and videoTime 30, the call prompt appears even if
                // interaction time is already enough. With videoTime 60, an interaction limit of 5
                // and interactionTime 2, the second branch runs. Only when both values reach their
                // limits does the buy dialog appear.
                if (v.getNotPurchased().getVideoTime() < config.getWechatVideoTimeLimit()) {
                    // 通话状态不达标
                    showVideoCallDialog(activity, userId, v.getNotPurchased().getInteractionTime(), v.getNotPurchased().getVideoTime(), v.getNotPurchased().getPrice());
                } else if (v.getNotPurchased().getInteractionTime() < config.getInteractionTime()) {
                    // 交互状态不达标
                    showVideoCallDialog(activity, userId, v.getNotPurchased().getInteractionTime(), v.getNotPurchased().getInteractionTime(), v.getNotPurchased().getPrice());
                } else {
                    // 状态达标
                    showBuyDialog(activity, userId, v.getNotPurchased().getPrice());
                }
                break;
            // A purchase that still allows a complaint gets the dialog with copy and report
            // actions. Otherwise only the copy dialog is shown.
            case 2:
                // 购买完成
                if (v.getPurchased().isCanComplaint()) {
                    showWatchReportDialog(activity, v.getPurchased().getWechat(), userId);
                } else {
                    showWatchDialog(activity, v.getPurchased().getWechat());
                }
                break;
        }
    }
}
