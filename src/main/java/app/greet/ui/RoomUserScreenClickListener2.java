package app.greet.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.home.RoomUserScreenActivity;

/**
 * Routes age-filter clicks through ThrottleClickHelper to RoomUserScreenActivity.onAgeClick;
 * the helper decides when onThrottleClick runs, and the activity is held directly by this
 * listener.
 */
public final class RoomUserScreenClickListener2 implements ThrottleClickListener {
  public final RoomUserScreenActivity target;

  public RoomUserScreenClickListener2(RoomUserScreenActivity target) {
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
     target.onAgeClick(view);
  }
}
