/*
 * Click listener for a MyAuthenticationActivity. onThrottleClick passes the host and the clicked
 * view to the static handleOpenAuthenticationClick, while raw clicks and the throttle interval are
 * both delegated to ThrottleClickHelper with this listener.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MyAuthenticationActivity;

public final class MyAuthFirstClick implements ThrottleClickListener {
    public final MyAuthenticationActivity host;

    public MyAuthFirstClick(MyAuthenticationActivity myAuthenticationActivity) {
        this.host = myAuthenticationActivity;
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
        MyAuthenticationActivity.handleOpenAuthenticationClick(this.host, v);
    }
}
