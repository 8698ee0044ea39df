/*
 * Click listener that pairs one UserGuardianActivity with an IntimacyRankPage.Entry fixed at
 * construction and held in the field named listener. onClick hands itself and the view to
 * ThrottleClickHelper.handleClick, and onThrottleClick passes that entry and the view to
 * onGuardTalkClick.
 */
package app.album;

import android.view.View;

import app.beans.IntimacyRankPage;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.user.UserGuardianActivity;

public final class UserGuardianParamClickListener2 implements ThrottleClickListener {
    public final UserGuardianActivity activity;
    public final IntimacyRankPage.Entry listener;
    public UserGuardianParamClickListener2(UserGuardianActivity activity, IntimacyRankPage.Entry listener) { this.activity = activity;
        this.listener = listener; }
    @Override public int throttleTag() { return ThrottleClickHelper.tagOf(this); }
    @Override public void onClick(View v) { ThrottleClickHelper.handleClick(this, v); }
    @Override public final void onThrottleClick(View v) { activity.onGuardTalkClick(listener, v); }
}
