/*
 * Holds a fixed array of four application package name strings.
 */
package app.eventindex;

public final class AppPackageNames {

    public static final String[] packages = {
            "com.lingxinapp.live",
            "com.youjuapp.live",
            "com.kexinapp.chat",
            "com.xingyuanapp.live"
    };
}
