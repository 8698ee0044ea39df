/*
 * Queues invitation reward notices from the MQTT session bus and shows them one at a time in a
 * success dialog over the top activity. A notice is shown only while mainVisible is true and no
 * reward dialog is open; otherwise it waits in arrival order. Dismissing a dialog clears
 * rewardDialog and pulls the next notice, and becoming visible again also resumes the queue.
 * Logout events from the user list builder drop every waiting notice. Destroying the host activity
 * closes its dialog without advancing the queue.
 */
package app.call;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.notify.PelteLorMQTTInvitationRewardNotify;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.mine.widget.ExchangeCardGiftBagSuccessDialog;
import com.evdarex.sliao.ui.verify.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import neg0.CountFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.IndexedValue;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.MqttSessionManager;

public class InvitationRewardSubscriber implements Application.ActivityLifecycleCallbacks
{
    public static InvitationRewardSubscriber instance;

    /**
     * First in, first out: enqueueReward appends and showNextReward takes index 0.
     */
    public final List<PelteLorMQTTInvitationRewardNotify> pendingRewards = new ArrayList<>();
    /**
     * Non-null while a reward dialog is open; this is the check that keeps a second one from
     * showing.
     */
    public ExchangeCardGiftBagSuccessDialog rewardDialog;
    public boolean mainVisible;
    /**
     * Activity the open dialog was built on, used to tell whether a destroyed activity owns it.
     */
    private Activity rewardHost;

    public InvitationRewardSubscriber()
    {
        //register
        MqttSessionManager.getInstance().getEventBus().register(this);
        UserListBuilder.initInstance().getEventBus().register(this);
    }

    public static InvitationRewardSubscriber getInstance()
    {
        if (instance == null)
        {
            instance = new InvitationRewardSubscriber();
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorMQTTInvitationReward(PelteLorMQTTInvitationRewardNotify notify)
    {
        enqueueReward(notify);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event)
    {
        // An already open dialog is left alone; only waiting notices are dropped.
        pendingRewards.clear();
    }

    // region Reward popup
    public final void enqueueReward(PelteLorMQTTInvitationRewardNotify notify)
    {
        pendingRewards.add(notify);
        showNextReward();
    }

    public final void showNextReward()
    {
        // Example: two notices arrive while MainActivity is visible. The first shows; the second
        // waits until the first is dismissed.
        if (!mainVisible || rewardDialog != null || pendingRewards.isEmpty())
        {
            return;
        }
        showRewardDialog(pendingRewards.remove(0));
    }

    public final void showRewardDialog(PelteLorMQTTInvitationRewardNotify notify)
    {
        rewardHost = ActivityUtils.getTopActivity();
        // The content is the localized template filled with the reward amount from the notice's
        // data.
        rewardDialog = new ExchangeCardGiftBagSuccessDialog(
                rewardHost,
                Utils.getApp().getString(R.string.app_dialog_invitation_reward_title),
                CountFormatter.formatLocalized(Utils.getApp().getString(R.string.app_dialog_invitation_reward_content),
                        notify.getData().getAmount()));
        rewardDialog.setOnDismissListener(dialog -> onRewardDialogDismissed(dialog));
        rewardDialog.show();
    }

    private void onRewardDialogDismissed(DialogInterface dialog)
    {
        // Must be cleared before showNextReward, whose rewardDialog check would otherwise stop the
        // queue.
        rewardDialog = null;
        showNextReward();
    }
    // endregion Reward popup

    // region Activity tracking
    public final void setMainVisible(boolean visible)
    {
        // No-op when the value is unchanged; a real change retries the queue.
        if (mainVisible == visible)
        {
            return;
        }
        mainVisible = visible;
        showNextReward();
    }
    // endregion Activity tracking

    // region ActivityLifecycleCallbacks
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {

    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        // Only these two activities change visibility; others leave it as it is.
        if (activity instanceof MainActivity)
        {
            setMainVisible(true);
        }
        else if (activity instanceof LoginActivity)
        {
            setMainVisible(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity)
    {

    }

    @Override
    public void onActivityPaused(Activity activity)
    {

    }

    @Override
    public void onActivityStopped(Activity activity)
    {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        // Only the host's destruction matters; other activities leave the dialog open.
        if (rewardDialog != null && activity == rewardHost)
        {
            ExchangeCardGiftBagSuccessDialog dialog = rewardDialog;
            rewardDialog = null;
            rewardHost = null;
            // Detached first, so this forced dismissal does not call showNextReward and open the
            // next notice on the closing activity. Waiting notices stay queued.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
    // endregion ActivityLifecycleCallbacks
}
