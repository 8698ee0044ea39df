/*
 * Click listener for a MyBlockListActivity. onThrottleClick calls the host's showRemoveDialog with
 * the clicked view, while raw clicks and the throttle interval are both delegated to
 * ThrottleClickHelper with this listener.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.MyBlockListActivity;

public final class MyBlockListClick implements ThrottleClickListener {
    public final MyBlockListActivity host;

    public MyBlockListClick(MyBlockListActivity myBlockListActivity) {
        this.host = myBlockListActivity;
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
        this.host.showRemoveDialog(v);
    }
}
