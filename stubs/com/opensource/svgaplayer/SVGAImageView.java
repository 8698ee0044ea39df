// Stand-in: the SVGA player's view (SVGAPlayer is not served; a renderer): it keeps the item, loops and callback it is given, draws nothing, and a started animation (no frames here) finishes at once.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import svga.SvgaCallback;
import svga.SvgaVideoItem;

public class SVGAImageView extends ImageView {
    private SvgaVideoItem videoItem;
    private SvgaCallback callback;
    private int loops;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SvgaVideoItem item) {
        videoItem = item;
        setImageDrawable(item == null ? null : new ColorDrawable(0));
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SvgaCallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        if (videoItem == null) return;
        animating = true;
        post(() -> {
            if (!animating) return;
            animating = false;
            if (callback != null) callback.onFinished();
        });
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) setImageDrawable(null);
    }

    public void pauseAnimation() {
        animating = false;
        if (callback != null) callback.onPause();
    }

    public void stepToFrame(int frame, boolean andPlay) {
        animating = false;
        if (callback != null) callback.onStep(frame, 0);
        if (andPlay) startAnimation();
    }

    public void stepToPercentage(double percentage, boolean andPlay) {
        animating = false;
        if (callback != null) callback.onStep(0, percentage);
        if (andPlay) startAnimation();
    }
}
