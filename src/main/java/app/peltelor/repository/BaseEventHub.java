package app.peltelor.repository;

import org.greenrobot.eventbus.EventBus;

import app.bus.BusProvider;

/**
 * Base class giving repositories the event bus that BusProvider supplies.
 */
public class BaseEventHub extends BusProvider {

    public EventBus getEventBus() {
        return getBus();
    }
}
