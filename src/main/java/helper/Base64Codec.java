package helper;

import android.util.Base64;

/**
 * Base64 decoding for the music recognizer's recorded sample; null when the text is not Base64.
 */
public final class Base64Codec {
    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
