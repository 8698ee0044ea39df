package app.greet.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.home.RoomUserScreenActivity;

/**
 * Routes gender-filter clicks through ThrottleClickHelper to
 * RoomUserScreenActivity.onGenderClick; the helper decides when onThrottleClick runs, and
 * the activity is held directly here.
 */
public final class RoomUserScreenClickListener4 implements ThrottleClickListener {
  public final RoomUserScreenActivity target;

  public RoomUserScreenClickListener4(RoomUserScreenActivity target) {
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
     target.onGenderClick(view);
  }
}
