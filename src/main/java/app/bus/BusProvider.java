/*
 * Lazily fetches an EventBus from EventBusHolder on first use and caches it in this instance,
 * using double-checked locking on lock; getEventBus is only an alias for getBus.
 */
package app.bus;

import org.greenrobot.eventbus.EventBus;

import app.common.util.EventBusHolder;

public class BusProvider {

    public volatile EventBus bus;
    public final Object lock = new Object();

    public EventBus getBus() {
        if (bus == null) {
            synchronized (lock) {
                if (bus == null) {
                    bus = EventBusHolder.getEventBus();
                }
            }
        }
        return bus;
    }

    public EventBus getEventBus() {
        return getBus();
    }

}
