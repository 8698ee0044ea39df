/*
 * Cancel-button listener for BindCodeDialog. Taps are routed through ThrottleClickHelper, and
 * onThrottleClick calls the static BindCodeDialog.handleCancelClick, which dismisses the dialog.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class BindCodeCancelListener implements ThrottleClickListener {
  /**
   * Set by BindCodeDialog.onCreateDialog, which passes itself in here.
   */
  public final BindCodeDialog dialog;

  public BindCodeCancelListener(BindCodeDialog dialog) {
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
    BindCodeDialog.handleCancelClick(dialog, v);
  }
}
