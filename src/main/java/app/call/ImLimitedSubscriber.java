/*
 * Routes three limit events from the MQTT session event bus to dialogs, on the main thread. Each
 * handler takes whichever activity is on top when the event arrives and passes it to a matching
 * show method. That method returns early if the activity already has an open dialog of that kind.
 * Otherwise it builds the dialog, makes dismissal drop the map entry, shows and records it, then
 * hooks the activity's lifecycle so the entry also goes on destroy. Confirming a dialog dismisses
 * it and opens the main screen at tab 2, with a sub-tab that depends on the kind.
 */
package app.call;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;

import java.util.WeakHashMap;

import app.config.ActivityNavigator;
import app.event.EmptyHolderA;
import app.event.EmptyHolderB;
import app.event.SourceHolder;
import app.peltelor.repository.MqttSessionManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a "send limited" dialog for three IM limit events posted on the MQTT session bus. Each map
 * holds at most one open dialog per activity, keyed weakly by activity, and an entry is removed
 * when its dialog is dismissed or its activity is destroyed.
 */
public class ImLimitedSubscriber
{
    /**
     * Holds the one subscriber created by the first getInstance call; the null check there is not
     * synchronized.
     */
    public static ImLimitedSubscriber instance;
    /**
     * Open unread-limit dialog per activity; a present entry is what blocks a second dialog for
     * the same activity.
     */
    public final WeakHashMap<Activity, CommonWhiteDialog> unreadLimitDialogs = new WeakHashMap<>();
    public final WeakHashMap<Activity, CommonWhiteDialog> greetLimitDialogs = new WeakHashMap<>();
    public final WeakHashMap<Activity, CommonWhiteDialog> videoCallRefusedDialogs = new WeakHashMap<>();

    /**
     * Construction subscribes this object to the bus, so events arrive only once getInstance has
     * been called at least once.
     */
    public ImLimitedSubscriber()
    {
        //register
        MqttSessionManager.getInstance().getEventBus().register(this);
    }

    /**
     * The first call constructs and registers; later calls return the same object.
     */
    public static ImLimitedSubscriber getInstance()
    {
        if (instance == null)
        {
            instance = new ImLimitedSubscriber();
        }
        return instance;
    }

    /**
     * Delivered on the main thread because the dialog is created and shown here; only the event's
     * type selects this handler, its contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMUnreadLimited(SourceHolder event)
    {
        // The dialog attaches to the activity on top at delivery time.
        Activity activity = ActivityUtils.getTopActivity();
        showUnreadLimitDialog(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMGreetLimited(EmptyHolderA event)
    {
        Activity activity = ActivityUtils.getTopActivity();
        showGreetLimitDialog(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMVideoCallRefusedLimited(EmptyHolderB event)
    {
        Activity activity = ActivityUtils.getTopActivity();
        showVideoCallRefusedDialog(activity);
    }

    public void showUnreadLimitDialog(Activity activity)
    {
        // A dialog still mapped for this activity makes the call a no-op, so repeated events while
        // it is open yield one dialog.
        CommonWhiteDialog dialog = unreadLimitDialogs.get(activity);
        if (dialog != null)
        {
            return;
        }
        dialog = new CommonWhiteDialog(activity);
        {
            dialog.setContent(Utils.getApp().getString(R.string.app_im_send_failed_unread_limited));
            dialog.setConfirmText(Utils.getApp().getString(R.string.app_common_ok));
            dialog.setListener(new CommonWhiteDialog.WhiteListener()
            {
                @Override
                public void onConfirm(CommonWhiteDialog dialog)
                {
                    dialog.dismiss();

                    // Tab 2 with sub-tab -1; the greet and video-call dialogs use sub-tab 1.
                    ActivityNavigator.getInstance().openMainWithTabAndSub(activity, 2, -1);
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog)
                {
                    dialog.dismiss();
                }
            });
        }
        // Any dismissal, through either button or otherwise, drops the entry so a later event for
        // this activity can show a fresh dialog.
        dialog.setOnDismissListener(dialog1 -> removeUnreadLimitDialog(activity, dialog1));
        dialog.show();
        // Recorded only after show() returns.
        unreadLimitDialogs.put(activity, dialog);
        // Adds a destroy hook each time a dialog is shown, so the entry also leaves when the
        // activity dies with the dialog still open.
        releaseOnDestroy(activity, unreadLimitDialogs);
    }

    /**
     * The dialog argument is unused; removal goes by activity key alone.
     */
    private void removeUnreadLimitDialog(Activity activity, DialogInterface dialog)
    {
        unreadLimitDialogs.remove(activity);
    }

    /**
     * Same steps as showUnreadLimitDialog, using the greet text, greetLimitDialogs and sub-tab 1
     * on confirm.
     */
    public void showGreetLimitDialog(Activity activity)
    {
        CommonWhiteDialog dialog = greetLimitDialogs.get(activity);
        if (dialog != null)
        {
            return;
        }
        dialog = new CommonWhiteDialog(activity);
        {
            dialog.setContent(Utils.getApp().getString(R.string.app_im_send_failed_greet_limited));
            dialog.setConfirmText(Utils.getApp().getString(R.string.app_common_ok));
            dialog.setListener(new CommonWhiteDialog.WhiteListener()
            {
                @Override
                public void onConfirm(CommonWhiteDialog dialog)
                {
                    dialog.dismiss();

                    ActivityNavigator.getInstance().openMainWithTabAndSub(activity, 2, 1);
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog)
                {
                    dialog.dismiss();
                }
            });
        }
        dialog.setOnDismissListener(dialog1 -> removeGreetLimitDialog(activity, dialog1));
        dialog.show();
        greetLimitDialogs.put(activity, dialog);
        releaseOnDestroy(activity, greetLimitDialogs);
    }

    private void removeGreetLimitDialog(Activity activity, DialogInterface dialog)
    {
        greetLimitDialogs.remove(activity);
    }

    /**
     * Same steps as showUnreadLimitDialog, using the video-call text, videoCallRefusedDialogs and
     * sub-tab 1 on confirm.
     */
    public void showVideoCallRefusedDialog(Activity activity)
    {
        CommonWhiteDialog dialog = videoCallRefusedDialogs.get(activity);
        if (dialog != null)
        {
            return;
        }
        dialog = new CommonWhiteDialog(activity);
        {
            dialog.setContent(Utils.getApp().getString(R.string.app_im_send_failed_video_call_refused_limited));
            dialog.setConfirmText(Utils.getApp().getString(R.string.app_common_ok));
            dialog.setListener(new CommonWhiteDialog.WhiteListener()
            {
                @Override
                public void onConfirm(CommonWhiteDialog dialog)
                {
                    dialog.dismiss();

                    ActivityNavigator.getInstance().openMainWithTabAndSub(activity, 2, 1);
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog)
                {
                    dialog.dismiss();
                }
            });
        }
        dialog.setOnDismissListener(dialog1 -> removeVideoCallRefusedDialog(activity, dialog1));
        dialog.show();
        videoCallRefusedDialogs.put(activity, dialog);
        releaseOnDestroy(activity, videoCallRefusedDialogs);
    }

    private void removeVideoCallRefusedDialog(Activity activity, DialogInterface dialog)
    {
        videoCallRefusedDialogs.remove(activity);
    }

    /**
     * Each dialog holds its activity, so the weak key alone never lets the entry go.
     */
    private static void releaseOnDestroy(Activity activity, WeakHashMap<Activity, CommonWhiteDialog> dialogs)
    {
        // Activities that are not a LifecycleOwner get no hook; their entry leaves only through
        // dismissal.
        if (activity instanceof LifecycleOwner)
        {
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) ->
            {
                // Other lifecycle events are ignored; removing the entry drops the map's strong
                // reference to the dialog.
                if (event == Lifecycle.Event.ON_DESTROY)
                {
                    dialogs.remove(activity);
                }
            });
        }
    }
}
