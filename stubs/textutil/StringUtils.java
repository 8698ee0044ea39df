// Stand-in for a renamed copy of utilcode's StringUtils; hands on to com.blankj.utilcode.util.StringUtils.
package textutil;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return com.blankj.utilcode.util.StringUtils.isEmpty(s);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return com.blankj.utilcode.util.StringUtils.equals(a, b);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static String getString(int resId) {
        return com.blankj.utilcode.util.StringUtils.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return com.blankj.utilcode.util.StringUtils.getString(resId, formatArgs);
    }

    public static String format(String template, Object... args) {
        return com.blankj.utilcode.util.StringUtils.format(template, args);
    }
}
