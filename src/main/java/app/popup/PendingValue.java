/*
 * A MutableLiveData that remembers each observer added with observeForever, so flushPending can
 * detach them all at once. This gives one-shot observers: set a value to notify them, then flush.
 */
package app.popup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public class PendingValue<T> extends MutableLiveData<T> {
    public List<Observer<? super T>> pendingObservers;
    @Override
    public void observeForever(Observer<? super T> observer) {
        super.observeForever(observer);
        if (pendingObservers == null) {
            pendingObservers = new ArrayList<>();
        }
        pendingObservers.add(observer);
    }
    public void flushPending() {
        if (pendingObservers != null) {
            for (Observer<? super T> observer : pendingObservers) {
                removeObserver(observer);
            }
            pendingObservers.clear();
        }
        // Nulling the list lets a later observeForever start a fresh one.
        pendingObservers = null;
    }
}
