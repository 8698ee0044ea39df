/*
 * Runs a one-time activation request once a device initializer reports ready and the app is in the
 * foreground, and retries failures with growing delays. The constructor restores the remaining
 * retry count from preferences, seeds three attempts on a first install, and subscribes to the
 * initializer's ready signal. Both that signal and setForeground go through tryActivate, the
 * single gate; retryActivate spends one attempt and schedules loadConfig after a delay. A success
 * sets the count to zero and a failure spends the next attempt, and each change to the count is
 * written back to preferences so it carries over a restart.
 */
package app.eventindex;

import android.annotation.SuppressLint;
import android.util.Log;

import response.ApiResponse;

import app.bootstrap.DeviceInitManager;

import app.device.PreferenceStore;

import java.util.concurrent.TimeUnit;

import locator.ServiceLocator;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import app.peltelor.repository.AppConfigLoader;

import schedulers.SchedulerProvider;

import app.services.AssetInstaller;
import app.services.DeviceInitializer;
import errors.ErrorConsumer;

public class ActivationManager {
    public static ActivationManager instance;
    /**
     * Set once tryActivate passes its checks, so later calls to tryActivate on this instance do
     * nothing.
     */
    public boolean activated = false;
    public boolean ready;
    public boolean foreground;
    public int retryTime;

    public static ActivationManager getInstance() {
        if (instance == null) {
            instance = new ActivationManager();
        }
        return instance;
    }

    @SuppressLint("CheckResult")
    public ActivationManager() {
        // Zero means no attempts are left; it is raised to three only on a first install, so later
        // launches that read zero stay inert.
        retryTime = PreferenceStore.getInstance().getInt("app_activate_rest_retry_time");
        if (retryTime == 0) {
            AssetInstaller installer = ServiceLocator.get(AssetInstaller.class);
            if (installer.isFirstInstall()) {
                setRetryTime(3);
            }
        }
        DeviceInitializer initializer = ServiceLocator.get(DeviceInitializer.class);
        // When no initializer is registered, the shared DeviceInitManager is registered and then
        // fetched again before subscribing.
        if (null == initializer) {
            Log.e("init", "IHttpHeader is null");
            ServiceLocator.register(DeviceInitializer.class, DeviceInitManager.getInstance());
            initializer = ServiceLocator.get(DeviceInitializer.class);
        }
        initializer.ready().observeOn(SchedulerProvider.provide())
                .subscribe(this::onHeaderReady,
                        ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * The emitted value is not inspected, so any emission marks the header ready.
     */
    private void onHeaderReady(Boolean ready) throws Exception {
        this.ready = true;
        tryActivate();
    }

    @SuppressLint("CheckResult")
    public final void scheduleActivate(long delay) {
        Single.timer(delay, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> {
                    return loadConfig(aLong);
                })
                .subscribe(this::resetRetry, this::onError);
    }

    public static SingleSource<? extends ApiResponse> loadConfig(Long aLong) throws Exception {
        return AppConfigLoader.getInstance().fetchActivateState();
    }

    private void onError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        retryActivate();
    }

    private void resetRetry(ApiResponse state) throws Exception {
        setRetryTime(0);
    }

    // Starts activation once, after the header is ready and the app is in the foreground.
    public final void tryActivate() {
        if (activated) {
            return;
        }
        if (!ready) {
            return;
        }
        if (!foreground) {
            return;
        }
        activated = true;
        retryActivate();
    }

    public final void retryActivate() {
        if (retryTime <= 0) {
            return;
        }
        // The delay doubles with each attempt already used up.
        int i = 3 - retryTime;
        // Example: a count of 3 gives i 0 and no delay, a count of 2 gives 2000 ms, and a count of
        // 1 gives 4000 ms.
        long delay = i == 0 ? 0 : (long) (Math.pow(2, i) * 1000);
        // The count is spent and persisted before the request runs, so an attempt cut short by a
        // restart is not tried again.
        setRetryTime(retryTime - 1);
        scheduleActivate(delay);
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        tryActivate();
    }

    public final void setRetryTime(int retryTime) {
        // Preferences are written only when the value actually changes.
        if(this.retryTime != retryTime)
        {
            this.retryTime = retryTime;
            PreferenceStore.getInstance().putInt("app_activate_rest_retry_time",retryTime);
        }
    }
}
