/*
 * Per-item click listener for the upload-video list: onClick and getInterval defer to
 * ThrottleClickHelper, and onThrottleClick asks the activity to delete the bound video, passing
 * the view.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.MyBean;
import com.evdarex.sliao.ui.mine.UserUploadVideoActivity;

public final class UserUploadVideoItemClickListener implements ThrottleClickListener{
	/**
	 * The video is fixed at construction, so each row needs its own listener instance.
	 */
	public final MyBean.VideoBean video;
	public final UserUploadVideoActivity activity;
	public UserUploadVideoItemClickListener(UserUploadVideoActivity activity,MyBean.VideoBean video){
		this.activity=activity;
		this.video=video;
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
		activity.deleteVideo(video,v);
	}
}
