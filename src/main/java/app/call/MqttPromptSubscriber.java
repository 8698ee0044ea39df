/*
 * Queues MQTT prompt notices from the session event bus and shows them one at a time in a
 * CommonTipDialog on the top activity, once MainActivity has been created. Incoming notices pass a
 * gender filter, are appended to pendingNotifies and pushed through showNextPrompt. That method
 * shows the head only when the top activity's dialog is not already showing. Each dialog's dismiss
 * listener calls showNextPrompt again, so confirming one prompt brings up the next.
 */
package app.call;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.PelteLorMQTTPromptNotify;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.verify.LoginActivity;
import com.evdarex.sliao.ui.widget.CommonTipDialog;

import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

import app.event.IndexedValue;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.MqttSessionManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Same queue pattern as MedalSubscriber, but it keeps one reusable dialog per activity. An entry
 * is removed when its activity is destroyed.
 */
public class MqttPromptSubscriber implements Application.ActivityLifecycleCallbacks {
    public static MqttPromptSubscriber instance;

    /**
     * Weak keys do not keep an activity alive; each activity gets one dialog, created on first use
     * and reused for later prompts.
     */
    public final WeakHashMap<Activity, CommonTipDialog> dialogsByActivity = new WeakHashMap<>();
    public final List<PelteLorMQTTPromptNotify> pendingNotifies = new LinkedList<>();
    /**
     * Set when MainActivity (true) or LoginActivity (false) is created rather than started; other
     * activities do not change it.
     */
    public boolean mainVisible;

    public MqttPromptSubscriber() {
        // 监听 MQTT 中通知事件
        MqttSessionManager.getInstance().getEventBus().register(this);
    }

    public static MqttPromptSubscriber getInstance() {
        if (instance == null) {
            instance = new MqttPromptSubscriber();
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorMQTTPrompt(PelteLorMQTTPromptNotify event) {
        // A prompt is dropped when it has no data, or when it names a gender, the current user is
        // known, and the genders differ. With no current user it is still queued.
        if (event.getData() != null) {
            Integer genderTip = event.getData().getGender();
            // 指定了性别且与当前用户不符时不展示
            if (genderTip != null) {
                TUser self = SelfRepository.getInstance().getSelfUser();
                // Example: a genderTip of 1 with a user of gender 2 returns here, while a user of
                // gender 1 gets the prompt queued; a null user gender makes equals false, so the
                // prompt is dropped.
                if (self != null && !genderTip.equals(self.getGender())) {
                    return;
                }
            }
        }
        if (event.getData() == null) {
            return;
        }
        pendingNotifies.add(event);
        showNextPrompt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue e) {
        pendingNotifies.clear();
    }

    public final void showNextPrompt() {
        if (!mainVisible || pendingNotifies.isEmpty()) {
            return;
        }
        Activity activity = ActivityUtils.getTopActivity();
        Dialog currentDialog = dialogsByActivity.get(activity);
        // Because dialogs are reused, a non-null entry does not mean a prompt is open; isShowing
        // is what blocks a second prompt. Dialogs on other activities are not checked.
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        showPrompt(activity, pendingNotifies.remove(0));
    }

    public final void setMainVisible(boolean visible) {
        if (mainVisible == visible) {
            return;
        }
        mainVisible = visible;
        showNextPrompt();
    }

    private void onDialogDismissed(DialogInterface di) {
        showNextPrompt();
    }

    public final void showPrompt(Activity activity, PelteLorMQTTPromptNotify event) {
        if (event == null) return;
        CommonTipDialog dialog = dialogsByActivity.get(activity);
        if (dialog == null) {
            dialog = new CommonTipDialog(activity);
            dialog.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // Listeners are set only when the dialog is created; a reused dialog keeps them, so
            // every dismissal triggers the next prompt.
            dialog.setOnDismissListener(this::onDialogDismissed);
            dialog.setConfirmText(Utils.getApp().getString(R.string.app_common_known));
            // The confirm button only dismisses; that dismissal pulls the next notice through
            // onDialogDismissed.
            dialog.setListener(AppCompatDialog::dismiss);
            dialogsByActivity.put(activity, dialog);
        }
        // Only the content text changes between prompts on a reused dialog.
        dialog.setContentText(event.getData().getContent());
        dialog.show();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity instanceof MainActivity) {
            setMainVisible(true);
        } else if (activity instanceof LoginActivity) {
            setMainVisible(false);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the map entry goes; the dialog is not dismissed here and the queue is not advanced.
        dialogsByActivity.remove(activity);
    }
}
