/*
 * Click listener for the WeChat settings screen: onClick and getInterval defer to
 * ThrottleClickHelper, and onThrottleClick passes the bound info and the view to the activity's
 * onSetClick.
 */
package app.ui.listener;

import android.view.View;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans.InfoBean;
import com.evdarex.sliao.ui.mine.WechatSettingActivity;

public final class WechatSettingClickListener implements ThrottleClickListener{
	/**
	 * The info is fixed at construction, so a listener built for one entry always acts on that
	 * entry.
	 */
	public final InfoBean info;
	public final WechatSettingActivity activity;
	public WechatSettingClickListener(WechatSettingActivity activity,InfoBean info){
		this.activity=activity;
		this.info=info;
	}
	@Override
	public int getInterval(){
		return ThrottleClickHelper.getInterval(this);
	}
	@Override
	public void onClick(View v){
		ThrottleClickHelper.onClick(this,v);
	}
	@Override
	public final void onThrottleClick(View v){
		activity.onSetClick(info,v);
	}
}
