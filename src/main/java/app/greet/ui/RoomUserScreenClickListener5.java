package app.greet.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.home.RoomUserScreenActivity;

/**
 * Routes authentication-filter clicks through ThrottleClickHelper to
 * RoomUserScreenActivity.onAuthenticationClick; the helper decides when onThrottleClick runs
 * for this listener instance.
 */
public final class RoomUserScreenClickListener5 implements ThrottleClickListener {
  public final RoomUserScreenActivity target;

  public RoomUserScreenClickListener5(RoomUserScreenActivity target) {
    this.target = target;
  }

  @Override
  public int getClickId() {
    return ThrottleClickHelper.getClickId(this);
  }

  @Override
  public void onClick(View view) {
    ThrottleClickHelper.handleClick(this,view);
  }

  @Override
  public final void onThrottleClick(View view) {
     target.onAuthenticationClick(view);
  }
}
