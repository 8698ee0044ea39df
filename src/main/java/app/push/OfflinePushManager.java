/*
 * Sets up offline push for the app once privacy terms are agreed. It configures the Tencent push
 * SDK, registers the device off the main thread, then maps the reported vendor channel to a
 * business id and hands that id and the token to the IM SDK. The three instance fields carry state
 * between these steps, and the later account and config syncs check them before acting. IntValueC
 * events on the session manager's bus re-run the account upsert and config sync, and IndexedValue
 * events clear the bound accounts. App foreground and background changes reset the badge and
 * report the app state to the IM SDK.
 */
package app.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.evdarex.centralhub.services.config.beans.LocalConfigBean;
import com.evdarex.datacenter.db.entity.TUser;

import java.util.Collections;

import locator.ServiceLocator;
import logging.Logger;
import app.config.AppConfig;
import app.dispatch.DispatchProvider;
import app.event.IndexedValue;
import app.event.IntValueC;
import app.event.Placeholder;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import schedulers.SchedulerProvider;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.UserRepository;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflinePushManager {

    /**
     * Log tag used by every log call in this class.
     */
    public static final String TAG = "AUSvUU6S";

    public static OfflinePushManager instance;

    /**
     * -1 means no business id is known yet. syncOfflinePushConfig skips while it stays -1, and
     * applyOtherPushConfig replaces it only for a recognized vendor type.
     */
    public int otherPushBusinessId = -1;
    /**
     * Vendor channel token read after registration succeeds; an empty or null value also blocks
     * the config sync.
     */
    public String otherPushToken;
    /**
     * Set once push registration has succeeded; upsertAccount and onLogout do nothing until then.
     */
    public boolean accountBound;

    public static String getTag() {
        return TAG;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static OfflinePushManager getInstance() {
        if (instance == null) {
            instance = new OfflinePushManager();
        }
        return instance;
    }

    /**
     * If privacy is already agreed, this configures now; otherwise it registers on the config
     * loader's bus so onPrivacyAgreed runs configurePush when the Placeholder event arrives.
     */
    public void init() {
        if (AppConfigLoader.getInstance().isPrivacyAgreed()) {
            configurePush();
        } else {
            AppConfigLoader.getInstance().getBus().register(this);
        }
    }

    @SuppressLint("CheckResult")
    public final void configurePush() {
        XGPushConfig.enableDebug(Utils.getApp(), false);
        AppConfig appConfig = ServiceLocator.get(AppConfig.class);
        LocalConfigBean localConfigBean = appConfig.getLocalConfig();
        // The OPPO channel values come from the local config bean and are set before the vendor
        // channel is enabled and registration starts below.
        XGPushConfig.setOppoPushAppId(Utils.getApp(), localConfigBean.getOppoPush().getAppKey());
        XGPushConfig.setOppoPushAppKey(Utils.getApp(), localConfigBean.getOppoPush().getAppSecret());
        // 开启厂商通道推送
        XGPushConfig.enableOtherPush(Utils.getApp(), true);
        // 注册信鸽推送，成功后同步厂商通道配置
        Single.create(this::registerPush)
                .subscribeOn(DispatchProvider.getDefaultDispatcher())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(it -> {
                    // Runs on the main scheduler after registration, performed on the default
                    // dispatcher, succeeds. A failed registration goes to logRegisterFailure
                    // instead, and none of the fields change.
                    applyOtherPushConfig(localConfigBean, it);
                }, OfflinePushManager::logRegisterFailure);

        // Resets the badge now if the app is already in the foreground, since the listener below
        // reacts to later state changes.
        if (AppUtils.isAppForeground()) {
            XGPushConfig.resetBadgeNum(Utils.getApp());
        }

        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                XGPushConfig.resetBadgeNum(Utils.getApp());
                // Tells the IM SDK the app came to the foreground; failures are only logged.
                V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
                    @Override
                    public void onError(int code, String message) {
                        ServiceLocator.get(Logger.class).e(getTag(), "doForeground失败，错误码：" + code + ",错误信息：" + message);
                        if ("not login".equals(message)) {
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }

            @Override
            public void onBackground(Activity activity) {
                // Reports the background state to the IM SDK with 0 as the count argument;
                // failures are only logged.
                V2TIMManager.getOfflinePushManager().doBackground(0, new V2TIMCallback() {
                    @Override
                    public void onError(int code, String message) {
                        ServiceLocator.get(Logger.class).e(getTag(), "doBackground失败，错误码：" + code + ",错误信息：" + message);
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        });

        // Subscribes onLogin and onLogout to the session manager's bus; their ThreadMode delivers
        // them on the main thread.
        MqttSessionManager.getInstance().getBus().register(this);
    }

    /**
     * Bridges the callback-style push registration into the Single. Success emits true; failure
     * emits an exception carrying the error code and message.
     */
    private void registerPush(final SingleEmitter<Boolean> callback) throws Exception {
        XGPushManager.registerPush(Utils.getApp(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                callback.onSuccess(true);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                callback.onError(new Exception("注册失败，错误码：" + errCode + ",错误信息：" + msg));
            }
        });
    }

    /**
     * True only on Xiaomi, Huawei or OPPO ROMs as detected by RomUtils; applyOtherPushConfig
     * itself recognizes more vendor types.
     */
    public boolean isOtherPushSupported() {
        return RomUtils.isXiaomi() || RomUtils.isHuawei() || RomUtils.isOppo();
    }

    /**
     * Marks the account as bound, reads the vendor token and type, and picks the matching business
     * id from the timsdk section of the local config. For example, type "xiaomi" takes
     * getXiaomiBusinessId(). A null or unlisted type keeps the previous id, which is -1 on a first
     * run, so the sync below is skipped. The boolean from the Single is not used.
     */
    private void applyOtherPushConfig(LocalConfigBean localConfigBean, Boolean unused) throws Exception {
        accountBound = true;
        otherPushToken = XGPushConfig.getOtherPushToken(Utils.getApp());
        String otherPushType = XGPushConfig.getOtherPushType(Utils.getApp());
        if (otherPushType != null) {
            switch (otherPushType) {
                case "huawei":
                    otherPushBusinessId = localConfigBean.getTimsdk().getHwBusinessId();
                    break;
                case "xiaomi":
                    otherPushBusinessId = localConfigBean.getTimsdk().getXiaomiBusinessId();
                    break;
                case "oppo":
                    otherPushBusinessId = localConfigBean.getTimsdk().getOppoBusinessId();
                    break;
                case "fcm":
                    otherPushBusinessId = localConfigBean.getTimsdk().getFcmBusinessId();
                    break;
                case "vivo":
                    otherPushBusinessId = localConfigBean.getTimsdk().getVivoBusinessId();
                    break;
                case "honor":
                    otherPushBusinessId = localConfigBean.getTimsdk().getHonorBusinessId();
                    break;
                case "meizu":
                    otherPushBusinessId = localConfigBean.getTimsdk().getMeizuBusinessId();
                    break;
            }
        }
        // Both calls read the fields just set and each checks its own conditions, so onLogin can
        // safely repeat them later.
        syncOfflinePushConfig();
        upsertAccount();
    }

    /**
     * Error consumer for the registration Single; it logs the failure together with its throwable.
     */
    public static void logRegisterFailure(Throwable throwable) throws Exception {
        ServiceLocator.get(Logger.class).e(TAG, "XGPushManager.registerPush failed", throwable);
    }

    public final void syncOfflinePushConfig() {
        // Pushes the config only when a token exists, a business id was found and the IM SDK
        // reports a logged-in status. Otherwise it does nothing, and onLogin calls it again.
        if (!TextUtils.isEmpty(otherPushToken) && otherPushBusinessId != -1 && V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            V2TIMManager.getOfflinePushManager().setOfflinePushConfig(new V2TIMOfflinePushConfig(otherPushBusinessId, otherPushToken), new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    ServiceLocator.get(Logger.class).v(getTag(), "V2TIMManager setOfflinePushConfig success.");
                }

                @Override
                public void onError(int code, String desc) {
                    ServiceLocator.get(Logger.class).e(getTag(), "setOfflinePushConfig失败，错误码：" + code + ",错误信息：" + desc);
                }
            });
        }
    }

    /**
     * Binds the current user's id as a push account with account type 0; for user id 12345 the
     * account string is "12345". Nothing happens before registration succeeds or when no self user
     * is loaded.
     */
    public final void upsertAccount() {
        if (!accountBound) {
            return;
        }
        TUser selfUser = UserRepository.getInstance().getSelfUser();
        if (selfUser == null) {
            return;
        }
        long userId = selfUser.getUserId();
        XGPushManager.upsertAccounts(Utils.getApp(), Collections.singletonList(new XGPushManager.AccountInfo(0, String.valueOf(userId))), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                ServiceLocator.get(Logger.class).d(getTag(), "upsertAccounts成功，account为：" + userId);
            }

            @Override
            public void onFail(Object o, int code, String message) {
                ServiceLocator.get(Logger.class).e(getTag(), "upsertAccounts失败，错误码：" + code + ",错误信息：" + message);
            }
        });
    }


    /**
     * Upserts the account before syncing the config; either call may do nothing if registration
     * has not finished yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(IntValueC ev) {
        upsertAccount();
        syncOfflinePushConfig();
    }

    /**
     * Clears the bound push accounts, but only once registration has succeeded; failures are only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue ev) {
        if (!accountBound) {
            return;
        }
        XGPushManager.clearAccounts(Utils.getApp(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {

            }

            @Override
            public void onFail(Object o, int code, String message) {
                ServiceLocator.get(Logger.class).e(getTag(), "clearAccounts失败，错误码：" + code + ",错误信息：" + message);
            }
        });
    }

    /**
     * Entry point used when init deferred configuration until the privacy event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyAgreed(Placeholder ev) {
        configurePush();
    }
}
