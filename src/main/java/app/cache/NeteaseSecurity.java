/*
 * Starts the WatchMan SDK with values from the local config and, after it reports success, fetches
 * a token for each StringHolder event and uploads it through CheatingApi.verifyCheating.
 * Initialization runs at construction if the app is ready, otherwise on a Placeholder event from
 * the config loader's bus, and failures are retried with growing delays. SDK callbacks are moved
 * to the UI thread before state changes or uploads.
 */
package app.cache;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.StringUtils;

import android.annotation.SuppressLint;
import android.util.Log;

import app.event.Placeholder;
import app.event.StringHolder;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MqttSessionManager;

import cheating.CheatingApi;

import functions.ActionUtil;

import com.blankj.utilcode.util.Utils;
import com.netease.mobsec.WatchMan;
import com.netease.mobsec.WatchManConf;
import com.evdarex.centralhub.services.config.beans.LocalConfigBean;

import locator.ServiceLocator;

import logging.Logger;

import app.config.AppConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NeteaseSecurity {
    public static final String TAG = "HEJhVXI";
    public static NeteaseSecurity instance;
    /**
     * Set only on a 200 init result; until then token events are dropped.
     */
    public boolean initialized= false;
    /**
     * Counts failures up to 6 and is the exponent of the retry delay.
     */
    public int retryCount = 0;

    public NeteaseSecurity() {
        if (AppConfigLoader.getInstance().isAppReady()) {
            initFromConfig();
        } else {
            AppConfigLoader.getInstance().getEventBus().register(this);
        }
        // Registered on the session bus in every case, so token events arrive even before the SDK
        // is ready.
        MqttSessionManager.getInstance().getEventBus().register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyAgreed(Placeholder event) {
        initFromConfig();
    }

    public final void initFromConfig() {
        LocalConfigBean config = ServiceLocator.get(AppConfig.class).getLocalConfig();
        WatchManConf conf = new WatchManConf();
        conf.setCollectApk(true);
        conf.setCollectSensor(false);
        conf.setChannel(config.getChannelCode());
        String productNumber = config.getNeteaseMobSec().getProductNumber();
        initWatchMan(productNumber, conf);
    }

    public final void initWatchMan(String productNumber, WatchManConf conf) {
        // An empty product number leaves the SDK off and initialized false, so token events are
        // ignored.
        if (StringUtils.isEmpty(productNumber)) {
            Log.i(TAG, "未启用云盾");
            return;
        }
        WatchMan.init(Utils.getApp(), productNumber, conf, (code, msg) -> {
            // code 状态码，200 表示初始化成功
            // msg  初始化结果描述
            postInitResult(productNumber, conf, code, msg);
        });
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportSecurityTokenEvent(StringHolder event) {
        if (!initialized) {
            return;
        }
        // Each event triggers its own token request, and onTokenResult moves the upload onto the
        // UI thread.
        WatchMan.getTokenAsync(3000, (code, msg, token) -> {
            // code 状态码
            // msg  Token值获取结果描述
            // token  Token值
            onTokenResult(event, code, msg, token);
        });

    }
    private void uploadToken(StringHolder event, String token) {
        // Success goes to ActionUtil.mainThread(); errors are only logged.
        CheatingApi.verifyCheating(event.getValue(), token).subscribe(ActionUtil.mainThread(), (throwable) -> {
            Log.e(TAG, "ClientVerify exception", throwable);
        });
    }

    private void onTokenResult(StringHolder event, int code, String msg, String token) {
        ServiceLocator.get(Logger.class).i(TAG, "NeteaseMobSec getTokenAsync OnResult, code = " + code + " msg = " + msg);
        ThreadUtils.runOnUiThread(() -> {
            uploadToken(event, token);
        });
    }

    private void postInitResult(String productNumber, WatchManConf conf, int code, String msg) {
        // A zero delay still posts through the UI queue, so onInitResult runs on the UI thread
        // after the SDK callback returns.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                onInitResult(code, msg, productNumber, conf);
            }
        }, 0);
    }

    private void onInitResult(int code, String msg, String productNumber, WatchManConf conf) {
        ServiceLocator.get(Logger.class).i(TAG, "NeteaseMobSec init OnResult, code = " + code + " msg = " + msg);
        if (code == 200) {
            initialized = true;
        } else {
            // Delay is 1000 * 2^retryCount ms: the first failure waits 2000, the second 4000, and
            // from the sixth on it stays at 64000.
            if (retryCount < 6) {
                retryCount++;
            }
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    initWithProduct(productNumber, conf);
                }
            }, (long) (1000 * Math.pow(2, retryCount)));
        }
    }

    private void initWithProduct(String productNumber, WatchManConf conf) {
        initWatchMan(productNumber, conf);
    }

    public static NeteaseSecurity getInstance() {
        if (instance == null) {
            instance = new NeteaseSecurity();
        }
        return instance;
    }
}
