/*
 * Queues medals that arrive from two event buses and shows them one at a time in an
 * ObtainMedalDialog over the top activity. enqueueMedal appends to pendingMedals and tries
 * showNextMedal, which shows the head only while mainVisible is true and no dialog is open. Each
 * dialog's dismiss listener clears currentDialog and pulls the next medal, so the queue drains in
 * arrival order.
 */
package app.call;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.ActivityUtils;
import com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.user.widget.ObtainMedalDialog;
import com.evdarex.sliao.ui.verify.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import app.event.IndexedValue;
import app.event.MedalResult;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.UserListBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedalSubscriber implements Application.ActivityLifecycleCallbacks {
    public static MedalSubscriber instance;

    /**
     * Non-null only while a medal dialog is open; it keeps showNextMedal to one dialog at a time.
     */
    public Dialog currentDialog;
    /**
     * Becomes true when MainActivity starts and false when LoginActivity starts; other activities
     * leave it unchanged.
     */
    public boolean mainVisible;
    public final List<ConfigBean.Medal> pendingMedals = new ArrayList<>();

    public MedalSubscriber() {
        MqttSessionManager.getInstance().getEventBus().register(this);

        UserListBuilder.initInstance().getEventBus().register(this);
    }

    public static MedalSubscriber getInstance() {
        if (instance == null) {
            instance = new MedalSubscriber();
        }
        return instance;
    }

    // 获得奖牌后加入待展示队列
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorMedalGotten(MedalResult event) {
        enqueueMedal(event.getMedal());
    }

    // 登出后清除待展示的奖牌
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue e) {
        // Only the queue is cleared; a medal dialog already on screen stays open.
        pendingMedals.clear();
    }

    // 自动展示
    public final void showNextMedal() {
        // Example: a medal arriving while LoginActivity is in front waits here; when MainActivity
        // starts, setMainVisible(true) calls back in and shows it.
        if(!mainVisible) return;
        if (currentDialog != null) return;
        if (pendingMedals.isEmpty()) return;
        showMedalDialog(pendingMedals.remove(0));
    }

    public final void enqueueMedal(ConfigBean.Medal medal) {
        pendingMedals.add(medal);
        showNextMedal();
    }

    public final void setMainVisible(boolean visible){
        if(mainVisible == visible) return;
        mainVisible = visible;
        showNextMedal();
    }

    public final void showMedalDialog(ConfigBean.Medal medal) {
        // The dialog is bound to whatever activity is on top now, which is why onActivityDestroyed
        // must check which activity hosts it.
        currentDialog = new ObtainMedalDialog(ActivityUtils.getTopActivity(), medal);
        currentDialog.setOnDismissListener(di -> {
            currentDialog = null;
            showNextMedal();
        });
        currentDialog.show();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if(activity instanceof MainActivity){
            setMainVisible(true);
        }else if (activity instanceof LoginActivity){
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
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentDialog != null && isHostedBy(currentDialog, activity)) {
            Dialog dialog = currentDialog;
            // The listener is removed first so that dismiss does not run the normal chain against
            // the activity being destroyed; the medal that was showing is not re-queued.
            dialog.setOnDismissListener(null);
            currentDialog = null;
            dialog.dismiss();
            // Posting runs the next show in a later main-thread message, after this destroy
            // callback has returned.
            new Handler(Looper.getMainLooper()).post(this::showNextMedal);
        }
    }

    private static boolean isHostedBy(Dialog dialog, Activity activity) {
        Context context = dialog.getContext();
        // An Activity is itself a ContextWrapper, so it is compared before unwrapping; the loop
        // returns false at the first context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context == activity) return true;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
