/*
 * Throttled click listener that forwards accepted clicks to the activity's like button handler.
 * onClick passes every raw click to ThrottleClickHelper.handleClick, and the interval comes from
 * ThrottleClickHelper.resolveInterval. VideoPlayerDetailedActivity.onLikeButtonClick runs only
 * from onThrottleClick, with the held activity.
 */
package app.ui2;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.common.VideoPlayerDetailedActivity;

public final class VideoPlayerSecondClickListener implements ThrottleClickListener {
    public final VideoPlayerDetailedActivity activity;

    public VideoPlayerSecondClickListener(VideoPlayerDetailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.resolveInterval(this);
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.handleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        VideoPlayerDetailedActivity.onLikeButtonClick(activity, view);
    }
}
