/*
 * Holds the MessageInteractionActivity given to its constructor and calls that activity's
 * onClearClick with the clicked view whenever onThrottleClick fires, doing no other work.
 */
package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.MessageInteractionActivity;

/**
 * 消息中心 Activity 入口的 click 监听器（onThrottleClick 转发到 {@link MessageInteractionActivity#onClearClick}）。
 */
public final class MessageActivityClickListener implements ThrottleClickListener {
    public final MessageInteractionActivity activity;

    public MessageActivityClickListener(final MessageInteractionActivity activity) {
        this.activity = activity;
    }

    @Override public void onThrottleClick(final View view) {
        activity.onClearClick(view);
    }

}
