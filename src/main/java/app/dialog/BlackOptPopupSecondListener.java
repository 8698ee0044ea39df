/*
 * Click listener for a BlackOptPopup. Taps are routed through ThrottleClickHelper, and the
 * onThrottleClick callback calls the popup's dispatchDelete with the tapped view.
 */
package app.dialog;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.widget.BlackOptPopup;

public final class BlackOptPopupSecondListener implements ThrottleClickListener {
  /**
   * The same popup receives every forwarded click for as long as this listener is attached.
   */
  public final BlackOptPopup popup;

  public BlackOptPopupSecondListener(BlackOptPopup popup) {
    this.popup = popup;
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
    popup.dispatchDelete(v);
  }
}
