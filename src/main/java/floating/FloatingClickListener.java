/*
 * Click listener for the main user-message floating view. Taps are routed through
 * ThrottleClickHelper, and onThrottleClick opens the chat by calling floating.openChat with the
 * stored MessageBundle and the tapped view.
 */
package floating;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.main.widget.MainUserMessageFloating;

import chat.topmessage.MessageBundle;

public final class FloatingClickListener implements ThrottleClickListener {
  public final MainUserMessageFloating floating;
  /**
   * Passed to openChat unchanged on every forwarded click.
   */
  public final MessageBundle callback;

  public FloatingClickListener(MainUserMessageFloating floating, MessageBundle callback) {
    this.floating = floating;
    this.callback = callback;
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
    floating.openChat(callback, v);
  }
}
