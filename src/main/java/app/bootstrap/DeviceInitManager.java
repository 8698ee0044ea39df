/*
 * Collects four device identifiers once and stores the non-empty ones, plus machine code and
 * package name, as AppInitializer params. Callers can wait for this through ready(). The state
 * field goes from 0 to 1 in startInit, to 2 on success and back to 0 on failure; each change, and
 * each change to pendingCallbacks, happens under this instance's lock. Subscribers that arrive
 * before completion are queued and released together, and later ones succeed at once. Nothing
 * starts until AppConfigLoader reports the app ready, either at construction or on the Placeholder
 * bus event.
 */
package app.bootstrap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;

import app.bootstrap2.AppInitializer;
import app.event.Placeholder;
import app.peltelor.repository.AppConfigLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import locator.ServiceLocator;

import app.services.DeviceIdSource;
import app.services.DeviceInitializer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import schedulers.SchedulerProvider;

/**
 * 作用：
 * 1. 收集设备唯一 ID（OAID/IMEI/AndroidId/MAC）并写入全局参数表
 * 2. 对外暴露“初始化完成”异步能力
 * <p>
 * 设计要点：
 * - 单例 + 状态机：防止重复初始化，并在初始化完成后提供回调
 * - 未就绪时等待隐私协议同意事件后再初始化
 */
public class DeviceInitManager implements DeviceInitializer {
    // 单例对象
    public static DeviceInitManager instance;

    // 0：未初始化，1：初始化中，2：已完成
    public int state = 0;

    // 未完成初始化前的回调队列，初始化成功/失败后统一回调并清空
    public final List<SingleEmitter<Boolean>> pendingCallbacks = new LinkedList<>();

    /**
     * When the app is not ready the instance only registers on the bus; onPrivacyAgreed later runs
     * saveDeviceInfo, which starts collection.
     */
    public DeviceInitManager() {
        if (AppConfigLoader.getInstance().isAppReady()) {
            saveDeviceInfo();
        } else {
            AppConfigLoader.getInstance().getEventBus().register(this);
        }
    }

    public static DeviceInitManager getInstance() {
        if (instance == null) {
            instance = new DeviceInitManager();
        }
        return instance;
    }

    /**
     * The array order OAID, IMEI, device ID, MAC is what reportDeviceIds reads back by index.
     */
    public static Object[] packDeviceIds(String oaid, String imei, String deviceId, String macAddress) throws Exception {
        // 多种设备 ID 一次性打包给后续流程使用
        
        return new Object[]{oaid, imei, deviceId, macAddress};
    }

    private void reportDeviceIds(Object[] ids) throws Exception {
        String oaid = (String) ids[0];
        String imei = (String) ids[1];
        String deviceId = (String) ids[2];
        String macAddress = (String) ids[3];

        // A source that failed yields an empty string from onErrorReturnItem, so that ID is simply
        // not put.
        if (!TextUtils.isEmpty(oaid)) {
            AppInitializer.getInstance().putParam("OAID", oaid);
        }
        if (!TextUtils.isEmpty(imei)) {
            AppInitializer.getInstance().putParam("IMEI", imei);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            AppInitializer.getInstance().putParam("androidid", deviceId);
        }
        if (!TextUtils.isEmpty(macAddress)) {
            AppInitializer.getInstance().putParam("mac", macAddress);
        }

        // 标记初始化完成，并回调所有等待者
        
        // 改为成功态，避免其他地方再次调用初始化
        List<SingleEmitter<Boolean>> backup;
        synchronized (this) {
            state = 2;
            // The callbacks are copied and the list cleared before they run, so a callback that calls
            // ready does not change the list while it is being iterated.
            backup = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        for (SingleEmitter<Boolean> callback : backup) {
            // Callbacks run after the lock is released, so other threads entering awaitInit are
            // not held up while subscribers react.
            callback.onSuccess(true);
        }
    }

    /**
     * Returning to state 0 lets the next ready call start collection again instead of
     * waiting forever.
     */
    private void handleInitError(Throwable throwable) throws Exception {
        // 注意：出错后将状态回滚为“未初始化”，并把错误回调给所有等待者
        
        List<SingleEmitter<Boolean>> backup;
        synchronized (this) {
            state = 0; // 回滚，允许重新初始化
            backup = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        for (SingleEmitter<Boolean> callback : backup) {
            callback.onError(throwable);
        }
    }

    /**
     * State 0 queues the callback and starts init, 1 only queues it, 2 succeeds at once. The state
     * and the list are guarded by this instance's lock.
     */
    private synchronized void awaitInit(SingleEmitter<Boolean> callback) throws Exception {
        // 逻辑：根据当前状态决定是“等待初始化完成”还是“直接返回结果”
        
        switch (state) {
            case 0:
                // 第一次调用：触发初始化并登记等待者
                pendingCallbacks.add(callback);
                // startInit is also synchronized, and the lock is reentrant, so calling it from
                // here does not deadlock. If the app is not ready, startInit returns early and the
                // callback stays queued until a later startInit, such as the one saveDeviceInfo
                // makes after the bus event.
                startInit();
                break;
            case 1:
                // 正在初始化：登记等待者，避免重复发起初始化
                pendingCallbacks.add(callback);
                break;
            case 2:
                // 已完成初始化：直接返回成功
                callback.onSuccess(true);
                break;
        }

    }

    @Override
    public Single<Boolean> ready() {
        // 设备初始化完成后再返回结果
        
        DeviceInitManager self = this;
        // Each subscription calls awaitInit on the io scheduler, so waiting for the lock never
        // happens on the subscriber's own thread.
        return Single.<Boolean>create(callback -> self.awaitInit(callback))
                .subscribeOn(SchedulerProvider.io());
    }

    @SuppressLint("CheckResult")
    public final synchronized void startInit() {
        // 注意：只有就绪后且未初始化时才会获取设备信息
        
        if (!AppConfigLoader.getInstance().isAppReady() || state != 0) {
            return;
        }
        // Set before the sources are subscribed, so concurrent ready() calls queue instead of
        // starting a second collection.
        state = 1;
        DeviceIdSource deviceIdSource = ServiceLocator.get(DeviceIdSource.class);
        if (deviceIdSource == null) {
            // 未注册时注册默认实现
            
            ServiceLocator.register(DeviceIdSource.class, DeviceIdProvider.getInstance());
            deviceIdSource = ServiceLocator.get(DeviceIdSource.class);
        }
        DeviceInitManager self = this;
        // The zip emits only after all four sources finish; the result is handled on the io
        // scheduler, where reportDeviceIds switches to state 2 and releases the queued callbacks.
        Single.zip(deviceIdSource.getOAID().onErrorReturnItem(""),
                        deviceIdSource.getImei().onErrorReturnItem(""),
                        deviceIdSource.getDeviceId().onErrorReturnItem(""),
                        deviceIdSource.getMac().onErrorReturnItem(""),
                        DeviceInitManager::packDeviceIds)
                .observeOn(SchedulerProvider.io())
                .subscribe(
                        deviceIds -> self.reportDeviceIds(deviceIds),
                        throwable -> self.handleInitError(throwable)
                );
    }

    public void saveDeviceInfo() {
        // 记录机器码/包名，然后开始初始化
        Context context;
        String uniqueDeviceId = DeviceUtils.getUniqueDeviceId();
        AppInitializer.getInstance().putParam("machineCode", uniqueDeviceId);
        // If getting the app or its package name throws, pkid is skipped and collection still
        // starts; machineCode has already been put by then.
        try {
            context = Utils.getApp();
            AppInitializer.getInstance().putParam("pkid", context.getPackageName());
        } catch (Exception ignored) {
        }
        // Does nothing unless the state is 0, so repeated bus events after a successful collection
        // do not collect again.
        startInit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyAgreed(Placeholder event) {
        // 隐私协议同意后触发设备信息收集
        
        saveDeviceInfo();
    }
}
