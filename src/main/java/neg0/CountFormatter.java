/*
 * Formats counts in the system language, turning values above 10000 into tenths with a W suffix,
 * so 12345 gives "1.2W".
 */
package neg0;

import com.blankj.utilcode.util.LanguageUtils;

import java.util.Locale;

public class CountFormatter {

    public static String formatLocalized(String pattern, Object... args) {
        Locale locale = LanguageUtils.getSystemLanguage();
        return String.format(locale, pattern, args);
    }

    public static String formatLongCount(long count) {
        if (count > 10_000) {
            return formatLocalized("%.1fW", count * 1.0 / 10_000);
        }
        return String.valueOf(count);
    }

    /**
     * Exactly 10000 is not shortened; smaller values round to whole numbers, so 9999.6 prints as
     * "10000".
     */
    public static String formatDoubleCount(double count) {
        if (count > 10_000) {
            return formatLocalized("%.1fW", count / 10_000);
        }
        return formatLocalized("%.0f", count);
    }
}
