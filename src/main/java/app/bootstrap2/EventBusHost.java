/*
 * Gathers subscriber indexes and lazily builds one EventBus per host from them. Every index must
 * be added before the first getEventBus call. The bus it builds skips no-subscriber logging and
 * events and subscriber-exception events. The privacy checks default to true and can be overridden
 * by subclasses.
 */
package app.bootstrap2;

import java.util.ArrayList;
import java.util.List;

import app.event.IntEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

import io.reactivex.Single;

public abstract class EventBusHost
{
    /**
     * A plain ArrayList that is read only once, while the bus is built under eventBusInitLock.
     */
    public final List<SubscriberInfoIndex> subscriberIndexes = new ArrayList<>();
    public volatile EventBus eventBus;
    public final Object eventBusInitLock = new Object();

    public final void addSubscriberIndex(SubscriberInfoIndex index) {
        subscriberIndexes.add(index);
    }

    // 以下三个方法默认返回已完成的 true，子类可覆盖
    public Single<Boolean> shouldShowPrivacy() {
        return Single.just(true);
    }

    public Single<Boolean> isPrivacyAgreed(){
        return Single.just(true);
    }

    public Single<Boolean> needsInit() {
        return Single.just(true);
    }

    /**
     * Double-checked locking on the volatile field builds the bus once.
     */
    public final EventBus getEventBus() {
        if (eventBus == null) {
            synchronized (eventBusInitLock) {
                if (eventBus == null) {
                    EventBusBuilder builder = EventBus.builder()
                            .logNoSubscriberMessages(false)
                            .sendSubscriberExceptionEvent(false)
                            .sendNoSubscriberEvent(false);
                    // Indexes are read only at this first build; later additions are ignored.
                    for (SubscriberInfoIndex idx : subscriberIndexes) {
                        builder.addIndex(idx);
                    }
                    eventBus = builder.build();
                }
            }
        }
        return eventBus;
    }

    /**
     * For example, postEvent(3) posts IntEvent(3), and if nothing subscribes it is dropped without
     * a log.
     */
    public final void postEvent(int value) {
        getEventBus().post(new IntEvent(value));
    }


}
