/*
 * Handles the WeChat SDK's reply to a login request and turns it into a result for the login
 * callback held by ThirdPartyManager. Each incoming intent goes to the SDK, which calls back onReq
 * or onResp. For an auth response of type 1, each failure code becomes a localized error message.
 * On success, the returned state is checked against the stored one, and the code is exchanged for
 * an access token. Then parseAccessToken, fetchUserInfo and buildTokenBean chain into one Single
 * that yields a WeChatTokenBean. The activity finishes right after handling any request or
 * response, so results travel only through the static callback.
 */
package com.evdarex.sliao.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.evdarex.third.beans.WeChatAccessTokenBean;
import com.evdarex.third.beans.WeChatTokenBean;
import com.evdarex.third.beans.WeChatUserInfoBean;
import com.evdarex.uikit.activity.BaseActivity;

import neg0.LinkUtils;

import app.dispatch.DispatchProvider;

import http.HttpHelper;

import java.util.HashMap;

import com.google.gson.Gson;

import net.Request;

import io.reactivex.SingleSource;

import schedulers.SchedulerProvider;

import app.third.StringResIds;
import app.third.ThirdConfig;
import app.third.ThirdPartyManager;

import com.blankj.utilcode.util.PathUtils;
import util.FileUtils;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler
{
    public static WeChatAccessTokenBean parseAccessToken(Request request) throws Exception
    {
        // The body is cast to String before Gson parses it, so a non-String body throws. Inside
        // the Rx chain that throw becomes an error that reaches onAuthError.
        return new Gson().fromJson((String) request.getBody(), WeChatAccessTokenBean.class);
    }

    public static WeChatTokenBean buildTokenBean(WeChatAccessTokenBean value, Request request) throws Exception
    {
        WeChatUserInfoBean userInfo = new Gson().fromJson((String) request.getBody(), WeChatUserInfoBean.class);
        // An errcode above zero means the user-info call failed. Throwing here makes the Single
        // fail, so no partial token bean reaches the callback.
        if (userInfo.getErrcode() > 0)
            throw new Exception(userInfo.getErrmsg());
        WeChatTokenBean tokenBean = new WeChatTokenBean();
        // The openid is taken from the token response; every other field comes from the user-info
        // response.
        tokenBean.setOpenid(value.getOpenid());
        tokenBean.setNickname(userInfo.getNickname());
        tokenBean.setSex(userInfo.getSex());
        // A numeric last path segment of the avatar URL is replaced by "0"
        if (LinkUtils.isNumeric(FileUtils.getLastPathSegment(userInfo.getHeadimgurl())))
            tokenBean.setHeadimgurl(PathUtils.join(FileUtils.getBaseUrl(userInfo.getHeadimgurl()), "0"));
        else
            tokenBean.setHeadimgurl(userInfo.getHeadimgurl());
        tokenBean.setUnionid(userInfo.getUnionid());
        return tokenBean;
    }

    public static SingleSource<WeChatTokenBean> fetchUserInfo(WeChatAccessTokenBean value) throws Exception
    {
        // A token response that carries an error stops the chain here, before any user-info
        // request is sent.
        if (value.getErrcode() > 0)
            throw new Exception(value.getErrmsg());
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", value.getAccessToken());
        params.put("openid", value.getOpenid());
        params.put("lang", "zh_CN");
        // The token bean is captured by the map lambda so that buildTokenBean can combine it with
        // the user-info body.
        return HttpHelper.getInstance().getClient().get("https://api.weixin.qq.com/sns/userinfo", params)
                .map(request -> buildTokenBean(value, request));
    }

    /**
     * The throwable is not inspected, so every failure in the network chain reports the same
     * generic message.
     */
    private void onAuthError(Throwable throwable) throws Exception
    {
        notifyLoginError(getString(StringResIds.msgError));
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        // Passes the launching intent to the SDK, which then calls onReq or onResp on this
        // activity.
        ThirdPartyManager.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    public final void notifyLoginError(String msg)
    {
        ThirdPartyManager.WxLoginCallback callback = ThirdPartyManager.getInstance()
                .getWxLoginCallback();
        // With no registered callback, nobody is waiting for the login, and the error is dropped.
        if (callback == null)
            return;
        // Failure code 1 is passed together with the message.
        callback.onFailure(1, msg);
    }

    public final void notifyLoginSuccess(WeChatTokenBean tokenBean)
    {
        ThirdPartyManager.WxLoginCallback callback = ThirdPartyManager.getInstance()
                .getWxLoginCallback();
        if (callback == null)
            return;
        callback.onLoginSuccess(tokenBean);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it and not the one that first
        // launched the activity.
        setIntent(intent);
        ThirdPartyManager.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq)
    {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @SuppressLint({"AutoDispose", "CheckResult"})
    @Override
    public void onResp(BaseResp baseResp)
    {
        // Only responses of type 1 are processed; any other type goes straight to finish().
        if (baseResp.getType() == 1)
        {
            switch (baseResp.errCode)
            {
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    notifyLoginError(getString(StringResIds.msgUnsupported));
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    notifyLoginError(getString(StringResIds.msgAuthDenied));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    notifyLoginError(getString(StringResIds.msgCancelled));
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    // A state that differs from the stored one rejects the response before its
                    // code is used.
                    if (!ThirdPartyManager.getInstance().getWxState().equals(resp.state))
                    {
                        notifyLoginError(getString(StringResIds.msgStateMismatch));
                        break;
                    }
                    String code = resp.code;
                    // The app id and secret from the config are sent with the code as query
                    // parameters of the token exchange.
                    ThirdConfig config = ThirdPartyManager.getInstance().getConfig();
                    HashMap<String, String> values = new HashMap<>();
                    values.put("appid", config.getAppId());
                    values.put("secret", config.getAppSecret());
                    values.put("code", code);
                    values.put("grant_type", "authorization_code");
                    final WXEntryActivity activity = this;
                    // The token request, token parsing and user-info request run on the default
                    // dispatcher, and the result is delivered on the main scheduler. The
                    // subscription is not kept, so it keeps running after finish() below.
                    HttpHelper.getInstance().getClient().get("https://api.weixin.qq.com/sns/oauth2/access_token", values)
                            .map(request -> parseAccessToken(request))
                            .flatMap(value -> fetchUserInfo(value))
                            .subscribeOn(DispatchProvider.getDefaultDispatcher())
                            .observeOn(SchedulerProvider.getMainScheduler())
                            .subscribe(tokenBean -> activity.notifyLoginSuccess(tokenBean), throwable -> activity.onAuthError(throwable));
                    break;
                // Any other error code, such as a failed send, falls back to a generic retry
                // message.
                default:
                    notifyLoginError(getString(StringResIds.msgRetryLater));
                    break;
            }
        }
        // finish() runs for every response type and outcome, including just after the async
        // exchange starts.
        finish();
    }
}
