/*
 * Click listener for a GreetSettingTextFragment. onThrottleClick calls the host's onAddClicked
 * with the clicked view, while raw clicks and the throttle interval are both delegated to
 * ThrottleClickHelper with this listener.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.GreetSettingTextFragment;

public final class SubFragmentClick implements ThrottleClickListener {
    public final GreetSettingTextFragment host;

    public SubFragmentClick(GreetSettingTextFragment greetSettingTextFragment) {
        this.host = greetSettingTextFragment;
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
        this.host.onAddClicked(v);
    }
}
