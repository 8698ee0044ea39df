/*
 * onClick sends each tap to ThrottleClickHelper.dispatchClick. The action in onThrottleClick is an
 * instance call on the activity stored at construction.
 */
package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.MessageNoticeActivity;

/**
 * Throttled click adapter that forwards to MessageNoticeActivity.onClearClick with the
 * captured activity.
 */
public final class NoticeActivityClick implements ThrottleClickListener {

    /**
     * Dereferenced as an instance call, so a null activity throws only when the click action runs,
     * not at construction.
     */
    public final MessageNoticeActivity target;

    public NoticeActivityClick(MessageNoticeActivity target) {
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
     * The clicked view is passed through unchanged to the activity's handler.
     */
    @Override
    public final void onThrottleClick(View v) {
        target.onClearClick(v);
    }
}
