/*
 * Supplies the device IMEI as an RxJava Single and, while waiting for it, watches activity
 * creation to obtain READ_PHONE_STATE. When ready is set, a subscriber gets the stored IMEI or an
 * error. Otherwise it registers a one-shot callback, and startListening registers lifecycle
 * callbacks and requests the phone permission. A granted check in onActivityCreated, or a finished
 * permission request, calls loadImei. Its notifySuccess or notifyFailure sets ready, unregisters
 * the lifecycle hooks and notifies a snapshot of the callbacks.
 */
package app.device;

import com.blankj.utilcode.util.PhoneUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.evdarex.uikit.activity.BaseActivity;

import app.permission.Permission;
import app.permission.PermissionManager;

import app.registry.ResourceIds;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import locator.ServiceLocator;

import io.reactivex.SingleEmitter;
import io.reactivex.Single;

import schedulers.SchedulerProvider;

public class PhoneStateWatcher implements Application.ActivityLifecycleCallbacks {

    public static PhoneStateWatcher instance;

    public String imei;
    /**
     * Set by the first startListening and never cleared, so lifecycle registration and the
     * permission request happen at most once through that method.
     */
    public boolean registered = false;
    // Starts as ready, so observeImei fails fast while no IMEI has been stored.
    public boolean ready = true;
    public final List<ImeiCallback> callbacks = new ArrayList<>();

    public interface ImeiCallback {
        void onSuccess(String deviceId);
        void onFailure();
    }

    public static PhoneStateWatcher getInstance() {
        if (instance == null) {
            instance = new PhoneStateWatcher();
        }
        return instance;
    }

    public Single<String> observeImei() {
        Log.d("getIMEI","getIMEIgetIMEI");
        // Each subscription runs fetchImei on the SchedulerProvider scheduler.
        return Single.<String>create(callback -> fetchImei(callback))
                .subscribeOn(SchedulerProvider.scheduler());
    }

    private void fetchImei(SingleEmitter<String> callback) {
        if (ready) {
            if (TextUtils.isEmpty(imei)) {
                callback.onError(new Throwable(Utils.getApp().getString(ResourceIds.layoutDialogCommon)));
            } else {
                callback.onSuccess(imei);
            }
        } else {
            // The callback unregisters itself before emitting, so it fires for a single outcome
            // only.
            addCallback(new ImeiCallback() {
                @Override
                public void onSuccess(String deviceId) {
                    unregisterCallback(PhoneStateWatcher.this, this);
                    callback.onSuccess(deviceId);
                }

                @Override
                public void onFailure() {
                    unregisterCallback(PhoneStateWatcher.this, this);
                    callback.onError(new Throwable(Utils.getApp().getString(ResourceIds.layoutDialogCommon)));
                }
            });
            startListening();
        }
    }

    public final void addCallback(ImeiCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public final void loadImei() {
        String imeiValue = PhoneUtils.getIMEI();
        // An empty result from PhoneUtils.getIMEI is reported as failure and leaves imei
        // unchanged.
        if (TextUtils.isEmpty(imeiValue)) {
            notifyFailure();
        } else {
            notifySuccess(imeiValue);
        }
    }

    public static void unregisterCallback(PhoneStateWatcher watcher, ImeiCallback callback) {
        watcher.removeCallback(callback);
    }

    public final void stopLifecycleListening() {
        // ready is set before unregistering, so subscribers after this point take the immediate
        // branch of fetchImei.
        ready = true;
        Utils.getApp().unregisterActivityLifecycleCallbacks(PhoneStateWatcher.this);
    }

    private void onPhoneStateReady(Boolean ignored) {
        // The emitted Boolean is not checked; loadImei itself reports failure when no IMEI can be
        // read.
        loadImei();
    }

    private void onPhoneStateError(Throwable ignored) {
        notifyFailure();
    }

    public final void notifySuccess(String deviceId) {
        // Lifecycle hooks are dropped first, so later activity creations no longer trigger IMEI
        // loads.
        stopLifecycleListening();
        this.imei = deviceId;
        // A copy is iterated because each callback removes itself from callbacks during the loop.
        List<ImeiCallback> snapshot = new ArrayList<>(callbacks);
        for (ImeiCallback cb : snapshot) {
            cb.onSuccess(deviceId);
        }
    }

    public final void notifyFailure() {
        stopLifecycleListening();
        List<ImeiCallback> snapshot = new ArrayList<>(callbacks);
        for (ImeiCallback cb : snapshot) {
            cb.onFailure();
        }
    }

    public final void removeCallback(ImeiCallback callback) {
        if (callback == null) {
            return;
        }
        callbacks.remove(callback);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only BaseActivity instances trigger the check. 0 is PackageManager.PERMISSION_GRANTED,
        // so a held permission loads the IMEI directly and a missing one starts a new request.
        if (activity instanceof BaseActivity) {
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
            if (permission == 0) {
                loadImei();
            } else {
                requestPhonePermission();
            }
        }
    }

    @SuppressLint({"MissingPermission", "CheckResult"})
    public final void requestPhonePermission() {
        // Permission results are observed on the SchedulerProvider scheduler. Success goes to
        // onPhoneStateReady, and any error goes to onPhoneStateError, which notifies failure.
        ServiceLocator.get(PermissionManager.class)
                .request(new Permission("PHONE", false, true))
                .observeOn(SchedulerProvider.scheduler())
                .subscribe(this::onPhoneStateReady, this::onPhoneStateError);
    }

    public final void startListening() {
        if (registered) {
            return;
        }
        registered = true;
        // Registering first means activities created while the request is pending also run the
        // permission check in onActivityCreated.
        Utils.getApp().registerActivityLifecycleCallbacks(this);
        requestPhonePermission();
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
    }
}
