package app.ui.state;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each value set through setValue reaches at most one observer delivery, making it a one-shot
 * event.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private static final String TAG = "SingleLiveEvent";

    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // With several observers, the first to see the pending flag clears it, so the rest get
        // nothing.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }
        // Forward only values that are still pending delivery
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // The compare-and-set consumes the flag, so a replay to a new observer, for
                // example after a configuration change, is dropped.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    public void setValue(T value) {
        // The flag must be set before the super call so the wrapped observer sees it on dispatch.
        pending.set(true);
        super.setValue(value);
    }
}
