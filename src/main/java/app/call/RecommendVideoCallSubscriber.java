/*
 * Shows a recommended video call dialog on top of app screens once the main screen has been
 * reached, keeping at most one dialog per activity. The constructor registers this object on the
 * call manager's event bus, and its lifecycle callbacks take effect once it is registered with the
 * Application. A started activity shows any pending call, and a stopped activity loses its dialog.
 * A bus event with value 1 shows the pending call on the top activity, and any other value
 * dismisses it. Cancel asks the manager to ignore the call, while confirm loads the caller, calls
 * refuseCall, and then opens a video call room.
 */
package app.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.notify.PelteLorMQTTRecommendVideoCallNotify;
import com.evdarex.sliao.ui.call.dialog.RecommendVideoCallDialog;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.verify.LoginActivity;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.WeakHashMap;

import locator.ServiceLocator;

import errors.ErrorConsumer;
import feedback.LoadingController;

import app.assets.ResourceManager;

import app.event.IntValueE;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.ActivityNavigator;

import app.peltelor.repository.RecommendCallManager;
import app.peltelor.repository.UserRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

public class RecommendVideoCallSubscriber implements Application.ActivityLifecycleCallbacks
{
    /**
     * Set true when MainActivity starts and false only when LoginActivity starts. Other activities
     * leave it unchanged, so it stays true on every screen opened after the main one.
     */
    public boolean mainActivityVisible;
    /**
     * Weak keys let a finished activity's entry be collected even if it was never dismissed. A
     * key's presence means that activity already shows a dialog.
     */
    public final WeakHashMap<Activity, RecommendVideoCallDialog> dialogs = new WeakHashMap<>();
    public static RecommendVideoCallSubscriber instance;

    public RecommendVideoCallSubscriber()
    {
        RecommendCallManager.getInstance().getEventBus().register(this);
    }

    /**
     * Lazily created and not synchronized. The first call creates the instance and registers it on
     * the call manager's event bus.
     */
    public static RecommendVideoCallSubscriber getInstance()
    {
        if (instance == null)
        {
            instance = new RecommendVideoCallSubscriber();
        }
        return instance;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {

    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        if (activity instanceof MainActivity)
        {
            mainActivityVisible = true;
        }
        else if (activity instanceof LoginActivity)
        {
            mainActivityVisible = false;
        }
        // This is checked after the flag update, so a starting MainActivity also shows the pending
        // call.
        if (mainActivityVisible)
        {
            if (activity instanceof BaseActivity)
            {
                // The manager keeps the pending call, so a call that arrived while no screen was
                // in front appears on the next started screen.
                PelteLorMQTTRecommendVideoCallNotify.Data data = RecommendCallManager.getInstance()
                        .getPendingData();
                if (data != null)
                {
                    showDialog(activity, data);
                }
            }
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
        // Dismissing on stop leaves no dialog on a hidden activity. If the call is still pending,
        // onActivityStarted shows it again when the activity returns.
        if (activity instanceof BaseActivity)
        {
            dismissDialog(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorRecommendVideoCallStateChanged(IntValueE e)
    {
        // The top activity may have no dialog, and dismissDialog then does nothing.
        Activity activity = ActivityUtils.getTopActivity();
        if (e.getValue() != 1)
        {
            dismissDialog(activity);
        }
        else
        {
            PelteLorMQTTRecommendVideoCallNotify.Data data = RecommendCallManager.getInstance()
                    .getPendingData();
            if (AppUtils.isAppForeground())
            {
                if (mainActivityVisible)
                {
                    if (activity instanceof BaseActivity)
                    {
                        showDialog(activity, data);
                    }
                }
            }
        }
    }

    /**
     * Only entries that exist are dismissed and removed, so calling this twice is harmless.
     */
    public final void dismissDialog(Activity activity)
    {
        RecommendVideoCallDialog dialog = dialogs.get(activity);
        if (dialog != null)
        {
            dialog.dismiss();
            dialogs.remove(activity);
        }
    }

    /**
     * If the activity already has a dialog, only its call data is replaced and no second dialog is
     * stacked. New dialogs are recorded in the map after show().
     */
    public final void showDialog(Activity activity, PelteLorMQTTRecommendVideoCallNotify.Data data)
    {
        RecommendVideoCallDialog dialog = dialogs.get(activity);
        if (dialog == null)
        {
            dialog = new RecommendVideoCallDialog(activity);
            dialog.setCallData(data);
            dialog.setPriceTip("fsfasfasfasfdasfas");
            dialog.setListener(new RecommendVideoCallDialog.Listener()
            {
                @SuppressLint("CheckResult")
                @Override
                public void onCancel(RecommendVideoCallDialog dialog)
                {
                    // The activity is the one captured when the dialog was built, so its entry is
                    // the one removed.
                    dismissDialog(activity);

                    PelteLorMQTTRecommendVideoCallNotify.Data data = dialog.getCallData();
                    // The ignore request's result is discarded, and only errors are passed to the
                    // ErrorConsumer.
                    RecommendCallManager.getInstance()
                            .ignoreCall(data.getNotifyId())
                            .subscribe(Functions.emptyConsumer(),
                                    ServiceLocator.get(ErrorConsumer.class)::handleError);
                }

                @Override
                public void onTimeout(RecommendVideoCallDialog dialog)
                {
                    dismissDialog(activity);
                }

                @SuppressLint("CheckResult")
                @Override
                public void onConfirm(RecommendVideoCallDialog dialog)
                {
                    dismissDialog(activity);
                    // The dialog is already dismissed at this point. If resources are not ready, a
                    // toast is shown and neither refuseCall nor the room is reached.
                    if (!ServiceLocator.get(ResourceManager.class).isReady())
                    {
                        ServiceLocator.get(ErrorConsumer.class)
                                .showToast(R.string.app_common_video_module_not_init);
                        return;
                    }
                    PelteLorMQTTRecommendVideoCallNotify.Data data = dialog.getCallData();
                    ServiceLocator.get(LoadingController.class).showLoading();
                    // The user is fetched first, then refuseCall runs and its result is mapped
                    // back to that user, so the subscriber receives the user. doFinally hides the
                    // loading indicator on success or error. The room opens on whichever activity
                    // is on top when the chain completes.
                    UserRepository.getInstance()
                            .getUser(data.getUser().getUserId())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .flatMap(user -> RecommendCallManager.getInstance()
                                    .refuseCall(data.getNotifyId())
                                    .map(b -> user))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doFinally(() -> ServiceLocator.get(LoadingController.class).hideLoading())
                            .subscribe(user -> ActivityNavigator.getInstance()
                                    .openVideoCallRoom(ActivityUtils.getTopActivity(), user,
                                            2, 0, true),
                                    ServiceLocator.get(ErrorConsumer.class)::handleError);
                }
            });

            dialog.show();
            dialogs.put(activity, dialog);
        }
        else
        {
            dialog.setCallData(data);
        }
    }
}
