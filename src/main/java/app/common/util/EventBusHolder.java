/*
 * Holds one shared EventBus builder with no-subscriber logging and events turned off. Indexes must
 * be added before getEventBus, because each call builds a new EventBus from the builder's current
 * state.
 */
package app.common.util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public final class EventBusHolder {

    public static final EventBusBuilder builder = EventBus.builder()
            .logNoSubscriberMessages(false)
            .sendSubscriberExceptionEvent(false)
            .sendNoSubscriberEvent(false);

    public static void addSubscriberIndex(SubscriberInfoIndex index) {
        builder.addIndex(index);
    }

    public static EventBus getEventBus() {
        return builder.build();
    }
}
