/*
 * Click listener bound to a NewUserGiftBagDialog. Clicks pass through ThrottleClickHelper, and
 * onThrottleClick calls the dialog's claimGift with the clicked view.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.NewUserGiftBagDialog;

public final class NewUserGiftBagClick implements ThrottleClickListener {
    public final NewUserGiftBagDialog dialog;

    public NewUserGiftBagClick(NewUserGiftBagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getThrottleMillis() {
        return ThrottleClickHelper.getThrottleMillis(this);
    }

    @Override
    public void onClick(View v) {
        ThrottleClickHelper.handleClick(this, v);
    }

    @Override
    public final void onThrottleClick(View v) {
        dialog.claimGift(v);
    }
}
