package locator;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of service implementations, keyed by the service type.
 * The application registers its implementations at start; callers look them up by type.
 */
public final class ServiceLocator {

    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    /** Registers (or replaces) the implementation of a service type. */
    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    /** Same as {@link #register}. */
    public static <T> void put(Class<T> type, T service) {
        register(type, service);
    }

    /** The registered implementation, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) SERVICES.get(type);
    }

    /** Same as {@link #get}. */
    public static <T> T getService(Class<T> type) {
        return get(type);
    }
}
