/*
 * Shows an app-upgrade dialog on the top activity and runs the download and install that its
 * confirm button starts. An event-bus event reaches onNeedUpgrade, which shows a loading
 * indicator, asks AppConfigLoader for update info, hides the indicator and then subscribes to the
 * inner Single. A response with data goes to showUpgradeDialog on the lazily created singleton.
 * Dialogs are kept one per activity in a weak map, cleared by dismissal or by the activity's
 * ON_DESTROY. Confirm either opens a separately installed package, hands off to the app market, or
 * downloads the APK and installs it, reporting progress in the dialog and in an ongoing
 * notification.
 */
package app.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.centralhub.services.config.beans.AndroidBean;
import com.evdarex.sliao.services.RemoteService;
import com.evdarex.sliao.ui.widget.AppUpgradeDialog;
import com.evdarex.sliao.util.MarketUtils;

import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import response.ApiResponse;
import app.config.AppConfig;
import app.event.EmptyHolderG;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MqttSessionManager;
import app.config.AppSettings;

import locator.ServiceLocator;

import feedback.LoadingController;

import errors.ErrorConsumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import schedulers.SchedulerProvider;

import neg0.CountFormatter;

public class AppUpgradeManager {

    /**
     * Creates the manager on the first call and returns the same object afterwards. That first
     * call is what registers it on the event bus, so onNeedUpgrade receives nothing before then.
     */
    public static AppUpgradeManager getInstance() {
        if (instance == null) {
            instance = new AppUpgradeManager();
        }
        return instance;
    }

    /**
     * Hides the loading indicator that onNeedUpgrade showed. It is used as a doFinally action, so
     * it runs after the update check either succeeds or fails.
     */
    private static void cancelDownloadNotification() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

    /**
     * Shows the dialog only when the response carries data, and passes no callback, so no caller
     * is told when the user cancels. An empty response does nothing.
     */
    private static void handleUpgradeInfo(ApiResponse response) throws Exception {
        if (response.hasData()) {
            AppUpgradeManager.getInstance().showUpgradeDialog((AndroidBean) response.getData(), null);
        }
    }

    /**
     * Holds one upgrade dialog per activity, so a second showUpgradeDialog on the same activity
     * reuses the dialog. Entries leave through dismissUpgradeDialog or through the ON_DESTROY
     * observer added by releaseOnDestroy.
     */
    public final WeakHashMap<Activity, AppUpgradeDialog> dialogs;

    public static AppUpgradeManager instance;

    /**
     * Registers on the MQTT session event bus so that onNeedUpgrade receives upgrade-check events.
     */
    public AppUpgradeManager() {
        dialogs = new WeakHashMap<>();
        MqttSessionManager.getInstance().getEventBus().register(this);
    }

    /**
     * Dismisses the dialog for this activity and removes it from the map. An activity without a
     * dialog is left alone, so a repeated call does nothing.
     */
    public final void dismissUpgradeDialog(Activity activity) {
        AppUpgradeDialog dialog = dialogs.get(activity);
        if (dialog != null) {
            dialog.dismiss();
            dialogs.remove(activity);
        }
    }

    /**
     * A reused dialog keeps showing the upgradeInfo it was built with. The listener set below,
     * however, always captures the newest upgradeInfo and callback, so confirm acts on the latest
     * data.
     */
    public void showUpgradeDialog(AndroidBean upgradeInfo, UpgradeCallback callback) {
        Activity activity = ActivityUtils.getTopActivity();
        // 已有升级弹框时复用，否则新建并显示
        AppUpgradeDialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = new AppUpgradeDialog(activity, upgradeInfo);
            dialog.show();
            dialogs.put(activity, dialog);
            // This is the only place a destroy observer is added, and it runs once for each newly
            // created dialog.
            releaseOnDestroy(activity, dialogs);
        }

        // Replaces any earlier listener, so only the latest callback hears onCancel. The plain
        // helpers serve the forced path and the Optional ones serve the non-forced path; the two
        // sets differ only in how they handle the cancel button.
        dialog.setListener(new AppUpgradeDialog.UpgradeListener() {
            private void onDownloadFinished() throws Exception {
                NotificationChannelManager.getInstance().cancelOngoingNotification();
            }

            // Runs on the main thread after the download emits its file path. It swaps the
            // progress notification for a success notification, then returns installApk's Single
            // so that flatMap passes the install result on to onUpgradeReady.
            private SingleSource<Boolean> onDownloaded(Activity activity, String apkPath) throws Exception {
                NotificationChannelManager.getInstance().cancelOngoingNotification();
                NotificationChannelManager.getInstance().showOngoingMessageNotification(
                        Utils.getApp().getString(R.string.app_name),
                        Utils.getApp().getString(R.string.app_notification_body_download_success)
                );
                // Uses the same package test as onConfirm but without the installed check: an
                // empty package name, or this app's own package, skips starting the service.
                if (!TextUtils.isEmpty(upgradeInfo.getApkPackage()) &&
                        !AppUtils.getAppPackageName().equals(upgradeInfo.getApkPackage())) {
                    startService(activity);
                }

                return AppConfigLoader.getInstance().installApk(apkPath);
            }

            private void onProgress(AppUpgradeDialog dialog, long bytesFetched, long bytesTotal) {
                // Scales a float ratio to a whole percent, truncating the fraction. For example,
                // 512 of 2048 bytes gives 0.25 × 100 = 25, shown as "25%". If bytesTotal is 0 and
                // nothing has been fetched, the division gives NaN, which the int cast turns into
                // 0.
                int progress = (int) ((bytesFetched * 1.0f) / bytesTotal * 100);
                dialog.setConfirmText(progress + "%");
                // Reposts the ongoing notification with the localized percentage on every progress
                // report.
                NotificationChannelManager.getInstance().showOngoingMessageNotification(
                        Utils.getApp().getString(R.string.app_name),
                        CountFormatter.formatLocalized(Utils.getApp().getString(R.string.app_notification_body_upgrade), progress)
                );
            }

            // Re-enables confirm once installApk emits. Cancel visibility is not touched on the
            // forced path, which never hid it.
            private void onUpgradeReady(AppUpgradeDialog dialog, Boolean installed) throws Exception {
                dialog.setConfirmEnabled(true);
                dialog.setConfirmText(Utils.getApp().getString(R.string.app_dialog_upgrade_confirm));
            }

            // Reports the failure and turns confirm into a retry button. Tapping retry runs
            // onConfirm again, which calls downloadApk again.
            private void onUpgradeError(AppUpgradeDialog dialog, Throwable error) throws Exception {
                ServiceLocator.get(ErrorConsumer.class).handleError(error);
                dialog.setConfirmEnabled(true);
                dialog.setConfirmText(Utils.getApp().getString(R.string.app_common_retry));
            }

            private void onDownloadFinishedOptional() throws Exception {
                NotificationChannelManager.getInstance().cancelOngoingNotification();
            }

            // Does the same work as onDownloaded, for the non-forced path.
            private SingleSource<Boolean> onDownloadedOptional(Activity activity, String apkPath) throws Exception {
                NotificationChannelManager.getInstance().cancelOngoingNotification();
                NotificationChannelManager.getInstance().showOngoingMessageNotification(
                        Utils.getApp().getString(R.string.app_name),
                        Utils.getApp().getString(R.string.app_notification_body_download_success)
                );
                if (!TextUtils.isEmpty(upgradeInfo.getApkPackage()) &&
                        !AppUtils.getAppPackageName().equals(upgradeInfo.getApkPackage())) {
                    startService(activity);
                }

                return AppConfigLoader.getInstance().installApk(apkPath);
            }

            private void onProgressOptional(AppUpgradeDialog dialog, long bytesFetched, long bytesTotal) {
                int progress = (int) ((bytesFetched * 1.0f) / bytesTotal * 100);
                dialog.setConfirmText(progress + "%");
                NotificationChannelManager.getInstance().showOngoingMessageNotification(
                        Utils.getApp().getString(R.string.app_name),
                        CountFormatter.formatLocalized(Utils.getApp().getString(R.string.app_notification_body_upgrade), progress)
                );
            }

            // Only the successful non-forced path shows cancel again after onConfirm hid it.
            // onUpgradeErrorOptional leaves cancel hidden.
            private void onUpgradeReadyOptional(AppUpgradeDialog dialog, Boolean installed) throws Exception {
                dialog.setCancelVisible(true);
                dialog.setConfirmEnabled(true);
                dialog.setConfirmText(Utils.getApp().getString(R.string.app_dialog_upgrade_confirm));
            }

            private void onUpgradeErrorOptional(AppUpgradeDialog dialog, Throwable error) throws Exception {
                ServiceLocator.get(ErrorConsumer.class).handleError(error);
                dialog.setConfirmEnabled(true);
                dialog.setConfirmText(Utils.getApp().getString(R.string.app_common_retry));
            }

            // Removes the dialog from the map as well as dismissing it, then calls the caller's
            // callback if one was given.
            @Override
            public void onCancel(AppUpgradeDialog dialog) {
                dismissUpgradeDialog(activity);
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @SuppressLint("CheckResult")
            @Override
            public void onConfirm(AppUpgradeDialog dialog) {
                // If the upgrade names a different package that is already installed, confirm only
                // starts RemoteService and opens that app. No download happens and the dialog
                // stays open.
                if (!TextUtils.isEmpty(upgradeInfo.getApkPackage()) &&
                        !AppUtils.getAppPackageName().equals(upgradeInfo.getApkPackage()) &&
                        AppUtils.isAppInstalled(upgradeInfo.getApkPackage())) {
                    startService(activity);
                    AppUtils.launchApp(upgradeInfo.getApkPackage());
                    return;
                }
                // 强制升级
                if (upgradeInfo.getMust()) {
                    // Boolean.TRUE.equals treats a null market flag as false. If the store opens,
                    // the process exits two seconds later. If it does not open, the code falls
                    // through to a direct download.
                    if (Boolean.TRUE.equals(upgradeInfo.getMarket())) {
                        boolean ret = MarketUtils.getInstance().gotoMarketForSelf(activity);
                        if (ret) {
                            // Each successful store hand-off creates a new single-thread scheduler
                            // whose only task is System.exit(0).
                            Executors.newSingleThreadScheduledExecutor().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    System.exit(0);
                                }
                            }, 2, TimeUnit.SECONDS);
                        }
                        if (ret) {
                            return;
                        }
                    }
                    // Confirm is disabled before the download starts, so a second tap cannot start
                    // another download. onUpgradeReady or onUpgradeError enables it again.
                    dialog.setConfirmEnabled(false);
                    dialog.setConfirmText("0%");
                    // Progress goes to the dialog and the notification. The file path moves to the
                    // main thread before flatMap installs it, doFinally clears the notification
                    // after success or error, and subscribe restores the buttons.
                    AppConfigLoader.getInstance().downloadApk(upgradeInfo.getDownloadUrl(), (bytesFetched, bytesTotal) -> onProgress(dialog, bytesFetched, bytesTotal))
                            .observeOn(SchedulerProvider.mainThread())
                            .flatMap((apkPath) -> onDownloaded(activity, apkPath))
                            .doFinally(() -> onDownloadFinished())
                            .subscribe(
                                    (installed) -> onUpgradeReady(dialog, installed),
                                    (error) -> onUpgradeError(dialog, error)
                            );
                } else {
                    if (Boolean.TRUE.equals(upgradeInfo.getMarket())) {
                        boolean ret = MarketUtils.getInstance().gotoMarketForSelf(activity);
                        if (ret) {
                            Executors.newSingleThreadScheduledExecutor().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    System.exit(0);
                                }
                            }, 2, TimeUnit.SECONDS);
                        }
                        if (ret) {
                            return;
                        }
                    }
                    // Also hides cancel, so the user cannot leave the non-forced dialog while the
                    // download runs.
                    dialog.setCancelVisible(false);
                    dialog.setConfirmEnabled(false);
                    dialog.setConfirmText("0%");
                    AppConfigLoader.getInstance().downloadApk(upgradeInfo.getDownloadUrl(), (bytesFetched, bytesTotal) -> onProgressOptional(dialog, bytesFetched, bytesTotal))
                            .observeOn(SchedulerProvider.mainThread())
                            .flatMap((apkPath) -> onDownloadedOptional(activity, apkPath))
                            .doFinally(() -> onDownloadFinishedOptional())
                            .subscribe(
                                    (installed) -> onUpgradeReadyOptional(dialog, installed),
                                    (error) -> onUpgradeErrorOptional(dialog, error)
                            );
                }
            }
        });
    }

    /**
     * Runs on the main thread. It shows the loading indicator and unwraps checkForUpdate's
     * Single-of-Single result by handing the inner Single to subscribeToUpgrades. The indicator is
     * hidden when the outer Single ends, before the inner one emits.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedUpgrade(EmptyHolderG event) {
        ServiceLocator.get(LoadingController.class).show();
        //检测APP更新

        AppConfig appConfig = ServiceLocator.get(AppConfig.class);
        // If no AppConfig is registered, AppSettings is registered first, so this lookup and later
        // ones find it.
        if (appConfig == null) {
            ServiceLocator.register(AppConfig.class, AppSettings.getInstance());
            appConfig = ServiceLocator.get(AppConfig.class);
        }
        AppConfigLoader.getInstance().checkForUpdate(appConfig)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(() -> cancelDownloadNotification())
                .subscribe(
                        (promise) -> subscribeToUpgrades(promise),
                        ServiceLocator.get(ErrorConsumer.class)::handleError
                );

    }

    /**
     * Subscribes to the inner update Single. Its response goes to handleUpgradeInfo on the main
     * thread, and errors go to the shared ErrorConsumer. The subscription is not kept.
     */
    public static void subscribeToUpgrades(Single<ApiResponse<AndroidBean>> promise) throws Exception {
        promise.observeOn(SchedulerProvider.mainThread())
                .subscribe(
                        (updateInfo) -> handleUpgradeInfo(updateInfo),
                        ServiceLocator.get(ErrorConsumer.class)::handleError
                );
    }

    /**
     * Only forwards to startRemoteService.
     */
    public static void startService(Activity activity) {
        startRemoteService(activity);
    }

    /**
     * Starts RemoteService, using the activity as the Context for both the Intent and the start
     * call.
     */
    public static void startRemoteService(Activity activity) {

        activity.startService(new Intent(activity, RemoteService.class));
    }

    /**
     * Called only from the dialog's onCancel, not after an install or a market hand-off.
     */
    public interface UpgradeCallback {
        void onFinished();
    }

    /**
     * Each dialog holds its activity, so the weak key alone never lets the entry go.
     */
    private static void releaseOnDestroy(Activity activity, WeakHashMap<Activity, ? extends Dialog> dialogs) {
        // Activities that are not LifecycleOwners get no observer, so their entries leave only
        // through dismissUpgradeDialog.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                // Removes the map entry without dismissing the dialog.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    dialogs.remove(activity);
                }
            });
        }
    }
}
