package eventindex;

import org.greenrobot.eventbus.EventBus;

import app.eventindex.AppSubscriberIndex;

/**
 * Gives the default EventBus the app's subscriber index, so that registering on it finds the
 * subscriber methods without scanning classes.
 */
public final class SubscriberRegistrar {

    public static boolean installed;

    private SubscriberRegistrar() {
    }

    public static synchronized void init() {
        // The default bus can be installed only once in a process.
        if (!installed) {
            EventBus.builder().addIndex(new AppSubscriberIndex()).installDefaultEventBus();
            installed = true;
        }
    }
}
