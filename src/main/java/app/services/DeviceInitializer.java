package app.services;

import io.reactivex.Single;

/**
 * Completes once the device ids have been collected (logins send them).
 */
public interface DeviceInitializer {

    Single<Boolean> ready();
}
