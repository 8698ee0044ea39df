package clicks;

import android.view.View;

import app.banner.ServerSession;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.MessageFragment;

/**
 * Throttled click adapter that hands the captured fragment, session and view to
 * MessageFragment.bindBannerTaskClick.
 */
public final class RegisterTaskClickListener implements ThrottleClickListener {

    public final MessageFragment target;
    public final ServerSession model;
    public final View view;

    public RegisterTaskClickListener(MessageFragment target, ServerSession model, View view) {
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

    @Override
    public final void onThrottleClick(View v) {
        MessageFragment.bindBannerTaskClick(target, model, view, v);
    }
}
