/*
 * Click listener for the third target of a HeartTitleHelper. Clicks pass through
 * ThrottleClickHelper, and the throttled callback reports a click on the partner's avatar.
 */
package app.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.widget.HeartTitleHelper;

public final class HeartTitleThirdClickHandler implements ThrottleClickListener {

    public final HeartTitleHelper helper;

    public HeartTitleThirdClickHandler(HeartTitleHelper helper) {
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
        helper.onPartnerAvatarClicked(view);
    }
}
