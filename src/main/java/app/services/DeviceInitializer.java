package app.services;

import reactive.Promise;

/**
 * Completes once the device ids have been collected (logins send them).
 */
public interface DeviceInitializer {

    Promise<Boolean> ready();
}
