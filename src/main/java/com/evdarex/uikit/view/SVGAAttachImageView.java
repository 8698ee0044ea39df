/*
 * Animated image view that can start playing its current drawable automatically whenever it is
 * attached to a window.
 */
package com.evdarex.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

public class SVGAAttachImageView extends SVGAImageView {
    public boolean playOnAttach = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requires playOnAttach to be set and a drawable to be already loaded; otherwise attaching
        // does nothing extra.
        if (this.playOnAttach && this.getDrawable() != null) {
            this.startAnimation();
        }
    }

    protected SVGAAttachImageView() {
        super(null, null);
    }

    public SVGAAttachImageView(Context context) {
        super(context, null);
    }

    public SVGAAttachImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
