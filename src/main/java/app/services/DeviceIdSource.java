package app.services;

import io.reactivex.Single;

/**
 * The device's ids, each looked up asynchronously.
 */
public interface DeviceIdSource {

    Single<String> getOAID();

    Single<String> getImei();

    Single<String> getDeviceId();

    Single<String> getMac();
}
