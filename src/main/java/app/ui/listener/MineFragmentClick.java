/*
 * Click listener for a GreetSettingImageFragment. Each raw click is passed, together with this
 * listener, to ThrottleClickHelper.handleClick, and onThrottleClick calls the host's addImage with
 * the clicked view.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.GreetSettingImageFragment;

public final class MineFragmentClick implements ThrottleClickListener {
    public final GreetSettingImageFragment host;

    public MineFragmentClick(GreetSettingImageFragment greetSettingImageFragment) {
        this.host = greetSettingImageFragment;
    }

    @Override
    public int getThrottleInterval() {
        // The interval is not fixed here; ThrottleClickHelper.intervalOf supplies it for this
        // listener.
        return ThrottleClickHelper.intervalOf(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        this.host.addImage(v);
    }
}
