/*
 * Lazily created singleton event hub with no members of its own; all its behaviour comes from
 * BaseEventHub.
 */
package app.peltelor.repository;

public  class AppRelay extends BaseEventHub{

    public static volatile AppRelay instance;

    public static AppRelay getInstance() {
        if (instance == null) {
            synchronized (AppRelay.class) {
                if (instance == null) {
                    instance = new AppRelay();
                }
            }
        }
        return instance;
    }

}
