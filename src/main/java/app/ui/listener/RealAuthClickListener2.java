/*
 * Forwards a View click to the held activity's onExampleImageClick by way of ThrottleClickHelper,
 * which gets this listener and decides when onThrottleClick runs.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MyRealRGAuthenticationActivity;

public final class RealAuthClickListener2 implements ThrottleClickListener {
    public final MyRealRGAuthenticationActivity activity;

    public RealAuthClickListener2(MyRealRGAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        // There is no interval of its own here; the value defaultThrottleInterval derives for this
        // listener is used unchanged.
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        activity.onExampleImageClick(v);
    }
}
