/*
 * Runs a fixed sequence of startup dialogs the first time each MainActivity instance starts: a
 * new-user gift bag, a sign-in prompt and a recharge offer. The three steps share one StepChain
 * per activity, kept in a weak map and dropped on destroy. Each step decides whether its dialog is
 * due. If it is not, the step hands off to the next one straight away; otherwise it hands off when
 * the dialog closes. Network lookups observe on the main thread and are disposed at the activity's
 * ON_DESTROY, so a step whose activity is destroyed mid-request never hands off.
 */
package app.call;

import modules.ModuleHub;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.widget.NewUserGiftBagDialog;
import com.evdarex.sliao.ui.widget.UserSignInDialog;
import com.evdarex.sliao.ui.widget.UserSignSuccessDialog;
import com.evdarex.sliao.util.RechargeDialogHelper;

import java.util.WeakHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;

import neg0.StepChain;

import app.banner.Settings2;
import app.beans.ItemPage;
import app.config.ActivityNavigator;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import response.ApiResponse;

public class NewUserTaskManager implements Application.ActivityLifecycleCallbacks
{
    public static NewUserTaskManager instance;

    /**
     * One chain per MainActivity; a present entry stops a new chain when the same instance starts
     * again, for example on return from the background.
     */
    public final WeakHashMap<Activity, StepChain> taskChains = new WeakHashMap<>();

    public static NewUserTaskManager getInstance()
    {
        if (instance == null)
        {
            instance = new NewUserTaskManager();
        }
        return instance;
    }

    /**
     * Builds the ordered startup dialog chain once per MainActivity instance.
     * Each step runs the next one by calling its continuation.
     */
    @Override
    public void onActivityStarted(Activity activity)
    {
        // Activities other than MainActivity are ignored.
        if (!(activity instanceof MainActivity) || taskChains.get(activity) != null)
        {
            return;
        }
        MainActivity mainActivity = (MainActivity) activity;
        StepChain setupTaskChain = new StepChain();
        // Recorded before any step runs.
        taskChains.put(activity, setupTaskChain);
        // Order is fixed: gift bag first, then sign-in, then recharge offers.
        setupTaskChain.addStep(new NewUserGiftTask(mainActivity));
        setupTaskChain.addStep(new SignInTask(mainActivity));
        setupTaskChain.addStep(new PermissionCheckTask(mainActivity));
        setupTaskChain.start();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        taskChains.remove(activity);
    }

    @Override
    public void onActivityPaused(Activity activity)
    {

    }

    @Override
    public void onActivityResumed(Activity activity)
    {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {

    }

    @Override
    public void onActivityStopped(Activity activity)
    {

    }

    // ======================== Task: New user gift ========================

    public static class NewUserGiftTask implements StepChain.Step
    {
        public final ComponentActivity activity;
        /**
         * Kept so the gift dialog's dismiss listener can advance the chain; reset on each execute.
         */
        public Runnable continuation;

        public NewUserGiftTask(ComponentActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void execute(Runnable continuation)
        {
            this.continuation = continuation;
            // Bound to the activity: at ON_DESTROY the subscription is disposed and neither
            // callback runs, so the chain stops at this step.
            UserListBuilder.initInstance().getRoomList().observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(response -> handleGiftStatus(continuation, response), error -> onGiftError(continuation, error));
        }

        private void handleGiftStatus(Runnable continuation, ApiResponse<Settings2> response) throws Exception
        {
            if (response.isSuccess())
            {
                Settings2 settings = response.getData();
                // The gift shows only when enabled and not already visible. Otherwise, or on a
                // failed response, the chain moves straight on.
                if (settings.isEnabled() && !settings.isVisible())
                {
                    // The settings' count and scale are passed as the dialog's gift id and price.
                    showNewUserGiftBag(settings.getCount(), settings.getScale());
                    // Returns without advancing; the dialog's dismiss listener continues the chain
                    // instead.
                    return;
                }
            }
            continuation.run();
        }

        public static void onGiftError(Runnable continuation, Throwable throwable) throws Exception
        {
            // The error is reported through the shared ErrorConsumer and the chain still moves on.
            ModuleHub.ServiceLocator.get(errors.ErrorConsumer.class).accept(throwable);
            continuation.run();
        }

        public final void showNewUserGiftBag(int giftId, double price)
        {
            Dialog giftDialog = new NewUserGiftBagDialog(activity, giftId, price);
            giftDialog.setOnDismissListener(dialog -> onGiftDialogDismissed(dialog));
            giftDialog.show();
        }

        private void onGiftDialogDismissed(DialogInterface dialog)
        {
            continuation.run();
        }
    }

    // ======================== Task: Sign-in ========================

    public static class SignInTask implements StepChain.Step
    {
        public final ComponentActivity activity;
        public Runnable continuation;

        public SignInTask(ComponentActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void execute(Runnable continuation)
        {
            this.continuation = continuation;
            // Sign-in status is fetched only when isHeartbeatDue is true; otherwise this step is
            // skipped.
            if (UserListBuilder.initInstance().isHeartbeatDue())
            {
                UserListBuilder.initInstance().getActivityList().observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(status -> handleSignInStatus(continuation, status), error -> onSignInError(continuation, error));
            }
            else
            {
                continuation.run();
            }
        }

        private void handleSignInStatus(Runnable continuation, ItemPage status) throws Exception
        {
            // Example: complete, count 3 and not loading shows the dialog. A count of 7 or more,
            // or a loading status, skips it.
            if (status.isComplete() && 7 > status.getCount() && !status.isLoading())
            {
                showSignInDialog();
            }
            else
            {
                continuation.run();
            }
        }

        public static void onSignInError(Runnable continuation, Throwable throwable) throws Exception
        {
            ModuleHub.ServiceLocator.get(errors.ErrorConsumer.class).accept(throwable);
            continuation.run();
        }

        public final void showSignInDialog()
        {
            // The check time is updated when the dialog opens, before the user acts.
            UserListBuilder.initInstance().updateLastCheckTime();
            UserSignInDialog dialog = new UserSignInDialog(activity);
            // Signing in opens the success dialog without advancing; that dialog's listeners
            // continue the chain.
            dialog.setOnSignedListener(rewardText -> showSignSuccessDialog(rewardText));
            // Cancelling the sign-in dialog ends this step.
            dialog.setOnCancelListener(dialogInterface -> onSignInDialogCancel(dialogInterface));
            dialog.show();
        }

        private void onSignInDialogCancel(DialogInterface dialog)
        {
            continuation.run();
        }

        public final void showSignSuccessDialog(String rewardText)
        {
            UserSignSuccessDialog successDialog = new UserSignSuccessDialog(activity, rewardText);
            successDialog.setOnMoreListener(dialog -> onSignInSuccessDialogConfirm(dialog));
            successDialog.setOnCancelListener(dialog -> onSignSuccessDialogCancel(dialog));
            successDialog.show();
        }

        private void onSignInSuccessDialogConfirm(UserSignSuccessDialog dialog)
        {
            ActivityNavigator.getInstance().openSignInDetail(activity);
            // The chain advances after opening the sign-in detail screen, so the recharge step
            // still runs.
            continuation.run();
        }

        private void onSignSuccessDialogCancel(DialogInterface dialog)
        {
            continuation.run();
        }
    }

    // ======================== Task: Recharge prompt ========================

    public static class PermissionCheckTask implements StepChain.Step
    {
        public final ComponentActivity activity;

        public PermissionCheckTask(ComponentActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void execute(Runnable continuation)
        {
            // The recharge step loads offers only when the self level is greater than the cached
            // timestamp, and passes its continuation to the helper; otherwise it moves on at once.
            long selfLevel = SelfRepository.getInstance().getSelfLevel();
            long serverTimestamp = AppConfigLoader.getInstance().getCachedTimestamp();
            if (selfLevel > serverTimestamp)
            {
                RechargeDialogHelper.loadRechargeOffers(activity, null, continuation, null);
            }
            else
            {
                continuation.run();
            }
        }
    }
}
