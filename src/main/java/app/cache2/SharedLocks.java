/*
 * Provides two distinct lock objects from one lazily created singleton; since getInstance returns
 * the same holder each time, every caller gets the same two monitors.
 */
package app.cache2;

public class SharedLocks extends BaseStore {
    public static volatile SharedLocks instance;
    public final Object firstLock = new Object();
    public final Object secondLock = new Object();
    public static SharedLocks getInstance() {
        if (instance == null) {
            synchronized (SharedLocks.class) {
                if (instance == null) {
                    instance = new SharedLocks();
                }
            }
        }
        return instance;
    }

}
