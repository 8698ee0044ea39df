/*
 * Click listener for a GreetHomeFragment control: onClick hands every click to
 * ThrottleClickHelper.handleClick, and the onThrottleClick callback passes the held fragment and
 * the clicked view to GreetHomeFragment.bindOpenSearch.
 */
package app.greet.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class ClickActionListener2 implements ThrottleClickListener {
  public final GreetHomeFragment target;

  public ClickActionListener2(GreetHomeFragment target) {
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
     GreetHomeFragment.bindOpenSearch(target, view);
  }
}
