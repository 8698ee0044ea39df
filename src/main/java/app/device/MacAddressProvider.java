/*
 * Fetches the device MAC address once and shares the result with every caller. observeMac wraps
 * fetchId in a Single on the io scheduler. fetchId either answers from the cached state or
 * registers a one-shot listener and calls startFetch, which reads the address synchronously and
 * notifies listeners. After the first result, loaded stays true, so later calls are answered from
 * cachedId without another read.
 */
package app.device;

import android.text.TextUtils;

import app.registry.ResourceIds;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import schedulers.SchedulerProvider;

public class MacAddressProvider {

    /**
     * Set by the first startFetch and never cleared here, so the address is read at most once per
     * instance.
     */
    public boolean fetching = false;
    public boolean loaded = false;
    public String cachedId;
    public final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onSuccess(String macAddress);
        void onFailure();
    }

    public final void addListener(Listener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public final void markLoaded() {
        loaded = true;
    }

    public final void removeListener(Listener l) {
        if (l == null) return;
        listeners.remove(l);
    }

    public final void notifySuccess(String value) {
        markLoaded();
        cachedId = value;
        // Iterates a copy because the listeners added by fetchId remove themselves inside
        // onSuccess, which would otherwise change the list mid-loop.
        for (Listener l : new ArrayList<>(listeners)) {
            l.onSuccess(value);
        }
    }

    public final void notifyFailure() {
        markLoaded();
        for (Listener l : new ArrayList<>(listeners)) {
            l.onFailure();
        }
    }

    public final void loadDeviceId() {
        String id = com.blankj.utilcode.util.DeviceUtils.getMacAddress();
        // An empty or null address counts as failure and leaves cachedId unset, so later fetchId
        // calls report an error.
        if (TextUtils.isEmpty(id)) {
            notifyFailure();
        } else {
            notifySuccess(id);
        }
    }

    public final void startFetch() {
        if (fetching) {
            return;
        }
        fetching = true;
        loadDeviceId();
    }

    /**
     * Synchronized on the provider, so two subscriptions cannot interleave the loaded check with
     * adding the listener. Because loadDeviceId notifies synchronously, the listener registered
     * here fires before startFetch returns.
     */
    private synchronized void fetchId(SingleEmitter cb) throws Exception {
        if (!loaded) {
            addListener(new Listener() {
                @Override
                public void onSuccess(String value) {
                    unregisterListener(MacAddressProvider.this, this);
                    cb.onSuccess(value);
                }

                @Override
                public void onFailure() {
                    unregisterListener(MacAddressProvider.this, this);
                    String msg = Utils.getApp().getString(ResourceIds.layoutDialogCommon);
                    cb.onError(new Throwable(msg));
                }
            });
            startFetch();
        } else if (TextUtils.isEmpty(cachedId)) {
            String msg = Utils.getApp().getString(ResourceIds.layoutDialogCommon);
            cb.onError(new Throwable(msg));
        } else {
            cb.onSuccess(cachedId);
        }
    }

    public static void unregisterListener(MacAddressProvider provider, Listener listener) {
        provider.removeListener(listener);
    }

    public static MacAddressProvider instance;

    public static MacAddressProvider getInstance() {
        if (instance == null) {
            instance = new MacAddressProvider();
        }
        return instance;
    }

    public Single<String> observeMac() {
        final MacAddressProvider self = this;
        return Single.<String>create(self::fetchId)
                .subscribeOn(SchedulerProvider.io());
    }
}
