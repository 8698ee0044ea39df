/*
 * Click listener for a GreetingImageData target. It keeps the provider and target it was built
 * with, and onThrottleClick hands both, with the clicked view, to
 * GreetingImageProvider.handleImageClick.
 */
package app.chat;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class ThrottledItemClickListener implements ThrottleClickListener {
    public final GreetingImageProvider provider;
    public final GreetingImageData target;

    public ThrottledItemClickListener(GreetingImageProvider provider, GreetingImageData target) {
        this.provider = provider;
        this.target = target;
    }

    @Override
    public int getThrottleKey() {
        return ThrottleClickHelper.getThrottleKey(this);
    }

    @Override
    public void onClick(View view) {
        // Raw clicks go through ThrottleClickHelper first.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View v) {
        GreetingImageProvider.handleImageClick(provider, target, v);
    }
}
