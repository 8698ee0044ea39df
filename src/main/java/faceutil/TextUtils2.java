package faceutil;

public class TextUtils2 {
    /**
     * True for a URL that names its scheme, such as "https://host/a" or "oss://b/c".
     */
    public static boolean isAbsoluteUrl(String url) {
        return url != null && url.matches("^[A-Za-z][A-Za-z0-9+.-]*://.*");
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
