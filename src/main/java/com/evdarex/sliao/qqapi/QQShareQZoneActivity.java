package com.evdarex.sliao.qqapi;

import android.os.Bundle;

import com.evdarex.uikit.activity.BaseActivity;

import app.third.StringResIds;
import app.third.ThirdPartyManager;

/**
 * Shares to QQ Zone for ThirdPartyManager (the share is in the intent's extras) and hands the result to its QQ share callback.
 */
public class QQShareQZoneActivity extends BaseActivity
{
    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        ThirdPartyManager.ShareCallback callback = ThirdPartyManager.getInstance().getQqShareCallback();
        if (!ThirdPartyManager.getInstance().getMediaHelper().isQqInstalled(this) && callback != null)
            callback.onFailure(1, getString(StringResIds.msgQqNotInstalled));
        finish();
    }
}
