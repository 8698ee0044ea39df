/*
 * Process-wide entry point for Alipay payment, WeChat login, payment and webpage sharing, and QQ
 * login and sharing. init must run first, because the WeChat and QQ methods use the WXAPI and
 * AuthSdk objects it creates. Each asynchronous flow stores a wrapper callback in a field, and
 * that wrapper clears the field before it forwards the result. A second call made while a flow is
 * pending is therefore refused with a busy message, except for WeChat pay, which cancels the
 * pending payment instead. QQ results and WeChat login and pay results are delivered by other
 * components through the getters, while Alipay runs on a background dispatcher and reports on the
 * main scheduler.
 */
package app.third;

import com.blankj.utilcode.util.IntentUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;

import app.display.ActivityLauncher;
import app.dispatch.DispatchProvider;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evdarex.sliao.qqapi.QQLoginActivity;
import com.evdarex.sliao.qqapi.QQShareActivity;
import com.evdarex.sliao.qqapi.QQShareQZoneActivity;
import com.evdarex.third.beans.QQTokenBean;
import com.evdarex.third.beans.WeChatTokenBean;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import qq.AuthSdk;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import imaging.BitmapCompressor;

import schedulers.SchedulerProvider;

public final class ThirdPartyManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed object to
     * every thread.
     */
    public static volatile ThirdPartyManager instance;
    public ThirdConfig config;
    public AuthSdk mediaHelper;
    public PayCallback payCallback;
    public QqLoginCallback qqLoginCallback;
    public ShareCallback qqShareCallback;
    public IWXAPI wxApi;
    public WxLoginCallback wxLoginCallback;
    /**
     * Random state string sent with the most recent WeChat auth request and exposed through
     * getWxState.
     */
    public String wxState;
    public WxPayCallback wxPayCallback;
    /**
     * One-shot five-second timer started by loginByWeChat after the user comes back to the app.
     * clearWxLogin cancels it and sets it to null.
     */
    public CountDownTimer loginTimer;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static ThirdPartyManager getInstance() {

        if (instance == null) {
            synchronized (ThirdPartyManager.class) {

                if (instance == null) {
                    instance = new ThirdPartyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calls payV2 synchronously, so it blocks until Alipay returns, and it must not run on the
     * main thread. payByAlipay runs it on the default dispatcher, and any exception thrown here
     * reaches handleAlipayError through the Single.
     */
    public static void runAlipayTask(Activity activity, String orderInfo, SingleEmitter<Map<String, String>> emitter) throws Exception {

        PayTask task = new PayTask(activity);
        Map<String, String> result = task.payV2(orderInfo, true);
        emitter.onSuccess(result);
    }

    /**
     * Maps the Alipay resultStatus onto the wrapper callback. For example, "9000" gives success,
     * "6001" gives code 2 (cancelled), "4000" gives code 1 with the error text, and any other
     * value gives code 1 with the generic failure text.
     */
    private void handleAlipayResult(Map<String, String> result) throws Exception {

        switch (result.get("resultStatus")) {

            case "9000":
                payCallback.onSuccess();
                break;
            case "6001":
                payCallback.onFailure(2, Utils.getApp().getString(StringResIds.msgPayCancelled));
                break;
            case "4000":
                payCallback.onFailure(1, Utils.getApp().getString(StringResIds.msgPayError));
                break;
            default:
                payCallback.onFailure(1, Utils.getApp().getString(StringResIds.msgPayFailed));
        }
    }

    /**
     * Failures from PayTask or from the emitter end up here as code 1. The localized message can
     * be null.
     */
    private void handleAlipayError(Throwable error) throws Exception {

        payCallback.onFailure(1, error.getLocalizedMessage());
    }

    @SuppressLint("CheckResult")
    public void payByAlipay(Activity activity, String content, PayCallback callback) {

        // Only one Alipay payment may be pending. A second caller gets a busy failure, and the
        // pending payment keeps its callback.
        if (payCallback != null) {

            if (callback != null) {

                callback.onFailure(1, Utils.getApp().getString(StringResIds.msgPayBusy));
            }
            return;
        }

        // The wrapper clears payCallback before it forwards the result, so the caller's own
        // callback can start the next payment right away.
        payCallback = new PayCallback() {

            @Override
            public void onFailure(int code, String msg) {

                clearPayCallback();
                if (callback != null) {

                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess() {

                clearPayCallback();
                if (callback != null) {

                    callback.onSuccess();
                }
            }
        };
        // The blocking payV2 runs on the default dispatcher and the result is handled on the main
        // scheduler. The returned Disposable is not kept, which is why CheckResult is suppressed.
        Single
                .create((SingleEmitter<Map<String, String>> emitter) -> runAlipayTask(activity, content, emitter))
                .subscribeOn(DispatchProvider.getDefaultDispatcher())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(this::handleAlipayResult, this::handleAlipayError);
    }

    /**
     * Appends the current time in milliseconds to the type. For example, "webpage" at 1234 ms
     * gives "webpage1234", and null gives just "1234". Two calls within the same millisecond
     * return the same id.
     */
    public final String createUniqueId(String type) {

        if (type == null) {

            return String.valueOf(System.currentTimeMillis());
        } else {

            return type + System.currentTimeMillis();
        }
    }

    public final void clearPayCallback() {

        payCallback = null;
    }

    public final void clearQqLoginCallback() {

        qqLoginCallback = null;
    }

    public final void clearQqShareCallback() {

        qqShareCallback = null;
    }

    /**
     * Cancels the pending timeout as well, so it cannot fire a second failure after the login has
     * already ended.
     */
    public final void clearWxLogin() {

        if (loginTimer != null) {

            loginTimer.cancel();
            loginTimer = null;
        }
        wxLoginCallback = null;
    }

    public final void clearWxPayCallback() {

        wxPayCallback = null;
    }

    public ThirdConfig getConfig() {
        return config;
    }

    public AuthSdk getMediaHelper() {
        return mediaHelper;
    }

    public QqLoginCallback getQqLoginCallback() {
        return qqLoginCallback;
    }

    public ShareCallback getQqShareCallback() {
        return qqShareCallback;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public WxLoginCallback getWxLoginCallback() {
        return wxLoginCallback;
    }

    public String getWxState() {
        return wxState;
    }

    public WxPayCallback getWxPayCallback() {
        return wxPayCallback;
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public void init(ThirdConfig config) {
        android.util.Log.i("检查", "初始化Third");
        // A non-null config acts as the initialised flag, so a second call throws an Error instead
        // of creating a second WXAPI and AuthSdk.
        if (this.config != null) {
            throw new Error("Third already inited");
        }

        this.config = config;
        android.util.Log.i("检查", "createWXAPI");
        // Creates the WeChat API without signature checking and registers the app id, before any
        // isWXAppInstalled or sendReq call can use it.
        wxApi = WXAPIFactory.createWXAPI(Utils.getApp(), config.getAppId(), false);
        wxApi.registerApp(config.getAppId());
        // 监听应用注册到微信中..
        Utils.getApp().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registers the app id again each time WeChat broadcasts the refresh action.
                wxApi.registerApp(config.getAppId());
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        android.util.Log.i("检查", "createInstance");
        // The FileProvider authority is derived from the package name, so "com.example.app"
        // becomes "com.example.app.fileprovider".
        mediaHelper = AuthSdk.createInstance(config.getRedirectUrl(), Utils.getApp(), AppUtils.getAppPackageName() + ".fileprovider");
    }

    /**
     * Checks whether any installed activity can handle an alipays: view intent, which works
     * without the Alipay SDK.
     */
    public boolean isAlipayInstalled() {

        Intent payIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        return IntentUtils.isIntentAvailable(payIntent);
    }


    /**
     * Relies on the wxApi that init creates.
     */
    public boolean isWxAppInstalled() {
        return wxApi.isWXAppInstalled();
    }

    public boolean openWxApp() {
        return wxApi.openWXApp();
    }

    /**
     * The checks run in order: busy, then QQ installed. Both run before the wrapper is stored, so
     * an early failure leaves no stale callback behind. The login result reaches the caller only
     * when the wrapper returned by getQqLoginCallback is invoked.
     */
    public void loginByQq(QqLoginCallback callback) {

        if (qqLoginCallback != null) {

            if (callback != null) {

                callback.onFailure(1, Utils.getApp().getString(StringResIds.msgLoginBusy));
            }
            return;
        }

        if (!mediaHelper.isQqInstalled(Utils.getApp())) {

            if (callback != null) {

                callback.onFailure(1, Utils.getApp().getString(StringResIds.msgQqNotInstalled));
            }
            return;
        }

        qqLoginCallback = new QqLoginCallback() {

            @Override
            public void onFailure(int code, String msg) {

                clearQqLoginCallback();
                if (callback != null) {

                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onLoginSuccess(QQTokenBean data) {

                clearQqLoginCallback();
                if (callback != null) {

                    callback.onLoginSuccess(data);
                }
            }
        };
        // QQLoginActivity is launched from whatever activity is currently on top.
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, QQLoginActivity.class);
        ActivityLauncher.getInstance().startActivity(activity, intent);
    }

    /**
     * Shares the qqShareCallback slot with shareToQq, so only one QQ or QZone share can be pending
     * at a time.
     */
    public void shareToQqZone(String url, String title, String text, String photoUrl,
                              ShareCallback callback) {

        if (qqShareCallback != null) {

            if (callback != null) {

                callback.onFailure(1, Utils.getApp().getString(StringResIds.msgShareBusy));
            }
            return;
        }

        if (!mediaHelper.isQqInstalled(Utils.getApp())) {

            if (callback != null) {

                callback.onFailure(1, Utils.getApp().getString(StringResIds.msgQqNotInstalled));
            }
            return;
        }

        qqShareCallback = new ShareCallback() {

            @Override
            public void onFailure(int code, String msg) {

                clearQqShareCallback();
                if (callback != null) {

                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess() {

                clearQqShareCallback();
                if (callback != null) {

                    callback.onSuccess();
                }
            }
        };
        Bundle bundle = new Bundle();
        // The image is sent as a one-element list. A null photoUrl produces a list that holds one
        // null element.
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", text);
        bundle.putString("targetUrl", url);
        ArrayList<String> imageUrls = new ArrayList<>(Collections.singleton(photoUrl));
        bundle.putStringArrayList("imageUrl", imageUrls);
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, QQShareQZoneActivity.class);
        intent.putExtras(bundle);
        ActivityLauncher.getInstance().startActivity(activity, intent);
    }

    /**
     * Same busy and install checks as shareToQzone. This version puts the image as a single string
     * and adds the app name.
     */
    public void shareToQq(String url, String title, String text, String photoUrl,
                          ShareCallback callback) {

        if (qqShareCallback != null) {

            if (callback != null) {

                callback.onFailure(1, Utils.getApp().getString(StringResIds.msgShareBusy));
            }
            return;
        }

        if (!mediaHelper.isQqInstalled(Utils.getApp())) {

            if (callback != null) {

                callback.onFailure(1, Utils.getApp().getString(StringResIds.msgQqNotInstalled));
            }
            return;
        }

        qqShareCallback = new ShareCallback() {

            @Override
            public void onFailure(int code, String msg) {

                clearQqShareCallback();
                if (callback != null) {

                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess() {

                clearQqShareCallback();
                if (callback != null) {

                    callback.onSuccess();
                }
            }
        };
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", text);
        bundle.putString("targetUrl", url);
        bundle.putString("imageUrl", photoUrl);
        bundle.putString("appName", AppUtils.getAppName());
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, QQShareActivity.class);
        intent.putExtras(bundle);
        ActivityLauncher.getInstance().startActivity(activity, intent);
    }

    /**
     * The order is busy check, install check, store the wrapper, then send the auth request. The
     * result arrives through the wrapper returned by getWxLoginCallback.
     */
    public void loginByWeChat(WxLoginCallback callback) {

        if (wxLoginCallback != null) {

            if (callback != null) {

                callback.onFailure(1, Utils.getApp().getString(StringResIds.msgLoginBusy));
            }
            return;
        }

        if (!wxApi.isWXAppInstalled()) {

            if (callback != null) {

                callback.onFailure(1, Utils.getApp().getString(StringResIds.msgWxNotInstalled));
            }
            return;
        }

        wxLoginCallback = new WxLoginCallback() {

            @Override
            public void onFailure(int code, String msg) {
                // Both log lines write the failure code and message to the log.
                android.util.Log.i("微信登录", "微信登录: " + AppUtils.getAppPackageName() + " code:" + code + "  message:" + msg);
                android.util.Log.i("微信登录", "微信登录: " + code + " " + msg);
                clearWxLogin();
                if (callback != null) {

                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onLoginSuccess(WeChatTokenBean data) {

                clearWxLogin();
                if (callback != null) {

                    callback.onLoginSuccess(data);
                }
            }
        };
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Package name, then the current milliseconds, then a random double in [0, 1). For
        // example, "com.example.app", 1234 and 0.5 give "com.example.app12340.5".
        wxState = AppUtils.getAppPackageName() + System.currentTimeMillis() + new SecureRandom().nextDouble();
        req.state = wxState;

        // If WeChat accepts the request, the code waits for the app to come back to the
        // foreground. If it refuses, the wrapper fails at once, which also clears it.
        if (wxApi.sendReq(req)) {

            Application application = Utils.getApp();
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                // Fires once, on the next resume of any activity, and then unregisters itself. If
                // a response has already cleared wxLoginCallback, no timer is started.
                @Override
                public void onActivityResumed(Activity activity) {
                    application.unregisterActivityLifecycleCallbacks(this);

                    if (wxLoginCallback == null) {
                        return;
                    }

                    // No auth response within 5 seconds after returning to the app counts as failure
                    loginTimer = new CountDownTimer(5000, 5000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {

                            // The field is cleared first, so the wrapper's clearWxLogin finds no
                            // finished timer to cancel.
                            loginTimer = null;
                            if (wxLoginCallback != null) {

                                wxLoginCallback.onFailure(1, Utils.getApp().getString(StringResIds.msgAuthFailed));
                            }
                        }
                    };
                    loginTimer.start();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        } else if (wxLoginCallback != null) {

            wxLoginCallback.onFailure(1, Utils.getApp().getString(StringResIds.msgAuthFailed));
        }
    }

    public void payByWeChat(String appId, String partnerId, String prepayId, String packageValue,
                            String nonceStr, String timeStamp, String sign, WxPayCallback callback) {

        if (wxPayCallback != null) {

            // WeChat may never answer a payment (no timeout here, unlike the login), so the pending
            // one is ended as cancelled and the new payment goes ahead.
            wxPayCallback.onFailure(2, Utils.getApp().getString(StringResIds.msgPayCancelled));
        }

        // Any pending payment has already been cancelled by this point. A missing WeChat app
        // therefore ends both the old payment and the new one.
        if (!wxApi.isWXAppInstalled()) {

            if (callback != null) {

                callback.onFailure(1, Utils.getApp().getString(StringResIds.msgWxNotInstalled));
            }
            return;
        }

        // The wrapper clears wxPayCallback before it forwards the result. The payment result
        // arrives later through getWxPayCallback.
        wxPayCallback = new WxPayCallback() {

            @Override
            public void onFailure(int code, String msg) {

                clearWxPayCallback();
                if (callback != null) {

                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess() {

                clearWxPayCallback();
                if (callback != null) {

                    callback.onSuccess();
                }
            }
        };
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;

        // A refused request fails through the wrapper, so wxPayCallback does not stay set.
        if (!wxApi.sendReq(req)) {

            wxPayCallback.onFailure(1, Utils.getApp().getString(StringResIds.msgPayError));
        }
    }

    /**
     * No callback slot is used. Success is reported as soon as sendReq accepts the message, not
     * when the user finishes sharing.
     */
    public final void shareWebpage(String url, String title, String text, String imageUrl, int scene,
                              ShareCallback callback) {

        if (!wxApi.isWXAppInstalled()) {

            if (callback != null) {

                callback.onFailure(1, Utils.getApp().getString(StringResIds.msgWxNotInstalled));
            }
            return;
        }

        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = url;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObj);
        mediaMessage.title = title;
        mediaMessage.description = text;
        // imageUrl is read as a local file path. If the file can't be decoded, the message is sent
        // without a thumbnail.
        Bitmap bmp = BitmapFactory.decodeFile(imageUrl);
        if (bmp != null) {
            // Scaled to exactly 150x150 whatever the source's aspect ratio. createScaledBitmap can
            // return the same object when no scaling is needed.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            // The full-size bitmap is recycled once a separate scaled copy exists.
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
            mediaMessage.thumbData = BitmapCompressor.toByteArray(thumbBmp, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // For example, "webpage" followed by the current milliseconds.
        req.transaction = createUniqueId("webpage");
        req.message = mediaMessage;
        req.scene = scene;
        if (!wxApi.sendReq(req)) {

            if (callback != null) {

                callback.onFailure(1, Utils.getApp().getString(StringResIds.msgShareFailed));
            }
            return;
        }
        if (callback != null) {

            callback.onSuccess();
        }
    }

    public void shareWebpageToSession(String url, String title, String text, String imageUrl,
                                      ShareCallback callback) {

        // Sends to a WeChat chat session.
        shareWebpage(url, title, text, imageUrl, SendMessageToWX.Req.WXSceneSession, callback);
    }

    public void shareWebpageToTimeline(String url, String title, String text, String imageUrl,
                                       ShareCallback callback) {

        // Sends to the WeChat timeline.
        shareWebpage(url, title, text, imageUrl, SendMessageToWX.Req.WXSceneTimeline, callback);
    }

    /**
     * Alipay outcome. Code 2 means the user cancelled, and code 1 covers every other failure.
     */
    public interface PayCallback {

        void onFailure(int code, String msg);

        void onSuccess();
    }

    public interface QqLoginCallback {

        void onFailure(int code, String msg);

        void onLoginSuccess(QQTokenBean bean);
    }

    /**
     * Failures from the share methods use code 1.
     */
    public interface ShareCallback {

        void onFailure(int code, String msg);

        void onSuccess();
    }

    public interface WxLoginCallback {

        void onFailure(int code, String msg);

        void onLoginSuccess(WeChatTokenBean bean);
    }

    /**
     * Code 2 means the payment was cancelled because a newer payByWeChat call replaced it.
     */
    public interface WxPayCallback {

        void onFailure(int code, String msg);

        void onSuccess();
    }
}
