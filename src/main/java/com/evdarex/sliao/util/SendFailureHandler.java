/*
 * Handles IM message send failures for one activity and one user, mapping the error code to a
 * reaction. Some codes open limit dialogs through ImLimitedSubscriber, some show a message through
 * ErrorConsumer, one prompts a recharge for userId, and others open this class's own verification
 * dialogs. Each own dialog has a "shown" flag that is set before it opens and cleared by its
 * dismiss listener. Repeated failures while a dialog is open therefore do not stack copies of it.
 */
package com.evdarex.sliao.util;

import app.call.ImLimitedSubscriber;
import app.call.RechargeGuard;
import app.config.ActivityNavigator;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;

import errors.ErrorConsumer;
import listener.ConversationListener;
import modules.ModuleHub;

public class SendFailureHandler extends ConversationListener {

    public final Activity activity;
    /**
     * Passed to the recharge prompt when code 120001 comes back.
     */
    public final Long userId;

    public SendFailureHandler(final Activity activity, final Long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onSendError(V2TIMMessage message, int code, String desc) {
        // The base listener handles the error first; the code-specific UI below runs after it.
        super.onSendError(message, code, desc);
        Log.d("状态码","当前状态码"+code+" desc:"+desc);
        // Any code not listed, including unknown server codes, shows the SDK's desc text unchanged
        // through the default branch.
        switch (code) {
            case -1://未读消息限制
                ImLimitedSubscriber.getInstance().showUnreadLimitDialog(activity);
                break;
            case 20007://被拉黑
                ModuleHub.get(ErrorConsumer.class)
                        .showError(Utils.getApp().getString(R.string.app_im_send_failed_in_block));
                break;
            case 10017:
                ModuleHub.get(ErrorConsumer.class)
                        .showError(Utils.getApp().getString(R.string.app_im_send_failed_forbidden));
                break;
            case 10007://at某些用户未知
                ModuleHub.get(ErrorConsumer.class)
                        .showError(Utils.getApp().getString(R.string.app_im_send_failed_at_user_unknown));
                break;
            case 120001:
                RechargeGuard.getInstance().promptRecharge(userId);
                break;
            case 120002:
                showRealPersonDialog();
                break;
            case 120003:
                showRealNameDialog();
                break;
            case 120004:
                showRealPersonVoiceDialog();
                break;
            case 120005:
                ImLimitedSubscriber.getInstance().showGreetLimitDialog(activity);
                break;
            case 120006:
                ImLimitedSubscriber.getInstance().showVideoCallRefusedDialog(activity);
                break;
            case 120010:
                showSetWxDialog();
                break;
            default:
                ModuleHub.get(ErrorConsumer.class)
                        .showError(desc);
                break;
        }
    }

    /**
     * True while the real-name dialog is open. It is cleared only by onRealNameDismiss, so another
     * can open only after the previous one is dismissed.
     */
    public boolean realNameDialogShown;
    public final void showRealNameDialog() {
        if (realNameDialogShown) return;
        realNameDialogShown = true;
        CommonWhiteDialog dialog = new CommonWhiteDialog(activity);
        dialog.setContent(Utils.getApp().getString(R.string.app_im_send_failed_need_real_name));
        dialog.setConfirmText(Utils.getApp().getString(R.string.app_real_name_certify));
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                // Dismissing first fires the dismiss listener, which resets the flag before
                // navigation starts.
                dialog.dismiss();
                ActivityNavigator
                        .getInstance()
                        .openAuthentication(activity);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        // A dismiss listener runs on every dismissal, including a back press, so the flag resets
        // however the dialog closes.
        dialog.setOnDismissListener(this::onRealNameDismiss);
        dialog.show();
    }

    /**
     * Re-entry guard for the real-person dialog, cleared by onRealPersonDismiss.
     */
    public boolean realPersonDialogShown;
    public final void showRealPersonDialog() {
        if (realPersonDialogShown) return;
        realPersonDialogShown = true;
        CommonWhiteDialog dialog = new CommonWhiteDialog(activity);
        dialog.setContent(Utils.getApp().getString(R.string.app_im_send_failed_need_real_person));
        dialog.setConfirmText(Utils.getApp().getString(R.string.app_real_person_certify));
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                ActivityNavigator
                        .getInstance()
                        .openMyRealAuthentication(activity);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(this::onRealPersonDismiss);
        dialog.show();
    }

    /**
     * Re-entry guard for the real-person-or-voice dialog, cleared by onRealPersonVoiceDismiss.
     */
    public boolean realPersonVoiceDialogShown;
    public final void showRealPersonVoiceDialog() {
        if (realPersonVoiceDialogShown) return;
        realPersonVoiceDialogShown = true;
        CommonWhiteDialog dialog = new CommonWhiteDialog(activity);
        dialog.setContent(Utils.getApp().getString(R.string.app_im_send_failed_need_real_person_or_voice_identify));
        dialog.setConfirmText(Utils.getApp().getString(R.string.app_real_person_certify));
        // The cancel button is relabelled as voice identification, so cancelling opens a second
        // verification route instead of only closing.
        dialog.setCancelText(Utils.getApp().getString(R.string.app_voice_identify));
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                ActivityNavigator
                        .getInstance()
                        .openMyRealAuthentication(activity);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                // The dialog is dismissed before navigating, as in onConfirm, so the flag is
                // already reset.
                dialog.dismiss();
                ActivityNavigator
                        .getInstance()
                        .openVoiceIdentify(activity);
            }
        });
        dialog.setOnDismissListener(this::onRealPersonVoiceDismiss);
        dialog.show();
    }


    /**
     * Re-entry guard for the WeChat-setting dialog. The explicit false matches the default and is
     * cleared by onSetWxDismiss.
     */
    public boolean setWxDialogShown = false;

    public final void showSetWxDialog() {
        if (setWxDialogShown) return;
        setWxDialogShown = true;
        CommonWhiteDialog dialog = new CommonWhiteDialog(activity);
        dialog.setContent(Utils.getApp().getString(R.string.app_im_send_failed_need_set_wx));
        dialog.setConfirmText(Utils.getApp().getString(R.string.app_set_wx));
        dialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                dialog.dismiss();
                // The argument comes from ActivityUtils.getTopActivity() rather than this handler's activity.
                ActivityNavigator
                        .getInstance()
                        .openWechatSetting(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(this::onSetWxDismiss);
        dialog.show();
    }

    /**
     * Reopens the way for showSetWxDialog after any dismissal.
     */
    private void onSetWxDismiss(DialogInterface dialog) {
        setWxDialogShown = false;
    }




    private void onRealNameDismiss(DialogInterface dialog) {
        realNameDialogShown = false;
    }

    private void onRealPersonDismiss(DialogInterface dialog) {
        realPersonDialogShown = false;
    }
    private void onRealPersonVoiceDismiss(DialogInterface dialog) {
        realPersonVoiceDialogShown = false;
    }



}
