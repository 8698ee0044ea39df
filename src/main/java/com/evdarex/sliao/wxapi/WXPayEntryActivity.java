/*
 * Receives the WeChat SDK's payment result and forwards it to the pay callback held by
 * ThirdPartyManager, then closes. A type-5 response maps ERR_OK to success, user cancel to failure
 * code 2 and every other code to failure code 1. Requests and other response types just finish the
 * activity.
 */
package com.evdarex.sliao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.evdarex.uikit.activity.BaseActivity;

import app.third.StringResIds;
import app.third.ThirdPartyManager;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler
{
    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        ThirdPartyManager.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    /**
     * Cancellation is reported as failure code 2 so listeners can tell it apart from a real
     * failure, which uses code 1. If no callback is registered, the result is dropped.
     */
    public final void onPayCancel(String msg)
    {
        ThirdPartyManager.WxPayCallback callback = ThirdPartyManager.getInstance()
                .getWxPayCallback();
        if (callback == null)
            return;
        callback.onFailure(2, msg);
    }

    public final void onPayFailed(String msg)
    {
        ThirdPartyManager.WxPayCallback callback = ThirdPartyManager.getInstance()
                .getWxPayCallback();
        if (callback == null)
            return;
        callback.onFailure(1, msg);
    }

    public final void onPaySuccess()
    {
        ThirdPartyManager.WxPayCallback callback = ThirdPartyManager.getInstance()
                .getWxPayCallback();
        if (callback == null)
            return;
        callback.onSuccess();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        // Re-dispatches a delivered intent to the SDK so a second result reaching this instance is
        // handled too.
        ThirdPartyManager.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq)
    {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp)
    {
        // Only responses of type 5 are mapped; any other type reaches finish() without notifying
        // the callback.
        if (baseResp.getType() == 5)
        {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK)
                onPaySuccess();
            else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL)
                onPayCancel(getString(StringResIds.msgPayCancelled));
            else
                onPayFailed(getString(StringResIds.msgPayError));
        }
        // The activity closes after every response, whatever its type or outcome.
        finish();
    }
}
