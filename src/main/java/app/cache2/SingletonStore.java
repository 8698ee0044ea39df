/*
 * Bare singleton of the bus-providing base, created on first request with double-checked locking;
 * it adds no state of its own.
 */
package app.cache2;

public final class SingletonStore extends BaseStore {
    public static volatile SingletonStore instance;
    public static SingletonStore getInstance() {
        if (instance == null) {
            synchronized (SingletonStore.class) {
                if (instance == null) {
                    instance = new SingletonStore();
                }
            }
        }
        return instance;
    }
}
