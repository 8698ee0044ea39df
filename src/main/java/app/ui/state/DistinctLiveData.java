/*
 * A LiveData that keeps its last accepted value in a field guarded by lock and posts a new value
 * only when it differs from that field, so observers skip repeated values.
 */
package app.ui.state;

import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

public class DistinctLiveData<T> extends MutableLiveData<T> {

    public final Object lock = new Object();

    /**
     * While true, the next updateValue posts even a null value; the no-argument constructor leaves
     * it true.
     */
    public boolean unset = true;
    public T value;

    public DistinctLiveData() {
        super();
    }

    public DistinctLiveData(T value) {
        super(value);
        this.value = value;
        this.unset = false;
    }

    public T getCurrentValue() {
        synchronized (lock) {
            return value;
        }
    }

    // Only dispatches when no value was set yet or the value changed
    public void updateValue(T value) {
        synchronized (lock) {
            // Objects.equals treats two nulls as equal, so a repeated null is dropped. The post
            // runs outside the lock, so it can be delivered after a later update's post.
            if (unset || !Objects.equals(this.value, value)) {
                unset = false;
                this.value = value;
            } else {
                return;
            }
        }
        super.postValue(value);
    }

}
