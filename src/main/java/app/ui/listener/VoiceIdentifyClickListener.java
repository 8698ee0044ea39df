/*
 * Click listener for the voice identification screen: onClick and getInterval both defer to
 * ThrottleClickHelper, and onThrottleClick calls the activity's handleBackClick with the view.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.sliao.ui.mine.VoiceIdentifyActivity;

public final class VoiceIdentifyClickListener implements ThrottleClickListener{
	public final VoiceIdentifyActivity activity;
	public VoiceIdentifyClickListener(VoiceIdentifyActivity activity){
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
		activity.handleBackClick(v);
	}
}
