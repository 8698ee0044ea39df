/*
 * Reports focus at all times, so TextView's marquee, which scrolls only focused or selected text,
 * keeps running.
 */
package com.evdarex.sliao.view;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    @Override
    public boolean isFocused() {
        return true;
    }

    protected MarqueeTextView() {
        super(null);
    }
}
