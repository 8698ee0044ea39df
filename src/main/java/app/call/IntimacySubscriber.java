/*
 * Holds back an intimacy level-up result until the main screen is in play and a component activity
 * is resumed on top, then shows it in a dialog kept per activity. Level-up events from the MQTT
 * session bus store the newest stats, replacing any earlier unshown ones, and try to show at once.
 * Activity callbacks drive the rest. Starting MainActivity or LoginActivity flips mainVisible,
 * each resume retries the pending stats, a pause dismisses that activity's dialog and destroy
 * drops its entry. A logout event from the user repository discards pending stats.
 */
package app.call;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.ActivityUtils;
import com.evdarex.datacenter.manager.beans.RangeStats;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.user.widget.IntimacyLevelUpDialog;
import com.evdarex.sliao.ui.verify.LoginActivity;

import java.util.WeakHashMap;

import app.event.IndexedValue;
import app.event.ManagerEvent;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.UserRepository;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntimacySubscriber implements Application.ActivityLifecycleCallbacks
{
    public static IntimacySubscriber instance;
    public final WeakHashMap<Activity, IntimacyLevelUpDialog> levelUpDialogs = new WeakHashMap<>();
    /**
     * Latest unshown stats; null means nothing is waiting. It is cleared just before showing, so
     * each stored value is shown at most once.
     */
    public RangeStats pendingLevelUp;
    /**
     * True after MainActivity starts, false after LoginActivity starts; other activities leave it
     * unchanged, so it stays true while screens opened over the main one run.
     */
    public boolean mainVisible;

    public IntimacySubscriber()
    {
        //register
        MqttSessionManager.getInstance().getEventBus().register(this);
        UserRepository.getInstance().getEventBus().register(this);
    }

    public static IntimacySubscriber getInstance()
    {
        if (instance == null)
        {
            instance = new IntimacySubscriber();
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserIntimacyLevelUp(ManagerEvent event)
    {
        pendingLevelUp = event.getStats();
        showPendingLevelUp();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event)
    {
        pendingLevelUp = null;
    }

    public final void showPendingLevelUp()
    {
        // Example: an event arrives while LoginActivity is up, so mainVisible is false and the
        // stats wait; when MainActivity starts, setMainVisible(true) retries.
        if (!mainVisible || pendingLevelUp == null)
        {
            return;
        }
        Activity activity = ActivityUtils.getTopActivity();
        if (!(activity instanceof ComponentActivity))
        {
            return;
        }
        ComponentActivity componentActivity = (ComponentActivity) activity;
        // A top activity not yet resumed keeps the stats pending; onActivityResumed retries once
        // it resumes.
        if (!componentActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
        {
            return;
        }
        // Cleared before showing, so a reentrant call finds nothing pending.
        RangeStats stats = pendingLevelUp;
        pendingLevelUp = null;
        showLevelUpDialog(activity, stats);
    }

    public final void dismissLevelUpDialog(Activity activity)
    {
        IntimacyLevelUpDialog dialog = levelUpDialogs.get(activity);
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }

    public final void setMainVisible(boolean visible)
    {
        // No-op when the value is unchanged, so repeated MainActivity starts do not retry here;
        // onActivityResumed covers that path.
        if (this.mainVisible == visible)
        {
            return;
        }
        this.mainVisible = visible;
        showPendingLevelUp();
    }

    public final void showLevelUpDialog(Activity activity, RangeStats stats)
    {
        // An existing dialog for this activity is refreshed with the new stats instead of stacking
        // a second one. Entries outlive dismissal until the activity is destroyed.
        IntimacyLevelUpDialog dialog = levelUpDialogs.get(activity);
        if (dialog != null)
        {
            dialog.updateIntimacy(stats);
        }
        else
        {
            dialog = new IntimacyLevelUpDialog(activity, stats);
            levelUpDialogs.put(activity, dialog);
        }
        dialog.show();
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        showPendingLevelUp();
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        // Dismissed but kept in the map, so the next level-up on this activity reuses the same
        // dialog.
        dismissLevelUpDialog(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        levelUpDialogs.remove(activity);
    }

    @Override
    public void onActivityStopped(Activity activity)
    {

    }

    @Override
    public void onActivityStarted(Activity activity)
    {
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
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {

    }
}
