/*
 * Shows a non-cancelable notice over the current top activity explaining why automatic greeting
 * stopped, driven by state events delivered on the main thread. The lazily created singleton
 * registers itself for those events and hooks application lifecycle callbacks when constructed.
 * The event handler maps a state code to a reason string and hands it to the show method. That
 * method keeps one dialog per activity in a weak map, and both dismissal and activity destruction
 * clear the map.
 */
package app.call;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.content.DialogInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.ConfigBean;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;

import java.util.WeakHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.PagedResult;
import app.peltelor.repository.AutoGreetManager;
import neg0.CountFormatter;

public class AutoGreetDialogManager {
    public static AutoGreetDialogManager instance;
    public static AutoGreetDialogManager getInstance(){
        if (instance == null){
            instance = new AutoGreetDialogManager();
        }
        return instance;
    }
    /**
     * Entries are removed when their activity is destroyed, so it and its dialog can be collected
     * even if dismiss never ran.
     */
    public final WeakHashMap<Activity, CommonWhiteDialog> dialogs = new WeakHashMap<>();
    public AutoGreetDialogManager() {
        // Registering with this object is what lets onAutoGreetStateChanged below receive state
        // events; it happens once per constructed instance.
        AutoGreetManager.getInstance().taskRunner().register(this);
        Utils.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the destroyed hook does work, so no map entry outlives its activity even
                // when the dialog was never dismissed.
                dialogs.remove(activity);
            }
        });
    }
    private void onDismiss(Activity activity, DialogInterface dialog) {
        // Runs from the dialog's dismiss listener, so the next call for the same activity builds a
        // new dialog instead of reusing a dismissed one.
        dialogs.remove(activity);
    }
    public final void showAutoGreetStopDialog(String reason){
        Activity activity = ActivityUtils.getTopActivity();
        CommonWhiteDialog dialog = dialogs.get(activity);
        // Setup runs only for a new dialog; a later event for the same activity while its dialog
        // is still mapped reuses it, so only the content changes and show is called again.
        if (dialog == null){
            dialog = new CommonWhiteDialog(activity);
            dialogs.put(activity, dialog);
            dialog.setTitleText(Utils.getApp().getString(R.string.app_auto_greet_stop_title));
            dialog.hideButtons();
            dialog.setConfirmText(Utils.getApp().getString(R.string.app_auto_greet_stop_confirm));
            // Back press and outside touch cannot close it; the confirm callback's dismiss fires
            // the dismiss listener, which clears the map entry.
            dialog.setCancelable(false);
            dialog.setOnDismissListener(di -> onDismiss(activity, di));
            dialog.setListener(new CommonWhiteDialog.WhiteListener() {
                @Override
                public void onConfirm(CommonWhiteDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(CommonWhiteDialog dialog) {

                }
            });
        }
        // The fixed prefix and the reason are concatenated on every call, so a reused dialog
        // always shows the latest reason.
        dialog.setContent(Utils.getApp().getString(R.string.app_auto_greet_stop_reason) + reason);
        dialog.show();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoGreetStateChanged(PagedResult event){
        // Only events with a page size of zero count as state changes; their total field is then
        // read as the state code.
        if (event.getPageSize() != 0){
            return;
        }
        Integer state = event.getTotal();
        if (state == null){
            return;
        }
        // Codes 4, 5 and 6 map to fixed reason strings, and 7 and 8 add a count from the cached
        // config; any other code, such as 3, matches no case and shows nothing.
        switch (state){
            case 4:{
                showAutoGreetStopDialog(Utils.getApp().getString(R.string.app_auto_greet_stop_reason_real_person));
                break;
            }
            case 5:{
                showAutoGreetStopDialog(Utils.getApp().getString(R.string.app_auto_greet_stop_reason_certify));
                break;
            }
            case 6:{
                showAutoGreetStopDialog(Utils.getApp().getString(R.string.app_auto_greet_stop_reason_call_notify_closed));
                break;
            }
            case 7:{
                // The count comes from the cached config, not a fresh fetch; a video refuse count
                // of 3 is passed with the refuse-call format string to formatLocalized.
                ConfigBean config = AutoGreetManager.getInstance().getCachedConfig();
                showAutoGreetStopDialog(CountFormatter.formatLocalized(
                        Utils.getApp().getString(R.string.app_auto_greet_stop_reason_refuse_call_num), config.getVideoRefuseCount()));
                break;
            }
            case 8:{
                ConfigBean config = AutoGreetManager.getInstance().getCachedConfig();
                showAutoGreetStopDialog(CountFormatter.formatLocalized(
                        Utils.getApp().getString(R.string.app_auto_greet_stop_reason_unread_message_num), config.getUnreadMessageCount()));
                break;
            }
        }
    }
}
