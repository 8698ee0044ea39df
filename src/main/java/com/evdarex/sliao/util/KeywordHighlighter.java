/*
 * Colours every occurrence of a keyword in a text by first collecting all match start indices,
 * then swapping each match for a same-length copy that carries a ForegroundColorSpan.
 */
package com.evdarex.sliao.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class KeywordHighlighter {

    public static SpannableStringBuilder highlightKeyword(String content, String keyword, int color) {
        List<Integer> list = findAllIndices(content, keyword);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        for (int i = 0; i < list.size(); i++) {
            SpannableStringBuilder keywordBuilder = new SpannableStringBuilder(keyword);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            keywordBuilder.setSpan(colorSpan, 0, keyword.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Replacing with text of equal length keeps the stored indices valid; for "abcab" and
            // "ab" the spans land at 0 and 3.
            stringBuilder.replace(list.get(i), list.get(i) + keyword.length(), keywordBuilder);
        }
        return stringBuilder;
    }

    public static List<Integer> findAllIndices(String content, String keyword) {
        List<Integer> keys = new ArrayList<>();
        // The last start checked is content length minus keyword length, and overlapping matches
        // count: "aaa" with "aa" gives 0 and 1.
        for (int i = 0; i < content.length() - keyword.length() + 1; i++) {
            if (content.substring(i, i + keyword.length()).equals(keyword)) {
                keys.add(i);
            }
        }
        return keys;
    }


}
