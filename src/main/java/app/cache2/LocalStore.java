/*
 * Holds one LocalStore, created lazily by getInstance on its first call without any locking and
 * returned on every later call.
 */
package app.cache2;

public class LocalStore extends BaseStore {

    public static LocalStore instance;

    public LocalStore() {
    }

    public static LocalStore getInstance() {
        if (instance == null) {
            instance = new LocalStore();
        }
        return instance;
    }


}
