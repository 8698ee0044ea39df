/*
 * Taps are handed to ThrottleClickHelper.dispatchClick, and the action in onThrottleClick runs on
 * the captured activity.
 */
package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.PrivateChatActivity;

/**
 * Throttled click adapter that forwards to PrivateChatActivity.onAlbumClick with the captured
 * activity.
 */
public final class PrivateChatImageClick implements ThrottleClickListener {

    /**
     * Stored unchecked and final; a null activity causes a failure only when a click is acted on.
     */
    public final PrivateChatActivity target;

    public PrivateChatImageClick(PrivateChatActivity target) {
        this.target = target;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.dispatchClick(this, v);
    }

    /**
     * The method called is onAlbumClick, whatever the class name says.
     */
    @Override
    public final void onThrottleClick(View v) {
        target.onAlbumClick(v);
    }
}
