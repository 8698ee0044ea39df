/*
 * Click listener for the rankings explain icon: onClick hands every click to
 * ThrottleClickHelper.handleClick, and the onThrottleClick callback calls showRankingRules on the
 * held RankingsFragment with the clicked view.
 */
package app.greet.ui;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public final class ExplainIconClickListener implements ThrottleClickListener {
  public final RankingsFragment target;

  public ExplainIconClickListener(RankingsFragment target) {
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
     target.showRankingRules(view);
  }
}
