/*
 * Click listener for a ModifyUserSignActivity. onThrottleClick passes the host and the clicked
 * view to the static handleCreateTagClick, while raw clicks and the throttle interval are both
 * delegated to ThrottleClickHelper with this listener.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.ModifyUserSignActivity;

public final class ModifyUserSignClick implements ThrottleClickListener {
    public final ModifyUserSignActivity host;

    public ModifyUserSignClick(ModifyUserSignActivity modifyUserSignActivity) {
        this.host = modifyUserSignActivity;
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
        ModifyUserSignActivity.handleCreateTagClick(this.host, v);
    }
}
