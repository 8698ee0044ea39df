/*
 * Queues task-completion rewards and shows them one at a time as dialogs over the current
 * activity. Completion events from either event bus append to pendingRewards. tryShowPendingReward
 * takes the oldest entry only when MainActivity has started since the last LoginActivity start,
 * the app is in the foreground, the activity is a BaseActivity, and that activity has no reward or
 * success dialog open. Claiming a reward replaces its dialog with a success dialog, and each
 * dialog's dismissal removes it from its map and tries the next reward. Logout empties the queue.
 */
package app.call;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.evdarex.sliao.ui.home.userTask.UserTaskObtainRewardDialog;
import com.evdarex.sliao.ui.home.userTask.UserTaskObtainRewardSuccessfulDialog;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.verify.LoginActivity;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

import app.banner.Account;
import app.event.IndexedValue;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.UserListBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户任务奖励管理器
 */
public class TaskRewardManager implements Application.ActivityLifecycleCallbacks {

    public static TaskRewardManager instance;

    /**
     * Maps each open dialog to the activity hosting it. hasRewardDialog checks both maps, so
     * tryShowPendingReward never opens a second reward dialog for an activity that already has
     * one.
     */
    public final WeakHashMap<Activity, UserTaskObtainRewardDialog> rewardDialogs;
    public final WeakHashMap<Activity, UserTaskObtainRewardSuccessfulDialog> successDialogs;
    /**
     * FIFO queue of rewards not yet shown. The front entry is removed just before its dialog is
     * built.
     */
    public final List<Account> pendingRewards;
    /**
     * Set true when MainActivity starts and false when LoginActivity starts. Other activities
     * leave it unchanged, so rewards wait until MainActivity has started.
     */
    public boolean mainActivityActive;

    /**
     * Registers on both the MQTT session bus and the user-list bus, so either bus can deliver
     * onUserTaskCompleted and onLogout.
     */
    public TaskRewardManager() {
        rewardDialogs = new WeakHashMap<>();
        successDialogs = new WeakHashMap<>();
        pendingRewards = new LinkedList<>();
        // EventBus
        MqttSessionManager.getInstance().getEventBus().register(this);
        UserListBuilder.initInstance().getEventBus().register(this);

    }

    /**
     * Cancelling also tries the next reward on the top activity. The dismiss listener does the map
     * cleanup.
     */
    private void onRewardDialogCancelled(DialogInterface dialog) {
        tryShowPendingReward(ActivityUtils.getTopActivity());
    }

    private void onRewardDialogDismissed(Activity activity, DialogInterface dialog) {
        rewardDialogs.remove(activity);
        tryShowPendingReward(ActivityUtils.getTopActivity());
    }

    /**
     * The success dialog shows the queued account's level and balance. The gender and balance
     * passed in by the dialog listener are ignored.
     */
    private void onRewardClaimed(Activity activity, Account account, UserTaskObtainRewardDialog dialog, int gender, double balance) {
        dialog.dismiss();
        showRewardSuccessDialog(activity, account.getLevel(), account.getBalance());
    }

    private void onSuccessDialogDismissed(Activity activity, DialogInterface dialog) {
        successDialogs.remove(activity);
        tryShowPendingReward(ActivityUtils.getTopActivity());
    }

    /**
     * Clears the queue first, so the follow-up tryShowPendingReward calls from the dismiss
     * listeners find nothing. Only the top activity's dialogs are closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue account) {
        // 清空奖励
        pendingRewards.clear();
        Activity activity = ActivityUtils.getTopActivity();
        dismissRewardDialogs(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserTaskCompleted(Account account) {
        pendingRewards.add(account);
        tryShowPendingReward(ActivityUtils.getTopActivity());
    }

    /**
     * Example: with two rewards queued, MainActivity started and no dialog open, the first reward
     * is removed and shown. The second waits until that dialog, or the success dialog that follows
     * it, is dismissed.
     */
    public final void tryShowPendingReward(Activity activity) {
        if (pendingRewards.isEmpty() || !mainActivityActive || !AppUtils.isAppForeground() || !(activity instanceof BaseActivity)) {
            return;
        }
        if (hasRewardDialog(activity)) {
            return;
        }
        Account account = pendingRewards.remove(0);
        showRewardDialog(activity, account);
    }

    /**
     * Only dismisses the dialogs. The map entries are removed by the dismiss listeners set when
     * each dialog was built.
     */
    public final void dismissRewardDialogs(Activity activity) {
        UserTaskObtainRewardDialog dialog = rewardDialogs.get(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
        UserTaskObtainRewardSuccessfulDialog successDialog = successDialogs.get(activity);
        if (successDialog != null) {
            successDialog.dismiss();
        }
    }

    public final boolean hasRewardDialog(Activity activity) {
        UserTaskObtainRewardDialog dialog = rewardDialogs.get(activity);
        if (dialog != null) {
            return true;
        }
        UserTaskObtainRewardSuccessfulDialog successDialog = successDialogs.get(activity);
        if (successDialog != null) {
            return true;
        }
        return false;
    }

    public final void showRewardDialog(Activity activity, Account account) {
        UserTaskObtainRewardDialog dialog = new UserTaskObtainRewardDialog(
                activity,
                false,
                account.getTitle(),
                account.getName(),
                null
        );
        // The listener captures the activity and account, so a claim opens the success dialog on
        // the same activity.
        dialog.setListener((dialogCurrent, gender, balance) -> onRewardClaimed(activity, account, dialogCurrent, gender, balance));
        dialog.setOnCancelListener((dialogCurrent) -> onRewardDialogCancelled(dialogCurrent));
        dialog.setOnDismissListener((dialogCurrent) -> onRewardDialogDismissed(activity, dialogCurrent));
        // Stored before show so that hasRewardDialog already sees it.
        rewardDialogs.put(activity, dialog);
        dialog.show();
    }

    public final void showRewardSuccessDialog(Activity activity, int level, double balance) {
        UserTaskObtainRewardSuccessfulDialog dialog = new UserTaskObtainRewardSuccessfulDialog(activity, level, balance);
        dialog.setOnDismissListener((dialogCurrent) -> onSuccessDialogDismissed(activity, dialogCurrent));
        successDialogs.put(activity, dialog);
        dialog.show();
    }

    public static TaskRewardManager getInstance() {
        if (instance == null) {
            instance = new TaskRewardManager();
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The flag is set before trying, so starting MainActivity can show a queued reward
        // immediately.
        if (activity instanceof MainActivity) {
            mainActivityActive = true;
        } else if (activity instanceof LoginActivity) {
            mainActivityActive = false;
        }
        tryShowPendingReward(activity);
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
        // Closes the dialogs of a BaseActivity being destroyed. Their dismiss listeners then
        // remove the map entries and may show the next reward on the new top activity.
        if (activity instanceof BaseActivity) {
            dismissRewardDialogs(activity);
        }
    }
}
