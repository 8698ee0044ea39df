/*
 * Ties a stored item id to an IMCallStateProvider so that a click on a view runs the self hang-up
 * audio action for that item.
 */
package app.chat;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class ThrottledClickListener1 implements ThrottleClickListener {
  public final IMCallStateProvider target;
  public final long itemId;

  public ThrottledClickListener1(IMCallStateProvider target, long itemId) {
    this.target = target;
    this.itemId = itemId;
  }

  @Override
  public int getClickType() {
    return ThrottleClickHelper.getClickType(this);
  }

  @Override
  public void onClick(View v) {
    // The click goes to ThrottleClickHelper rather than acting here; the action itself is in
    // onThrottleClick.
    ThrottleClickHelper.handleClick(this, v);
  }

  @Override
  public final void onThrottleClick(View v) {
    IMCallStateProvider.invokeSelfHangUpAudio(target, itemId, v);
  }
}
