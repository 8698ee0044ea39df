package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StringHelper {
    /**
     * MD5 of the UTF-8 text as upper-case hex; callers lower-case it themselves.
     */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * File base name for a download: the URL's hash, so two URLs ending in the same file name
     * never share a file.
     */
    public static String getBaseName(String url) {
        return encode(url).toLowerCase();
    }

    /**
     * The same URL always gives the same UUID.
     */
    public static String toUuid(String url) {
        return UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * HMAC-SHA1 of data with key; null when signing fails.
     */
    public static byte[] sign(byte[] data, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return mac.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
