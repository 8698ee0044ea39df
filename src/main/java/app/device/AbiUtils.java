/*
 * Reads the device's ABI list from Build.SUPPORTED_ABIS and reports whether both an x86 and an ARM
 * ABI are present, using a substring search over one joined string.
 */
package app.device;

import android.content.ContentResolver;
import android.os.Build;

public class AbiUtils {

    public static String getSupportedAbis() {
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        StringBuilder builder = new StringBuilder();
        // Every entry is followed by a comma, so {"arm64-v8a","armeabi-v7a"} becomes
        // "arm64-v8a,armeabi-v7a," and an empty array gives "".
        for (String abi : supportedAbis) {
            builder.append(abi).append(',');
        }
        return builder.toString();
    }

    // True only when the device reports both an x86 and an ARM ABI.
    public static boolean isSupportedAbi() {
        String abis = getSupportedAbis();
        if (abis == null || abis.length() <= 0) {
            return false;
        }
        boolean hasX86 = abis.contains("x86_64") || abis.contains("x86");
        boolean hasArm = abis.contains("armeabi") || abis.contains("armeabi-v7a") || abis.contains("arm64-v8a");
        return hasX86 && hasArm;
    }

    public static boolean isAdbEnabled(ContentResolver resolver) {
        return false;
    }
}
