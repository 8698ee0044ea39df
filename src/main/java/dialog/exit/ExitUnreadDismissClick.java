/*
 * Throttled click listener that calls onAvatarClick, not a dismiss method, on the ExitUnreadDialog
 * it holds.
 */
package dialog.exit;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.main.ExitUnreadDialog;

public final class ExitUnreadDismissClick implements ThrottleClickListener {
    public final ExitUnreadDialog dialog;

    public ExitUnreadDismissClick(ExitUnreadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleInterval() {
        // The interval comes from ThrottleClickHelper.
        return ThrottleClickHelper.getInterval(this);
    }

    @Override
    public void onClick(View view) {
        // The raw click passes through the helper before onThrottleClick.
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        dialog.onAvatarClick(view);
    }
}
