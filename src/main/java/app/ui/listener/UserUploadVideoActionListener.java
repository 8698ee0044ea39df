/*
 * Click listener for the upload-video screen: onClick and getInterval both defer to
 * ThrottleClickHelper, and onThrottleClick calls the activity's onConfirmClick with the view.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.UserUploadVideoActivity;

public final class UserUploadVideoActionListener implements ThrottleClickListener{
	public final UserUploadVideoActivity activity;
	public UserUploadVideoActionListener(UserUploadVideoActivity activity){
		this.activity=activity;
	}
	@Override
	public int getInterval(){
		// The interval is not fixed here; the helper supplies it for this listener.
		return ThrottleClickHelper.getInterval(this);
	}
	@Override
	public void onClick(View v){
		ThrottleClickHelper.onClick(this,v);
	}
	@Override
	public final void onThrottleClick(View v){
		activity.onConfirmClick(v);
	}
}
