package text;

/**
 * String checks that take any CharSequence.
 */
public final class TextUtils2 {
    private TextUtils2() {
    }

    /** True for null or a sequence of length 0. */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
