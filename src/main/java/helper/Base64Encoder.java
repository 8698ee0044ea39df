package helper;

import android.util.Base64;

/**
 * Base64 text of a request signature, on one line.
 */
public final class Base64Encoder {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
