/*
 * Sets up CrashReport (Bugly) and attaches device identifiers to it as user data. The constructor
 * initializes at once when AppConfigLoader reports the app ready. Otherwise it registers on the
 * loader's event bus and initializes when a Placeholder event arrives on the main thread.
 * initCrashReport builds the strategy from the local config, gathers four IDs through
 * DeviceIdSource, zips them into an array and stores the non-empty ones on the io scheduler.
 * report, setUserId and putUserData pass straight to CrashReport.
 */
package app.bootstrap;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.evdarex.centralhub.services.config.beans.LocalConfigBean;

import app.event.Placeholder;
import app.peltelor.repository.AppConfigLoader;

import locator.ServiceLocator;

import app.services.DeviceIdSource;
import errors.ErrorConsumer;
import app.services.ExceptionReporter;

import app.config.AppConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

/**
 * 用来管理腾讯Bugly，用于上报收集崩溃信息的
 */
public class CrashReportManager implements ExceptionReporter {
    public static CrashReportManager instance;

    public CrashReportManager() {
        if (AppConfigLoader.getInstance().isAppReady()) {
            initCrashReport();
        } else {
            AppConfigLoader.getInstance().getEventBus().register(this);
        }
    }

    /**
     * Indexes follow packDeviceIds: 0 OAID, 1 IMEI, 2 device ID, 3 MAC. Empty strings, which a
     * failed lookup becomes, are skipped so no blank value is written.
     */
    private void reportDeviceIds(Object[] ids) throws Exception {
        String oaid = (String) ids[0];
        String imei = (String) ids[1];
        String deviceId = (String) ids[2];
        String macAddress = (String) ids[3];

        if (!TextUtils.isEmpty(oaid)) {
            putUserData("OAID", oaid);
        }
        if (!TextUtils.isEmpty(imei)) {
            putUserData("IMEI", imei);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            putUserData("AndroidId", deviceId);
        }
        if (!TextUtils.isEmpty(macAddress)) {
            putUserData("MAC", macAddress);
        }
    }

    public static CrashReportManager getInstance() {
        if (instance == null) {
            instance = new CrashReportManager();
        }
        return instance;
    }

    @Override
    public void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    public static Object[] packDeviceIds(String oaid, String imei, String deviceId, String macAddress) throws Exception {
        return new Object[]{oaid, imei, deviceId, macAddress};
    }

    @Override
    public void report(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }

    @SuppressLint("CheckResult")
    public final void initCrashReport() {
        DeviceIdSource deviceIdSource;
        CrashReportManager self = this;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(Utils.getApp());
        strategy.setDeviceID(DeviceUtils.getUniqueDeviceId());
        strategy.setDeviceModel(DeviceUtils.getModel());
        Log.d("异常初始化", "initThirdAfterPrivacyAgreed:");
        try {
            LocalConfigBean localConfig = ServiceLocator.get(AppConfig.class).getLocalConfig();
            // Without a local config CrashReport.initCrashReport is not called, yet the device-ID
            // collection below still runs; a null inside the chain, such as getBugly() returning
            // null, is caught and only printed.
            if (localConfig != null) {
                strategy.setAppChannel(localConfig.getChannelCode());
                CrashReport.initCrashReport(Utils.getApp().getApplicationContext(), localConfig.getBugly().getAppId(), false, strategy);
            }
            Log.d("异常初始化", "初始化完成");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        deviceIdSource = ServiceLocator.get(DeviceIdSource.class);
        if (deviceIdSource == null) {
            // Registers the default DeviceIdProvider when nothing is registered, so later
            // DeviceIdSource lookups through ServiceLocator return that same instance.
            ServiceLocator.register(DeviceIdSource.class, DeviceIdProvider.getInstance());
            deviceIdSource = ServiceLocator.get(DeviceIdSource.class);
        }

        // onErrorReturnItem turns each failing source into an empty string, so one missing ID does
        // not stop the other three from being reported.
        Single.zip(deviceIdSource.getOAID().onErrorReturnItem(""),
                        deviceIdSource.getImei().onErrorReturnItem(""),
                        deviceIdSource.getDeviceId().onErrorReturnItem(""),
                        deviceIdSource.getMac().onErrorReturnItem(""),
                        CrashReportManager::packDeviceIds)
                .observeOn(SchedulerProvider.io())
                .subscribe(
                        deviceIds -> self.reportDeviceIds(deviceIds),
                        ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::onError
                );
    }

    public void putUserData(String key, String value) {
        CrashReport.putUserData(Utils.getApp(), key, value);
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onPrivacyAgreed(Placeholder event) {
        initCrashReport();
    }
}
