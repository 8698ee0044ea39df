/*
 * Supplies the Android ID as an RxJava Single, loading it once and caching the outcome. A
 * subscriber either gets the cached value or an error at once, or registers a one-shot callback
 * and triggers the load. loadDeviceId then marks the provider ready, stores the ID and notifies
 * the registered callbacks. The ready, requested, deviceId and callbacks fields are shared state,
 * and a failed load leaves ready set with no ID, so later subscribers get an error without a new
 * load.
 */
package app.device;

import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;

import app.registry.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.SingleEmitter;
import io.reactivex.Single;

import schedulers.SchedulerProvider;

public class DeviceIdProvider {

    public static DeviceIdProvider instance;

    public String deviceId;
    /**
     * Set by the first startLoadOnce and never cleared, so startLoadOnce calls loadDeviceId at
     * most once per instance.
     */
    public boolean requested = false;
    public boolean ready = false;
    public final List<DeviceIdCallback> callbacks = new ArrayList<>();

    public interface DeviceIdCallback {
        void onSuccess(String deviceId);

        void onFailure();
    }

    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }

    public Single<String> observeDeviceId() {
        // The lookup runs on the SchedulerProvider scheduler at subscription time, with one
        // fetchDeviceId call per subscriber.
        return Single.<String>create(callback -> fetchDeviceId(callback))
                .subscribeOn(SchedulerProvider.scheduler());
    }

    private void fetchDeviceId(SingleEmitter<String> callback) {
        if (ready) {
            if (TextUtils.isEmpty(deviceId)) {
                callback.onError(new Throwable(Utils.getApp().getString(ResourceIds.layoutDialogCommon)));
            } else {
                callback.onSuccess(deviceId);
            }
        } else {
            // The callback removes itself before emitting, so it fires once and is not kept after
            // the load finishes.
            addCallback(new DeviceIdCallback() {
                @Override
                public void onSuccess(String deviceId) {
                    unregisterCallback(DeviceIdProvider.this, this);
                    callback.onSuccess(deviceId);
                }

                @Override
                public void onFailure() {
                    unregisterCallback(DeviceIdProvider.this, this);
                    callback.onError(new Throwable(Utils.getApp().getString(ResourceIds.layoutDialogCommon)));
                }
            });
            startLoadOnce();
        }
    }

    public final void addCallback(DeviceIdCallback callback) {
        // Duplicates are skipped by equals; each anonymous callback is a distinct object, so every
        // pending subscriber gets added.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public final void loadDeviceId() {
        String id = DeviceUtils.getAndroidID();
        if (TextUtils.isEmpty(id)) {
            notifyFailure();
        } else {
            notifySuccess(id);
        }
    }

    public static void unregisterCallback(DeviceIdProvider provider, DeviceIdCallback callback) {
        provider.removeCallback(callback);
    }

    public final void markReady() {
        ready = true;
    }

    public final void notifySuccess(String deviceId) {
        // ready and deviceId are set before callbacks run, so a subscriber arriving during
        // dispatch takes the cached branch.
        markReady();
        this.deviceId = deviceId;
        // Iterating a copy lets callbacks call removeCallback mid-loop without a
        // ConcurrentModificationException on the live list.
        List<DeviceIdCallback> snapshot = new ArrayList<>(callbacks);
        for (DeviceIdCallback cb : snapshot) {
            cb.onSuccess(deviceId);
        }
    }

    public final void notifyFailure() {
        markReady();
        List<DeviceIdCallback> snapshot = new ArrayList<>(callbacks);
        for (DeviceIdCallback cb : snapshot) {
            cb.onFailure();
        }
    }

    public final void removeCallback(DeviceIdCallback callback) {
        if (callback == null) {
            return;
        }
        callbacks.remove(callback);
    }

    public final void startLoadOnce() {
        if (requested) {
            return;
        }
        requested = true;
        loadDeviceId();
    }
}
