// Stand-in for the keep-alive library (it keeps the process running in the background on a phone): init keeps the application; a JVM needs no keeping alive.
package keepalive;

import android.app.Application;

public class KeepAliveManager {
    public static final Companion Companion = new Companion();

    private static final KeepAliveManager INSTANCE = new KeepAliveManager();

    public Application application;

    public void init(Application application) {
        this.application = application;
    }

    public static final class Companion {
        public KeepAliveManager getInstance() {
            return INSTANCE;
        }
    }
}
