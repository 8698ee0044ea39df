/*
 * Queues user level and charm level change events from two event buses and shows them one at a
 * time as UserUpLevelDialog popups. A dialog opens only while mainVisible is true and no other
 * level dialog is open. A new event, a visibility change or a dialog dismissal each retries the
 * queue. An event with no matching level config, or arriving while there is no signed-in self
 * user, is dropped instead of shown.
 */
package app.call;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean;
import com.evdarex.datacenter.notify.PelteLorMQTTCharmLevelChangedNotify;
import com.evdarex.datacenter.notify.PelteLorMQTTLevelChangedNotify;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.user.widget.UserUpLevelDialog;
import com.evdarex.sliao.ui.verify.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.IndexedValue;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.MqttSessionManager;

public class UserLevelNotifier implements Application.ActivityLifecycleCallbacks {

    /**
     * FIFO queue of pending level and charm events. New items are appended, and the head is taken
     * from index 0.
     */
    public final List<Object> pendingEvents = new ArrayList<>();
    /**
     * Dialog currently on screen, or null. While it is non-null, no further dialog is opened.
     */
    public UserUpLevelDialog levelDialog;
    /**
     * Becomes true when MainActivity starts and false when LoginActivity starts; other activities
     * leave it unchanged.
     */
    public boolean mainVisible;

    /**
     * Subscribes to both buses at construction, so creating the instance is what starts event
     * delivery.
     */
    public UserLevelNotifier() {
        MqttSessionManager.getInstance().getEventBus().register(this);
        UserListBuilder.getInstance().getEventBus().register(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof MainActivity) {
            setMainVisible(true);
        } else if (activity instanceof LoginActivity) {
            setMainVisible(false);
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

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Any IndexedValue event from either bus empties the queue. A dialog already on screen stays
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        pendingEvents.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLevelChanged(PelteLorMQTTLevelChangedNotify notify) {
        enqueue(notify);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCharmLevelChanged(PelteLorMQTTCharmLevelChangedNotify data) {
        enqueue(data);
    }

    /**
     * Takes the head event and tries to show it; if no dialog results, it recurses to the next
     * event. One call therefore drains droppable events until a dialog opens or the queue is
     * empty. Example: with the queue [level event with no config, charm event], it removes the
     * first, finds no config, recurses and shows the charm dialog.
     */
    public final void showNextPendingLevel() {
        if (!mainVisible || levelDialog != null || pendingEvents.isEmpty()) {
            return;
        }

        Object item = pendingEvents.remove(0);
        if (item instanceof PelteLorMQTTLevelChangedNotify) {
            int level = ((PelteLorMQTTLevelChangedNotify) item).getData().getLevel();
            ConfigsBean.ExpBean expData = AppConfigLoader.getInstance().getCachedLevelConfig().getLevelConfig(level);
            // If there is no config for the level or no signed-in user, the event is dropped and
            // the next queued event is tried.
            if (expData != null) {
                TUser self = SelfRepository.getInstance().getSelfUser();
                if (self != null) {
                    // Type 0 marks an ordinary level dialog, and returning here ends the scan with
                    // that dialog open.
                    showLevelDialog(0, self, expData.getLevel(), expData.getTitle());
                    return;
                }
            }
        }

        if (item instanceof PelteLorMQTTCharmLevelChangedNotify) {
            int level = ((PelteLorMQTTCharmLevelChangedNotify) item).getData().getCharmLevel();
            com.evdarex.datacenter.http.modules.business.peltelor.user.charmLevel.beans.ConfigsBean.ExpBean expData = AppConfigLoader.getInstance().getCachedCharmLevelConfig().getLevelConfig(level);
            if (expData != null) {
                TUser self = SelfRepository.getInstance().getSelfUser();
                if (self != null) {
                    // gender 0 uses the women's title
                    String title = self.getGender() == 0 ? expData.getWomanTitle() : expData.getTitle();
                    // Type 1 marks a charm dialog. No return follows, but the recursive call below
                    // stops at the levelDialog guard because showLevelDialog has just set it.
                    showLevelDialog(1, self, expData.getLevel(), title);
                }
            }
        }

        // No dialog was opened for this event, so move on to the next queued one.
        showNextPendingLevel();
    }

    /**
     * Appends the event and tries at once, so an event that arrives while main is visible and no
     * dialog is open pops up immediately.
     */
    public final void enqueue(Object item) {
        pendingEvents.add(item);
        showNextPendingLevel();
    }
    /**
     * Repeated updates with the same value do nothing. A change to true drains the queue, while a
     * change to false makes the retry return at the guard.
     */
    public final void setMainVisible(boolean visible) {
        if (mainVisible == visible) {
            return;
        }
        mainVisible = visible;
        showNextPendingLevel();
    }

    /**
     * levelDialog is assigned before show(), so any nested showNextPendingLevel returns early. The
     * dialog is attached to whichever activity is on top.
     */
    public final void showLevelDialog(int type, TUser self, int level, String title) {
        levelDialog = new UserUpLevelDialog(ActivityUtils.getTopActivity(), type, self, level, title);
        levelDialog.setOnDismissListener(this::onDialogDismissed);
        levelDialog.show();
    }

    /**
     * Frees the slot and shows the next queued event, so dialogs follow one after another.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        levelDialog = null;
        showNextPendingLevel();
    }

    public static UserLevelNotifier instance;

    /**
     * Creates the notifier on the first call, which registers it on both buses; later calls return
     * the stored instance.
     */
    public static UserLevelNotifier getInstance() {
        if (instance == null) {
            instance = new UserLevelNotifier();
        }
        return instance;
    }
}
