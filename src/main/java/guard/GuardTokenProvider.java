package guard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device guard tokens kept by certify id, and the scan steps reported to the guard.
 */
public class GuardTokenProvider {
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<Integer, Object> steps = new ConcurrentHashMap<>();

    /**
     * The token kept for the certify id, or null.
     */
    public static String getToken(String certifyId) {
        return certifyId == null ? null : tokens.get(certifyId);
    }

    public static void putToken(String certifyId, String token) {
        tokens.put(certifyId, token);
    }

    public static void update(int step, Object value) {
        steps.put(step, value == null ? "" : value);
    }
}
