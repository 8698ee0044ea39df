/*
 * Click listener for a ModifyCommonActivity. onThrottleClick passes the host and the clicked view
 * to the static dispatchNicknameClick, while raw clicks and the throttle interval are both
 * delegated to ThrottleClickHelper with this listener.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.ModifyCommonActivity;

public final class ModifyCommonFirstClick implements ThrottleClickListener {
    public final ModifyCommonActivity host;

    public ModifyCommonFirstClick(ModifyCommonActivity modifyCommonActivity) {
        this.host = modifyCommonActivity;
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
        ModifyCommonActivity.dispatchNicknameClick(this.host, v);
    }
}
