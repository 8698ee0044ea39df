/*
 * Click listener for a MyRealAuthenticationActivity. onThrottleClick calls the host's
 * onAuthenticateClick with the clicked view, while raw clicks and the throttle interval are both
 * delegated to ThrottleClickHelper with this listener.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MyRealAuthenticationActivity;

public final class MyRealAuthClick implements ThrottleClickListener {
    public final MyRealAuthenticationActivity host;

    public MyRealAuthClick(MyRealAuthenticationActivity myRealAuthenticationActivity) {
        this.host = myRealAuthenticationActivity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.intervalOf(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        this.host.onAuthenticateClick(v);
    }
}
