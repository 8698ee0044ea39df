/*
 * Click listener for a CommonGiftSendDialog. Taps are routed through ThrottleClickHelper, and the
 * onThrottleClick callback calls the dialog's dispatchConfirm with the tapped view.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.CommonGiftSendDialog;

public final class GiftSendSendListener implements ThrottleClickListener {
  /**
   * The same dialog receives every forwarded click for as long as this listener is attached.
   */
  public final CommonGiftSendDialog dialog;

  public GiftSendSendListener(CommonGiftSendDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public int getThrottleMillis() {
    return ThrottleClickHelper.getThrottleMillis(this);
  }

  @Override
  public void onClick(View v) {
    ThrottleClickHelper.throttleClick(this, v);
  }

  @Override
  public final void onThrottleClick(View v) {
    dialog.dispatchConfirm(v);
  }
}
