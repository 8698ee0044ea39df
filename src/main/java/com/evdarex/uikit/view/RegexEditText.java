/*
 * Edit field that restricts input with a regular expression by acting as its own InputFilter.
 * setInputRegex compiles the pattern and appends the view to its filter array through addFilter.
 * filter then rebuilds the text that each edit would produce and keeps the edit or reverts it,
 * depending on whether that text matches the whole pattern.
 */
package com.evdarex.uikit.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Pattern;

/**
 * Support regular expressions to limit the input content.
 */

public class RegexEditText extends AppCompatEditText implements InputFilter {
    public Pattern inputPattern;

    /**
     * Set input regular expression. An edit whose resulting text does not match
     * the regular expression is rejected.
     *
     * @param regex regular expression
     */

    public void setInputRegex(String regex) {
        // A null or empty regex leaves any earlier pattern and filter in place.
        if (TextUtils.isEmpty(regex)) {
            return;
        }

        this.inputPattern = Pattern.compile(regex);
        this.addFilter(this);
    }

    public String getInputRegex() {
        if (this.inputPattern == null) {
            return null;
        }

        return this.inputPattern.pattern();
    }

    public void addFilter(InputFilter filter) {
        if (filter == null) {
            return;
        }

        InputFilter[] srcFilters = this.getFilters();
        InputFilter[] newFilters;
        // The new filter goes last, so any existing filters process each edit before it does.
        if (srcFilters == null || srcFilters.length <= 0) {
            newFilters = new InputFilter[]{filter};
        } else {
            newFilters = new InputFilter[srcFilters.length + 1];
            System.arraycopy(srcFilters, 0, newFilters, 0, srcFilters.length);
            newFilters[srcFilters.length] = filter;
        }

        super.setFilters(newFilters);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (this.inputPattern == null) {
            return source;
        }

        String prefix = dest.toString().substring(0, dstart);
        // Both bounds simplify: the start is dend and the end is the full length, so suffix is the
        // text after the replaced range.
        String suffix = dest.toString().substring(dend - dstart + dstart, dest.toString().length() - prefix.length() + dstart);
        String result = prefix + source + suffix;
        // An empty range (dstart equals dend) means a pure insertion; with pattern \d{0,3} and
        // text "12", typing "a" gives "12a", which fails, so "" is returned and nothing is
        // inserted.
        if (dstart > dend - 1) {    //add
            if (!this.inputPattern.matcher(result).matches()) {
                source = "";
            }
        } else {    //delete or replace
            // Returning the replaced slice leaves the text unchanged; an empty result is always
            // accepted so the field can be cleared.
            if (!this.inputPattern.matcher(result).matches() && !"".equals(result)) {
                source = dest.toString().substring(dstart, dend);
            }
        }

        return source;
    }

    protected RegexEditText() {
        super(null, null);
    }

    public RegexEditText(Context context) {
        super(context);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
