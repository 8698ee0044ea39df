package modules;

/**
 * The service registry under the names some callers use: ModuleHub.get(type) and
 * ModuleHub.ServiceLocator.get(type) both hand on to locator.ServiceLocator.
 */
public final class ModuleHub {

    private ModuleHub() {
    }

    public static <T> T get(Class<T> type) {
        return locator.ServiceLocator.get(type);
    }

    public static final class ServiceLocator {

        private ServiceLocator() {
        }

        public static <T> T get(Class<T> type) {
            return locator.ServiceLocator.get(type);
        }

        public static <T> T getService(Class<T> type) {
            return locator.ServiceLocator.get(type);
        }
    }
}
