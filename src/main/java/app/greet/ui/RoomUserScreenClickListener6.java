package app.greet.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.home.RoomUserScreenActivity;

/**
 * Routes real-person filter clicks through ThrottleClickHelper to
 * RoomUserScreenActivity.onRealPersonClick; the helper decides when onThrottleClick runs,
 * and the activity is held directly here.
 */
public final class RoomUserScreenClickListener6 implements ThrottleClickListener {
  public final RoomUserScreenActivity target;

  public RoomUserScreenClickListener6(RoomUserScreenActivity target) {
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
     target.onRealPersonClick(view);
  }
}
