package com.evdarex.sliao.qqapi;

import android.os.Bundle;

import com.evdarex.uikit.activity.BaseActivity;

import app.third.StringResIds;
import app.third.ThirdPartyManager;

/**
 * Runs a QQ sign-in for ThirdPartyManager and hands the result to its QQ login callback.
 */
public class QQLoginActivity extends BaseActivity
{
    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        ThirdPartyManager.QqLoginCallback callback = ThirdPartyManager.getInstance().getQqLoginCallback();
        if (!ThirdPartyManager.getInstance().getMediaHelper().isQqInstalled(this) && callback != null)
            callback.onFailure(1, getString(StringResIds.msgQqNotInstalled));
        finish();
    }
}
