/*
 * Click listener for the first target of a HeartTitleHelper. Clicks pass through
 * ThrottleClickHelper, and the throttled callback reports an intimacy click to the helper.
 */
package app.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.widget.HeartTitleHelper;

public final class HeartTitleFirstClickHandler implements ThrottleClickListener {

    public final HeartTitleHelper helper;

    public HeartTitleFirstClickHandler(HeartTitleHelper helper) {
        this.helper = helper;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    /**
     * Only this callback reaches the helper; onClick itself defers to ThrottleClickHelper.
     */
    @Override
    public final void onThrottleClick(View view) {
        helper.onIntimacyClicked(view);
    }
}
