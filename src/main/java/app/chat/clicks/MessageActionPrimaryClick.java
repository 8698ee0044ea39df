/*
 * Click listener holding a message fragment, a ServerSession and a view. onClick routes taps
 * through ThrottleClickHelper, and onThrottleClick calls MessageFragment.bindVisitorTaskClick with
 * those three values and the clicked view.
 */
package app.chat.clicks;

import android.view.View;

import app.banner.ServerSession;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.MessageFragment;

public final class MessageActionPrimaryClick implements ThrottleClickListener {

    public final MessageFragment target;
    public final ServerSession model;
    public final View view;

    /**
     * Nothing is validated here, so any null is passed on unchanged to the handler when a click is
     * acted on.
     */
    public MessageActionPrimaryClick(MessageFragment target, ServerSession model, View view) {
        this.target = target;
        this.model = model;
        this.view = view;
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
     * The handler invoked is bindVisitorTaskClick, whatever the class name suggests.
     */
    @Override
    public final void onThrottleClick(View v) {
        MessageFragment.bindVisitorTaskClick(target, model, view, v);
    }
}
