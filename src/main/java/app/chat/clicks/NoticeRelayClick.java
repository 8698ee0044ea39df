/*
 * onClick hands each tap to ThrottleClickHelper.dispatchClick. The action in onThrottleClick is
 * the static fragment method, with no instance captured.
 */
package app.chat.clicks;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.message.IntimacyMessageFragment;

/**
 * Stateless throttled click that passes only the clicked view to
 * IntimacyMessageFragment.openNotificationSettings.
 */
public final class NoticeRelayClick implements ThrottleClickListener {

    /**
     * Takes and stores nothing, so every instance carries the same behaviour.
     */
    public NoticeRelayClick() {}

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultThrottleInterval(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.dispatchClick(this, v);
    }

    /**
     * The call is static, so no fragment instance is needed or checked here.
     */
    @Override
    public final void onThrottleClick(View v) {
        IntimacyMessageFragment.openNotificationSettings(v);
    }
}
