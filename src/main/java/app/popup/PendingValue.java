package app.popup;

import androidx.lifecycle.CHd9qQx_2;
import androidx.lifecycle.CJPfP;

import java.util.ArrayList;
import java.util.List;

public class PendingValue<T> extends CHd9qQx_2<T> {
    /**
     * Every observer registered here is recorded so flushPending can hand each one back; null
     * until the first registration.
     */
    public List<CJPfP<? super T>> pendingObservers;
    @Override
    public void Bjqso(CJPfP<? super T> observer) {
        super.Bjqso(observer);
        if (pendingObservers == null) {
            pendingObservers = new ArrayList<>();
        }
        pendingObservers.add(observer);
    }
    public void flushPending() {
        if (pendingObservers != null) {
            for (CJPfP<? super T> observer : pendingObservers) {
                C7i7WQs(observer);
            }
            pendingObservers.clear();
        }
        pendingObservers = null;
    }
}
