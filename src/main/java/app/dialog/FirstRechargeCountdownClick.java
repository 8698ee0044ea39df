package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.FirstRechargeDiscountCountdownView;

/**
 * Forwards a countdown click, throttled by ThrottleClickHelper, to the view's static handler; it
 * holds no state.
 */
public final class FirstRechargeCountdownClick implements ThrottleClickListener {
    public FirstRechargeCountdownClick() {
    }

    @Override
    public final void onThrottleClick(View view) {
        FirstRechargeDiscountCountdownView.onCountdownClick(view);
    }

    @Override
    public int getThrottleMillis() {
        return ThrottleClickHelper.getThrottleMillis(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }
}
