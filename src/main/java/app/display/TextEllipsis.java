/*
 * Truncates a string to at most maxLength chars and appends an ellipsis; empty input or a limit
 * below 1 yields just the ellipsis, or empty.
 */
package app.display;

import android.text.TextUtils;

public class TextEllipsis {
    public static String ellipsize(String input, int maxLength, String ellipsis) {
        if (TextUtils.isEmpty(input) || maxLength < 1) {
            return TextUtils.isEmpty(ellipsis) ? "" : ellipsis;
        }
        if (input.length() <= maxLength) {
            return input;
        }
        // Cut one char short unless that would split a surrogate pair
        int endIndex = maxLength;
        // With maxLength 4, "abcde" keeps "abc", but "ab😀c" keeps "ab😀" because the emoji fills
        // indices 2 and 3.
        if (maxLength < 2 || !Character.isSupplementaryCodePoint(input.codePointAt(maxLength - 2))) {
            endIndex = maxLength - 1;
        }
        String truncated = input.substring(0, endIndex);
        if (!TextUtils.isEmpty(ellipsis)) {
            truncated += ellipsis;
        }
        return truncated;
    }
}
