/*
 * Process-wide static user id and token, both null until something assigns them.
 */
package app.prefs;

public class PrefsCache {
    public static Long userId;
    public static String token;
}
