package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickListener;

/**
 * Routes a throttled click to ShareStatsFragment.invokeOnInviteClick on the held fragment.
 */
public final class ShareInviteClickListener implements ThrottleClickListener {
    public final ShareStatsFragment fragment;

    public ShareInviteClickListener(ShareStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onThrottleClick(View v) {
        ShareStatsFragment.invokeOnInviteClick(fragment, v);
    }
}
