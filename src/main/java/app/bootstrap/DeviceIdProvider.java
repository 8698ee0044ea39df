/*
 * Default DeviceIdSource: each getter returns, unchanged, the Single from a separate app.device
 * provider singleton for OAID, IMEI, device ID and MAC address.
 */
package app.bootstrap;

import app.device.MacAddressProvider;
import app.device.OaidProvider;
import app.device.PhoneStateWatcher;

import app.services.DeviceIdSource;

import io.reactivex.Single;

/**
 * 获得分类设备号，oaid、imei...
 */
public class DeviceIdProvider implements DeviceIdSource {
    public static DeviceIdProvider instance;

    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }

    @Override
    public Single<String> getOAID() {
        return OaidProvider.getInstance().observeOaid();
    }

    @Override
    public Single<String> getImei() {
        return PhoneStateWatcher.getInstance().observeImei();
    }

    @Override
    public Single<String> getDeviceId() {
        // Fully qualified because the app.device class has the same simple name as this class.
        return app.device.DeviceIdProvider.getInstance().observeDeviceId();
    }

    @Override
    public Single<String> getMac() {
        return MacAddressProvider.getInstance().observeMac();
    }
}
