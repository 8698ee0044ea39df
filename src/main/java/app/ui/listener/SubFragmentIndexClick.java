/*
 * Click listener that holds one item position. In onThrottleClick it calls handleDelete on its
 * GreetSettingTextFragment host with that position and the clicked view, and raw clicks are passed
 * to ThrottleClickHelper.handleClick with this listener.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.GreetSettingTextFragment;

public final class SubFragmentIndexClick implements ThrottleClickListener {
    public final GreetSettingTextFragment host;
    /**
     * Fixed at construction, so if the host's items shift later, it still holds the index it was
     * built with.
     */
    public final int position;

    public SubFragmentIndexClick(GreetSettingTextFragment greetSettingTextFragment, int i) {
        this.host = greetSettingTextFragment;
        this.position = i;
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
        this.host.handleDelete(this.position, v);
    }
}
