/*
 * onClick and getClickInterval hand this listener to ThrottleClickHelper, which decides the
 * interval and the click handling; onThrottleClick forwards the view and the held activity to
 * WebActivity.forwardReturnClick.
 */
package app.webview.bridge;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.common.web.WebActivity;

/** Throttled click listener that forwards clicks to {@link WebActivity}. */
public final class ThrottledClickListener implements ThrottleClickListener {

  public ThrottledClickListener(WebActivity activity) {
    this.activity = activity;
  }

  @Override
  public int getClickInterval() {
    return ThrottleClickHelper.intervalOf(this);
  }

  @Override
  public void onClick(View v) {
    ThrottleClickHelper.handleClick(this, v);
  }

  @Override
  public final void onThrottleClick(View v) {
    WebActivity.forwardReturnClick(activity, v);
  }

  public final WebActivity activity;
}
