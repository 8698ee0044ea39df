package app.services;

import reactive.Promise;

/**
 * The device's ids, each looked up asynchronously.
 */
public interface DeviceIdSource {

    Promise<String> getOAID();

    Promise<String> getImei();

    Promise<String> getDeviceId();

    Promise<String> getMac();
}
