package eventindex;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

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
        // The default bus can be installed only once in a process; where the managers made before
        // this call already took the default bus, it keeps finding their methods without the index.
        if (!installed) {
            installed = true;
            try {
                EventBus.builder().addIndex(new AppSubscriberIndex()).installDefaultEventBus();
            } catch (EventBusException alreadyMade) {
                Log.i("SubscriberRegistrar", alreadyMade.getMessage());
            }
        }
    }
}
