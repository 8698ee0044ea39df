/*
 * Click listener for an AppUpgradeDialog. Taps are routed through ThrottleClickHelper, and the
 * onThrottleClick callback calls the dialog's dispatchCancel with the tapped view.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.AppUpgradeDialog;

public final class AppUpgradeCloseListener implements ThrottleClickListener {
  /**
   * The same dialog instance receives every forwarded click for as long as this listener is
   * attached.
   */
  public final AppUpgradeDialog upgradeDialog;

  public AppUpgradeCloseListener(AppUpgradeDialog upgradeDialog) {
    this.upgradeDialog = upgradeDialog;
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
    upgradeDialog.dispatchCancel(v);
  }
}
