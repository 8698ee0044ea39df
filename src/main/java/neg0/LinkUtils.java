/*
 * Holds text checks and number formatting: containsLink tests text against an http/https prefix
 * pattern that ignores case and a pattern for a run of letters or digits, a dot and one of the
 * listed suffixes. The other helpers truncate doubles to a set number of decimals, test for
 * all-digit strings and detect http(s) URL prefixes.
 */
package neg0;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LinkUtils {

    /**
     * Checked in list order by containsLink; the first pattern that finds a match anywhere in the
     * text ends the search.
     */
    public static final List<Pattern> linkPatterns = new ArrayList<>();

    static {
        linkPatterns.add(Pattern.compile("[hH][tT][tT][pP][sS]?://[^\\s]*"));
        // No word boundary follows the suffix group, so "a.community" matches through "a.com", and
        // the part before the dot is only ASCII letters and digits.
        linkPatterns.add(Pattern.compile("[a-zA-Z0-9]+\\.(" +
                "(com)|" +
                "(cn)|" +
                "(top)|" +
                "(ltd)|" +
                "(net)|" +
                "(tech)|" +
                "(shop)|" +
                "(vip)|" +
                "(xyz)|" +
                "(中国)|" +
                "(wang)|" +
                "(cloud)|" +
                "(online)|" +
                "(网址)|" +
                "(我爱你)|" +
                "(在线)|" +
                "(餐厅)|" +
                "(site)|" +
                "(love)|" +
                "(art)|" +
                "(xin)|" +
                "(store)|" +
                "(fun)|" +
                "(cc)|" +
                "(website)|" +
                "(press)|" +
                "(space)|" +
                "(beer)|" +
                "(luxe)|" +
                "(video)|" +
                "(ren)|" +
                "(group)|" +
                "(fit)|" +
                "(yoga)|" +
                "(org)|" +
                "(pro)|" +
                "(ink)|" +
                "(biz)|" +
                "(info)|" +
                "(design)|" +
                "(link)|" +
                "(work)|" +
                "(mobi)|" +
                "(kim)|" +
                "(pub)|" +
                "(club)|" +
                "(tv)|" +
                "(co)|" +
                "(asia)|" +
                "(red)|" +
                "(live)|" +
                "(wiki)|" +
                "(gov)|" +
                "(life)|" +
                "(world)|" +
                "(run)|" +
                "(show)|" +
                "(city)|" +
                "(gold)|" +
                "(today)|" +
                "(plus)|" +
                "(cool)|" +
                "(icu)|" +
                "(company)|" +
                "(chat)|" +
                "(zone)|" +
                "(fans)|" +
                "(law)|" +
                "(host)|" +
                "(商标)|" +
                "(网店)|" +
                "(中文网)|" +
                "(公司)|" +
                "(网络)|" +
                "(集团)|" +
                "(商城)|" +
                "(招聘)|" +
                "(佛山)|" +
                "(广东)|" +
                "(企业)|" +
                "(商店)|" +
                "(游戏)|" +
                "(center)|" +
                "(email)|" +
                "(fund)|" +
                "(social)|" +
                "(team)|" +
                "(娱乐)|" +
                "(guru)" +
                ")"));
    }

    public static boolean containsLink(String text) {
        for (Pattern pattern : linkPatterns) {
            if (pattern.matcher(text).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Truncates rather than rounds, so (2.999, 2) gives "2.99". Zero places casts to int, which
     * drops the fraction toward zero, so -3.9 gives "-3".
     */
    public static String formatDouble(double value, int decimalPlaces) {
        if (decimalPlaces == 0) {
            return String.valueOf((int) value);
        }
        // BigDecimal.valueOf goes through Double.toString and toPlainString avoids exponent form,
        // so 1e10 becomes "10000000000" with no point and is returned whole; NaN and infinities
        // cannot become a BigDecimal and keep their Double text.
        String str = Double.isNaN(value) || Double.isInfinite(value)
                ? String.valueOf(value) : BigDecimal.valueOf(value).toPlainString();
        int pointIndex = str.indexOf(".");
        if (pointIndex == -1) {
            return str;
        }
        String result = str.substring(0, Math.min(str.length(), pointIndex + 1 + decimalPlaces));
        // Drops an all-zero fraction, so (5.0, 2) first gives "5.0" and then "5". A leading minus
        // sign fails [0-9]+, so "-5.0" stays as is.
        if (result.matches("^[0-9]+.0+$")) {
            result = result.substring(0, pointIndex);
        }
        return result;
    }

    public static boolean isNumeric(CharSequence str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
